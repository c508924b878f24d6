/*
 * Drives the review screens from the main screen: a list of four groups, then one group's phrase
 * list. It checks that tapping a row shows its meaning in a tooltip popup and speaks the phrase
 * through a TextToSpeech installed on the application. It also checks that the language toggle
 * swaps what rows and tooltips show, that the display-type menu filters the list, and that done
 * sets the group's flag in the Review table.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class ReviewTest extends AppTest {

    /**
     * Checks there are four groups, with position 2 labelled 11 to 20, then opens the requested
     * position.
     */
    static ReviewPhraseActivity openGroup(int position) {
        MainActivity main = startMain();
        main.findViewById(R.id.btnReview).performClick();
        ReviewActivity review = next(main, ReviewActivity.class);
        ListView groups = review.findViewById(R.id.listview);
        assertEquals(4, groups.getCount());
        assertEquals("Phrasal Verbs 11 to 20", text(row(groups, 2), R.id.tv_item_name));
        clickRow(groups, position);
        return next(review, ReviewPhraseActivity.class);
    }

    static String tooltip() {
        // Reads the text of the last popup window shown in the app, which is where the tooltip
        // appears.
        return text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tooltip_text);
    }

    @Test
    public void tappingARowShowsThatRowsMeaningAndSpeaksItsPhrase() {
        ReviewPhraseActivity group = openGroup(1);
        assertEquals("PhrasalVerbs 1 to 10", text(group.getWindow().getDecorView(), R.id.txtTitle));
        ListView list = group.findViewById(R.id.list);
        assertEquals(10, list.getCount());
        assertEquals("blow up", text(row(list, 2), R.id.your_lang));

        // The TextToSpeech is placed on the application so the tap's speech can be read from its
        // shadow; it is reset to null afterwards so it does not carry over.
        TextToSpeech tts = new TextToSpeech(group, null);
        ((TitanApplication) group.getApplication()).setTts(tts);
        clickRow(list, 2);
        // The tooltip lists the meanings numbered "1)" and "2)" with a blank line between them,
        // while the phrase itself is spoken.
        assertEquals("1) explode\n\n2) become very angry", tooltip());
        assertEquals("blow up", shadowOf(tts).getLastSpokenText());
        ((TitanApplication) group.getApplication()).setTts(null);

        group.findViewById(R.id.btnIsDone).performClick();
        // Done on group 1 sets flag to 1 in Review row _id 1.
        assertEquals(1, queryInt("SELECT flag FROM Review WHERE _id = 1"));
    }

    @Test
    public void languageToggleShowsMeaningsAndATapShowsThePhrase() {
        ReviewPhraseActivity group = openGroup(1);
        ListView list = group.findViewById(R.id.list);
        // After the toggle, rows show meanings and a tap shows the phrase instead.
        group.findViewById(R.id.btnTogleLanguage).performClick();
        idle();
        assertEquals("invite someone to go on a date", text(row(list, 0), R.id.your_lang));
        clickRow(list, 1);
        assertEquals("back up", tooltip());
    }

    @Test
    public void displayTypeShowsStudiedNotStudiedOrAll() {
        ReviewPhraseActivity group = openGroup(1);
        ListView list = group.findViewById(R.id.list);

        group.findViewById(R.id.btnMoreSetting).performClick();
        // In this group "Studied" keeps 2 of the 10 rows and "Not studied" the other 8; "All"
        // brings back all 10.
        clickPopupItem("Studied");
        assertEquals(2, list.getCount());
        assertEquals("call off", text(row(list, 1), R.id.your_lang));

        group.findViewById(R.id.btnMoreSetting).performClick();
        clickPopupItem("Not studied");
        assertEquals(8, list.getCount());

        group.findViewById(R.id.btnMoreSetting).performClick();
        clickPopupItem("All");
        assertEquals(10, list.getCount());
    }
}
