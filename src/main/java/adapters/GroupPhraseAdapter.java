/*
 * Binds rows of a phrasal-verb cursor for one group, showing the English phrase and a translation
 * decoded from the "meaning" blob by a native call, a single-byte XOR and a triple-DES decrypt.
 * The decoded text is reformatted as HTML: entries separated by "|" become a numbered list, and a
 * single entry gets a bullet prefix. The display-mode preference and expandedPosition decide which
 * of the two texts each row shows. Star, toggle and popup actions change PhrasalVerbDatabase or
 * expandedPosition and then send a "RELOAD_LIST_GROUP" local broadcast. The detail action passes
 * the group letter given through setGroupLetter.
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
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;
import viewholder.PhraseViewHolder;

public class GroupPhraseAdapter extends CursorAdapter {

    Context context;
    /**
     * bindView reads the meaning blob through this field rather than its cursor parameter, so
     * changeCursor keeps it the same object the base class positions for each row.
     */
    Cursor cursor;
    int displayLang = 0;
    // -2 means no row is expanded
    int expandedPosition = -2;
    private ClipboardManager clipboardManager;
    private ClipData copiedClip;
    /**
     * Null until setGroupLetter is called; its value is passed unchanged as the GROUP_LETTER extra
     * when a detail screen is opened.
     */
    String groupLetter;

    public GroupPhraseAdapter(Context context, Cursor c, int flags, String  _sLangID) {
        // The constructor's flags argument does not reach the base class, which always gets 0 and
        // so registers no content observer.
        super(context, c, 0);
        this.context = context;
        this.cursor = c;
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        try{
        String _englishPhrase = cursor.getString(cursor.getColumnIndexOrThrow("phverbs"));
        MyJNIService aObj = MyJNIService.getInstance();
        byte[] keyTranslation = aObj.run(this.cursor.getBlob(this.cursor.getColumnIndex("meaning")));
        // remove the byte mask from the natively decoded meaning
        int mask = 0x15;
        // XOR is applied in place over the whole array; a byte 0x41 becomes 0x54, and an empty
        // array passes through unchanged.
        for (int i = 0; i < keyTranslation.length; i++) {
            keyTranslation[i] = (byte) (keyTranslation[i] ^ mask);
        }
        String _translation = TripleDesDecryptor.getInstance().decrypt(keyTranslation);
        String final_translation = "";

        // For example "to leave|to exit" becomes "1. to leave<br><br>2. to exit"; split drops
        // trailing empty pieces, so "to leave|" yields only "1. to leave".
        if (_translation.contains("|")) {
            String[] str_arr = _translation.split("\\|");
            for (int i = 0; i < str_arr.length; i++) {
                if (i == 0) {
                    final_translation += (i + 1) + ". " + str_arr[i];
                } else {
                    final_translation += "<br><br>" + (i + 1) + ". " + str_arr[i];
                }
            }
        } else {
            // Text with no separator gets the two HTML entities as a prefix instead of a number.
            final_translation = "&emsp; &#149; " + _translation;
        }
        final int position = cursor.getPosition();
        final PhraseViewHolder holder = (PhraseViewHolder) view.getTag();
        // Re-read on every bind and defaulting to 2, which shows both texts without toggles.
        displayLang = EnglishTensePrefs.getIntPref(this.context, "pref_display_lang", 2);

        switch (displayLang) {
            // English always shows, and the translation shows only on the expanded row; other rows
            // get the visibility icon and hide it.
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
            // The reverse of mode 0: the translation always shows, and English appears only on the
            // expanded row.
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
            // Unknown modes only force the translation visible and leave the other views as the
            // recycled item had them.
            default:
                holder.localView.setVisibility(View.VISIBLE);
                break;
        }
        holder.englishView.setText(_englishPhrase);
        // The compact-mode fromHtml overload needs API 24; older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.localView.setText(Html.fromHtml(final_translation, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.localView.setText(Html.fromHtml(final_translation));
        }
        int _isremember = cursor.getInt(cursor.getColumnIndexOrThrow("isremember"));
        int flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
        final int verbID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        if (flag == 1) {
            holder.bookmarkView.setImageResource(R.drawable.ic_star_black_38dp);
        } else
            holder.bookmarkView.setImageResource(R.drawable.ic_star_border_black_38dp);


        // Inverts the flag captured at bind time; the star icon itself is redrawn only after the
        // broadcast leads to a rebind.
        holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    PhrasalVerbDatabase.getInstance().setFlagById(verbID, false);
                } else {
                    PhrasalVerbDatabase.getInstance().setFlagById(verbID, true);
                }
                reloadGroupList();

            }
        });


        holder.showLangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A second tap on the expanded row clears the expansion to -2; a tap on another
                // row moves it there.
                if (expandedPosition == position) {
                    expandedPosition = -2;
                } else expandedPosition = position;
                    reloadGroupList();
            }
        });
            holder.showMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (expandedPosition == position) {
                        expandedPosition = -2;
                    } else expandedPosition = position;
                    reloadGroupList();
                }
            });

        // A final copy lets the copy action use the numbered text, with the HTML rendered as plain text.
        final String _translationCopy = final_translation;
        holder.threeDotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu pop   = new PopupMenu(GroupPhraseAdapter.this.context,v);
                // Inflate the menu from xml

                pop.inflate(R.menu.popup_checkable_menu);

                // Setup menu item selection
                if (_isremember == 1)
                    pop.getMenu().getItem(0).setChecked(true);
                else
                    pop.getMenu().getItem(0).setChecked(false);
                // Relies on the menu layout: item 0 is the checkable remember entry and item 2 is
                // the bookmark entry, titled by the current flag.
                if (flag == 1) {
                    pop.getMenu().getItem(2).setTitle("Remove bookmark");
                } else {
                    pop.getMenu().getItem(2).setTitle("Bookmark");
                }

                pop.show();
                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // Uses REQUEST_FROM 3 and adds the group letter; unlike the bookmark
                            // list, it starts the screen with startActivity, so any Context works
                            // and no result comes back.
                            case R.id.id_detail:
                                Intent intent = new Intent(GroupPhraseAdapter.this.context, ShowPhraseActivityViewpager.class);
                                Bundle b = new Bundle();
                                b.putInt("VERB_ID", verbID);
                                b.putInt("REQUEST_FROM", 3);
                                b.putInt("LISTPOSITION",  position);
                               b.putString("GROUP_LETTER", getGroupLetter());
                                intent.putExtras(b);
                                GroupPhraseAdapter.this.context.startActivity(intent);
                                return true;

                            case R.id.id_bookmark:


                                if (flag == 1) {
                                    PhrasalVerbDatabase.getInstance().setFlagById(verbID, false);
                                } else {
                                    PhrasalVerbDatabase.getInstance().setFlagById(verbID, true);
                                }
                                reloadGroupList();
                                return true;

                            case R.id.id_copy:
                                clipboardManager = (ClipboardManager) GroupPhraseAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Rendering the saved HTML turns the <br> breaks into line breaks,
                                // so the clipboard gets the numbered list as plain text.
                                String textCopied = "" + _englishPhrase + "\n - " + Html.fromHtml(_translationCopy);
                                copiedClip = ClipData.newPlainText("text", textCopied);
                                clipboardManager.setPrimaryClip(copiedClip);
                                Toast.makeText(GroupPhraseAdapter.this.context, "Text Copied", Toast.LENGTH_SHORT).show();
                                return true;


                            // Flips the remembered state read at bind time, matching the checked
                            // state shown on menu item 0.
                            case R.id.id_remember:

                                if (_isremember == 1) {
                                    PhrasalVerbDatabase.getInstance().setRemembered(verbID, false);
                                } else {
                                    PhrasalVerbDatabase.getInstance().setRemembered(verbID, true);
                                }

                                reloadGroupList();
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
        });
    }
    catch (Exception e) {
        // Failures while decoding or reading columns only log, leaving the recycled item's
        // previous content in place.
        e.printStackTrace();
    }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // super swaps in and closes the old cursor; the field must follow, or later binds would
        // read meaning blobs from the closed cursor.
        super.changeCursor(cursor);
        this.cursor = cursor;
    }
    public String getGroupLetter() {
        return groupLetter;
    }
    /**
     * Sends the reload action with a fixed "_slangid" extra; nothing here requeries, so the list
     * changes only once a new cursor is supplied.
     */
    void reloadGroupList() {


        Intent intent = new Intent("RELOAD_LIST_GROUP");
        intent.putExtra("_slangid", "XXX");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public void setGroupLetter(String groupLetter) {
     this.groupLetter=groupLetter;
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        String theme = pref.getString("theme_preference_updated", "1");
        // A theme of "1", or none stored, picks the light layout; any other value picks the dark
        // one.
        int layoutId =   theme.equals("1")? R.layout.item_word_verb:R.layout.item_word_verb_theme_dark;
        View viewItemList = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        PhraseViewHolder holder = new PhraseViewHolder();
        holder.englishView = viewItemList.findViewById(R.id.english_phrase);
        holder.localView = viewItemList.findViewById(R.id.local_phrase);
        holder.bookmarkView = viewItemList.findViewById(R.id.bookmark);
        holder.threeDotView = viewItemList.findViewById(R.id.threedot);
        holder.showLangView = viewItemList.findViewById(R.id.id_showlang_type);
        holder.showMainView = viewItemList.findViewById(R.id.id_show_main);
        viewItemList.setTag(holder);
        return viewItemList;
    }
}
