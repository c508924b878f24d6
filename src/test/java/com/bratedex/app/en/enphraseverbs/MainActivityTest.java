/*
 * Starts the main screen once and checks three startup effects: the database file is placed in the
 * app's data directory with its completion preference set, the phrase list is filled, and a
 * repeating alarm is scheduled for MyReceiver.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.ListView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Alarm.MyReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;

public class MainActivityTest extends AppTest {

    @Test
    public void startPlacesDatabaseShowsFirstGroupDecodedAndSchedulesAlarm() {
        MainActivity main = startMain();

        // The file must exist under the app's data directory, and the preference recording that
        // the extraction finished must read true.
        assertTrue(new File(AppUtils.getDataDirectory(main), "enphrverbs_v2.db").exists());
        assertTrue(EnglishTensePrefs.getBooleanPref(main, "PREF_EXTRACT_DB_FINISH_ANDROID_O", false));

        ListView list = main.findViewById(R.id.listPhrase);
        // The list holds 30 rows; the second row's two meanings are numbered and separated by a
        // blank line.
        assertEquals(30, list.getCount());
        assertEquals("ask out", text(row(list, 0), R.id.english_phrase));
        assertTrue(text(row(list, 0), R.id.local_phrase).endsWith("invite someone to go on a date"));
        assertEquals("1. support someone\n\n2. make a spare copy of data", text(row(list, 1), R.id.local_phrase));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // A repeating RTC alarm every 86,400,000 ms (24 hours), whose PendingIntent is aimed at
        // MyReceiver.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(86400000, alarm.getIntervalMs());
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
