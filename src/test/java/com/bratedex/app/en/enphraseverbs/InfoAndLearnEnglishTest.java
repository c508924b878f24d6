/*
 * Drives the info screen and the learn-English screen from the main screen, and checks the intents
 * they start. installHandler registers a fake activity with the shadow package manager, so each
 * test decides which apps the device appears to have. The rate button and the app rows are each
 * tried first without a matching handler and then with one, so the order of steps inside each test
 * matters.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.bratedex.app.en.enphraseverbs.Activity.AdsLearnEnglishActivity;
import com.bratedex.app.en.enphraseverbs.Activity.InfoActivity;
import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InfoAndLearnEnglishTest extends AppTest {

    /**
     * Prefix of the web store page; the app's package id is appended to it in both the share text
     * and the rate link.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Makes the device answer {@code intent} with an activity of {@code pkg}. */
    static void installHandler(Intent intent, String pkg) {
        // Only the package and class name are filled in, which is enough for the app's lookup to
        // find a resolvable activity; the class name is the package plus ".Main".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        // Registered against this intent, so the intent the app resolves must be built the same
        // way (action, data, category, package).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void infoSharesSendsFeedbackAndRatesOnTheWebWithoutAStoreApp() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnInfo).performClick();
        InfoActivity info = next(main, InfoActivity.class);
        assertEquals("Version 1.2.02", text(info.getWindow().getDecorView(), R.id.versionname));

        info.findViewById(R.id.btnShare).performClick();
        // The started intent wraps the real share intent under EXTRA_INTENT, as a chooser intent
        // does; feedback below is unwrapped the same way.
        Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the store link for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.bratedex.app.en.enphraseverbs"));

        info.findViewById(R.id.btnFeedback).performClick();
        Intent feedback = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Application app = RuntimeEnvironment.getApplication();
        // From here startActivity throws when nothing resolves the intent, so the rate button's
        // choice depends on the handlers installed below.
        shadowOf(app).checkActivities(true);
        String web = STORE + "com.bratedex.app.en.enphraseverbs";
        // Only the web page resolves at this point, so the rate button must open it.
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "browser");
        info.findViewById(R.id.btn5starrate).performClick();
        assertEquals(web, shadowOf(info).getNextStartedActivity().getDataString());

        // Once the market URI resolves too, the same button opens it instead, which shows the
        // store app is preferred when present.
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bratedex.app.en.enphraseverbs")), "store");
        info.findViewById(R.id.btn5starrate).performClick();
        assertEquals("market", shadowOf(info).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void learnEnglishListsEightAppsExpandsADescriptionAndOpensTheAppOrItsStorePage() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnLearnEnglish).performClick();
        AdsLearnEnglishActivity learn = next(main, AdsLearnEnglishActivity.class);
        ListView list = learn.findViewById(R.id.listApps);
        // Eight app rows; the first row's name is checked next.
        assertEquals(8, list.getCount());
        View first = row(list, 0);
        assertEquals("English Phrases", text(first, R.id.appName));

        // img_narrow toggles the description: the first click shows it, the second hides it with
        // GONE rather than INVISIBLE.
        first.findViewById(R.id.img_narrow).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.appDes).getVisibility());
        assertEquals("Everyday phrases for common situations.", text(first, R.id.appDes));
        first.findViewById(R.id.img_narrow).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.appDes).getVisibility());

        // No launcher handler exists for the first app, so its row opens the market page for its
        // package.
        clickRow(list, 0);
        assertEquals("market://details?id=com.example.learnenglish.phrases", shadowOf(learn).getNextStartedActivity().getDataString());

        String words = "com.example.learnenglish.words";
        // A launcher intent scoped to the words package makes that app look installed, so tapping
        // its row starts that package directly instead of the store.
        installHandler(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(words), words);
        clickRow(list, 1);
        Intent opened = shadowOf(learn).getNextStartedActivity();
        assertEquals(words, opened.getComponent().getPackageName());
    }
}
