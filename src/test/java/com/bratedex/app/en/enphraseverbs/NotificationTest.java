/*
 * Checks the daily notification: the alarm broadcast, the notification it posts, the screen its
 * tap opens, and the boot path through NotificationService. The helpers set the notification kind
 * preference, fire the next scheduled alarm through the shadow AlarmManager, and return the first
 * posted notification, or null if none was posted. Each test edits the phrasalverbs table first,
 * so the phrase that can be picked is known in advance. runJob takes the job scheduler's place: it
 * binds the service and feeds it one work item through a proxy callback.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpagerFromNotification;
import com.bratedex.app.en.enphraseverbs.Services.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;

public class NotificationTest extends AppTest {

    /**
     * The app's own database instance, so edits made here are what the app reads.
     */
    static SQLiteDatabase db(Context context) {
        return PhrasalVerbDatabase.getInstance().getDatabase(context);
    }

    static void notifyKind(Context context, String kind) {
        // commit() writes synchronously, so the new kind is stored before the alarm fires.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_preference_updated", kind).commit();
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    static Notification posted(Context context) {
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Returns null when nothing was posted, which the tests use to assert that no notification
        // appeared.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The alarm goes off: its broadcast reaches MyReceiver. */
    static Notification fireAlarm(Context context) {
        // Clears earlier notifications first, so posted() can only return one posted by this
        // firing.
        context.getSystemService(NotificationManager.class).cancelAll();
        // Fires the next scheduled alarm's PendingIntent, and idle() runs before the result is
        // read.
        alarms(context).fireAlarm(alarms(context).peekNextScheduledAlarm());
        idle();
        return posted(context);
    }

    static String title(Notification notification) {
        // The title holds the phrase, and the text ends with its meaning.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    static String content(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void alarmPostsABookmarkedPhraseWhoseTapOpensItsCardWithItsToggles() {
        MainActivity main = startMain();
        notifyKind(main, "2");
        // Only 'look after' stays flagged, so the bookmark kind can only pick it.
        db(main).execSQL("UPDATE phrasalverbs SET flag = 0 WHERE phverbs <> 'look after'");

        Notification notification = fireAlarm(main);
        assertEquals("look after", title(notification));
        assertTrue(content(notification).endsWith("take care of"));

        // The content PendingIntent carries a stack of intents; the last one is the screen the tap
        // shows, and the earlier ones form its back stack.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        ShowPhraseActivityViewpagerFromNotification screen =
                Robolectric.buildActivity(ShowPhraseActivityViewpagerFromNotification.class, open).setup().get();
        assertEquals("Daily Notification", text(screen.getWindow().getDecorView(), R.id.txtTitle));
        View page = FlashCardsTest.page(screen, "look after");
        assertTrue(text(page, R.id.local_phrase).contains("Example: Can you look after my cat this weekend?"));

        // On this already flagged phrase, bookmark turns flag off and remember turns isremember
        // on.
        page.findViewById(R.id.bookmark).performClick();
        page.findViewById(R.id.remember).performClick();
        assertEquals(0, column("flag", "look after"));
        assertEquals(1, column("isremember", "look after"));

        // Up leads to the parent that the manifest gives, MainActivity; the host keeps the task,
        // so the screen finishes into it.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
        // Pressing return must finish the screen.
        screen.findViewById(R.id.btnReturn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void randomKindPostsThePickedRowAndNothingWhenTheRowIsMissingOrTheAlarmIsOff() {
        MainActivity main = startMain();
        // Kind "1" picks a row by a random id rather than by bookmark.
        notifyKind(main, "1");
        // Every id that the random pick can give is present, all with one meaning.
        db(main).execSQL("WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 2650) "
                + "INSERT OR IGNORE INTO phrasalverbs SELECT i, 'phrase ' || i, meaning, example, 0, 0 FROM n, phrasalverbs WHERE _id = 6");
        // Every row, the original ones included, then gets row 6's meaning, so any id that is
        // drawn gives the same text.
        db(main).execSQL("UPDATE phrasalverbs SET meaning = (SELECT meaning FROM phrasalverbs WHERE _id = 6)");

        // With this preference off, the alarm fires but nothing is posted.
        EnglishTensePrefs.putBooleanPref(main, "pref_enable_alrarmTOELF", false);
        assertNull(fireAlarm(main));

        EnglishTensePrefs.putBooleanPref(main, "pref_enable_alrarmTOELF", true);
        Notification notification = fireAlarm(main);
        // The title must name exactly one existing row.
        assertEquals(1, column("COUNT(*)", title(notification)));
        assertTrue(content(notification).endsWith("cancel an event"));

        // With the table empty the picked row is missing, and nothing is posted.
        db(main).execSQL("DELETE FROM phrasalverbs");
        assertNull(fireAlarm(main));
    }

    /**
     * Plays the system's part for a JobIntentService: starts its job and hands it the queued work.
     */
    static void runJob(Service service, Intent work) throws Exception {
        // One work item; dequeueWork hands it out once and then returns null, which ends the
        // service's work loop.
        Queue<JobWorkItem> queue = new ArrayDeque<>();
        queue.add(new JobWorkItem(work));
        // The dynamic proxy answers dequeueWork from the queue, returns true for every boolean
        // method and null for the rest.
        Object callback = Proxy.newProxyInstance(IJobCallback.class.getClassLoader(), new Class<?>[]{IJobCallback.class},
                (proxy, method, args) -> method.getName().equals("dequeueWork") ? queue.poll()
                        : (method.getReturnType() == boolean.class ? Boolean.TRUE : null));
        Binder binder = new Binder();
        // attachInterface makes the binder hand back the proxy locally, so the service's callback
        // calls reach it directly.
        binder.attachInterface((IJobCallback) callback, "android.app.job.IJobCallback");
        // Job id 1000 matches the pending job checked in the test.
        JobParameters parameters = new JobParameters(binder, null, 1000, null, null, null, 0, false, false, false, null, null, null);
        // The service's own binder is wrapped as IJobService, and startJob begins processing the
        // queued work.
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(parameters);
    }

    @Test
    public void bootWorkEnqueuedForTheServiceReschedulesTheAlarmThenPostsTheNotification() throws Exception {
        MainActivity main = startMain();
        notifyKind(main, "2");
        db(main).execSQL("UPDATE phrasalverbs SET flag = 0 WHERE phverbs <> 'give up'");
        // The alarm is cancelled first, so the test can show that the boot work schedules it
        // again.
        main.getSystemService(AlarmManager.class).cancel(MainActivity.alarmIntent);
        assertTrue(alarms(main).getScheduledAlarms().isEmpty());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        NotificationService.enqueueNotification(main, boot);
        // Enqueueing schedules job 1000 for NotificationService.
        JobInfo job = main.getSystemService(JobScheduler.class).getPendingJob(1000);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());

        runJob(Robolectric.setupService(NotificationService.class), boot);
        // The work runs on a background thread, so this polls up to 500 times, 10 ms apart (about
        // 5 seconds), until a notification is posted.
        for (int i = 0; i < 500 && posted(main) == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("give up", title(posted(main)));
        // After the boot work the daily alarm is back with its 24-hour interval.
        assertEquals(86400000, alarms(main).peekNextScheduledAlarm().getIntervalMs());
    }
}
