/*
 * Plain holder for one ad row's logo, image, name and description views.
 */
package holder;

import android.widget.ImageView;
import android.widget.TextView;

public class AdViewHolder {
    public ImageView logo;
    public ImageView narrow;
    public TextView appName;
    public TextView description;
}
