/*
 * A base class for the Robolectric tests, with helpers to start screens, drive lists and popup
 * menus, and read single values from the database. Clicks and broadcasts post work to the main
 * looper, so the helpers call idle before reading views and after each click. Each test starts
 * from MainActivity, which puts the database file in place before any query runs.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.phrase.PhrasalVerbDatabase;

/**
 * What the tests share: the app started from its launcher, the screen it starts next, and a fresh
 * database for each test (the app keeps the open database in a singleton).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs after each test. The null check covers a database the singleton could not open.
     */
    @After
    public void closeDatabase() {
        SQLiteDatabase db = PhrasalVerbDatabase.getInstance().getDatabase(RuntimeEnvironment.getApplication());
        if (db != null) {
            db.close();
        }
    }

    protected static MainActivity startMain() {
        // setup runs create, start and resume, so MainActivity has copied the database and loaded
        // its list before this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that {@code from} asked for, checking that it is {@code type}. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric records started intents instead of starting the screens.
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first column of the first row that {@code sql} selects from the app's database. */
    protected static int queryInt(String sql, String... args) {
        Cursor cursor = PhrasalVerbDatabase.getInstance().getDatabase(RuntimeEnvironment.getApplication()).rawQuery(sql, args);
        // Expects at least one row. An empty result makes getInt throw.
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    protected static int column(String column, String phrase) {
        // A column name cannot be bound, so it is pasted into the SQL, while the phrase is bound
        // as an argument.
        return queryInt("SELECT " + column + " FROM phrasalverbs WHERE phverbs = ?", phrase);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        idle();
        // A ListView only has child views for its visible rows, so an off-screen position is
        // scrolled into view first.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        // Children are indexed from the first visible row. With rows 3 to 8 visible, position 5 is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static void clickRow(ListView list, int position) {
        // Runs the list's OnItemClickListener with the row's real id, as a tap would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Clicks the item titled {@code title} of the popup menu shown last. */
    protected static void clickPopupItem(String title) {
        idle();
        // The popup's items are in a ListView somewhere inside its content view.
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(String.valueOf(items.getItemAtPosition(i)))) {
                // No item view is passed, and the position doubles as the id.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Searches depth-first and returns the first ListView found. For a view that is not a
        // ViewGroup, the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
