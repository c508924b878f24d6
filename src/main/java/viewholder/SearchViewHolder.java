/*
 * Plain holder of a search row's two text views.
 */
package viewholder;

import android.widget.TextView;

public class SearchViewHolder {
    public TextView englishView;
    public TextView translateView;
}
