/*
 * Runs the settings screen: the activity hosts a preference fragment and swaps in a new fragment
 * whenever a nested preference screen is opened. The fragment loads the preference XML, fills each
 * list summary by matching the stored value against an alias array and taking the label at the
 * same index, and reacts to preference changes. Changing the switch, the frequency or the time
 * cancels the repeating alarm held by MainActivity and schedules it again from the stored "H:M"
 * time and a per-day frequency. The static alarmEnabled flag carries the switch state between the
 * change listener and the time picker, and the change listener is registered in onActivityCreated
 * and unregistered in onDestroyView.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.phrase.EnglishTensePrefs;
import com.google.ads.consent.ConsentInformation;
import com.bratedex.app.en.enphraseverbs.R;

import java.util.Calendar;

/**
 * Implements the preference library's start-screen callback so that opening a nested
 * PreferenceScreen is handled here instead of by the fragment.
 */
public class SettingActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * Static, so every SettingFragment instance sees the same value; onActivityCreated loads it
     * from storage and the switch handler sets it, while the frequency and time handlers only read
     * it to decide whether to reschedule.
     */
    static boolean alarmEnabled = false;
    static Context activeContext;

    ImageButton backButton;

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat prefFragment, PreferenceScreen pref) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SettingFragment();
        Bundle fargs = new Bundle();
        String key = pref.getKey();
        fargs.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, key);
        fragment.setArguments(fargs);

        fragmentTransaction.replace(R.id.PrefsFragment, fragment, key);
        // Putting the transaction on the back stack makes Back return to the previous preference
        // screen instead of finishing the activity.
        fragmentTransaction.addToBackStack(key);
        fragmentTransaction.commit();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        // This static Context is what the switch handler uses to persist the alarm flag. It is the
        // application context, so it outlives this activity.
        activeContext = getApplicationContext();
        TextView textTitle = this.findViewById(R.id.txtTitle);
        textTitle.setText("Setting");

        backButton = this.findViewById(R.id.btnReturn);
        ImageButton bnReset = this.findViewById(R.id.btnRefresh);
        // The shared title bar has a refresh button that this screen does not use, so it is
        // hidden.
        bnReset.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After a recreation the fragment manager restores the existing fragment itself, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            final String fragmentTag = "my_preference_fragment";
            // Reuses a fragment already registered under the tag, if one exists, before creating a
            // new one.
            Fragment frg = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (frg == null) {
                frg = new SettingFragment();
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.PrefsFragment, frg, fragmentTag);
            ft.commit();
        }
    }

    /**
     * A public static nested class, so the fragment manager can recreate it through its
     * no-argument constructor without an outer activity instance.
     */
    public static class SettingFragment extends PreferenceFragmentCompat {
        ListPreference notificationPreference, frequencyPreference, themePreference;
        String[] notificationAliases, notificationLabels, frequencyAliases, frequencyLabels;
        /**
         * Number of alarms per day, kept as the stored string and parsed whenever the repeat
         * interval is computed; onActivityCreated replaces the default with the stored value.
         */
        String frequencyValue = "1";
        private Button addButton;
        private Button closeButton;
        private Preference consentPreference;
        private AlertDialog consentDialog;
        private Preference alarmPreference;
        private SwitchPreference alarmSwitch;
        /**
         * Last time parsed from the stored "H:M" string; the handlers below overwrite these fields
         * each time they reschedule.
         */
        int alarmHour = 7;
        int alarmMinute = 0;
        SharedPreferences prefs;
        private Activity activity;

        /**
         * Handles every change in the fragment's shared preferences; findPreference returns null
         * for keys that are not on this screen, so changes to those keys match neither branch and
         * are ignored.
         */
        SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Preference preference = findPreference(key);

                if(preference instanceof ListPreference)
                {
                    // The theme summary is set to the stored value itself, not to a label, and the
                    // app is then restarted.
                    if (key.equals("theme_preference_updated")) {
                        ListPreference tempListPreference = (ListPreference) preference;
                        prefs.edit().putString("theme_preference_updated", tempListPreference.getValue()).commit();
                        preference.setSummary(tempListPreference.getValue());
                        restartApp(); }
                    else if (key.equals("notification_preference_updated_frequency")) {
                        ListPreference tempListPreference = (ListPreference) preference;
                        // Saved before the interval is computed below, so a reschedule uses the
                        // newly chosen frequency.
                        frequencyValue = tempListPreference.getValue();

                        int listIndex;
                        // A linear search maps the chosen value to its position in the alias
                        // array, and the label array is read at the same position; a value equal
                        // to frequencyAliases[2], for example, shows frequencyLabels[2].
                        for (listIndex = 0; listIndex < frequencyAliases.length; listIndex++) {
                            if (frequencyAliases[listIndex].equals(tempListPreference.getValue())) {
                                break;
                            }
                        }

                        // No match: fall back to the last entry
                        if (listIndex == frequencyAliases.length)
                            listIndex = listIndex - 1;

                        // Catches an out-of-range index, for example -1 when the alias array is
                        // empty or an index past the end of a shorter label array, so the summary
                        // is simply left unchanged.
                        try {
                            preference.setSummary(frequencyLabels[listIndex]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With the alarm switched off, only the stored frequency and summary
                        // change, and nothing is scheduled.
                        if(alarmEnabled)
                        {
                            // The old schedule is cancelled first, so only one repeating alarm is
                            // active on this intent.
                            MainActivity.alarmManager.cancel(MainActivity.alarmIntent);

                            // The time is stored as "hour:minute" with "08:00" as the default, so
                            // the two parts of the split are the hour and the minute.
                            String[] timeParts = EnglishTensePrefs.getStringPref(activity, "pref_alarm_timeTOELF", "08:00").split(":");
                            alarmHour = Integer.parseInt(timeParts[0]);
                            alarmMinute = Integer.parseInt(timeParts[1]);

                            // Only hour, minute and second are replaced, so the first trigger is
                            // today at that time. If that time has already passed, the first
                            // trigger moves on by whole intervals to the next due time.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                            calendar.set(Calendar.MINUTE, alarmMinute);
                            calendar.set(Calendar.SECOND, 0);

                            // For example, a frequency of "3" gives 86,400,000 / 3 = 28,800,000
                            // ms, which is an alarm every 8 hours.
                            long intervalMillis = AlarmManager.INTERVAL_DAY / Integer.parseInt(frequencyValue);
                            while (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.setTimeInMillis(calendar.getTimeInMillis() + intervalMillis);

                            // RTC counts in wall-clock time and does not wake the device, so an
                            // alarm that falls due while the device sleeps is delivered when it
                            // wakes.
                            MainActivity.alarmManager.setRepeating(
                                    AlarmManager.RTC,
                                    calendar.getTimeInMillis(),
                                    intervalMillis,
                                    MainActivity.alarmIntent
                            );
                        }
                    }
                    else if (key.equals("notification_preference_updated")) {
                            // Only the summary follows this list; changing the notification type
                            // does not touch the alarm.
                            ListPreference tempListPreference = (ListPreference) preference;

                            int listIndex;
                            for (listIndex = 0; listIndex < notificationAliases.length; listIndex++) {
                                if (notificationAliases[listIndex].equals(tempListPreference.getValue())) {
                                    break;
                                }
                            }

                            // As with the frequency list, an unmatched value falls back to the
                            // last label.
                            if (listIndex == notificationAliases.length)
                                listIndex = listIndex - 1;

                            try {
                                preference.setSummary(notificationLabels[listIndex]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
                else if(preference instanceof SwitchPreference) {

                    if(((SwitchPreference) preference).isChecked())
                    {
                        MainActivity.alarmManager.cancel(MainActivity.alarmIntent);

                        String[] timeParts = EnglishTensePrefs.getStringPref(activity, "pref_alarm_timeTOELF", "08:00").split(":");
                        alarmHour = Integer.parseInt(timeParts[0]);
                        alarmMinute = Integer.parseInt(timeParts[1]);

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                        calendar.set(Calendar.MINUTE, alarmMinute);
                        calendar.set(Calendar.SECOND, 0);

                        // Example: at 20:00, with the time set to 07:00 and a frequency of 2 (12
                        // hours), today's 07:00 and 19:00 have both passed, so the first trigger
                        // is tomorrow at 07:00.
                        long intervalMillis = AlarmManager.INTERVAL_DAY / Integer.parseInt(frequencyValue);
                        // A time already past today starts at its next due time, not at once.
                        while (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.setTimeInMillis(calendar.getTimeInMillis() + intervalMillis);

                        MainActivity.alarmManager.setRepeating(
                                AlarmManager.RTC,
                                calendar.getTimeInMillis(),
                                intervalMillis,
                                MainActivity.alarmIntent
                        );

                        // The flag is set only after scheduling, so the frequency and time
                        // handlers reschedule only while an alarm exists.
                        alarmEnabled = true;
                    }
                    else
                    {
                        MainActivity.alarmManager.cancel(MainActivity.alarmIntent);
                        alarmEnabled = false;
                    }
                    // Written on both branches; onActivityCreated reads this key back to restore
                    // the switch, with true as the default.
                    EnglishTensePrefs.putBooleanPref(SettingActivity.activeContext, "pref_enable_alrarmTOELF", alarmEnabled);
                }
            }
        };

        /**
         * Opens a time picker preset to the stored alarm time, saves the picked time, refreshes
         * the summary and, if the alarm is on, reschedules it.
         */
        Preference.OnPreferenceClickListener timePreferenceClickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {

                String[] timeParts = EnglishTensePrefs.getStringPref(activity, "pref_alarm_timeTOELF", "08:00").split(":");
                int putThisHour = Integer.parseInt(timeParts[0]);
                int putThisMinute = Integer.parseInt(timeParts[1]);

                // is24HourFormat makes the picker follow the device's 12- or 24-hour setting; only
                // the summary text is always shown in 12-hour form.
                TimePickerDialog dialog = new TimePickerDialog(
                        activity,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                // Handle the selected time here
                                EnglishTensePrefs.putStringPref(activity, "pref_alarm_timeTOELF", hour+":"+minute);

                                String str;
                                // Hours 0 to 11 are labelled AM and 12 to 23 PM, and afternoon hours
                                // go back to the 12-hour clock, e.g. 15:30 shows as "03:30 PM".
                                if( hour >= 0 && hour < 12 ) {
                                    str = String.format("%02d", hour)+":"+String.format("%02d", minute)+" AM";
                                }
                                else {
                                    // Hour 12 is kept as 12, so noon shows as "12:00 PM".
                                    str = String.format("%02d", hour > 12 ? hour - 12 : hour)+":"+String.format("%02d", minute)+" PM";
                                }
                                updatePreferenceSummary("TimeAlarmSetting", str);

                                if(alarmEnabled) {
                                    MainActivity.alarmManager.cancel(MainActivity.alarmIntent);

                                    // Reads back the string saved just above, so the schedule uses
                                    // the picked hour and minute.
                                    String[] timeParts = EnglishTensePrefs.getStringPref(activity, "pref_alarm_timeTOELF", "08:00").split(":");
                                    alarmHour = Integer.parseInt(timeParts[0]);
                                    int savedMinute = Integer.parseInt(timeParts[1]);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                                    calendar.set(Calendar.MINUTE, savedMinute);
                                    calendar.set(Calendar.SECOND, 0);

                                    long intervalMillis = AlarmManager.INTERVAL_DAY / Integer.parseInt(frequencyValue);
                                    while (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.setTimeInMillis(calendar.getTimeInMillis() + intervalMillis);

                                    MainActivity.alarmManager.setRepeating(
                                            AlarmManager.RTC,
                                            calendar.getTimeInMillis(),
                                            intervalMillis,
                                            MainActivity.alarmIntent
                                    );
                                }
                            }
                        },
                        putThisHour, // Initial hour
                        putThisMinute, // Initial minute
                        DateFormat.is24HourFormat(activity)// Time format (true for 24-hour, false for 12-hour)
                );

                dialog.show();

                // Returning false leaves the preference's own click handling in place; the dialog
                // has already been shown.
                return false;
            }
        };

        /**
         * Builds a two-button dialog from a layout: one button resets the consent library's stored
         * state and closes the dialog, and the other only closes it.
         */
        private void showConsentDialog() {
            AlertDialog.Builder dialog=null;
            LayoutInflater layoutInflater= LayoutInflater.from(activity);
            View promptView=layoutInflater.inflate(R.layout.dialog_consent_clear,null);
            dialog=new AlertDialog.Builder(activity);
            dialog.setView(promptView);
            dialog.setCancelable(true);

            addButton=promptView.findViewById(R.id.add_BTN);
            closeButton=promptView.findViewById(R.id.close_BTN);

            // The dialog is created before the listeners are set, so both click handlers can reach
            // consentDialog to dismiss it.
            consentDialog=dialog.create();
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Calls reset on the consent library's ConsentInformation, obtained through
                    // the application context.
                    ConsentInformation.getInstance(getActivity().getApplicationContext()).reset();
                    try {
                        if(consentDialog.isShowing())
                            consentDialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        if(consentDialog.isShowing())
                            consentDialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });

            consentDialog.show();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putString("DO NOT CRASH", "OK");
            super.onSaveInstanceState(outState);
        }

        /**
         * Left empty; the preferences are loaded in onActivityCreated instead.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.setting_preference);

            frequencyAliases = getResources().getStringArray(R.array.NotificationFreAlias);
            frequencyLabels = getResources().getStringArray(R.array.NotificationFre);

            notificationAliases = getResources().getStringArray(R.array.NotificationAlias);
            notificationLabels = getResources().getStringArray(R.array.NotificationType);

            // The change listener is registered on this SharedPreferences and uses it to write the
            // theme back; activity is kept for the helper calls and dialogs in the handlers.
            prefs = getPreferenceManager().getSharedPreferences();
            activity = getActivity();
            SharedPreferences sharedPref = activity.getSharedPreferences("pref_englishphraseTOELF", Context.MODE_PRIVATE);

            themePreference = findPreference("theme_preference_updated");
            // "1" is the default when no theme has been stored; it goes through the same alias
            // lookup and last-entry fallback as the other lists.
            String themeLabel = prefs.getString("theme_preference_updated", "1");

            String[] themeAliases = getResources().getStringArray(R.array.ThemeTypeAlias);
            int themeIndex;
            for (themeIndex = 0; themeIndex < themeAliases.length; themeIndex++) {
                if (themeAliases[themeIndex].equals(themeLabel)) {
                    break;
                }
            }
            if (themeIndex == themeAliases.length)
                themeIndex = themeIndex - 1;

            try {
                String[] themeLabels = getResources().getStringArray(R.array.ThemeType);
                themePreference.setSummary(themeLabels[themeIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationPreference = findPreference("notification_preference_updated");
            String notificationLabel = prefs.getString("notification_preference_updated", "1");
            int listIndex;
            for(listIndex = 0; listIndex < notificationAliases.length; listIndex++)
            {
                if(notificationAliases[listIndex].equals(notificationLabel))
                {
                    break;
                }
            }
            if(listIndex == notificationAliases.length)
                listIndex = listIndex - 1;

            try {
                notificationPreference.setSummary(notificationLabels[listIndex]);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            frequencyPreference = findPreference("notification_preference_updated_frequency");
            String frequencyLabel = prefs.getString("notification_preference_updated_frequency", "1");
            for(listIndex = 0; listIndex < frequencyAliases.length; listIndex++)
            {
                if(frequencyAliases[listIndex].equals(frequencyLabel))
                {
                    break;
                }
            }
            if(listIndex == frequencyAliases.length)
                listIndex = listIndex - 1;

            try {
                frequencyPreference.setSummary(frequencyLabels[listIndex]);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Loads the stored frequency, so a reschedule from the switch or the time picker uses
            // it even when the frequency list has not been changed in this session.
            frequencyValue = prefs.getString("notification_preference_updated_frequency", "1");

            alarmPreference = findPreference("TimeAlarmSetting");
            alarmSwitch = findPreference("isEnableAlarm");
            boolean state = alarmSwitch.isChecked();

            // Defaults to true when nothing is stored, so the switch starts out on.
            alarmEnabled = EnglishTensePrefs.getBooleanPref(activity, "pref_enable_alrarmTOELF", true);
            // This runs before the change listener is registered, so making the switch match the
            // stored state does not trigger the switch handler or schedule anything.
            alarmSwitch.setChecked(alarmEnabled);

            // The stored maximum record time defaults to 7 and is shown as, for example, "7
            // seconds".
            int maxTime = EnglishTensePrefs.getIntPref(activity, "pref_maxrecord_timeTOELF", 7);
            updatePreferenceSummary("record_time", maxTime+" seconds");

            String[] timeParts = EnglishTensePrefs.getStringPref(activity, "pref_alarm_timeTOELF", "08:00").split(":");
            alarmHour = Integer.parseInt(timeParts[0]);
            alarmMinute = Integer.parseInt(timeParts[1]);

            // The same 12-hour formatting as the time picker; the default "08:00" shows as "08:00
            // AM", and 13:05 shows as "01:05 PM".
            if( alarmHour >= 0 && alarmHour < 12 )
                updatePreferenceSummary("TimeAlarmSetting", String.format("%02d", alarmHour)+":"+String.format("%02d", alarmMinute)+" AM");
            else
                updatePreferenceSummary("TimeAlarmSetting", String.format("%02d", alarmHour > 12 ? alarmHour - 12 : alarmHour)+":"+String.format("%02d", alarmMinute)+" PM");

            consentPreference = findPreference("consent_setting");

            consentPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showConsentDialog();
                    // Returning false leaves the preference's own click handling in place after
                    // the dialog is shown.
                    return false;
                }
            });

            // The stored EU flag decides only the summary text: true shows "Non-Personalized Ads"
            // and false or unset shows "Personalized Ads".
            boolean isEu = EnglishTensePrefs.getBooleanPref(activity,"PREF_CONSENT_IS_EU", false);
            updatePreferenceSummary("consent_setting", (isEu) ? "Non-Personalized Ads" : "Personalized Ads");

            alarmPreference.setOnPreferenceClickListener(timePreferenceClickListener);

            // Registered last, so none of the setup above runs the change handlers.
            prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        }

        /**
         * Sets a summary by key and does nothing when no preference with that key is on the
         * current screen.
         */
        private void updatePreferenceSummary(String key, String summary) {
            Preference pref = findPreference(key);
            if(pref != null) {
                pref.setSummary(summary);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // onActivityCreated registers the listener again when the view is made anew.
            prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Starts the app's launch activity with CLEAR_TOP and then ends the process with
         * System.exit(0), so the app comes back up in a new process; if anything throws, such as a
         * null launch intent, the trace is printed and the app keeps running.
         */
        private void restartApp() {
            try {
                AlarmManager alm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                Intent intent = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                System.exit(0);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
