/*
 * Lists the rows of the Review table and opens a ReviewPhraseActivity for the row the user taps.
 * The activity is started for a result, and a successful result closes this list too and passes
 * RESULT_OK on to its own caller. onCreate chooses the light or dark layout from the saved theme
 * preference and binds a query of the table to a ReviewListAdapter. onResume repeats the query and
 * swaps in a fresh cursor only when a stored flag says the database extraction has finished and
 * the database file exists. Otherwise the list keeps the cursor from onCreate, and onDestroy
 * closes whichever cursor the field holds.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.R;

import app.phrase.PhrasalVerbDatabase;
import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;

import java.io.File;

import adapters.ReviewListAdapter;

public class ReviewActivity extends Activity implements View.OnClickListener {

    ImageButton editNoteButton;
    ImageButton favoriteButton;
    ImageButton returnButton;
    TextView titleView;
    /**
     * Fetched from the PhrasalVerbDatabase singleton on first use in onCreate or onResume and kept
     * for later queries.
     */
    SQLiteDatabase database = null;
    Cursor cursor;
    ListView listView;
    ReviewListAdapter adapter;
    Context context;
    /**
     * The same unfiltered query serves both the first load in onCreate and each refresh in
     * onResume.
     */
    String sqlQuery = "SELECT * FROM  Review ";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // when the opened review reports success, close this activity too
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                Intent intent = new Intent();
                // Setting RESULT_OK before finishing passes the success up one more level, so a
                // caller waiting on this screen can close in turn.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the return button is wired to this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        SharedPreferences getPref = PreferenceManager.getDefaultSharedPreferences(this);
        String uiTypePref = getPref.getString("theme_preference_updated", "1");
        // Without a stored value the default "1" keeps the light theme; the string "2" selects the
        // dark one.
        if (uiTypePref.equals("2")) {
            // dark app theme
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.activity_review_dark);
        } else {
            // setTheme must run before setContentView, or the layout would inflate with the
            // manifest theme.
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_review);
        }

        editNoteButton = findViewById(R.id.btnEditNote);
        favoriteButton = findViewById(R.id.btnFavorite);
        returnButton = findViewById(R.id.btnReturn);
        titleView = findViewById(R.id.txtTitle);

        // The review layout's note and favorite buttons are not used in this list, so they are
        // hidden and take no space.
        editNoteButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        returnButton.setOnClickListener(this);
        titleView.setText("Review");

        listView = findViewById(R.id.listview);

        try {
            if (database == null) {
                database = PhrasalVerbDatabase.getInstance().getDatabase(context);
            }
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null) {
                // On an empty Review table moveToFirst is skipped and the list simply shows no
                // rows.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }

                if (adapter == null) {
                    adapter = new ReviewListAdapter(this, cursor, 0);
                }

                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {

                        try {
                            // The adapter's item at the tapped position is read as a Cursor for
                            // its _id and flag columns.
                            cursor = (Cursor) parent.getItemAtPosition(position);
                            final int grpId = cursor.getInt(cursor.getColumnIndex("_id"));
                            final int flag = cursor.getInt(cursor.getColumnIndex("flag"));

                            Intent intent = new Intent(context, ReviewPhraseActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("group", grpId);
                            b.putInt("flag", flag);
                            intent.putExtras(b);
                            // Started for a result with code 100, so onActivityResult can react
                            // when ReviewPhraseActivity reports success.
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Hides the soft keyboard on any touch of the list; returning false keeps normal list
            // scrolling and item taps working.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // hide the soft keyboard when the list is touched
                    AppUtils.hideKeyboard((Activity) context);

                    return false;
                }
            });


        } catch (Exception e) {
            // Errors during the first query or binding are only logged; the screen stays open with
            // the return button usable.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Builds the expected database path from the app data directory, enphrverbs_v2.db directly
        // inside it.
        File dataFolder = new File(AppUtils.getDataDirectory(context).toString());
        File db = new File(dataFolder.toString() + "/enphrverbs_v2.db");

        // The refresh needs both the stored extraction flag and the file on disk; if either is
        // missing, onResume leaves the cursor from onCreate in place.
        if (EnglishTensePrefs.getBooleanPref(context, "PREF_EXTRACT_DB_FINISH_ANDROID_O", false) && db.exists()) {
            try {

                if (database == null) {
                    database = PhrasalVerbDatabase.getInstance().getDatabase(context);
                }

                // The previous cursor, on the first resume the one from onCreate, is kept so it
                // can be closed after the swap.
                Cursor prevCursor = cursor;
                cursor = database.rawQuery(sqlQuery, null);
                cursor.moveToFirst();

                if (adapter == null) {
                    adapter = new ReviewListAdapter(context, cursor, 0);
                } else {
                    // Swapping before the close below keeps the adapter from ever reading a closed
                    // cursor.
                    adapter.swapCursor(cursor);
                }

                if (prevCursor != null) {
                    if (!prevCursor.isClosed()) {
                        prevCursor.close();
                    }
                }

            } catch (Exception e) {
                // A failed refresh is only logged; the adapter may still hold the earlier cursor
                // and its rows.
                e.printStackTrace();
            }
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the cursor currently stored in the field; the shared database connection
        // stays open.
        if (cursor != null) cursor.close();
    }
}
