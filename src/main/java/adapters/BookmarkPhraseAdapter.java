/*
 * Binds each row of a phrasal-verb cursor to a list item that shows the English phrase and a
 * translation. The translation comes from the row's "meaning" blob: a native call, a single-byte
 * XOR, then a triple-DES decrypt. A saved display preference decides which text is shown and
 * whether a toggle button appears, and expandedPosition tracks the one row whose hidden text is
 * revealed. Star, toggle and popup-menu actions change PhrasalVerbDatabase or expandedPosition,
 * then send a "RELOAD_LIST_GROUP_BOOKMARK" local broadcast rather than redrawing rows here.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;
import com.bratedex.app.en.enphraseverbs.Activity.YourWordActivity;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;
import viewholder.PhraseViewHolder;

public class BookmarkPhraseAdapter extends CursorAdapter {

    Context context;
    /**
     * bindView reads the meaning blob through this field, not through its cursor parameter, so the
     * field must stay the same object that CursorAdapter positions before each bind; changeCursor
     * keeps them in step.
     */
    Cursor cursor;
    /**
     * Re-read from preferences on every bind: 0 shows English with a translation toggle, 1 shows
     * the translation with an English toggle, 2 shows both.
     */
    int displayLang = 0;
    // -2 means no row is expanded
    int expandedPosition = -2;
    private ClipboardManager clipboardManager;
    private ClipData copiedClip;

    /**
     * The super call passes flag 0, so CursorAdapter registers no content observer and database
     * writes show only once a new cursor is supplied through changeCursor.
     */
    public BookmarkPhraseAdapter(Context context, Cursor c, String _sLangID) {
        super(context, c, 0);
        this.context = context;
        this.cursor = c;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            // Captured as final so the listeners created below for this row compare and store this
            // row's index, not whatever position the recycled view had before.
            final int position = cursor.getPosition();
            String _englishPhrase = cursor.getString(cursor.getColumnIndexOrThrow("phverbs"));
            MyJNIService aObj = MyJNIService.getInstance();
            byte[] keyTranslation = aObj.run(this.cursor.getBlob(this.cursor.getColumnIndex("meaning")));
            // remove the byte mask from the natively decoded meaning
            int mask = 0x15;
            // XOR is applied in place over the whole array; for example a byte 0x41 becomes 0x54,
            // and an empty array passes through unchanged.
            for (int i = 0; i < keyTranslation.length; i++) {
                keyTranslation[i] = (byte) (keyTranslation[i] ^ mask);
            }
            String _translation = TripleDesDecryptor.getInstance().decrypt(keyTranslation);
            PhraseViewHolder holder = (PhraseViewHolder) view.getTag();
            // With no saved value the default 2 shows both texts and hides both toggle buttons.
            displayLang = EnglishTensePrefs.getIntPref(this.context, "pref_display_lang", 2);

            switch (displayLang) {
                // English stays visible and the translation appears only for the expanded row;
                // with expandedPosition 3, row 3 shows its translation and the invisible icon
                // while every other row hides it.
                case 0:
                    holder.englishView.setVisibility(View.VISIBLE);
                    holder.showLangView.setVisibility(View.VISIBLE);
                    holder.showMainView.setVisibility(View.GONE);
                    if (position != expandedPosition) {
                        holder.showLangView.setImageResource(R.drawable.visibilitybutton);
                        holder.localView.setVisibility(View.GONE);
                    } else {
                        holder.localView.setVisibility(View.VISIBLE);
                        holder.showLangView.setImageResource(R.drawable.invisiblebutton);

                    }
                    break;
                // The mirror of mode 0: the translation stays visible and the English phrase
                // appears only on the expanded row.
                case 1:
                    holder.showMainView.setVisibility(View.VISIBLE);
                    holder.localView.setVisibility(View.VISIBLE);
                    holder.showLangView.setVisibility(View.GONE);
                    if (position != expandedPosition) {
                        holder.showMainView.setImageResource(R.drawable.visibilitybutton);
                        holder.englishView.setVisibility(View.GONE);
                    } else {
                        holder.englishView.setVisibility(View.VISIBLE);
                        holder.showMainView.setImageResource(R.drawable.invisiblebutton);
                    }
                    break;
                case 2:
                    holder.showLangView.setVisibility(View.GONE);
                    holder.showMainView.setVisibility(View.GONE);
                    holder.localView.setVisibility(View.VISIBLE);
                    holder.englishView.setVisibility(View.VISIBLE);
                    break;
                // Any other value only forces the translation visible, leaving the other views as
                // the recycled item last had them.
                default:
                    holder.localView.setVisibility(View.VISIBLE);
                    break;
            }
            holder.englishView.setText(_englishPhrase);
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24, so
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.localView.setText(Html.fromHtml(_translation, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.localView.setText(Html.fromHtml(_translation));
            }
            int _isremember = cursor.getInt(cursor.getColumnIndexOrThrow("isremember"));
            int flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
            final int verbID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            // A flag of 1 marks the row as bookmarked and gets the filled star; any other value
            // gets the outline.
            if (flag == 1) {
                holder.bookmarkView.setImageResource(R.drawable.ic_star_black_38dp);
            } else
                holder.bookmarkView.setImageResource(R.drawable.ic_star_border_black_38dp);


            // The listener captures the flag as it was at bind time and writes its opposite; the
            // star icon itself changes only when the list is rebound after the broadcast.
            holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flag == 1) {
                        PhrasalVerbDatabase.getInstance().setFlagById(verbID, false);
                    } else {
                        PhrasalVerbDatabase.getInstance().setFlagById(verbID, true);
                    }
                    reloadBookmarkList();

                }
            });


            holder.showLangView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Tapping the expanded row collapses it back to -2; tapping any other row
                    // moves the expansion there, which collapses the previous row on the next
                    // rebind.
                    if (expandedPosition == position) {
                        expandedPosition = -2;
                    } else expandedPosition = position;
                    reloadBookmarkList();
                }
            });
            // Same toggle as showLangView; mode 1 uses this button and mode 0 uses the other one,
            // so they share expandedPosition.
            holder.showMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (expandedPosition == position) {
                        expandedPosition = -2;
                    } else expandedPosition = position;
                    reloadBookmarkList();
                }
            });

            // The popup relies on the order of items in popup_checkable_menu: item 0 is the
            // checkable remember entry and item 2 is the bookmark entry, whose title follows the
            // flag.
            holder.threeDotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(BookmarkPhraseAdapter.this.context, v);
                    // Inflate the menu from xml
                    popup.inflate(R.menu.popup_checkable_menu);
                    // Setup menu item selection
                    if (_isremember == 1)
                        popup.getMenu().getItem(0).setChecked(true);
                    else
                        popup.getMenu().getItem(0).setChecked(false);
                    if (flag == 1) {
                        popup.getMenu().getItem(2).setTitle("Remove bookmark");
                    } else {
                        popup.getMenu().getItem(2).setTitle("Bookmark");
                    }

                    popup.show();
                    // Attaching the listener after show still catches every selection, since items
                    // can only be chosen once the menu is displayed.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                // Sends REQUEST_FROM 1 with the row position and request code 100;
                                // the cast requires the adapter's context to be a
                                // YourWordActivity, and an error here is thrown at click time,
                                // outside bindView's catch.
                                case R.id.id_detail:
                                    Intent intent = new Intent(BookmarkPhraseAdapter.this.context, ShowPhraseActivityViewpager.class);
                                    Bundle b = new Bundle();
                                    b.putInt("VERB_ID", verbID);
                                    b.putInt("REQUEST_FROM", 1);
                                    b.putInt("LISTPOSITION", position);
                                    intent.putExtras(b);
                                    ((YourWordActivity) BookmarkPhraseAdapter.this.context).startActivityForResult(intent, 100);
                                    return true;

                                case R.id.id_bookmark:


                                    if (flag == 1) {
                                        PhrasalVerbDatabase.getInstance().setFlagById(verbID, false);
                                    } else {
                                        PhrasalVerbDatabase.getInstance().setFlagById(verbID, true);
                                    }
                                    reloadBookmarkList();
                                    return true;

                                // The copied text is the decrypted translation exactly as stored,
                                // with any HTML markup left unrendered.
                                case R.id.id_copy:
                                    clipboardManager = (ClipboardManager) BookmarkPhraseAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    String textCopied = "" + _englishPhrase + "\n - " + _translation;
                                    copiedClip = ClipData.newPlainText("text", textCopied);
                                    clipboardManager.setPrimaryClip(copiedClip);
                                    Toast.makeText(BookmarkPhraseAdapter.this.context, "Text Copied", Toast.LENGTH_SHORT).show();
                                    return true;


                                // Flips the remembered state read at bind time, mirroring the
                                // checked state shown on item 0.
                                case R.id.id_remember:

                                    if (_isremember == 1) {
                                        PhrasalVerbDatabase.getInstance().setRemembered(verbID, false);
                                    } else {
                                        PhrasalVerbDatabase.getInstance().setRemembered(verbID, true);
                                    }

                                    reloadBookmarkList();
                                    return true;
                                default:
                                    return true;
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any failure in decoding or column lookup only logs, so the item keeps whatever the
            // recycled view last displayed.
            e.printStackTrace();

        }
    }

    /**
     * super replaces and closes the previous cursor; updating the field keeps bindView reading the
     * meaning blob from the new cursor.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        this.cursor = cursor;
    }

    /**
     * Sends the reload action with a fixed "_slangid" extra; the adapter does not requery itself,
     * so changes show only after a new cursor arrives.
     */
    void reloadBookmarkList() {


        Intent intent = new Intent("RELOAD_LIST_GROUP_BOOKMARK");
        intent.putExtra("_slangid", "XXX");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        String theme = pref.getString("theme_preference_updated", "1");
        // Only a stored theme of "1", or no value at all, gives the light row layout; every other
        // value gives the dark one.
        int layout = theme.equals("1") ? R.layout.item_word_verb : R.layout.item_word_verb_theme_dark;
        View viewItemList = LayoutInflater.from(this.context).inflate(layout, parent, false);
        PhraseViewHolder holder = new PhraseViewHolder();
        holder.englishView = viewItemList.findViewById(R.id.english_phrase);
        holder.localView = viewItemList.findViewById(R.id.local_phrase);
        holder.bookmarkView = viewItemList.findViewById(R.id.bookmark);
        holder.threeDotView = viewItemList.findViewById(R.id.threedot);
        holder.showLangView = viewItemList.findViewById(R.id.id_showlang_type);
        holder.showMainView = viewItemList.findViewById(R.id.id_show_main);
        // The holder stored in the tag lets bindView reach the six child views without repeating
        // findViewById on every bind.
        viewItemList.setTag(holder);
        return viewItemList;
    }
}
