/*
 * Shows HTML text in a popup placed over an anchor view, closing it after four seconds or on an
 * outside touch. The layout and text view are inflated once and reused by each show call. A
 * handler message starts the timed close, and every dismissal removes pending messages, so an old
 * timer cannot close a later popup early. The handler casts the context to ReviewPhraseActivity,
 * so the popup only works with that activity.
 */
package app.phrase;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.R;

public class TooltipPopup {
    private PopupWindow popup;
    private Context context;
    private View tooltipView;
    private LayoutInflater inflater;
    TextView textView;

    /**
     * Must be built on a thread with a Looper, since the handler field binds to the constructing
     * thread's Looper.
     */
    public TooltipPopup(Context context){
        this.context = context;

        popup = new PopupWindow(context);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tooltipView = inflater.inflate(R.layout.tooltip_layout, null);
        textView = tooltipView.findViewById(R.id.tooltip_text);

        // TypefaceCache returns null when the font asset fails to load.
        Typeface tf = TypefaceCache.getTypeface(context, "fonts/RobotoCondensed-Regular.ttf");
        textView.setTypeface(tf);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Without this, a timer left from an earlier show could close a popup shown later.
                handler.removeCallbacksAndMessages(null);
            }
        });

    }

    public void dismiss(){
        try {
            if (popup != null)
                if (popup.isShowing())
                    popup.dismiss();
        }catch (Exception e){e.printStackTrace();}
    }

    public boolean isShowing(){
        return popup!=null && popup.isShowing();
    }

    /**
     * A text with "|" becomes numbered entries: "a|b" gives "1) a<br><br>2) b"; split drops
     * trailing empty parts, so "a|" gives just "1) a".
     */
    public void show(View anchorView, String text){
        if(popup != null) {
            String html = "";
            if(text.contains("|")){
                // Each "|"-separated part becomes a numbered entry
                String[] ts = text.split("\\|");
                for(int i=0;i<ts.length;i++){
                    if(i == 0)
                        html += (i+1)+") "+ts[i];
                    else
                        html += "<br><br>"+(i+1)+") "+ts[i];
                }

            }else{
                html = "" + text;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
            } else {
                textView.setText(Html.fromHtml(html));// or for older api
            }

            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches reach the popup and close it; focusable lets it take key input such
            // as Back.
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setFocusable(true);
            Drawable background = new BitmapDrawable();
            popup.setBackgroundDrawable(background);
            popup.setContentView(tooltipView);
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0]
                    + anchorView.getWidth(), anchorLocation[1] + anchorView.getHeight());
            // The measured size is needed before showing, to center the popup on the anchor.
            tooltipView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int tooltipHeight = tooltipView.getMeasuredHeight();
            int tooltipWidth = tooltipView.getMeasuredWidth();
            // Example: anchor at x 100 with width 200 has center 200; a popup 80 wide starts at x
            // 160.
            int tooltipAnchorX = anchorRect.centerX() - (tooltipWidth / 2);
            // Example: anchor top 300, height 40 gives bottom 340 and y 320, so the popup starts
            // at the anchor's vertical middle.
            int tooltipAnchorY = anchorRect.bottom - anchorRect.height()/2;
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, tooltipAnchorX, tooltipAnchorY);
            // Auto-dismiss after 4 seconds
            handler.sendEmptyMessageDelayed(100, 4000);
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread creating the popup.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case 100:
                    // Skips the close once the activity is destroyed; any other context type
                    // throws ClassCastException here.
                    if(((ReviewPhraseActivity)context).isDestroyed())
                        return;
                    dismiss();
            }
        }
    };
}
