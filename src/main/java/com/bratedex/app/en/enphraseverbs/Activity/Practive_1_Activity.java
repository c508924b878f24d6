/*
 * Shows the categories stored in the practice_1_cat table and starts a PracticeWithReview session
 * for the category the user taps. onCreate applies the light or dark theme from the saved
 * preference, reuses the review layout with its note and favorite buttons hidden, and binds a
 * query of the table to a PracticeListAdapter. On each onResume the query is repeated, the new
 * cursor is swapped into the adapter and the previous one is closed, so changes made in the
 * practice screen appear on return. onDestroy closes the cursor held in the shared field.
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

import adapters.PracticeListAdapter;

public class Practive_1_Activity extends Activity implements View.OnClickListener {

    ImageButton editNoteButton;
    ImageButton favoriteButton;
    ImageButton returnButton;
    TextView titleView;
    /**
     * Obtained from the PhrasalVerbDatabase singleton only while still null, so both onCreate and
     * onResume share one connection.
     */
    SQLiteDatabase database = null;
    Cursor cursor;
    ListView listView;
    PracticeListAdapter adapter;
    Context context;
    /**
     * Reads every column of every category row; the tap handler depends on the _id and flag
     * columns being present.
     */
    String sqlQuery = "SELECT * FROM  practice_1_cat ";

    @Override
    public void onClick(View v) {
        // The return button is the only view given this listener; other ids are ignored.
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
        // A missing preference falls back to "1", the light theme; only "2" switches to the dark
        // style and layout.
        String uiTypePref = getPref.getString("theme_preference_updated", "1");
        if (uiTypePref.equals("2")) {
            // dark app theme
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.activity_review_dark);
        } else {
            // The theme is set before the layout is inflated so its attributes resolve against
            // that theme.
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_review);
        }

        editNoteButton = findViewById(R.id.btnEditNote);
        favoriteButton = findViewById(R.id.btnFavorite);
        returnButton = findViewById(R.id.btnReturn);
        titleView = findViewById(R.id.txtTitle);

        // The layout is shared with the review screens; these two buttons are removed entirely
        // rather than left as empty space.
        editNoteButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        returnButton.setOnClickListener(this);
        titleView.setText("Practice 2");

        listView = findViewById(R.id.listview);

        try {
            if (database == null) {
                database = PhrasalVerbDatabase.getInstance().getDatabase(context);
            }
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null) {
                // With zero rows moveToFirst is skipped and the adapter still receives a valid,
                // empty cursor.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }

                if (adapter == null) {
                    adapter = new PracticeListAdapter(this, cursor, 0);
                }

                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {

                        try {
                            // The tapped row's cursor supplies _id and flag for the next screen.
                            cursor = (Cursor) parent.getItemAtPosition(position);
                            final int grpId = cursor.getInt(cursor.getColumnIndex("_id"));
                            final int flag = cursor.getInt(cursor.getColumnIndex("flag"));

                            Intent intent = new Intent(context, PracticeWithReview.class);
                            Bundle b = new Bundle();
                            // The group sent on is the row's _id plus one, so a category with _id
                            // 4 opens group 5.
                            b.putInt("group", grpId + 1);
                            b.putInt("flag", flag);
                            intent.putExtras(b);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Touching the list dismisses the soft keyboard; returning false still lets the list
            // handle the scroll or tap.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // hide the soft keyboard when the list is touched
                    AppUtils.hideKeyboard((Activity) context);

                    return false;
                }
            });


        } catch (Exception e) {
            // Any exception while querying or binding is only printed, so the screen opens with an
            // empty list instead of closing.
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

            // Keeps the old cursor so it can be closed once the adapter holds the new one; on the
            // first resume this is the cursor from onCreate.
            Cursor prevCursor = cursor;
            cursor = database.rawQuery(sqlQuery, null);
            cursor.moveToFirst();

            if (adapter == null) {
                adapter = new PracticeListAdapter(context, cursor, 0);
            } else {
                // After the swap the adapter redraws from the new cursor, so the old one below is
                // no longer read and can be closed.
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
        // Closes the cursor last stored in the field; the shared database itself stays open.
        if (cursor != null) cursor.close();
    }
}
