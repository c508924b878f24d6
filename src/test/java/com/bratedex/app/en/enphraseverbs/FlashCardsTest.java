/*
 * Tests the flash-card screen as reached in three ways: from a letter group's row menu, from the
 * bookmarks list and from a review group. page looks for the pager child that shows a phrase,
 * because a ViewPager only keeps the current page and its neighbours as children. The checks cover
 * the page text, the star and studied buttons, speech, the search action and the unregistering of
 * the reload receiver.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;
import com.bratedex.app.en.enphraseverbs.Activity.YourWordActivity;
import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.phrase.EnglishTensePrefs;

public class FlashCardsTest extends AppTest {

    static View page(Activity cards, String phrase) {
        idle();
        ViewPager pager = cards.findViewById(R.id.container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.english_phrase).equals(phrase)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + phrase);
    }

    /** Letter B, the third row's menu, "Details". */
    static void askForCardsOfRow3UnderB(MainActivity main) {
        // Under B this row is "break down", card 3 of 4.
        ListView list = BrowseAndSearchTest.pickLetter(main, 2);
        row(list, 2).findViewById(R.id.threedot).performClick();
        clickPopupItem("Details");
    }

    @Test
    public void cardsShowDecodedMeaningAndExampleToggleStarAndStudiedAndSpeak() {
        MainActivity main = startMain();
        askForCardsOfRow3UnderB(main);
        ShowPhraseActivityViewpager cards = next(main, ShowPhraseActivityViewpager.class);

        View page = page(cards, "break down");
        String meaning = text(page, R.id.local_phrase);
        // The meaning is shown decoded, with numbered senses each followed by its example.
        assertTrue(meaning, meaning.contains("1. stop working"));
        assertTrue(meaning, meaning.contains("Example: Our car broke down on the motorway."));
        assertTrue(meaning, meaning.contains("2. lose control of your feelings"));

        // "break down" starts out bookmarked, so the star clears flag to 0, and the remember
        // button sets isremember to 1.
        page.findViewById(R.id.bookmark).performClick();
        page.findViewById(R.id.remember).performClick();
        assertEquals(0, column("flag", "break down"));
        assertEquals(1, column("isremember", "break down"));

        ((ViewPager) cards.findViewById(R.id.container)).setCurrentItem(3);
        assertEquals("Begin with: 'B' (4/4)", text(cards.getWindow().getDecorView(), R.id.txtTitle));

        // The app takes its speech engine from the application object, and Robolectric's shadow
        // records the last spoken text.
        TextToSpeech tts = new TextToSpeech(cards, null);
        ((TitanApplication) cards.getApplication()).setTts(tts);
        page(cards, "bring up").findViewById(R.id.audio).performClick();
        assertEquals("bring up", shadowOf(tts).getLastSpokenText());
        ((ViewPager) cards.findViewById(R.id.container)).setCurrentItem(1);
        // The bottom bar's audio button speaks the current card, which at item 1 is "blow up".
        cards.findViewById(R.id.bottom_navigation).findViewById(R.id.audio).performClick();
        assertEquals("blow up", shadowOf(tts).getLastSpokenText());
        ((TitanApplication) cards.getApplication()).setTts(null);

        // The search action finishes the cards with RESULT_OK, which MainActivity turns into focus
        // on its search field.
        cards.findViewById(R.id.action_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertTrue(cards.isFinishing());
    }

    @Test
    public void closedCardsNoLongerReloadOnTheBroadcast() {
        MainActivity main = startMain();
        askForCardsOfRow3UnderB(main);
        ActivityController<ShowPhraseActivityViewpager> controller =
                Robolectric.buildActivity(ShowPhraseActivityViewpager.class, shadowOf(main).getNextStartedActivity()).setup();
        View decor = controller.get().getWindow().getDecorView();
        assertEquals("Begin with: 'B' (3/4)", text(decor, R.id.txtTitle));
        // Destroying the screen must unregister its reload receiver.
        controller.pause().stop().destroy();

        // A studied-only display type would change the list if the cards reloaded, so an unchanged
        // title shows that the closed screen ignored the broadcast.
        EnglishTensePrefs.putIntPref(main, "pref_display_type_deverb", 0);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("RELOAD_FLASH_CARD"));
        idle();
        assertEquals("Begin with: 'B' (3/4)", text(decor, R.id.txtTitle));
    }

    @Test
    public void bookmarksAndReviewGroupOpenTheCardsAtTheTappedRow() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnBookmark).performClick();
        YourWordActivity bookmarks = next(main, YourWordActivity.class);
        // Row 1 of three bookmarks gives "(2/3)", and page then confirms that the card shown is
        // "give up".
        clickRow(bookmarks.findViewById(R.id.listWord), 1);
        ShowPhraseActivityViewpager cards = next(bookmarks, ShowPhraseActivityViewpager.class);
        assertEquals("Your Bookmark (2/3)", text(cards.getWindow().getDecorView(), R.id.txtTitle));
        page(cards, "give up");

        main.findViewById(R.id.btnReview).performClick();
        ReviewActivity review = next(main, ReviewActivity.class);
        // Review row 2 is the group of phrases 11 to 20. Its row 4 menu opens the cards.
        clickRow(review.findViewById(R.id.listview), 2);
        ReviewPhraseActivity group = next(review, ReviewPhraseActivity.class);
        row(group.findViewById(R.id.list), 4).findViewById(R.id.threedot).performClick();
        clickPopupItem("Details");
        cards = next(group, ShowPhraseActivityViewpager.class);
        assertEquals("Review phrasal verb from 11 to 20", text(cards.getWindow().getDecorView(), R.id.txtTitle));
        // The starting page equals the tapped row's position.
        assertEquals(4, ((ViewPager) cards.findViewById(R.id.container)).getCurrentItem());
        page(cards, "go on");
    }
}
