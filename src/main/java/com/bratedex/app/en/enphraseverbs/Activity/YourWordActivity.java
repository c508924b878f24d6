/*
 * Shows the bookmarked phrasal verbs, meaning the rows of phrasalverbs whose flag is 1, in a light
 * or dark list chosen from a preference. Tapping a row opens ShowPhraseActivityViewpager for that
 * verb with request code 100, and an OK result from it closes this screen with OK too. The clear
 * button calls resetFlags and the overflow menu stores a display mode. Both then send a local
 * RELOAD_LIST_GROUP_BOOKMARK broadcast, which this activity's receiver answers by requerying and
 * swapping the adapter's cursor. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import base.BaseActivity;

import com.bratedex.app.en.enphraseverbs.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapters.BookmarkPhraseAdapter;

import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;

public class YourWordActivity extends BaseActivity implements View.OnClickListener {
    ListView wordList;
    Context context;
    BookmarkPhraseAdapter adapter;
    ImageButton clearButton;
    ImageButton returnButton;
    ImageButton moreButton;
    String themePreference;
    private SQLiteDatabase database;
    /**
     * Holds the first cursor queried in onCreate. Later reloads give their cursors straight to the
     * adapter instead of storing them here.
     */
    Cursor cursor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference is stored as a string. "2" selects the dark theme and layout, and any
        // other value, including the default "1", selects the light ones.
        themePreference = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (themePreference.equals("2")) {
            // setTheme must run before setContentView so the inflated views pick up the chosen
            // theme.
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.theme_dark_layout_yourwords_activity);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.layout_yourwords_activity);
        }

        setupActivity();
        context = this;
        ImageButton noteButton = findViewById(R.id.btnEditNote);
        ImageButton favoriteButton = findViewById(R.id.btnFavorite);
        clearButton = findViewById(R.id.btnClear);
        returnButton = findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btnMoreSetting);
        moreButton.setOnClickListener(this);
        // Only the more and clear buttons are shown on this screen; the note and favourite buttons
        // are hidden.
        moreButton.setVisibility(View.VISIBLE);
        noteButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Bookmark");
        wordList = findViewById(R.id.listWord);
        View emptyView = findViewById(R.id.empty);
        // ListView shows this view by itself whenever the adapter has no rows, such as after all
        // bookmarks are cleared.
        wordList.setEmptyView(emptyView);
        SQLiteDatabase db = PhrasalVerbDatabase.getInstance().getDatabase(context);
        // This local variable shadows the field of the same name, so the next line copies it into
        // the field explicitly.
        Cursor cursor = db.rawQuery("SELECT * FROM phrasalverbs where flag = 1 ORDER by _id ASC ", null);
        this.cursor = cursor;
        if (cursor != null) {
            // The cursor is moved only when rows exist; an empty result is handed to the adapter
            // unmoved.
            if (cursor.getCount() > 0)
                cursor.moveToFirst();
            adapter = new BookmarkPhraseAdapter(this, cursor, "");
            wordList.setAdapter(adapter);
            wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    try {
                        // The item is cast to a Cursor for the tapped row and its _id read. Any
                        // failure here is caught below, and the tap then does nothing.
                        Cursor row = (Cursor) parent.getItemAtPosition(position);
                        int verbId = row.getInt(row.getColumnIndex("_id"));
                        Intent intent = new Intent(context, ShowPhraseActivityViewpager.class);
                        Bundle extras = new Bundle();
                        extras.putInt("VERB_ID", verbId);
                        extras.putInt("REQUEST_FROM", 1);
                        extras.putInt("LISTPOSITION", position);
                        intent.putExtras(extras);
                        // Request code 100 is the value onActivityResult checks for.
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wordList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the list hides the soft keyboard. Returning false lets the list
                    // still handle its own scrolling and clicks.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
        // The receiver is registered on the application context's LocalBroadcastManager, and
        // onDestroy removes it from the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_LIST_GROUP_BOOKMARK"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the request-100 pager closes this screen, passing OK on to the activity
        // that started it. Any other result leaves the list open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btnClear:
                new AlertDialog.Builder(this)
                        .setTitle("Delete Recent Words")
                        .setMessage("Are you sure you want to delete ALL bookmark?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // After resetFlags, the broadcast reaches reloadReceiver,
                                    // which requeries flag = 1 and swaps the list's cursor. The
                                    // _slangid extra is not read by that receiver.
                                    PhrasalVerbDatabase.getInstance().resetFlags();
                                    Intent goTags = new Intent("RELOAD_LIST_GROUP_BOOKMARK");
                                    goTags.putExtra("_slangid", "XXX");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(goTags);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;
            case R.id.btnMoreSetting:

                // A new popup is built on every tap, so its checked item always comes from the
                // stored preference rather than from the last popup.
                PopupMenu popup = new PopupMenu(context, view);
                popup.inflate(R.menu.menu_bookmark);
                int lang = EnglishTensePrefs.getIntPref(context, "pref_display_lang", 2);
                // The three display modes sit at items 1 to 3, so the stored value 0, 1 or 2 is
                // shifted by one. The default 2 checks item 3, titled "Both".
                popup.getMenu().getItem((lang + 1)).setChecked(true);

                // These titles are set in code and replace whatever the menu resource gives these
                // three items.
                popup.getMenu().getItem(1).setTitle("Phrasal verb");
                popup.getMenu().getItem(2).setTitle("Meaning");
                popup.getMenu().getItem(3).setTitle("Both");

                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent goTags = null;
                        switch (item.getItemId()) {
                            case R.id.id_main_lang:
                                // Toggling changes only this popup's check mark. The next popup is
                                // checked from pref_display_lang, which the following line writes.
                                if (item.isChecked())
                                    item.setChecked(false);
                                else
                                    item.setChecked(true);
                                // Each option stores 0, 1 or 2 and broadcasts
                                // RELOAD_LIST_GROUP_BOOKMARK, so reloadWords requeries and hands
                                // the adapter a fresh cursor. The "xxx" extra is not read by the
                                // receiver.
                                EnglishTensePrefs.putIntPref(context, "pref_display_lang", 0);
                                Toast.makeText(context, "Show Phrasal verb", Toast.LENGTH_SHORT).show();
                                goTags = new Intent("RELOAD_LIST_GROUP_BOOKMARK");
                                goTags.putExtra("xxx", "XXX");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(goTags);
                                break;
                            case R.id.id_translate_lang:
                                if (item.isChecked())
                                    item.setChecked(false);
                                else
                                    item.setChecked(true);
                                EnglishTensePrefs.putIntPref(context, "pref_display_lang", 1);
                                Toast.makeText(context, "Show Translate ", Toast.LENGTH_SHORT).show();
                                goTags = new Intent("RELOAD_LIST_GROUP_BOOKMARK");
                                goTags.putExtra("xxx", "XXX");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(goTags);
                                break;
                            case R.id.id_both_lang:
                                if (item.isChecked())
                                    item.setChecked(false);
                                else
                                    item.setChecked(true);
                                EnglishTensePrefs.putIntPref(context, "pref_display_lang", 2);
                                Toast.makeText(context, "Show both ", Toast.LENGTH_SHORT).show();
                                goTags = new Intent("RELOAD_LIST_GROUP_BOOKMARK");
                                goTags.putExtra("xxx", "XXX");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(goTags);
                                break;
                            // Items other than the three modes return false and are left to other
                            // handlers.
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                break;
        }
    }

    private void reloadWords() {
        // Reloads are serialised on this activity's monitor, so two cursor swaps never interleave.
        synchronized (this) {
            try {
                database = PhrasalVerbDatabase.getInstance().getDatabase(context);
                // Uses the same query as onCreate, so a reload keeps the same filter and _id
                // ordering.
                Cursor cursor = database.rawQuery("SELECT * FROM phrasalverbs where flag = 1 ORDER by _id ASC ", null);
                if (cursor != null && adapter != null) {
                    adapter.changeCursor(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every intent matching the registered action triggers a full reload; its extras are ignored.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadWords();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering comes first so a late broadcast cannot reload into the adapter while its
        // cursor is being cleared.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(reloadReceiver);
        // changeCursor closes the list's last cursor.
        if (adapter != null) adapter.changeCursor(null);
    }
}
