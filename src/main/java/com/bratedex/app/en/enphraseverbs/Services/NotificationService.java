/*
 * Handles queued background work: when the intent is a boot-completed broadcast it first
 * reschedules through MainActivity, and for every intent it then shows a phrase notification.
 */
package com.bratedex.app.en.enphraseverbs.Services;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;

public class NotificationService extends JobIntentService {

    public static void enqueueNotification(Context context, Intent intent) {
        // JobIntentService expects the same job id, 1000, on every enqueue for this class.
        JobIntentService.enqueueWork(context, NotificationService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.i("SimpleJobIntentService", "Executing work: " + intent);
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                MainActivity.rescheduleAfterBoot(getApplicationContext());
            }
            notifications.PhraseNotifier.showPhraseNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("SimpleJobIntentService", "Completed service @ " + SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
