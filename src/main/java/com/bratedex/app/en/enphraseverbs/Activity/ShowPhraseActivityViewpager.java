/*
 * A pager of phrasal-verb cards backed by one SQLite cursor. The query is chosen by the launch
 * mode and extras. loadPhrases runs the query and hands the cursor to PhraseAdapter, which
 * inflates a card per row. Each card shows the verb and its decoded meaning and examples, and has
 * bookmark, remember and speech buttons. A local "RELOAD_FLASH_CARD" broadcast re-runs loadPhrases
 * and keeps the current page index. Speech goes through one TextToSpeech instance held by
 * TitanApplication. If that instance is missing, the engine's data-check activity is launched, and
 * onActivityResult creates the engine with this activity as its init listener.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

/**
 * The activity is its own TextToSpeech init listener, bottom-navigation listener and click
 * listener, so onInit, onNavigationItemSelected and onClick below are all called on this object.
 */
public class ShowPhraseActivityViewpager extends BaseActivity implements TextToSpeech.OnInitListener, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
    Context context;
    /**
     * The activity owns this cursor: loadPhrases replaces and closes it, and onDestroy closes the
     * last one. The adapter only borrows it through swapCursor.
     */
    Cursor cursor;
    ViewPager viewPager;
    PhraseAdapter adapter;
    ImageButton returnButton;
    ImageButton moreSettingButton;
    TextToSpeech textToSpeech;
    BottomNavigationView bottomNavigation;
    TextView titleView;

    /**
     * Any "RELOAD_FLASH_CARD" broadcast re-runs the query. The extra it carries does not affect
     * the reload.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPhrases();
        }
    };
    /**
     * Page index to show after a load. onCreate seeds it from the LISTPOSITION extra, and each
     * reload overwrites it with the pager's current page before running the new query.
     */
    int position = 0;
    String groupLetter = "";
    /**
     * Selects the query in loadPhrases: 1 is bookmarks, 2 is a prefix search, 3 is a letter group
     * (or every row when groupLetter is "*"), and 4 is a block of ten ids (or bookmarks when
     * groupId is below 1).
     */
    int mode = 0;
    int groupId = 0;

    /**
     * Synchronized because both onCreate and the broadcast receiver call it. It builds the SQL for
     * the current mode and display filter, runs it, swaps the new cursor into the adapter, closes
     * the old one, and moves the pager back to the saved position.
     */
    private synchronized void loadPhrases() {
        try {
            // The display type filters on isremember: 0 keeps remembered rows, 1 keeps the rest,
            // and 2 (the default) applies no filter.
            int currentDisplayType = EnglishTensePrefs.getIntPref(context, "pref_display_type_deverb", 2);
            SQLiteDatabase database = PhrasalVerbDatabase.getInstance().getDatabase(context);
            String sql = "";
            String[] args = null;
            if (mode == 2) {
                // The prefix is bound as a LIKE argument, so groupLetter "b" becomes "b%" and
                // matches every verb that starts with b. Mode 2 applies no isremember filter.
                String pattern = groupLetter + "%";
                sql = "SELECT * FROM phrasalverbs where phverbs like  ? ORDER by phverbs ASC ";
                args = new String[]{pattern};
            } else if (mode == 1) {
                sql = "SELECT * FROM phrasalverbs where flag = 1";
                titleView.setText("Your Bookmark");
            }
            else if (mode ==3){
                // "*" selects the whole table, and no argument array is bound because these
                // statements have no placeholder.
                if (groupLetter.equals("*")) {
                    titleView.setText("All ");
                    switch (currentDisplayType){
                        case 0:
                            sql = "SELECT * FROM phrasalverbs  where (isremember = 1)  ORDER by phverbs ASC ";
                            break;
                        case 1:
                            sql = "SELECT * FROM phrasalverbs  where (isremember = 0)  ORDER by phverbs ASC ";
                            break;
                        case 2:
                            sql = "SELECT * FROM phrasalverbs  ORDER by phverbs ASC ";
                            break;
                    }
                } else {

                    String pattern = groupLetter + "%";
                    switch (currentDisplayType){
                        case 0:
                            sql = "SELECT * FROM phrasalverbs where (phverbs like  ?) AND  (isremember = 1) ORDER by phverbs ASC ";
                            break;
                        case 1:
                            sql = "SELECT * FROM phrasalverbs where (phverbs like  ?) AND  (isremember = 0) ORDER by phverbs ASC ";
                            break;
                        case 2:
                            sql = "SELECT * FROM phrasalverbs where phverbs like  ? ORDER by phverbs ASC ";
                            break;
                    }
                    // The same one-element argument array serves all three statements, because
                    // each has exactly one placeholder.
                    args = new String[]{pattern};
                    titleView.setText("Group letter " + groupLetter);

                }
            }
            else if (mode == 4) {
                // Group ids map to consecutive blocks of ten row ids. For example, groupId 3 gives
                // start 1 + 2*10 = 21 and end 30, so rows 21 to 30 are selected. The bounds are
                // concatenated into the SQL rather than bound.
                if (groupId >= 1) {
                    int start = 1 + (groupId - 1) * 10;
                    int end = start + 9;
                    switch (currentDisplayType){
                        case 0:
                            sql = "SELECT * FROM phrasalverbs where  (_id >= " + start + ") AND  (_id <= " + end + ")  AND (isremember = 1) ORDER by phverbs ASC";
                            break;
                        case 1:
                            sql = "SELECT * FROM phrasalverbs where  (_id >= " + start + ") AND  (_id <= " + end + ")  AND (isremember = 0) ORDER by phverbs ASC";
                            break;
                        case 2:
                            sql = "SELECT * FROM phrasalverbs where  (_id >= " + start + ") AND  (_id <= " + end + ") ORDER by phverbs ASC";
                            break;
                    }

                    titleView.setText("Review phrasal verb from " + start + " to " + end);
                } else {

                    sql = "SELECT * FROM phrasalverbs where flag = 1 ORDER by phverbs ASC ";
                    titleView.setText("Your Bookmark");
                }
            }

            // A non-null cursor means this is a reload, so the page the user is on is kept. On the
            // first call, position still holds the launch extra.
            if (cursor != null) {
                position = viewPager.getCurrentItem();
            }
            Cursor previousCursor = cursor;
            cursor = database.rawQuery(sql, args);
            cursor.moveToFirst();
            cursor.getCount();
            if (cursor != null && adapter != null) {
                // getItemPosition returns POSITION_NONE, so notifying the pager makes it destroy
                // and rebuild every live page from the new cursor.
                adapter.swapCursor(cursor);
                adapter.notifyDataSetChanged();
            }
            // The replaced cursor is closed only once the pages read from the new one.
            if (previousCursor != null) previousCursor.close();
            // The title is rewritten with a "current/total" counter. Mode 4 has no case in the
            // switch, so it keeps the range title set above.
            if (mode == 1 || mode == 3 || mode == 4 || mode == 2) {
                viewPager.setCurrentItem(position);
                switch (mode) {
                    case 1:
                        titleView.setText("Your Bookmark (" + (position + 1) + "/" + viewPager.getAdapter().getCount() + ")");
                        break;
                    case 2:
                        titleView.setText("Result: '" + groupLetter + "' (" + (position + 1) + "/" + viewPager.getAdapter().getCount() + ")");
                        break;
                    case 3:
                        if (!groupLetter.trim().equals("*")) {
                            titleView.setText("Begin with: '" + groupLetter + "' (" + (position + 1) + "/" + viewPager.getAdapter().getCount() + ")");
                        } else {
                            // The all-rows title shows the literal "ALL" instead of a count.
                            titleView.setText("ALL (" + (position + 1) + "/ALL" + ")");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The bottom bar offers three actions: speak the current page's verb, return with
        // RESULT_OK, or just close.
        switch (item.getItemId()) {
            case R.id.audio: {
                if (viewPager.getAdapter() != null) {
                    // The verb is read from the adapter's cursor at the pager's current index, not
                    // from the page's views.
                    String phrase = ((PhraseAdapter) viewPager.getAdapter()).getPhraseVerb(viewPager.getCurrentItem());
                    System.out.println(phrase);
                    TitanApplication application = (TitanApplication) context.getApplicationContext();
                    if (application.getTts() != null) {
                        application.getTts().speak(phrase, TextToSpeech.QUEUE_FLUSH, null,null);
                    } else {
                        // With no engine yet, the platform's TTS data check is launched with
                        // request code 0. onActivityResult creates the engine only after that
                        // check passes, so this first press speaks nothing.
                        try {
                            Intent checkIntent = new Intent();
                            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                            startActivityForResult(checkIntent, 0);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            }
            // There is no break here, so the search item sets RESULT_OK with an empty intent and
            // then falls into the Back case to finish.
            case R.id.action_search:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the TTS data check started from the bottom bar or from a card's audio
        // button.
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The engine is built on the application context and stored in TitanApplication,
                // so every card and later screen reuse it. Its language is set later in onInit.
                textToSpeech = new TextToSpeech(TitanApplication.getAppContext(), this);
                TitanApplication application = (TitanApplication) getApplicationContext();
                application.setTts(textToSpeech);

            } else {
                System.out.println("Request Install Text to speed");
            }
        }
    }

    /**
     * Pages are built straight from the cursor at the given position. The pager only stores the
     * views, and isViewFromObject matches each page to its own root view.
     */
    private class PhraseAdapter extends PagerAdapter {
        private Cursor cursor;


        public PhraseAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public int getCount() {
            // A null cursor counts as zero pages, which covers the gap between onCreate setting
            // the adapter and the first loadPhrases.
            return cursor == null ? 0 : cursor.getCount();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes each data-set change rebuild all
            // pages instead of keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            cursor.moveToPosition(position);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Moving the cursor to the page's position before any read lets every later getString,
            // getBlob and getInt on this row use that position.
            int index = position % cursor.getCount();
            cursor.moveToPosition(position);
            // The theme preference is read again for each page. The value "2" selects the dark
            // card layout.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String themes = preferences.getString("theme_preference_updated", "1");
            boolean hasDark = themes.equals("2");
            int layoutId = hasDark ? R.layout.theme_dark_layout_show_phrase_content : R.layout.layout_show_phrase_content;
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, container, false);

            TextView englishTextView = viewGroup.findViewById(R.id.english_phrase);
            TextView localTextView = viewGroup.findViewById(R.id.local_phrase);
            final ImageView audioBtn = viewGroup.findViewById(R.id.audio);
            final ImageView flag = viewGroup.findViewById(R.id.bookmark);
            final ImageView remember = viewGroup.findViewById(R.id.remember);

            try {
                String verb = cursor.getString(cursor.getColumnIndex("phverbs"));
                byte[] bytes;
                // The blobs are read from the activity's cursor. After loadPhrases this is the
                // same object as the adapter's cursor, so it is already at this page's row.
                Cursor phraseCursor = ShowPhraseActivityViewpager.this.cursor;
                // Stored texts: native decode, XOR mask, then decrypt
                MyJNIService jniService = MyJNIService.getInstance();
                // Each stored text is passed through the native service, each byte is XORed with a
                // fixed constant (21 for meaning, 53 for example), and the result is decrypted to
                // a String. The meaning and example blobs use different constants.
                bytes = jniService.run(phraseCursor.getBlob(phraseCursor.getColumnIndex("meaning")));
                for (int i = 0, isize = bytes.length; i < isize; i++) bytes[i] ^= (byte) 21;
                TripleDesDecryptor tripleDesDecryptor = TripleDesDecryptor.getInstance();
                String meaning = tripleDesDecryptor.decrypt(bytes);

                jniService = MyJNIService.getInstance();
                phraseCursor = ShowPhraseActivityViewpager.this.cursor;
                bytes = jniService.run(phraseCursor.getBlob(phraseCursor.getColumnIndex("example")));
                for (int i = 0, isize = bytes.length; i < isize; i++) bytes[i] ^= (byte) 53;
                tripleDesDecryptor = TripleDesDecryptor.getInstance();
                String example = tripleDesDecryptor.decrypt(bytes);


                String strMeaning = "";
                // Several senses are separated by "|". Meaning parts and example parts are paired
                // by index, so the example must have at least as many parts as the meaning.
                // Otherwise the index throws, the outer catch logs it, and the card is added
                // before its texts are set.
                if (meaning.contains("|")) {
                    String[] arrMeaning = meaning.split("\\|");
                    String[] arrExample = example.split("\\|");

                    for (int i = 0; i < arrMeaning.length; i++) {
                        // For example, meaning "a|b" with example "x|y" yields "1. a" bold, then
                        // an indented "- Example: x", then "2. b" and "- Example: y".
                        // underlineTags transforms each example before it is inserted.
                        strMeaning += "<b>" + (i + 1) + ". " + arrMeaning[i] + "</b><br><br>";
                        strMeaning += "&emsp<i>- Example: </i>" + AppUtils.underlineTags(arrExample[i]) + "<br><br>";
                    }


                } else {
                    // A single sense gets a bullet entity instead of a number.
                    strMeaning = "<b>&#149; " + meaning + "</b><br><br>";
                    strMeaning += "&emsp<i>- Example: </i>" + AppUtils.underlineTags(example);
                }
                englishTextView.setText(verb);
                // On API 24 and later the flagged overload is used, with compact HTML mode. Older
                // devices use the one-argument form.
                localTextView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(strMeaning,
                        Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(strMeaning));
                // verbId is captured as final so the click listeners below can read it after the
                // cursor has moved to other rows.
                final int verbId = cursor.getInt(cursor.getColumnIndex("_id"));
                boolean isFlag = cursor.getInt(cursor.getColumnIndex("flag")) == 1;
                boolean isRemember = cursor.getInt(cursor.getColumnIndex("isremember")) == 1;
                if (isFlag == true) {
                    flag.setImageResource(R.drawable.ic_star_black_38dp);
                } else {
                    flag.setImageResource(R.drawable.ic_star_border_black_38dp);
                }
                if (isRemember == true) {
                    remember.setImageResource(R.drawable.ic_rememberd);
                } else {
                    remember.setImageResource(R.drawable.ic_not_remember);
                }
                remember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The current value is read again from the database rather than from the
                        // cursor, because the cursor keeps the value it had when loaded and a
                        // second tap on the same card would otherwise repeat the first write.
                        String sql = "SELECT isremember FROM phrasalverbs where _id = " + verbId;
                        SQLiteDatabase database = PhrasalVerbDatabase.getInstance().getDatabase(context);
                        Cursor cursor = database.rawQuery(sql, null);
                        int storedRemember = 0;
                        if (cursor != null) {
                            cursor.moveToFirst();
                            storedRemember = cursor.getInt(cursor.getColumnIndex("isremember"));
                        }
                        // If rawQuery returned null, this close would throw, but it sits inside
                        // onClick and is not covered by the page's try block.
                        cursor.close();
                        // Each tap flips the stored value and updates the icon to match. The
                        // cursor itself is not reloaded, so other pages keep their old state until
                        // a reload.
                        if (storedRemember == 1) {
                            remember.setImageResource(R.drawable.ic_not_remember);
                            PhrasalVerbDatabase.getInstance().setRemembered(verbId, false);
                        } else {
                            remember.setImageResource(R.drawable.ic_rememberd);
                            PhrasalVerbDatabase.getInstance().setRemembered(verbId, true);
                        }
                    }
                });


                flag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same read-then-flip pattern as the remember toggle, applied to the
                        // bookmark column.
                        String sql = "SELECT flag FROM phrasalverbs where _id = " + verbId;
                        SQLiteDatabase database = PhrasalVerbDatabase.getInstance().getDatabase(context);
                        Cursor cursor = database.rawQuery(sql, null);
                        int storedFlag = 0;
                        if (cursor != null) {
                            cursor.moveToFirst();
                            storedFlag = cursor.getInt(cursor.getColumnIndex("flag"));
                        }
                        cursor.close();
                        if (storedFlag == 1) {
                            flag.setImageResource(R.drawable.ic_star_border_black_38dp);
                            PhrasalVerbDatabase.getInstance().setFlagById(verbId, false);
                        } else {
                            flag.setImageResource(R.drawable.ic_star_black_38dp);
                            PhrasalVerbDatabase.getInstance().setFlagById(verbId, true);
                        }
                    }
                });

                // Engine progress callbacks may arrive off the UI thread, so each icon change is
                // posted through runOnUiThread. onStart shows the playing icon and onDone restores
                // the idle one. Errors leave the icon unchanged.
                UtteranceProgressListener progress = new UtteranceProgressListener() {
                    @Override
                    public void onDone(final String s) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                audioBtn.setImageResource(R.drawable.audio);
                            }
                        });

                    }

                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onStart(final String s) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                audioBtn.setImageResource(R.drawable.audio_playing);
                            }
                        });
                    }
                };

                audioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            String text = englishTextView.getText().toString();

                            TitanApplication application = (TitanApplication) context.getApplicationContext();

                            // The shared engine holds a single progress listener, so each press
                            // points it at this card's button. Otherwise the icon of an earlier
                            // card would be the one that changes.
                            if (application != null && application.getTts() != null) {
                                application.getTts().setOnUtteranceProgressListener(progress);
                            }
                            // If application were null this line would throw, and the surrounding
                            // catch would log it.
                            if (application.getTts() != null) {
                                // The verb is spoken with QUEUE_FLUSH, which interrupts any speech
                                // already in progress. The card's displayed text is passed as the
                                // utterance id, and the progress listener receives that id.
                                application.getTts().speak(verb, TextToSpeech.QUEUE_FLUSH, null,text);
                            } else {
                                try {
                                    Intent checkIntent = new Intent();
                                    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                    startActivityForResult(checkIntent, 0);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The view is added to the container even when filling it failed, so the pager always
            // gets a view for every position it asks for.
            container.addView(viewGroup);
            return viewGroup;
        }

        /**
         * The adapter does not close the cursor it replaces. loadPhrases closes it after this
         * swap.
         */
        public void swapCursor(Cursor newCursor) {
            this.cursor = newCursor;
            notifyDataSetChanged();
        }

        /**
         * Returns an empty string when there is no cursor or the read fails. This moves the shared
         * cursor, so pages built afterwards rely on instantiateItem repositioning it.
         */
        public String getPhraseVerb(int position) {
            String result = "";
            try {
                if(cursor != null){
                    cursor.moveToPosition(position);
                    result = cursor.getString(cursor.getColumnIndex("phverbs"));
                }
            }
            catch (Exception ex) {
            }
            return  result;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the chosen layout inflates with the
        // matching style. Preference value "2" means dark.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String themes = preferences.getString("theme_preference_updated", "1");
        boolean hasDark = themes.equals("2");
        if (hasDark) {
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.theme_dark_activity_show_phrase_viewpager);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_show_phrase_viewpager);
        }
        // The favorite and remember buttons in the activity layout are hidden, and so is the
        // settings button below. Bookmarking and remembering are done from the buttons on each
        // card.
        ImageView favorite = findViewById(R.id.btnFavorite);
        ImageView remember = findViewById(R.id.btnremember);
        favorite.setVisibility(View.GONE);
        remember.setVisibility(View.GONE);
        context = this;
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        titleView = findViewById(R.id.txtTitle);
        moreSettingButton = findViewById(R.id.btnMoreSetting);
        moreSettingButton.setVisibility(View.GONE);
        returnButton = findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both calls go to BaseActivity and run after the views are bound, before the extras are
        // read.
        setupActivity();
        attachContext(this);

        Bundle extras;
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Without extras, mode stays 0. loadPhrases matches no branch in that case, and the
        // failure is logged by its catch.
        if (extras != null) {
            try {
                // Each mode reads only the extras its query needs. A missing int extra reads as 0
                // and a missing string as null.
                mode = extras.getInt("REQUEST_FROM");
                if (mode == 3) {
                    groupId = extras.getInt("GROUP_ID");
                    position = extras.getInt("LISTPOSITION");
                    groupLetter = extras.getString("GROUP_LETTER");
                }
                if (mode == 1) {
                  position = extras.getInt("LISTPOSITION");
                }
                if (mode == 4) {
                    position = extras.getInt("LISTPOSITION");
                    groupId = extras.getInt("GROUP_ID");
                }
                if (mode == 2){
                    groupLetter = extras.getString("GROUP_LETTER");
                   position = extras.getInt("LISTPOSITION");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The adapter starts with no cursor, so the pager shows zero pages until loadPhrases
            // swaps in the first result.
            adapter = new PhraseAdapter(null);
            viewPager = findViewById(R.id.container);
            viewPager.setAdapter(adapter);

            // The receiver is registered before the first load, so a reload broadcast sent during
            // or after this call re-runs the query.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_FLASH_CARD"));
            loadPhrases();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Selecting a page refreshes the counter in the title using the same formats
                    // as loadPhrases. Mode 4 keeps its range title.
                    switch (mode){
                        case 1:
                            titleView.setText("Your Bookmark ("+(i+1)+"/"+viewPager.getAdapter().getCount()+")");
                            break;
                        case 2:
                            titleView.setText("Result: '"+ groupLetter +"' ("+(i+1)+"/"+viewPager.getAdapter().getCount()+")");
                            break;
                        case 3:
                            if (!groupLetter.trim().equals("*")) {
                            titleView.setText("Begin with: '"+ groupLetter +"' ("+(i+1)+"/"+viewPager.getAdapter().getCount()+")");
                            } else {
                                titleView.setText("ALL ("+(i+1)+"/"+"ALL"  + ")");
                            }
                            break;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first so that a late reload cannot open a cursor after the
        // last one is closed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reloadReceiver);
        if (cursor != null) cursor.close();
    }

    /**
     * This runs after the engine created in onActivityResult finishes starting. The language is
     * set to US English, and both failure paths only log.
     */
    @Override
    public void onInit(int status) {
        String message;
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            // Any result other than missing data or unsupported language counts as success and
            // returns without logging.
            if (result != TextToSpeech.LANG_MISSING_DATA
                    && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return;
            }
            message = "This Language is not supported";
        } else {
            message = "Initilization Failed!";
        }
        Log.e("error", message);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMoreSetting) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(R.menu.menu_flash_card);

            // The menu holds the language items at indices 1 to 3 and the transcript items from
            // index 5 upward, so each stored 0–2 value is offset to select the matching item. For
            // example, a stored 2 checks item 3, "Both".
            int selected = EnglishTensePrefs.getIntPref(context,
                    "pref_display_lang",
                    2) + 1;

            popupMenu.getMenu().getItem(selected).setChecked(true);
            popupMenu.getMenu().getItem(1).setTitle("Phrasal Verb");
            popupMenu.getMenu().getItem(2).setTitle("Meaning");
            popupMenu.getMenu().getItem(3).setTitle("Both");

            int displayTranscript = EnglishTensePrefs.getIntPref(context,
                    "PREF_OPTION_DISPLAY_TRANSCRIPT", 0);

            popupMenu.getMenu().getItem(5 + displayTranscript).setChecked(true);

            popupMenu.show();
            // Either group saves its choice to preferences, shows a toast and sends the reload
            // broadcast, which reaches reloadReceiver and rebuilds the cards.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.id_main_lang:
                        case R.id.id_translate_lang:
                        case R.id.id_both_lang:
                            if (item.isChecked()) {
                                item.setChecked(false);
                            } else {
                                item.setChecked(true);
                            }
                            // The item id maps to the stored value: main is 0, translate is 1, and
                            // any other item in the group is 2.
                            int displayLang = item.getItemId() == R.id.id_main_lang ?
                                    0 :
                                    (item.getItemId() == R.id.id_translate_lang ? 1 : 2);
                            EnglishTensePrefs.putIntPref(context, "pref_display_lang", displayLang);

                            String lang = item.getItemId() == R.id.id_main_lang ? "phrasal verb" :
                                    (item.getItemId() == R.id.id_translate_lang ? "meaning" : "both");
                            Toast.makeText(context, "Show " + lang + " ", Toast.LENGTH_SHORT).show();
                            Intent broadCastIntent = new Intent("RELOAD_FLASH_CARD");
                            broadCastIntent.putExtra("xxx", "XXX");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);
                            break;
                        case R.id.id_trans_show:
                        case R.id.id_trans_hide:
                        case R.id.id_trans_togle:
                            if (item.isChecked()) {
                                item.setChecked(false);
                            } else {
                                item.setChecked(true);
                            }
                            // Show is 0, hide is 1, and toggle is 2. The same value offsets the
                            // checked item index the next time the menu opens.
                            int transcriptOption = item.getItemId() == R.id.id_trans_show ? 0 :
                                    (item.getItemId() == R.id.id_trans_hide ? 1
                                            : 2);
                            EnglishTensePrefs.putIntPref(context, "PREF_OPTION_DISPLAY_TRANSCRIPT", transcriptOption);
                            String state = item.getItemId() == R.id.id_trans_show ? "Always show example " :
                                    (item.getItemId() == R.id.id_trans_hide ? "Always hide example" : "Toggle show/hide example");
                            Toast.makeText(context, state, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent("RELOAD_FLASH_CARD");
                            i.putExtra("xxx", "XXX");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            break;
                        // Unhandled items return false so the menu's default handling can still
                        // process them.
                        default:
                            return false;
                    }
                    return true;
                }
            });

        }
    }
}
