/*
 * Reuses ReviewListAdapter's row inflation and holder but labels rows "Practice N" and colours the
 * circle from the flag column.
 */
package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.bratedex.app.en.enphraseverbs.R;

public class PracticeListAdapter extends ReviewListAdapter {

    public PracticeListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int practiceId = cursor.getInt(cursor.getColumnIndex("_id"));
        // The label is one past the _id, so _id 0 shows "Practice 1".
        holder.label.setText("Practice " + (practiceId + 1));
        int flag = cursor.getInt(cursor.getColumnIndex("flag"));
        holder.image.setBackgroundResource(flag == 1 ? R.drawable.circle_green : R.drawable.circle);


    }


}
