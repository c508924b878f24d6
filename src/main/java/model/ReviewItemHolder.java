/*
 * Plain holder for a list row's text, bookmark and three-dot views.
 */
package model;

import android.widget.ImageView;
import android.widget.TextView;

public class ReviewItemHolder {
    public TextView text;
    public ImageView bookmark;
    public ImageView threeDot;
}
