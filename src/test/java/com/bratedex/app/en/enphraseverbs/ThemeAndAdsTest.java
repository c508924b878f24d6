/*
 * Opens each phrase screen the way a user reaches it and checks two things on them: that a stored
 * dark theme choice makes every screen, and a home list row, resolve a dark theme, and that the
 * screens pass themselves to the interstitial loader, whose load in this build always fails with
 * one fixed message logged under tag "TN". openEveryPhraseScreen is shared by both tests and
 * returns the screens in the order it opened them.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.Activity.Activity_Select_Game;
import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.PracticeWithReview;
import com.bratedex.app.en.enphraseverbs.Activity.PractiveActivity;
import com.bratedex.app.en.enphraseverbs.Activity.Practive_1_Activity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpagerFromNotification;
import com.bratedex.app.en.enphraseverbs.Activity.YourWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class ThemeAndAdsTest extends AppTest {

    /** Opens every phrase screen from the home screen, as a user does. */
    static List<Activity> openEveryPhraseScreen() {
        // Screens are added in opening order, so index 0 is always the home activity, which the
        // dark-theme test relies on.
        List<Activity> screens = new ArrayList<>();
        MainActivity main = startMain();
        screens.add(main);
        // Each home button is clicked on main, so every branch starts again from the home screen.
        main.findViewById(R.id.btnBookmark).performClick();
        screens.add(next(main, YourWordActivity.class));
        main.findViewById(R.id.btnReview).performClick();
        ReviewActivity review = next(main, ReviewActivity.class);
        // Opens the screen for the second row (index 1) of the review list.
        clickRow(review.findViewById(R.id.listview), 1);
        screens.add(review);
        screens.add(next(review, ReviewPhraseActivity.class));
        main.findViewById(R.id.btnPractice1).performClick();
        PractiveActivity practice = next(main, PractiveActivity.class);
        clickRow(practice.findViewById(R.id.listview), 1);
        Activity_Select_Game select = next(practice, Activity_Select_Game.class);
        // The game list's first row leads to the phrase pager screen.
        clickRow(select.findViewById(R.id.listview), 0);
        screens.add(practice);
        screens.add(select);
        screens.add(next(select, ShowPhraseActivityViewpager.class));
        main.findViewById(R.id.btnPractice2).performClick();
        Practive_1_Activity practice2 = next(main, Practive_1_Activity.class);
        clickRow(practice2.findViewById(R.id.listview), 0);
        screens.add(practice2);
        screens.add(next(practice2, PracticeWithReview.class));
        // The notification screen is not reached from the home screen, so it is built directly
        // with verb id 1 in its intent.
        screens.add(Robolectric.buildActivity(ShowPhraseActivityViewpagerFromNotification.class,
                new Intent().putExtra("VERB_ID", 1)).setup().get());
        return screens;
    }

    static boolean isLight(android.content.Context context) {
        TypedValue light = new TypedValue();
        // Resolves the theme's isLightTheme attribute, following references.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        // TypedValue data starts at 0, so an unresolved attribute also counts as not light.
        return light.data != 0;
    }

    @Test
    public void darkThemeOpensEveryPhraseScreenDark() {
        // Value "2" is the dark choice; commit makes it stored before any screen is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme_preference_updated", "2").commit();
        List<Activity> screens = openEveryPhraseScreen();
        for (Activity screen : screens) {
            // The class name is the failure message, naming the screen that came out light.
            assertFalse(screen.getClass().getSimpleName(), isLight(screen));
        }
        // Also checks the context of the home list's first row, so the inflated row views, not
        // only the activity, resolve a dark theme.
        assertFalse(isLight(row((ListView) screens.get(0).findViewById(R.id.listPhrase), 0).getContext()));
    }

    @Test
    public void contentScreensHandThemselvesToTheAdManagerWhichLogsTheLoadError() {
        // Clearing the log drops entries from earlier runs, so only loads triggered here are
        // counted.
        ShadowLog.clear();
        openEveryPhraseScreen();
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TN")) {
            // Every entry under the tag must be the load error for the placeholder ad unit.
            assertEquals("No ad to show for placeholder-interstitial-unit: no ad network in this build", item.msg);
            loads++;
        }
        // The hooks that the five screens built on BaseActivity call: each hands its screen over.
        assertEquals(8, loads);
    }
}
