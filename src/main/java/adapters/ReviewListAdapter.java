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

/**
 * Lists review groups of phrasal verbs, with a green circle for rows whose flag is 1.
 */
public class ReviewListAdapter extends CursorAdapter {


	Context context;
	/**
	 * The theme field is overwritten on each newView and only read there.
	 */
	String theme;

	public ReviewListAdapter(Context context, Cursor c, int flags) {
		// The flags argument is ignored, and the adapter always passes 0.
		super(context, c, 0);
		this.context = context;

	}

	public static class ViewHolder {
		public TextView label;
		public ImageView image;
	}


	@Override
	public void bindView(View view, Context paramContext, Cursor paramCursor) {
		ViewHolder holder = (ViewHolder)view.getTag();

		// _id 0 is the bookmark group. Any other id n labels ten phrases from (n-1)*10+1, so id 3
		// shows "Phrasal Verbs 21 to 30". The label does not depend on how many rows the group
		// actually has.
		final int count = paramCursor.getInt(paramCursor.getColumnIndex("_id"));
		if (count == 0) {
			holder.label.setText("Bookmark " + "Phrasal Verbs ");
		} else {

			// each group holds ten phrasal verbs
			int countDisplay = (count - 1) * 10 + 1;

			holder.label.setText("Phrasal Verbs " + countDisplay + " to " + (countDisplay + 9));

		}
		int flag = paramCursor.getInt(paramCursor.getColumnIndex("flag"));
		holder.image.setBackgroundResource(flag == 1 ? R.drawable.circle_green : R.drawable.circle);
	}


	@Override
	public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {

		ViewHolder _holderVerb = new ViewHolder();
		// Only "2" selects the dark layout, while the phrase adapters treat any value other than
		// "1" as dark.
		boolean _isThemeDark = (theme = PreferenceManager.getDefaultSharedPreferences(this.context).getString("theme_preference_updated", "1")).equals("2");


		View view = LayoutInflater.from(paramContext).inflate((_isThemeDark ? R.layout.theme_dark_listview_review_row_layout : R.layout.listview_review_row_layout), paramViewGroup, false);


		_holderVerb.label = view.findViewById(R.id.tv_item_name);
		_holderVerb.image = view.findViewById(R.id.grammar_image);
		view.setTag(_holderVerb);
		return view;
	}



}
