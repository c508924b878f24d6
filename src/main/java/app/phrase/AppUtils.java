/*
 * Stateless static helpers for Android UI and storage: a centered short toast, dp-to-pixel
 * conversion, the folder that holds the database, hiding the soft keyboard, an orientation test,
 * and turning angle-bracket tags into underline tags.
 */
package app.phrase;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static void showToast(Context context, String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static float dpToPixels(Context context, float dp){
        // 160 dpi is the baseline density, so at 480 dpi the factor is 3 and 10 dp gives 30 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static File getDataDirectory(Context context){
        File dbFileTmp = null;
        try {
            // Uses the app's external files folder when external storage is mounted, else internal
            // storage; the database path in PhrasalVerbDatabase is built from this, and any
            // exception leaves the result null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                dbFileTmp = new File(context.getExternalFilesDir(null), ".TitanGroup/db");
            else
                dbFileTmp = new File(context.getFilesDir(), ".TitanGroup/db");
        }catch (Exception e){e.printStackTrace();}
        return dbFileTmp;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(activity.getCurrentFocus()!=null)
            ((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static boolean isLandscape(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String underlineTags(String tag){
        try {
            Pattern pattern = Pattern.compile("<(.*?)>");
            Matcher matcher = pattern.matcher(tag);
            while (matcher.find()) {
                System.out.println(matcher.group(1));
                // The matcher keeps scanning the original text while replace edits the reassigned
                // copy and replaces every copy of that tag; "a <b> c" becomes "a <u>b</u> c".
                tag = tag.replace("<" + matcher.group(1) + ">", "<u>" + matcher.group(1) + "</u>");
            }
        }catch (Exception e){e.printStackTrace();}
        return tag;
    }
}
