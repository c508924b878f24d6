/*
 * Plain holder of one phrase row's views: the English and local texts and four image views.
 */
package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class PhraseViewHolder {
    public TextView englishView;
    public TextView localView;
    public ImageView bookmarkView;
    public ImageView threeDotView;
    public ImageView showLangView;
    public ImageView showMainView;
}
