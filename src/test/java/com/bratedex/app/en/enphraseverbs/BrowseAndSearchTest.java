/*
 * Drives the home screen: picking a letter, the display setting, a row's star and menu, and the
 * search field. It checks both the views and the database columns they change. The list under B
 * holds four phrases, and the search "lo" finds four matches.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.phrase.EnglishTensePrefs;

public class BrowseAndSearchTest extends AppTest {

    /**
     * Position 2 of the letter strip is B, since "*" is at 0 and A at 1. idle lets the list reload
     * before it is read.
     */
    static ListView pickLetter(MainActivity main, int position) {
        RecyclerView groups = main.findViewById(R.id.listGroup);
        groups.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return main.findViewById(R.id.listPhrase);
    }

    static int imageRes(View row, int id) {
        // The resource the drawable was created from shows whether the filled or the empty star is
        // set.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickingALetterListsItsPhrasesAndARowMenuOpensTheirFlashCards() {
        MainActivity main = startMain();
        ListView list = pickLetter(main, 2);

        // B lists four phrases in alphabetical order, from "back up" to "bring up".
        assertEquals(4, list.getCount());
        assertEquals("back up", text(row(list, 0), R.id.english_phrase));
        assertEquals("bring up", text(row(list, 3), R.id.english_phrase));

        row(list, 2).findViewById(R.id.threedot).performClick();
        clickPopupItem("Details");
        ShowPhraseActivityViewpager cards = next(main, ShowPhraseActivityViewpager.class);
        // Opening row 3 of the 4 under B titles the cards with the letter and "(3/4)".
        assertEquals("Begin with: 'B' (3/4)", text(cards.getWindow().getDecorView(), R.id.txtTitle));
    }

    @Test
    public void displayModeHidesTheMeaningUntilTheRowIsExpanded() {
        // Display language 0 hides the meaning. It is set before startMain so that the first
        // drawing of the list sees it.
        EnglishTensePrefs.putIntPref(RuntimeEnvironment.getApplication(), "pref_display_lang", 0);
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listPhrase);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.local_phrase).getVisibility());

        row(list, 1).findViewById(R.id.id_showlang_type).performClick();
        idle();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.local_phrase).getVisibility());
        // Expanding one row leaves the others collapsed.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.local_phrase).getVisibility());
    }

    @Test
    public void starAndRowMenuToggleBookmarkAndStudiedAndCopy() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listPhrase);

        row(list, 1).findViewById(R.id.bookmark).performClick();
        idle();
        // The star sets flag to 1 in the database and swaps the icon for the filled star. "Remove
        // bookmark" in the row menu reverses both.
        assertEquals(1, column("flag", "back up"));
        assertEquals(R.drawable.ic_star_black_38dp, imageRes(row(list, 1), R.id.bookmark));

        row(list, 1).findViewById(R.id.threedot).performClick();
        clickPopupItem("Remove bookmark");
        assertEquals(0, column("flag", "back up"));
        assertEquals(R.drawable.ic_star_border_black_38dp, imageRes(row(list, 1), R.id.bookmark));

        row(list, 1).findViewById(R.id.threedot).performClick();
        clickPopupItem("Studied");
        assertEquals(1, column("isremember", "back up"));

        row(list, 1).findViewById(R.id.threedot).performClick();
        clickPopupItem("Copy");
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The copied text is the phrase, a newline, then its numbered meanings.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("back up\n - 1. support someone"));
    }

    @Test
    public void searchListsMatchesHighlightedAndOpensTheirFlashCards() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.searchText)).setText("lo");
        ListView list = main.findViewById(R.id.listPhrase);
        // The filter runs on a worker thread, so the test polls up to 500 times, 20 ms apart
        // (about ten seconds at most), until four matches appear.
        for (int i = 0; i < 500 && list.getCount() != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, list.getCount());
        TextView phrase = row(list, 3).findViewById(R.id.german);
        assertEquals("look up", phrase.getText().toString());
        // These are the spans over the first two characters, the typed "lo". The last one carries
        // the highlight colour.
        BackgroundColorSpan[] spans = ((Spanned) phrase.getText()).getSpans(0, 2, BackgroundColorSpan.class);
        assertEquals(Color.parseColor("#0288D1"), spans[spans.length - 1].getBackgroundColor());
        assertTrue(text(row(list, 3), R.id.translate).contains("2. get better"));

        clickRow(list, 3);
        ShowPhraseActivityViewpager cards = next(main, ShowPhraseActivityViewpager.class);
        // Search mode titles the cards with the typed text and the card's position among the
        // matches.
        assertEquals("Result: 'lo' (4/4)", text(cards.getWindow().getDecorView(), R.id.txtTitle));
    }
}
