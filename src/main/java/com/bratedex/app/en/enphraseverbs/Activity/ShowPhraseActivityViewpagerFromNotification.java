/*
 * Shows one phrasal-verb row, picked by the "VERB_ID" launch extra, as a page in a ViewPager, with
 * text-to-speech playback and toggles for the row's flag and remember columns. onCreate sets up
 * the themed layout and the return button, starts a TTS data check, opens the database, reads the
 * id and registers a local receiver for "RELOAD_FLASH_CARD" before the first reloadPhrases. When
 * the check passes, onActivityResult creates the engine and stores it on TitanApplication, where
 * the page's audio handler looks it up. reloadPhrases queries the row and swaps a fresh cursor
 * into PhrasePagerAdapter, which owns it, closes the one it replaces and rebuilds its pages from
 * it. The settings popup writes display preferences and broadcasts the same reload action, and
 * onDestroy unregisters the receiver and closes the last cursor.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.app.TaskStackBuilder;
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
import androidx.core.app.NavUtils;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import app.phrase.PhrasalVerbDatabase;
import app.phrase.EnglishTensePrefs;
import app.phrase.AppUtils;
import app.phrase.TripleDesDecryptor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

public class ShowPhraseActivityViewpagerFromNotification extends BaseActivity implements View.OnClickListener,
        TextToSpeech.OnInitListener {
    /**
     * Set from the "VERB_ID" extra in onCreate; with no extras it keeps 0 and the query in
     * reloadPhrases looks for _id = 0.
     */
    int verbId;
    Context activityContext;
    TextToSpeech textToSpeech;
    ViewPager viewPager;
    PhrasePagerAdapter pagerAdapter;
    /**
     * Holds the pager's current item, captured at the start of each reload, before the cursor is
     * swapped.
     */
    int savedPagerPosition = 0;
    /**
     * Only the values 1, 3 and 4 make reloadPhrases restore savedPagerPosition; it starts at 0.
     */
    int refreshMode = 0;
    ImageButton moreSettingsButton;
    ImageButton returnButton;

    /**
     * Request code 0 is the TTS data check started from onCreate and from the audio click. On a
     * pass the engine is built on the application context and stored on TitanApplication, so the
     * audio handler can reach it through getTts; this activity is its init listener, so onInit
     * runs next.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                textToSpeech = new TextToSpeech(TitanApplication.getAppContext(), this);
                TitanApplication application = (TitanApplication) getApplicationContext();
                application.setTts(textToSpeech);
            } else {
                System.out.println("Request Install Text to speed");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Menu items are reached by index: display-language pref 0..2 checks items 1..3 and
        // transcript pref 0..2 checks items 5..7; with the default transcript pref 0, item 5 is
        // checked. Changing the menu's item order breaks this mapping.
        if (v.getId() == R.id.btnMoreSetting) {
            PopupMenu popup = new PopupMenu(activityContext, v);
            popup.inflate(R.menu.menu_flash_card);
            int displayLang = EnglishTensePrefs.getIntPref(activityContext,"pref_display_lang", 2);
            popup.getMenu().getItem(displayLang + 1).setChecked(true);
            popup.getMenu().getItem(1).setTitle("Phrasal Verb");
            popup.getMenu().getItem(2).setTitle("Meaning");
            popup.getMenu().getItem(3).setTitle("Both");

            int displayTranscript = EnglishTensePrefs.getIntPref(activityContext, "PREF_OPTION_DISPLAY_TRANSCRIPT", 0);
            popup.getMenu().getItem(displayTranscript + 5).setChecked(true);

            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent reloadData = null;
                    // Each handled case writes one pref and creates a RELOAD_FLASH_CARD intent;
                    // the default case returns before reloadData is used, so it is never null at
                    // putExtra.
                    switch (item.getItemId()) {
                        case R.id.id_main_lang:
                            // Flipping the checked state only affects this popup's item; the
                            // stored pref is what the rebuilt pages read.
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);
                            EnglishTensePrefs.putIntPref(activityContext,"pref_display_lang", 0);
                            Toast.makeText(activityContext,"Show phrasal verb ",Toast.LENGTH_SHORT).show();
                            reloadData = new Intent("RELOAD_FLASH_CARD");
                            break;
                        case R.id.id_translate_lang:
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);

                            EnglishTensePrefs.putIntPref(activityContext,"pref_display_lang", 1);

                            Toast.makeText(activityContext,"Show meaning ",Toast.LENGTH_SHORT).show();

                            reloadData = new Intent("RELOAD_FLASH_CARD");
                            break;
                        case R.id.id_both_lang:
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);
                            EnglishTensePrefs.putIntPref(activityContext,"pref_display_lang", 2);
                            Toast.makeText(activityContext,"Show both ",Toast.LENGTH_SHORT).show();
                            reloadData =  new Intent("RELOAD_FLASH_CARD");
                            break;
                        case R.id.id_trans_togle:
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);
                            EnglishTensePrefs.putIntPref(activityContext, "PREF_OPTION_DISPLAY_TRANSCRIPT", 2);
                            Toast.makeText(activityContext,"Toggle show/hide example",Toast.LENGTH_SHORT).show();
                            reloadData =  new Intent("RELOAD_FLASH_CARD");
                            break;
                        case R.id.id_trans_show:
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);
                            EnglishTensePrefs.putIntPref(activityContext, "PREF_OPTION_DISPLAY_TRANSCRIPT", 0);
                            Toast.makeText(activityContext,"Always show example ",Toast.LENGTH_SHORT).show();
                            reloadData =  new Intent("RELOAD_FLASH_CARD");
                            break;
                        case R.id.id_trans_hide:
                            if (item.isChecked()) item.setChecked(false);
                            else item.setChecked(true);
                            EnglishTensePrefs.putIntPref(activityContext, "PREF_OPTION_DISPLAY_TRANSCRIPT", 1);
                            Toast.makeText(activityContext,"Always hide example",Toast.LENGTH_SHORT).show();
                            reloadData =  new Intent("RELOAD_FLASH_CARD");
                            break;
                        default:
                            return false;
                    }
                    reloadData.putExtra("xxx","XXX");
                    // A local broadcast reaches receivers registered in this app process,
                    // including reloadReceiver below, which reloads the page.
                    LocalBroadcastManager.getInstance(activityContext).sendBroadcast(reloadData);
                    return true;
                }
            });
        }
    }

    /**
     * Runs reloadPhrases for every RELOAD_FLASH_CARD broadcast; registered in onCreate and
     * unregistered in onDestroy on the same application context.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadPhrases();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decryptor singleton gets this fixed list before any page calls decrypt; its values
        // and order are passed as they stand.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(234);
        ids.add(43);
        ids.add(67);
        ids.add(84);
        ids.add(74);
        ids.add(934);
        ids.add(845);
        ids.add(754);
        ids.add(4282);
        ids.add(32);
        ids.add(876);
        ids.add(278);
        ids.add(1478);
        ids.add(87);
        ids.add(756);
        TripleDesDecryptor.getInstance().setIds(ids);

        // Only the theme string "2" selects the dark theme and dark layout; any other value,
        // including the default "1", gives the light ones. setTheme runs before setContentView so
        // the layout inflates with that theme.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String themeLight = sharedPreferences.getString("theme_preference_updated","1");
        if(themeLight.equals("2")) {
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.theme_dark_activity_show_phrase_viewpager_from_notification);

        }else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_show_phrase_viewpager_from_notification);
        }

        // The TTS data check runs on every create; if no activity handles the action, the
        // exception is printed and the engine stays unset until an audio tap retries the check.
        try {
            Intent checkTTSIntent = new Intent();
            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkTTSIntent, 0);
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        ImageView favorite_btn = findViewById(R.id.btnFavorite);
        ImageView remember_btn = findViewById(R.id.btnremember);

        // Favorite and remember buttons in the toolbar are hidden; the page layout has its own
        // star and remember icons.
        favorite_btn.setVisibility(View.GONE);
        remember_btn.setVisibility(View.GONE);

        // Stored before the return button, the adapter and the receivers use it as context.
        activityContext = this;

        moreSettingsButton = findViewById(R.id.btnMoreSetting);
        moreSettingsButton.setVisibility(View.GONE);


        returnButton = findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation: when the parent is not in this task, such as a launch from a
                // notification, the parent stack is rebuilt; otherwise this activity just
                // finishes.
                Intent upIntent = NavUtils.getParentActivityIntent((Activity) activityContext);
                if (NavUtils.shouldUpRecreateTask((Activity) activityContext, upIntent)) {
                    TaskStackBuilder.create((Activity) activityContext)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    finish();
                }
            }
        });

        setupAdsbanner();

        try {
            // The database is opened first; if anything in this block throws, the catch skips the
            // rest, so the pager may end up with no adapter or receiver.
            PhrasalVerbDatabase.getInstance().getDatabase(activityContext);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                verbId = bundle.getInt("VERB_ID");
            }
            TextView topic_title = findViewById(R.id.txtTitle);
            topic_title.setText("Daily Notification");

            // The adapter starts with a null cursor, so getCount is 0 and no page is built until
            // reloadPhrases swaps one in.
            pagerAdapter = new PhrasePagerAdapter(null);

            viewPager = findViewById(R.id.container);
            viewPager.setAdapter(pagerAdapter);

            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_FLASH_CARD"));
            reloadPhrases();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reloadReceiver);
        // The adapter owns its cursor, so the one still held after the last reload is closed here.
        if (pagerAdapter != null && pagerAdapter.cursor != null) pagerAdapter.cursor.close();
    }

    /**
     * Synchronized on the activity. The SQL is built by concatenating the int verbId. The first
     * cursor is only counted and closed; the second is handed to the adapter, which closes the
     * previous one. The page count equals the number of rows matching the id.
     */
    private synchronized void reloadPhrases() {
        try {
            PhrasalVerbDatabase db = PhrasalVerbDatabase.getInstance();
            SQLiteDatabase data = db.getDatabase(activityContext);
            String sql = "SELECT * FROM phrasalverbs where _id = " + verbId;

            Cursor cursor = data.rawQuery(sql,null);
            cursor.moveToFirst();
            int total = cursor.getCount();
            cursor.close();

            // Read before the swap, because with POSITION_NONE the notify below rebuilds every
            // page and can move the pager.
            savedPagerPosition = viewPager.getCurrentItem();

            Cursor c = data.rawQuery(sql,null);
            c.moveToFirst();
            total = c.getCount();

            if (pagerAdapter != null) {
                // swapCursor already calls notifyDataSetChanged, so the next line runs it a second
                // time.
                pagerAdapter.swapCursor(c);
                pagerAdapter.notifyDataSetChanged();
            }

            if (refreshMode == 1 || refreshMode == 3 || refreshMode == 4) {
                viewPager.setCurrentItem(savedPagerPosition);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the engine made in onActivityResult. On success with US English available it
     * returns silently; a missing or unsupported language, or a failed init, is only logged under
     * the tag "error", and the engine stays stored on the application.
     */
    @Override
    public void onInit(int status) {
        String errorMsg = null;
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                errorMsg = "This Language is not supported";
            } else {
                return;
            }
        } else {
            errorMsg = "Initilization Failed!";
        }
        Log.e("error", errorMsg);
    }
    /**
     * Holds the cursor from reloadPhrases and builds one page per row, binding text, icons and
     * click handlers from the row at that position.
     */
    private class PhrasePagerAdapter extends PagerAdapter {

        private Cursor cursor;

        public PhrasePagerAdapter(Cursor c) {
            this.cursor = c;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cursor move does not affect what is removed; the page view itself is detached
            // from the container.
            cursor.moveToPosition(position);
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            if (cursor == null)
            {
                return 0;
            }
            else
            {
                return cursor.getCount();
            }
        }
        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate the
            // pages, so preference and data changes show up after a reload.
            return POSITION_NONE;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //'position' is the index of the collection that you want to populate.
            int pos = position % cursor.getCount();

            // The cursor is placed on this page's row before any column is read; instantiateItem
            // is only called when getCount is above 0, so the cursor is not null here.
            cursor.moveToPosition(position);

            final ViewGroup pager_layout;
            // Same theme rule as onCreate: "2" selects the dark page layout.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
            String themeLight = sharedPreferences.getString("theme_preference_updated","1");
            if(themeLight.equals("2")) {
                pager_layout = (ViewGroup) LayoutInflater.from(activityContext).inflate(R.layout.theme_dark_layout_show_phrase_content_from_notification, container, false);
            }else{
                pager_layout = (ViewGroup) LayoutInflater.from(activityContext).inflate(R.layout.layout_show_phrase_content_from_notification, container, false);
            }
            final TextView englishTextView = pager_layout.findViewById(R.id.english_phrase);
            final TextView localTextView = pager_layout.findViewById(R.id.local_phrase);
            final ImageView audio = pager_layout.findViewById(R.id.audio);
            final ImageView phraseType = pager_layout.findViewById(R.id.id_showlang_type);
            final ImageView flag = pager_layout.findViewById(R.id.bookmark);
            final ImageView remember = pager_layout.findViewById(R.id.remember);

            // Any failure while reading or decoding is caught below and printed; the page is still
            // added, with whatever was set before the failure.
            try {
                int index = cursor.getColumnIndex("phverbs");
                final String phverbs = cursor.getString(index);

                // Each blob is decoded in three steps in this order: passed through
                // MyJNIService.run, every byte XORed with a fixed mask, then decrypted to a string
                // by the decryptor singleton. The meaning and example columns use different masks.
                MyJNIService service = MyJNIService.getInstance();
                index = cursor.getColumnIndex("meaning");
                byte[] meaningBlob = cursor.getBlob(index);
                byte[] meaningBytes = service.run(meaningBlob);
                for (int i = 0; i < meaningBytes.length; i++)
                    meaningBytes[i] = (byte) (meaningBytes[i] ^ 0b10101);
                final String meaning = TripleDesDecryptor.getInstance().decrypt(meaningBytes);

                service = MyJNIService.getInstance();
                index = cursor.getColumnIndex("example");
                byte[] exampleBlob = cursor.getBlob(index);
                byte[] exampleBytes = service.run(exampleBlob);
                for (int i = 0; i < exampleBytes.length; i++)
                    exampleBytes[i] = (byte) (exampleBytes[i] ^ 0b110101);
                final String example = TripleDesDecryptor.getInstance().decrypt(exampleBytes);

                String content = "";

                // A "|" in the meaning splits both texts, pairing meaning i with example i,
                // numbered from 1: "a|b" with "x|y" gives "1. a" with example x, then "2. b" with
                // example y. If the example has fewer parts, examples[i] throws and the outer
                // catch leaves the text views unset.
                if (meaning.contains("|")) {
                    String means[] = meaning.split("\\|");
                    String examples[] = example.split("\\|");
                    for (int i = 0; i < means.length; i++) {
                        content += "<b>" + (i + 1) + ". " + means[i] + "</b><br><br>";
                        content += "&emsp<i>- Example: </i>" + AppUtils.underlineTags(examples[i]) + "<br><br>";
                    }
                } else {
                    // With a single meaning, one bulleted entry is built, followed by its whole
                    // example.
                    content = "";
                    content += "<b>&#149; " + meaning+ "</b><br><br>";
                    content += "&emsp<i>- Example: </i>" + AppUtils.underlineTags(example);
                }

                englishTextView.setText(phverbs);

                // The flagged fromHtml overload exists from API 24; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    localTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    localTextView.setText(Html.fromHtml(content));
                }

                index = cursor.getColumnIndex("_id");
                // Captured as final so the flag and remember handlers update this row even after
                // the cursor moves.
                final int id = cursor.getInt(index);

                index = cursor.getColumnIndex("flag");
                // A column value of 1 means set; any other value is treated as unset.
                boolean isFlag = cursor.getInt(index) == 1;
                index = cursor.getColumnIndex("isremember");
                boolean isRemember = cursor.getInt(index) == 1;
                if (isFlag) {
                    flag.setImageResource(R.drawable.ic_star_black_38dp);
                } else {
                    flag.setImageResource(R.drawable.ic_star_border_black_38dp);
                }

                if (isRemember) {
                    remember.setImageResource(R.drawable.ic_rememberd);
                } else {
                    remember.setImageResource(R.drawable.ic_not_remember);
                }

                // On each click the current isremember value is read back from the database
                // instead of the cursor, whose value goes stale after an earlier toggle. The icon
                // and the stored value are then flipped together. storedRemember keeps the last
                // read value.
                remember.setOnClickListener(new View.OnClickListener() {
                    int storedRemember = 0;
                    @Override
                    public void onClick(View v) {
                        String query = "SELECT isremember FROM phrasalverbs where _id = " + id;
                        PhrasalVerbDatabase db = PhrasalVerbDatabase.getInstance();
                        Cursor cursor =  db.getDatabase(activityContext).rawQuery(query, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int index = cursor.getColumnIndex("isremember");
                            storedRemember = cursor.getInt(index);
                        }
                        cursor.close();
                        if (storedRemember == 1) {
                            remember.setImageResource(R.drawable.ic_not_remember);
                            PhrasalVerbDatabase.getInstance().setRemembered(id, false);
                        } else {
                            remember.setImageResource(R.drawable.ic_rememberd);
                            PhrasalVerbDatabase.getInstance().setRemembered(id, true);
                        }
                    }
                });
                // Same toggle pattern as remember: read the current flag from the database, then
                // flip both the star icon and the stored flag through setFlagById.
                flag.setOnClickListener(new View.OnClickListener() {
                    int storedFlag = 0;
                    @Override
                    public void onClick(View v) {
                        String query = "SELECT flag FROM phrasalverbs where _id = " + id;
                        PhrasalVerbDatabase db = PhrasalVerbDatabase.getInstance();
                        Cursor cursor =  db.getDatabase(activityContext).rawQuery(query, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int i = cursor.getColumnIndex("flag");
                            storedFlag = cursor.getInt(i);
                        }
                        cursor.close();
                        if (storedFlag == 1) {
                            flag.setImageResource(R.drawable.ic_star_border_black_38dp);
                            PhrasalVerbDatabase.getInstance().setFlagById(id, false);
                        } else {
                            flag.setImageResource(R.drawable.ic_star_black_38dp);
                            PhrasalVerbDatabase.getInstance().setFlagById(id, true);
                        }
                    }
                });

                // Progress callbacks arrive off the main thread, so the icon changes are posted to
                // the UI thread: playing on start, normal again on done. onError changes nothing,
                // so the playing icon stays.
                final UtteranceProgressListener listener = new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        ((Activity)activityContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audio.setImageResource(R.drawable.audio_playing);
                            }
                        });
                    }
                    @Override
                    public void onDone(String utteranceId) {
                        ((Activity)activityContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audio.setImageResource(R.drawable.audio);
                            }
                        });
                    }
                    @Override
                    public void onError(String utteranceId) {
                    }
                };

                // Each tap attaches this page's listener to the shared engine, so icon updates go
                // to the page tapped last. QUEUE_FLUSH stops any speech in progress, and the shown
                // text is the utterance id. With no engine yet, the TTS data check is started
                // again and its result comes back to onActivityResult.
                audio.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try {
                            TitanApplication application = (TitanApplication) activityContext.getApplicationContext();
                            if (application != null && application.getTts() != null)
                                application.getTts().setOnUtteranceProgressListener(listener);

                            if (application.getTts() != null) {
                                application.getTts().speak(phverbs, TextToSpeech.QUEUE_FLUSH, null, englishTextView.getText().toString());
                            } else {
                                try {
                                    Intent checkTTSIntent = new Intent();
                                    checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                    startActivityForResult(checkTTSIntent, 0);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The page is added even when binding failed, so the pager still shows it.
            container.addView(pager_layout);
            return pager_layout;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        /**
         * Closes the current cursor and takes ownership of the new one. Passing in the cursor
         * already held would close it before it is stored.
         */
        public void swapCursor(Cursor c) {
            if (cursor != null) cursor.close();
            cursor = c;
            notifyDataSetChanged();
        }
    }
}
