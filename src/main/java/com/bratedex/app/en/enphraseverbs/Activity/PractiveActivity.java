/*
 * Lists every row of the Practice table and opens a game-selection screen for the row the user
 * taps. onCreate picks a light or dark layout from the saved theme preference and hides the two
 * unused header buttons. It then queries the table through the shared database and binds the
 * cursor to a ReviewListAdapter. onResume runs the same query again and swaps the fresh cursor
 * into the adapter, so edits made while the screen was hidden show up. The cursor field is shared
 * by the lifecycle methods and the click handler, and onDestroy closes whatever it holds last.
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

import adapters.ReviewListAdapter;

public class PractiveActivity extends Activity implements View.OnClickListener {

    ImageButton editNoteButton;
    ImageButton favoriteButton;
    ImageButton returnButton;
    TextView titleView;
    /**
     * Fetched from the PhrasalVerbDatabase singleton the first time onCreate or onResume needs it,
     * then reused by later queries.
     */
    SQLiteDatabase database = null;
    Cursor cursor;
    ListView listView;
    ReviewListAdapter adapter;
    Context context;
    /**
     * Run unchanged in onCreate and on every onResume, so the list always shows the whole table
     * with no filter or ordering.
     */
    String sqlQuery = "SELECT * FROM  Practice ";

    @Override
    public void onClick(View v) {
        // Only the return button is registered with this listener, so any other view id falls
        // through and does nothing.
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
        // An unset preference reads as "1" and takes the light branch; only the exact string "2"
        // selects the dark theme.
        String uiTypePref = getPref.getString("theme_preference_updated", "1");
        if (uiTypePref.equals("2")) {
            // dark app theme
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.activity_review_dark);
        } else {
            // setTheme runs before setContentView in both branches so the inflated layout takes
            // its styles from the chosen theme.
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_review);
        }

        editNoteButton = findViewById(R.id.btnEditNote);
        favoriteButton = findViewById(R.id.btnFavorite);
        returnButton = findViewById(R.id.btnReturn);
        titleView = findViewById(R.id.txtTitle);

        // The shared review layout has note and favorite buttons this screen does not use; GONE
        // also removes the space they would take.
        editNoteButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        returnButton.setOnClickListener(this);
        titleView.setText("Practice 1");

        listView = findViewById(R.id.listview);

        try {
            if (database == null) {
                database = PhrasalVerbDatabase.getInstance().getDatabase(context);
            }
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null) {
                // moveToFirst is only tried when rows exist, so an empty table still binds cleanly
                // as an empty list.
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
                            // The adapter returns a Cursor for the tapped position. Its _id is
                            // passed on unchanged as the "group" extra and its flag column as
                            // "flag" for Activity_Select_Game.
                            cursor = (Cursor) parent.getItemAtPosition(position);
                            final int grpId = cursor.getInt(cursor.getColumnIndex("_id"));
                            final int flag = cursor.getInt(cursor.getColumnIndex("flag"));

                            Intent intent = new Intent(context, Activity_Select_Game.class);
                            Bundle b = new Bundle();
                            b.putInt("group", grpId);
                            b.putInt("flag", flag);
                            intent.putExtras(b);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Returning false leaves the touch unconsumed, so scrolling and item taps still reach
            // the list after the keyboard is hidden.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // hide the soft keyboard when the list is touched
                    AppUtils.hideKeyboard((Activity) context);

                    return false;
                }
            });


        } catch (Exception e) {
            // A failed query or adapter setup is only logged, leaving a list with no rows and a
            // working return button.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (database == null) {
                database = PhrasalVerbDatabase.getInstance().getDatabase(context);
            }

            // onResume also runs straight after onCreate, so its first pass already replaces the
            // cursor opened there.
            Cursor prevCursor = cursor;
            cursor = database.rawQuery(sqlQuery, null);
            // Unlike onCreate, there is no row check here; on an empty result moveToFirst just
            // returns false.
            cursor.moveToFirst();

            if (adapter == null) {
                adapter = new ReviewListAdapter(context, cursor, 0);
            } else {
                // The new cursor goes to the adapter before the old one is closed below, so the
                // list is never bound to a closed cursor.
                adapter.swapCursor(cursor);
            }

            if (prevCursor != null) {
                if (!prevCursor.isClosed()) {
                    prevCursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the cursor currently in the field; the database is left open.
        if (cursor != null) cursor.close();
    }
}
