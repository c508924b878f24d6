package viewholder;

import android.widget.TextView;

public class SearchViewHolder {
    public TextView germanView;
    public TextView translateView;
}
