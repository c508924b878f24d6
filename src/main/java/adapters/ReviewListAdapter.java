/*
 * Binds review-group rows, each showing a label and a circle that turns green when the row's flag
 * column is 1.
 */
package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.R;

public class ReviewListAdapter extends CursorAdapter {


	Context context;
	/**
	 * Holds the theme string last read by newView.
	 */
	String theme;

	public ReviewListAdapter(Context context, Cursor c, int flags) {
		super(context, c, 0);
		this.context = context;

	}

	public static class ViewHolder {
		public TextView label;
		public ImageView image;
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)view.getTag();

		final int groupId = cursor.getInt(cursor.getColumnIndex("_id"));
		// The row with _id 0 is the bookmark group; every other id labels a range of phrase
		// numbers.
		if (groupId == 0) {
			holder.label.setText("Bookmark " + "Phrasal Verbs ");
		} else {

			// each group holds ten phrasal verbs
			int firstPhrase = (groupId - 1) * 10 + 1;

			// For example, groupId 3 gives firstPhrase 21 and the label "Phrasal Verbs 21 to 30".
			holder.label.setText("Phrasal Verbs " + firstPhrase + " to " + (firstPhrase + 9));

		}
		int flag = cursor.getInt(cursor.getColumnIndex("flag"));
		holder.image.setBackgroundResource(flag == 1 ? R.drawable.circle_green : R.drawable.circle);
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// Only a stored theme of "2" picks the dark row; any other value, or none, gives the light
		// layout.
		boolean _isThemeDark = (theme = PreferenceManager.getDefaultSharedPreferences(this.context).getString("theme_preference_updated", "1")).equals("2");


		View view = LayoutInflater.from(context).inflate((_isThemeDark ? R.layout.theme_dark_listview_review_row_layout : R.layout.listview_review_row_layout), parent, false);


		holder.label = view.findViewById(R.id.tv_item_name);
		holder.image = view.findViewById(R.id.grammar_image);
		view.setTag(holder);
		return view;
	}



}
