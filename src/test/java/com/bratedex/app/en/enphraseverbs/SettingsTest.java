/*
 * Drives the settings screen, reached through the home screen's settings button, and checks three
 * things: that each preference summary shows the choice stored before opening, that changing
 * frequency, the alarm switch and the alarm time reschedules or cancels the repeating alarm seen
 * by Robolectric's alarm manager shadow, and that the consent dialog either only closes or clears
 * the consent preferences. Each test calls openSettings first, because summary and alarms read the
 * main and settings fields it sets.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.phrase.EnglishTensePrefs;

public class SettingsTest extends AppTest {

    /**
     * Kept after opening so alarms() and the preference reads have the home activity as their
     * context.
     */
    MainActivity main;
    SettingActivity.SettingFragment settings;

    void openSettings() {
        main = startMain();
        main.findViewById(R.id.btnSetting).performClick();
        SettingActivity activity = next(main, SettingActivity.class);
        // The fragment is found by its tag; if the tag differs, settings stays null and every
        // findPreference call throws.
        settings = (SettingActivity.SettingFragment) activity.getSupportFragmentManager().findFragmentByTag("my_preference_fragment");
    }

    String summary(String key) {
        // String.valueOf turns a null summary into "null", so a missing summary fails as a
        // mismatch rather than as an exception.
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    ShadowAlarmManager alarms() {
        return shadowOf(main.getSystemService(AlarmManager.class));
    }

    @Test
    public void summariesShowTheStoredChoicesOnOpening() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both choices are stored before the screen reads them;
        // value "2" is the one shown as "Dark" below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_preference_updated", "2")
                .putString("notification_preference_updated", "2").commit();
        // The time is stored as hour and minute without zero padding.
        EnglishTensePrefs.putStringPref(app, "pref_alarm_timeTOELF", "21:5");
        openSettings();
        assertEquals("Dark", summary("theme_preference_updated"));
        assertEquals("Bookmarked phrasal verb", summary("notification_preference_updated"));
        // The frequency, record time and consent keys are not written by this test, so these three
        // summaries are what the screen shows for them here.
        assertEquals("Once a day", summary("notification_preference_updated_frequency"));
        // Stored "21:5" is shown in 12-hour form: hour 21 becomes 09 PM and minute 5 is padded to
        // 05.
        assertEquals("09:05 PM", summary("TimeAlarmSetting"));
        assertEquals("7 seconds", summary("record_time"));
        assertEquals("Personalized Ads", summary("consent_setting"));
    }

    @Test
    public void frequencySwitchAndTimeRescheduleOrCancelTheAlarm() {
        openSettings();
        ((ListPreference) settings.findPreference("notification_preference_updated_frequency")).setValue("4");
        assertEquals("Four times a day", summary("notification_preference_updated_frequency"));
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Four times a day gives one repeating alarm every 24 h / 4 = 6 h = 21,600,000 ms.
        assertEquals(21600000, alarms().peekNextScheduledAlarm().getIntervalMs());

        ((ListPreference) settings.findPreference("notification_preference_updated")).setValue("2");
        assertEquals("Bookmarked phrasal verb", summary("notification_preference_updated"));

        SwitchPreference alarmSwitch = settings.findPreference("isEnableAlarm");
        // Clicking the switch toggles it; here it turns the alarm off, which cancels the scheduled
        // alarm and stores false.
        alarmSwitch.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(EnglishTensePrefs.getBooleanPref(main, "pref_enable_alrarmTOELF", true));

        settings.findPreference("TimeAlarmSetting").performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets midnight in the picker; the positive button then confirms it as the user would.
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("0:0", EnglishTensePrefs.getStringPref(main, "pref_alarm_timeTOELF", ""));
        // Hour 0 is shown as 00 AM, not 12 AM.
        assertEquals("00:00 AM", summary("TimeAlarmSetting"));
        // With the switch off, picking a time stores it but schedules nothing.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Today's 00:00 has passed: the first trigger is the next due time, 00:00 plus whole 6 h.
        alarmSwitch.performClick();
        assertTrue(EnglishTensePrefs.getBooleanPref(main, "pref_enable_alrarmTOELF", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // These bounds and the checks below pin the trigger to the next 6-hour mark after now (00,
        // 06, 12 or 18 o'clock, minute 0).
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 21600000);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(java.util.Calendar.HOUR_OF_DAY) % 6);
        assertEquals(0, at.get(java.util.Calendar.MINUTE));
        assertEquals(21600000, alarm.getIntervalMs());
    }

    @Test
    public void consentDialogResetsTheConsentOrJustCloses() {
        openSettings();
        SharedPreferences consent = main.getSharedPreferences("ads_consent_information", Context.MODE_PRIVATE);
        // The status is committed before the dialog opens so the close case has a key to keep.
        consent.edit().putString("consent_status", "PERSONALIZED").commit();

        settings.findPreference("consent_setting").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The close button dismisses the dialog without touching the consent preferences.
        dialog.findViewById(R.id.close_BTN).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(consent.contains("consent_status"));

        settings.findPreference("consent_setting").performClick();
        // Each click on the preference shows a new dialog, so the latest one is fetched again.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The add button clears the whole "ads_consent_information" file, so the status key is
        // gone.
        dialog.findViewById(R.id.add_BTN).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(consent.contains("consent_status"));
    }
}
