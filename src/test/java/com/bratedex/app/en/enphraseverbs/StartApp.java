/*
 * Launches the home activity in Robolectric with native graphics, prints every visible non-empty
 * text in its window to standard output, then draws the whole window into a bitmap and writes it
 * as target/screenshots/main.png.
 */
package com.bratedex.app.en.enphraseverbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the app's home screen in Robolectric, prints the texts on it and
 * writes target/screenshots/main.png. Not a test: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup takes the activity through its start lifecycle; the decor view covers the whole
        // window, not only the content layout.
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        print(root);
        // The bitmap takes the root's laid-out size, so the image matches what was measured after
        // setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs does nothing if the folder already exists; its result is not checked.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/main.png")) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first, in child order, so texts print top-down as laid out in the
     * hierarchy; Buttons are TextViews, so their labels print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
