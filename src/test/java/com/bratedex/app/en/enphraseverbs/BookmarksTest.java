/*
 * Tests the bookmarks screen, which expects three bookmarked phrases in alphabetical order. One
 * test checks its display setting and the other its clear-all dialog.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.YourWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.phrase.EnglishTensePrefs;

public class BookmarksTest extends AppTest {

    /**
     * Opened from the home screen's button, as a user would, so MainActivity has copied the
     * database first.
     */
    static YourWordActivity openBookmarks() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnBookmark).performClick();
        return next(main, YourWordActivity.class);
    }

    @Test
    public void bookmarksListTheFlaggedPhrasesAndSwitchToMeaningOnly() {
        YourWordActivity bookmarks = openBookmarks();
        ListView list = bookmarks.findViewById(R.id.listWord);
        assertEquals(3, list.getCount());
        assertEquals("break down", text(row(list, 0), R.id.english_phrase));
        assertEquals("look after", text(row(list, 2), R.id.english_phrase));

        // Choosing "Meaning" stores pref_display_lang as 1 and hides the English text of every
        // row.
        bookmarks.findViewById(R.id.btnMoreSetting).performClick();
        clickPopupItem("Meaning");
        assertEquals(1, EnglishTensePrefs.getIntPref(bookmarks, "pref_display_lang", 2));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.english_phrase).getVisibility());
        assertEquals("take care of", text(row(list, 2), R.id.local_phrase));
    }

    @Test
    public void clearAllRemovesEveryBookmarkOnlyAfterTheConfirm() {
        YourWordActivity bookmarks = openBookmarks();
        ListView list = bookmarks.findViewById(R.id.listWord);

        bookmarks.findViewById(R.id.btnClear).performClick();
        // Cancelling the confirm dialog must leave all three rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, list.getCount());

        bookmarks.findViewById(R.id.btnClear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button clears every bookmark. The list then empties and the empty view
        // shows.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty).getVisibility());
    }
}
