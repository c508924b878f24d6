/*
 * Shows a review list of phrasal verbs from the phrasalverbs table. The list is either a block of
 * ten ids chosen by the launching intent's group extra or, when group is 0 or less, the rows with
 * flag = 1. The query is built from the group and the pref_display_type_deverb preference, and its
 * cursor is handed to ReviewPhraseAdapter. The popup menu and onResume post a RELOAD_LIST_REVIEW
 * local broadcast, and its receiver calls reloadList to swap in a fresh cursor. Tapping a row
 * shows a tooltip with either the phverbs text or the decoded meaning blob. When audio is on, the
 * tap also speaks the phrase through the TextToSpeech kept on TitanApplication, first running the
 * platform voice-data check if none exists yet.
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
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import base.BaseActivity;

import adapters.ReviewPhraseAdapter;

import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TooltipPopup;
import app.phrase.TripleDesDecryptor;

import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

/**
 * Serves as the click listener for the done, more-settings, language and voice buttons, and as the
 * init listener for the TextToSpeech it creates after the voice-data check.
 */
public class ReviewPhraseActivity extends BaseActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
   /**
    * Registered at the end of onCreate and unregistered in onDestroy, so reloads only reach the
    * list while the activity exists.
    */
   private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Any broadcast with this action reloads the list; its extra plays no part.
         reloadList();
      }
   };
   ImageButton returnButton;
   TextView languageToggle;
   /**
    * Mirrors the PREF_AUDIO_ENABLE_IN_REVIEW preference; read in onCreate and flipped together
    * with the preference by the voice button.
    */
   boolean audioEnabled;
   ImageButton voiceToggle;
   /**
    * Assigned only in onActivityResult after a passed voice-data check; onInit reads it, and the
    * same instance is also stored on TitanApplication.
    */
   TextToSpeech tts;
   private SQLiteDatabase database;
   Context context;
   ListView listView;
   private View footerView;
   View emptyView;
   TextView emptyTextView;
   TooltipPopup meaningPopup;
   ReviewPhraseAdapter cursorAdapter;
   /**
    * Taken from the intent's group extra: 1 or more selects ids from (group - 1) * 10 + 1 to that
    * value plus 9, while 0 or less selects the rows with flag = 1 and titles the screen Bookmark.
    */
   private int group = 0;
   /**
    * Whether this group is marked done; starts from the intent's flag extra and decides the done
    * button's icon.
    */
   boolean completed = false;
   ImageButton doneButton;
   ImageButton moreSettingButton;

   /**
    * Rebuilds the same query as onCreate from the current preference and group, then swaps it into
    * the existing adapter so rows change without recreating the list; any exception is printed and
    * the old rows stay.
    */
   void reloadList() {

      try {

         database = PhrasalVerbDatabase.getInstance().getDatabase(context);
         String sql = "";
         // 2: show all, 1: only not studied, 0: only studied
         int listType = EnglishTensePrefs.getIntPref(context, "pref_display_type_deverb", 2);
         switch (listType) {
         case 2:
            if (group >= 1) {
               // Example: group 3 gives startID 21 and endID 30, an inclusive range of ten ids.
               int startID = (group - 1) * 10 + 1;
               int endID = startID + 9;
               sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                     + ") ORDER by _id ASC";
            } else {
               // With no group the display type does not narrow the list: every case returns the
               // flag = 1 rows, and only the empty-list message differs.
               sql = "SELECT * FROM phrasalverbs where flag = 1 ORDER by _id ASC ";
            }
            emptyTextView.setText("No phrases verbs");
            break;

         case 0:
            if (group >= 1) {
               int startID = (group - 1) * 10 + 1;
               int endID = startID + 9;
               // Same ten-id range, keeping only rows whose isremember is 1.
               sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                     + ") AND (isremember = 1) ORDER by _id ASC";
            } else {
               sql = "SELECT * FROM phrasalverbs where flag = 1  ORDER by _id ASC ";
            }
            emptyTextView.setText("No phrases verbs marks as \"STUDIED\" ");
            break;

         case 1:
            if (group >= 1) {
               int startID = (group - 1) * 10 + 1;
               int endID = startID + 9;
               sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                     + ") AND (isremember = 0) ORDER by _id ASC";
            } else {
               sql = "SELECT * FROM phrasalverbs where flag = 1  ORDER by _id ASC ";
            }
            emptyTextView.setText("No phrases verbs marks as \"not STUDIED\"");
            break;

         }

         Cursor newCursor = database.rawQuery(sql, null);
         // The new cursor is attached only when an adapter already exists; changeCursor also
         // closes the cursor it replaces.
         if( newCursor != null && cursorAdapter != null)
         {
            cursorAdapter.changeCursor(newCursor);
            cursorAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Request 0 is the voice-data check started from a row tap when no TextToSpeech exists yet.
      if (requestCode == 0) {
         if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            // Built on the application context and stored on TitanApplication, so later taps find
            // it through getTts instead of repeating the check.
            tts = new TextToSpeech(TitanApplication.getAppContext(), this);
            TitanApplication application = (TitanApplication) ReviewPhraseActivity.this.getApplicationContext();
            application.setTts(tts);
         } else {
            System.out.println("Request Install Text to speed");
         }
      }else if (requestCode == 100) {
         if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
         }
      }

   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {

      case R.id.btnIsDone:
         // Each tap flips the state, and the new value is written as 1 or 0 for this group
         // straight away.
         completed = !completed;
         if (completed) {
            doneButton.setImageResource(R.drawable.completed);
         } else {
            doneButton.setImageResource(R.drawable.incompleted);
         }
         // Save to database
         PhrasalVerbDatabase.getInstance().updateFlagInTable("Review", completed ? 1 : 0, group);

         break;

      case R.id.btnMoreSetting:
         PopupMenu popup = new PopupMenu(context, v);
         popup.inflate(R.menu.popup_select_show_types);
         int listType = EnglishTensePrefs.getIntPref(context, "pref_display_type_deverb", 2);
         // menu items are ordered by display type value
         popup.getMenu().getItem(listType).setChecked(true);
         popup.show();

         // Each choice stores its display-type value (2 all, 0 studied, 1 not studied) and posts
         // RELOAD_LIST_REVIEW, so the list refreshes through reloadReceiver rather than by a
         // direct call.
         popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
               switch (item.getItemId()) {
               case R.id.id_show_all:
                  // The next time the popup opens, the check mark is set again from the stored
                  // preference, whatever is toggled here.
                  if (item.isChecked())
                     item.setChecked(false);
                  else
                     item.setChecked(true);

                  EnglishTensePrefs.putIntPref(context, "pref_display_type_deverb", 2);
                  Intent i = new Intent("RELOAD_LIST_REVIEW");
                  i.putExtra("xxx", "XXX");
                  LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                  Toast.makeText(context, "Show ALL", Toast.LENGTH_SHORT).show();
                  return true;

               case R.id.id_show_remembered:
                  if (item.isChecked())
                     item.setChecked(false);
                  else
                     item.setChecked(true);

                  EnglishTensePrefs.putIntPref(context, "pref_display_type_deverb", 0);
                  Intent i1 = new Intent("RELOAD_LIST_REVIEW");
                  i1.putExtra("xxx", "XXX");
                  LocalBroadcastManager.getInstance(context).sendBroadcast(i1);
                  Toast.makeText(context, "only show STUDIED ", Toast.LENGTH_SHORT).show();
                  return true;

               case R.id.id_show_not_remembered:
                  if (item.isChecked())
                     item.setChecked(false);
                  else
                     item.setChecked(true);

                  EnglishTensePrefs.putIntPref(context, "pref_display_type_deverb", 1);
                  Intent i2 = new Intent("RELOAD_LIST_REVIEW");
                  i2.putExtra("xxx", "XXX");
                  LocalBroadcastManager.getInstance(context).sendBroadcast(i2);
                  Toast.makeText(context, "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
                  return true;

               default:
                  break;
               }
               // Items not listed above are reported as unhandled.
               return false;
            }
         });
         break;

      case R.id.btnTogleLanguage:
         // The preference defaults to true; each tap stores its opposite and sets the label to
         // "Verbs" for true and "Meaning" for false, matching the labels onCreate sets.
         boolean bDisplayMeaningFirst = EnglishTensePrefs.getBooleanPref(context,
               "pref_PREF_DISPLAY_IN_REVIEW", true);

         if (bDisplayMeaningFirst) {
            EnglishTensePrefs.putBooleanPref(context, "pref_PREF_DISPLAY_IN_REVIEW", false);
            languageToggle.setText("Meaning");
            Toast.makeText(ReviewPhraseActivity.this, "Meaning is displayed", Toast.LENGTH_SHORT).show();
         } else {
            EnglishTensePrefs.putBooleanPref(context, "pref_PREF_DISPLAY_IN_REVIEW", true);
            languageToggle.setText("Verbs");
            Toast.makeText(ReviewPhraseActivity.this, "Phrasal verb is displayed", Toast.LENGTH_SHORT).show();

         }

         // Rows are redrawn after the preference changes; the row-tap tooltip also reads the
         // preference on every tap.
         if(cursorAdapter != null)
            cursorAdapter.notifyDataSetChanged();
         break;

      case R.id.btnTogleVoice:
         // Only the flag, icon and preference change here; the next row tap reads audioEnabled to
         // decide whether to speak.
         if (audioEnabled) {
            audioEnabled = false;
            voiceToggle.setImageResource(R.drawable.voicemute);
            EnglishTensePrefs.putBooleanPref(context, "PREF_AUDIO_ENABLE_IN_REVIEW", false);
         } else {
            audioEnabled = true;
            voiceToggle.setImageResource(R.drawable.voiceenable);
            EnglishTensePrefs.putBooleanPref(context, "PREF_AUDIO_ENABLE_IN_REVIEW", true);
         }
         break;

      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The theme is set before setContentView so the chosen layout inflates with it; the value
      // "2" picks the dark theme and layout, and any other value picks the default pair.
      SharedPreferences themePref = PreferenceManager.getDefaultSharedPreferences(ReviewPhraseActivity.this);
      String theme = themePref.getString("theme_preference_updated", "1");
      if (theme.equals("2")) {
         setTheme(R.style.AppThemeDark);
         setContentView(R.layout.theme_dark_layout_review_phrase_activity);
      } else {
         setTheme(R.style.AppTheme);
         setContentView(R.layout.layout_review_phrase_activity);
      }

      doneButton = findViewById(R.id.btnIsDone);
      moreSettingButton = findViewById(R.id.btnMoreSetting);
      doneButton.setVisibility(View.VISIBLE);
      moreSettingButton.setVisibility(View.VISIBLE);
      doneButton.setOnClickListener(this);
      moreSettingButton.setOnClickListener(this);
      context = ReviewPhraseActivity.this;
      Intent intent = getIntent();
      Bundle data = intent.getExtras();
      // The extras must carry group and flag; a flag of 0 means not done, and any other value
      // means done.
      group = data.getInt("group");
      int isDone = data.getInt("flag");
      if (isDone == 0) {
         completed = false;
         doneButton.setImageResource(R.drawable.incompleted);
      } else {
         completed = true;
         doneButton.setImageResource(R.drawable.completed);
      }


      TextView txtTitle = findViewById(R.id.txtTitle);
      // For group 2 the title reads PhrasalVerbs 11 to 20; for group 0 or less the more-settings
      // button is hidden, since that query returns the same rows for every display type.
      if (group > 0) {
         int startID = (group - 1) * 10 + 1;
         int endID = startID + 9;
         txtTitle.setText("PhrasalVerbs " + startID + " to " + endID);
      } else {
         txtTitle.setText("Bookmark");
         ImageButton xBtn = findViewById(R.id.btnMoreSetting);
         if (xBtn != null) {
            xBtn.setVisibility(View.GONE);
         }
      }

      voiceToggle = findViewById(R.id.btnTogleVoice);
      voiceToggle.setVisibility(View.VISIBLE);
      voiceToggle.setOnClickListener(this);
      // Audio defaults to on when the preference has never been stored.
      audioEnabled = EnglishTensePrefs.getBooleanPref(context, "PREF_AUDIO_ENABLE_IN_REVIEW", true);
      if (audioEnabled) {
         voiceToggle.setImageResource(R.drawable.voiceenable);
      } else {
         voiceToggle.setImageResource(R.drawable.voicemute);
      }
      returnButton = findViewById(R.id.btnReturn);
      languageToggle = findViewById(R.id.btnTogleLanguage);
      boolean bDisplayMeaningFirst = EnglishTensePrefs.getBooleanPref(context,
            "pref_PREF_DISPLAY_IN_REVIEW", true);
      if (bDisplayMeaningFirst) {
         languageToggle.setText("Verbs");
      } else {
         languageToggle.setText("Meaning");
      }

      languageToggle.setOnClickListener(this);

      returnButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            finish();
         }
      });

      meaningPopup = new TooltipPopup(this);

      listView = findViewById(R.id.list);
      footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_loading, null);
      emptyTextView = findViewById(R.id.empty_list);
      // The initial list follows the same query rules as reloadList, and from here on the adapter
      // holds the cursor.
      database = PhrasalVerbDatabase.getInstance().getDatabase(context);
      String sql = "";
      // 2: show all, 1: only not studied, 0: only studied
      int listType = EnglishTensePrefs.getIntPref(context, "pref_display_type_deverb", 2);
      switch (listType) {
      case 2:
         if (group >= 1) {
            int startID = (group - 1) * 10 + 1;
            int endID = startID + 9;
            sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                  + ") ORDER by _id ASC";
         } else {
            sql = "SELECT * FROM phrasalverbs where flag = 1 ORDER by _id ASC ";
         }
         emptyTextView.setText("No phrases verbs");
         break;

      case 0:
         if (group >= 1) {
            int startID = (group - 1) * 10 + 1;
            int endID = startID + 9;
            sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                  + ") AND (isremember = 1) ORDER by _id ASC";
         } else {
            sql = "SELECT * FROM phrasalverbs where flag = 1  ORDER by _id ASC ";
         }
         emptyTextView.setText("No phrasal verbs marks as \"STUDIED\" ");
         break;

      case 1:
         if (group >= 1) {
            int startID = (group - 1) * 10 + 1;
            int endID = startID + 9;
            sql = "SELECT * FROM phrasalverbs where  (_id >= " + startID + ") AND  (_id <= " + endID
                  + ") AND (isremember = 0) ORDER by _id ASC";
         } else {
            sql = "SELECT * FROM phrasalverbs where flag = 1  ORDER by _id ASC ";
         }
         emptyTextView.setText("No phrases verbs marks as \"not STUDIED\"");
         break;

      }

      Cursor cursor = database.rawQuery(sql, null);

      cursorAdapter = new ReviewPhraseAdapter(this, cursor, group);
      listView.setAdapter(cursorAdapter);
      emptyView = findViewById(R.id.empty_list);
      // emptyView and emptyTextView both point at empty_list, so the message chosen in the switch
      // shows when the query returns no rows.
      listView.setEmptyView(emptyView);
      listView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the list still scroll and deliver item clicks after the
            // keyboard is hidden.
            AppUtils.hideKeyboard((Activity) context);
            return false;
         }
      });
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // The phrase, meaning and speech below are all read from the tapped row.
            cursorAdapter.getCursor().moveToPosition(position);

            // While the tooltip is still showing, a tap skips the tooltip and only the speech step
            // runs.
            if (!meaningPopup.isShowing()) {

               try {

                  String meaning = "";
                  boolean bDisplayMeaningFirst = EnglishTensePrefs.getBooleanPref(context,
                        "pref_PREF_DISPLAY_IN_REVIEW", true);
                  // With the preference false, the tooltip shows the phverbs text with
                  // non-breaking spaces turned into ordinary spaces.
                  if (!bDisplayMeaningFirst) {
                     meaning = cursorAdapter.getCursor()
                           .getString(cursorAdapter.getCursor().getColumnIndex("phverbs")).replace('\u00A0', ' ');

                     meaningPopup.show(view, meaning);


                  } else {
                     byte[] byteMeaning = null;
                     // The blob is read from the adapter cursor, moved to the tapped row above.
                     int meaningColumn = cursorAdapter.getCursor().getColumnIndex("meaning");
                     byte[] meaningBlob = cursorAdapter.getCursor().getBlob(meaningColumn);
                     // The meaning column holds a blob: it goes through MyJNIService.run, every
                     // byte is then XORed with 21, and the result is passed to TripleDesDecryptor
                     // for the text shown.
                     byteMeaning = MyJNIService.run(meaningBlob);
                     // remove the byte mask before decrypting
                     for (int i = 0; i < byteMeaning.length; i++) {
                        byteMeaning[i] = (byte) (byteMeaning[i] ^ 21);
                     }

                     meaning = TripleDesDecryptor.getInstance().decrypt(byteMeaning);
                     meaningPopup.show(view, meaning);
                  }
               } catch (Exception e) {
                  // A failure while reading or decoding is printed and no tooltip appears, but the
                  // speech step below still runs.
                  e.printStackTrace();
               }
            }

            try {
               // QUEUE_FLUSH drops any phrase still being spoken, so only the tapped row's phverbs
               // text plays.
               if (audioEnabled) {
                  TitanApplication m = (TitanApplication) context.getApplicationContext();
                  if (m.getTts() != null) {
                     m.getTts().speak(
                           cursorAdapter.getCursor().getString(cursorAdapter.getCursor().getColumnIndex("phverbs"))
                                 .replace('\u00A0', ' '),
                           TextToSpeech.QUEUE_FLUSH, null, null);
                  } else {
                     // With no engine yet, the voice-data check starts with request code 0, and
                     // its result builds the engine in onActivityResult; this tap itself stays
                     // silent.
                     try {
                        Intent checkTTSIntent = new Intent();
                        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                        startActivityForResult(checkTTSIntent, 0);
                     } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                     }

                  }
               }
            }catch (Error|Exception x)
            {

            }
         }
      });


      initializeCustomer();
      setupActivity(this);
      // Registered on the application's local broadcast manager, which is the same instance that
      // onResume and the popup send through.
      LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_LIST_REVIEW"));

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (reloadReceiver != null)
         LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
      // changeCursor closes the list's last cursor.
      if (cursorAdapter != null) cursorAdapter.changeCursor(null);
   }

   @Override
   public void onInit(int status) {
      // Runs once the engine built in onActivityResult is ready; it selects US English and only
      // logs when that language or the initialisation is unavailable.
      if (status == TextToSpeech.SUCCESS) {
         int result = tts.setLanguage(Locale.US);
         if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("error", "This Language is not supported");
         }
      } else {
         Log.e("error", "initialization Failed!");
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Each return to the foreground, including the first start after onCreate, reloads the list
      // so that preference or table changes made meanwhile are shown.
      Intent i = new Intent("RELOAD_LIST_REVIEW");
      i.putExtra("xxx", "XXX");
      LocalBroadcastManager.getInstance(context).sendBroadcast(i);
   }
}
