/*
 * onCreate picks the theme, gives TripleDesDecryptor its id list, copies the database asset if
 * needed and schedules the reminder alarm, then wires the buttons, the letter strip and the phrase
 * list. The phrase list shows one of two adapters: groupPhraseAdapter, filled by loadGroup from a
 * query on groupLetter, or searchAdapter, filtered by the search text. loadGroup runs at start,
 * when the search text becomes empty, and on each RELOAD_LIST_GROUP local broadcast. That receiver
 * is registered in onCreate and unregistered in onDestroy. Only rows of the search adapter open
 * the flash cards from the list's own click listener.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.en.enphraseverbs.Alarm.MyReceiver;
import com.bratedex.app.en.enphraseverbs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import adapters.GroupAdapter;
import adapters.GroupPhraseAdapter;
import adapters.SearchResultAdapter;
import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;

/**
 * The home screen: the letter groups, the phrasal verbs of the picked group, the search field and
 * a button for each screen. On first start it puts the phrase database in place.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are static so that rescheduleAfterBoot, which has no instance, can set them. Each call
     * to it replaces both fields.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent alarmIntent;

    EditText searchText;
    ListView phraseList;
    GroupPhraseAdapter groupPhraseAdapter;
    SearchResultAdapter searchAdapter;
    /**
     * Starts at "*", which loadGroup turns into the pattern "%" so that every phrase is listed.
     * Only the reload broadcast changes it.
     */
    String groupLetter = "*";

    /**
     * "_slangid" is the picked letter, or "XXX" when a row only asks for a reload.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String letter = intent.getStringExtra("_slangid");
            // A null or "XXX" letter keeps the current group, so the list is only queried again.
            if (letter != null && !letter.equals("XXX")) {
                groupLetter = letter;
            }
            loadGroup();
        }
    };

    /**
     * Makes the alarm for MyReceiver and, while the alarm is enabled, schedules it as the settings
     * screen does: from the stored time's next due time, every day divided by the stored frequency.
     */
    public static void rescheduleAfterBoot(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same target and request code 0 yield an equal PendingIntent on each call, so
        // setRepeating replaces the alarm already set instead of adding another.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // When this preference is false, the method only builds the alarm objects and schedules
        // nothing.
        if (EnglishTensePrefs.getBooleanPref(context, "pref_enable_alrarmTOELF", true)) {
            // The time is stored as "HH:mm". A value without a colon throws at str[1].
            String[] str = EnglishTensePrefs.getStringPref(context, "pref_alarm_timeTOELF", "08:00").split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(str[1]));
            calendar.set(Calendar.SECOND, 0);
            String frequency = PreferenceManager.getDefaultSharedPreferences(context).getString("notification_preference_updated_frequency", "1");
            // The frequency is read as times per day. Frequency 2, for example, gives INTERVAL_DAY
            // / 2, which is twelve hours.
            long intervalMillis = AlarmManager.INTERVAL_DAY / Integer.parseInt(frequency);
            while (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.setTimeInMillis(calendar.getTimeInMillis() + intervalMillis);
            // An RTC alarm does not wake the device. It is delivered at the next wake-up after the
            // due time.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, alarmIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same theme rule as the other screens: "2" is dark. The theme is set before
        // setContentView.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1").equals("2")) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);
        // The same ids, in the same order, as the other screens give TripleDesDecryptor.
        TripleDesDecryptor.getInstance().setIds(new ArrayList<Integer>(Arrays.asList(
                234, 43, 67, 84, 74, 934, 845, 754, 4282, 32, 876, 278, 1478, 87, 756)));
        // The database file must exist before loadGroup below opens it. copyDatabase returns at
        // once when a finished copy is already recorded.
        copyDatabase();
        // Runs each time this screen is created, so the alarm is set again from the stored
        // settings every time.
        rescheduleAfterBoot(this);

        int[] buttons = {R.id.btnBookmark, R.id.btnReview, R.id.btnPractice1, R.id.btnPractice2,
                R.id.btnSetting, R.id.btnInfo, R.id.btnLearnEnglish};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // The strip has twenty-seven entries: "*" at position 0, then A at 1 through Z at 26. The
        // tests pick B at position 2.
        ArrayList<String> groups = new ArrayList<String>();
        groups.add("*");
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            groups.add(String.valueOf(letter));
        }
        RecyclerView groupView = findViewById(R.id.listGroup);
        groupView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupView.setAdapter(new GroupAdapter(this, groups));

        phraseList = findViewById(R.id.listPhrase);
        // Both adapters start without data. loadGroup below gives the group adapter its first
        // cursor.
        groupPhraseAdapter = new GroupPhraseAdapter(this, null, 0, "");
        searchAdapter = new SearchResultAdapter(this, null);
        loadGroup();
        // Registered on the application context, and the same context unregisters it in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_LIST_GROUP"));

        searchText = findViewById(R.id.searchText);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings back the list for the current letter. Any text
                // switches to the search adapter and filters it, and Filter.filter does its work
                // off the main thread.
                if (s.length() == 0) {
                    loadGroup();
                } else {
                    phraseList.setAdapter(searchAdapter);
                    searchAdapter.getFilter().filter(s.toString());
                }
            }
        });
        phraseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group rows open the cards from their own row menus, so clicks here only act in
                // search mode.
                if (parent.getAdapter() != searchAdapter) {
                    return;
                }
                // The flash cards' mode 2 lists the same prefix matches in the same order.
                Intent intent = new Intent(MainActivity.this, ShowPhraseActivityViewpager.class);
                Bundle b = new Bundle();
                // LISTPOSITION selects the starting page. Request code 100 lets onActivityResult
                // see the search action's RESULT_OK.
                b.putInt("REQUEST_FROM", 2);
                b.putString("GROUP_LETTER", searchText.getText().toString());
                b.putInt("LISTPOSITION", position);
                b.putInt("VERB_ID", (int) id);
                intent.putExtras(b);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Lists the phrasal verbs of groupLetter ("*" is all of them) with the flash cards' mode 3
     * query, so that a row's position is its page there.
     */
    void loadGroup() {
        try {
            // Display type 0 lists only studied phrases, 1 only unstudied ones, and the default 2
            // lists all of them.
            int displayType = EnglishTensePrefs.getIntPref(this, "pref_display_type_deverb", 2);
            String studied = displayType == 0 ? " AND (isremember = 1)" : (displayType == 1 ? " AND (isremember = 0)" : "");
            // The letter is bound as an argument, so "B" becomes the LIKE pattern "B%". SQLite's
            // LIKE ignores ASCII case, so rows starting with "b" match too.
            Cursor cursor = PhrasalVerbDatabase.getInstance().getDatabase(this).rawQuery(
                    "SELECT * FROM phrasalverbs where (phverbs like ?)" + studied + " ORDER by phverbs ASC ",
                    new String[]{groupLetter.equals("*") ? "%" : groupLetter + "%"});
            // The letter is set before the new cursor is handed over, so rows drawn from that
            // cursor see the new letter.
            groupPhraseAdapter.setGroupLetter(groupLetter);
            groupPhraseAdapter.changeCursor(cursor);
            // The adapter is attached again only when search mode had replaced it. Setting an
            // adapter resets the list's scroll position, so a plain reload keeps it.
            if (phraseList.getAdapter() != groupPhraseAdapter) {
                phraseList.setAdapter(groupPhraseAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the database asset into place once, and records that the copy finished.
     */
    private void copyDatabase() {
        File db = new File(AppUtils.getDataDirectory(this), "enphrverbs_v2.db");
        // Both the flag and the file are needed to skip the copy. If the file is deleted, it is
        // copied again even after a finished copy.
        if (EnglishTensePrefs.getBooleanPref(this, "PREF_EXTRACT_DB_FINISH_ANDROID_O", false) && db.exists()) {
            return;
        }
        try {
            // The data directory may not exist yet on first start.
            db.getParentFile().mkdirs();
            InputStream in = getAssets().open("enphrverbs_v2.db");
            OutputStream out = new FileOutputStream(db);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // Set only after both streams close without error. A failed copy leaves the flag
            // false, so the next start copies again.
            EnglishTensePrefs.putBooleanPref(this, "PREF_EXTRACT_DB_FINISH_ANDROID_O", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Bookmarks and Review are started for a result, so a RESULT_OK passed up from the flash
        // cards reaches onActivityResult. The other screens are started plainly.
        switch (v.getId()) {
            case R.id.btnBookmark:
                startActivityForResult(new Intent(this, YourWordActivity.class), 100);
                break;
            case R.id.btnReview:
                startActivityForResult(new Intent(this, ReviewActivity.class), 100);
                break;
            case R.id.btnPractice1:
                startActivity(new Intent(this, PractiveActivity.class));
                break;
            case R.id.btnPractice2:
                startActivity(new Intent(this, Practive_1_Activity.class));
                break;
            case R.id.btnSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btnInfo:
                startActivity(new Intent(this, InfoActivity.class));
                break;
            case R.id.btnLearnEnglish:
                startActivity(new Intent(this, AdsLearnEnglishActivity.class));
                break;
        }
    }

    /**
     * RESULT_OK is the flash cards' search item, passed up by the screens between.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            searchText.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Without it, the broadcast would still reach this
        // destroyed screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reloadReceiver);
    }
}
