/*
 * Binds review rows from a database cursor, showing either a phrase or its numbered meanings
 * according to the pref_PREF_DISPLAY_IN_REVIEW preference. Each bind decodes the meaning blob,
 * sets the bookmark star, and wires a bookmark button and a popup menu. The menu handles
 * remembered state, copying, details and bookmarking. Changes are written through
 * PhrasalVerbDatabase, and a RELOAD_LIST_REVIEW local broadcast follows; the cursor is not changed
 * here. newView picks a light or dark row layout from the theme preference.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;
import app.phrase.TypefaceCache;

import model.ReviewItemHolder;

import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReviewPhraseAdapter extends CursorAdapter {
	/**
	 * Kept in step with the adapter's cursor by changeCursor; bindView reads flag, isremember and
	 * _id from this field.
	 */
	Cursor cursor;
	Context context;
	private ClipboardManager clipboardManager;
	private ClipData clipData;
	/**
	 * Passed to the detail screen as GROUP_ID.
	 */
	int groupId;

	public ReviewPhraseAdapter(Context context, Cursor cursor, int groupId) {
		super(context, cursor, 0);
		this.context = context;
		this.cursor = cursor;
		this.groupId = groupId;
	}

	@Override
	public void bindView(final View view, final Context _context, final Cursor mycursor) {

		try {

			final ReviewItemHolder holder = (ReviewItemHolder) view.getTag();
			// true shows the phrase and false shows its meanings; the default is true.
			final boolean showPhrase = EnglishTensePrefs.getBooleanPref(context, "pref_PREF_DISPLAY_IN_REVIEW", true);

			// These values are read once into finals, so the click listeners later act on the
			// row's state at bind time, not on wherever the cursor has moved since.
			final int flag = cursor.getInt(cursor.getColumnIndex("flag"));
			final int remembered = cursor.getInt(cursor.getColumnIndex("isremember"));
			final int verbId = cursor.getInt(cursor.getColumnIndex("_id"));
			// Sent as LISTPOSITION when the detail screen is opened.
			final int position = cursor.getPosition();

			final String phrase = mycursor.getString(mycursor.getColumnIndex("phverbs"));
			byte[] meaningBytes = mycursor.getBlob(mycursor.getColumnIndex("meaning"));
			// The blob goes through MyJNIService's run, then the per-byte XOR below, and only then
			// through TripleDesDecryptor. The three steps must run in this order to give the
			// meaning text.
			meaningBytes = MyJNIService.getInstance().run(meaningBytes);
			// strip the XOR mask from the decoded bytes
			for (int i = 0; i < meaningBytes.length; i++) {
				int x = 21;
				meaningBytes[i] ^= x;
			}
			final String meaning = TripleDesDecryptor.getInstance().decrypt(meaningBytes);
			// Used only when meanings are shown instead of the phrase.
			String meaningList = "";
			holder.text.setTypeface(TypefaceCache.getTypeface(context, "fonts/RobotoCondensed-Regular.ttf"));
			if (showPhrase) {
				holder.text.setText(phrase.replace('\u00A0', ' '));
			} else {
				if (meaning.contains("|")) {
					// The pipe is escaped because split takes a regex. For example, "a|b" becomes
					// "1) a<br><br>2) b", which renders as two numbered items with a blank line
					// between them.
					String[] meanings = meaning.split("\\|");


					for (int i = 0; i < meanings.length; i++) {
						if (i == 0) {
							meaningList = meaningList + (i + 1) + ") " + meanings[i];
						} else {
							meaningList = meaningList + "<br><br>" + (i + 1) + ") " + meanings[i];

						}
					}
				} else {
					meaningList = "" + meaning;
				}

				// FROM_HTML_MODE_COMPACT needs API 24; older versions use the single-argument
				// fromHtml.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					holder.text.setText(Html.fromHtml(meaningList, Html.FROM_HTML_MODE_COMPACT));
				} else {
					holder.text.setText(Html.fromHtml(meaningList));
				}
			}
			// A filled star is shown when flag is 1, and an outline otherwise.
			if (cursor.getInt(cursor.getColumnIndex("flag")) == 1) {
				holder.bookmark.setImageResource(R.drawable.ic_star_black_38dp);
			} else {
				holder.bookmark.setImageResource(R.drawable.ic_star_border_black_38dp);
			}
			holder.bookmark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Inverts the flag captured at bind time, then broadcasts so the list redraws
					// with the stored value.
					if (flag == 1) {
						PhrasalVerbDatabase.getInstance().setFlagById(verbId, false);
					} else {
						PhrasalVerbDatabase.getInstance().setFlagById(verbId, true);
					}
					reloadList();
				}
			});
			holder.threeDot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final PopupMenu popup = new PopupMenu(context, view);
					// The code relies on item 0 being the checkable remember entry and item 2 the
					// bookmark entry, whose title follows flag.
					popup.inflate(R.menu.popup_checkable_menu);
					if (remembered == 1) {
						popup.getMenu().getItem(0).setChecked(true);
					} else {
						popup.getMenu().getItem(0).setChecked(false);
					}
					if (flag == 1) {
						popup.getMenu().getItem(2).setTitle("Remove bookmark");
					} else {
						popup.getMenu().getItem(2).setTitle("Bookmark");

					}
					popup.show();
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.id_remember:
									if (remembered == 1) {
										PhrasalVerbDatabase.getInstance().setRemembered(verbId, false);
									} else {
										PhrasalVerbDatabase.getInstance().setRemembered(verbId, true);
									}
									reloadList();
									return true;
								case R.id.id_copy:
									clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
									// The copied text is the phrase, a space and newline, then the
									// decoded meaning after a dash.
									String data = phrase + " \n -" + meaning;
									clipData = ClipData.newPlainText("text", data);
									clipboardManager.setPrimaryClip(clipData);
									Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
									return true;
								case R.id.id_detail:
									// Opens the detail pager with REQUEST_FROM 4 and request code
									// 100. The cast below requires the adapter's context to be a
									// ReviewPhraseActivity.
									Intent intent = new Intent(context, ShowPhraseActivityViewpager.class);
									Bundle bundle = new Bundle();
									bundle.putInt("VERB_ID", verbId);
									bundle.putInt("REQUEST_FROM", 4);
									bundle.putInt("LISTPOSITION", position);
									bundle.putInt("GROUP_ID", groupId);
									intent.putExtras(bundle);
									((ReviewPhraseActivity) context).startActivityForResult(intent, 100);
									return true;
								case R.id.id_bookmark:
									if (flag == 1) {
										PhrasalVerbDatabase.getInstance().setFlagById(verbId, false);
									} else {
										PhrasalVerbDatabase.getInstance().setFlagById(verbId, true);
									}
									reloadList();
									return true;
								default:
									break;
							}
							// Unhandled items also return true, so every menu click counts as
							// consumed.
							return true;
						}
					});
				}
			});
		} catch (Exception ex) {

		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// Keeps the field pointing at the new cursor, since bindView reads from the field as well
		// as from the cursor it is passed.
		this.cursor = cursor;

	}

	/**
	 * LocalBroadcastManager delivers this only to receivers in the same process registered for
	 * RELOAD_LIST_REVIEW.
	 */
	void reloadList() {
		Intent intent1 = new Intent("RELOAD_LIST_REVIEW");
		intent1.putExtra("xxx", "XXX");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
	}

	@Override
	public View newView(Context _context, Cursor _cursor, ViewGroup parent) {

		ReviewItemHolder holder = new ReviewItemHolder();
		// The value "1" selects the light layout and any other value the dark one. With no stored
		// value, the default "1" gives the light layout.
		final String prefValue = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated", "1");
		Boolean currentTheme = prefValue.equals("1"); // light
		View view = LayoutInflater.from(_context).inflate((currentTheme) ? R.layout.review_pharse_listitem : R.layout.theme_dark_review_pharse_listitem, parent, false);
		// The holder is stored in the tag so bindView can fetch the views without lookups.
		holder.text = view.findViewById(R.id.your_lang);
		holder.bookmark = view.findViewById(R.id.bookmark);
		holder.threeDot = view.findViewById(R.id.threedot);
		view.setTag(holder);
		return view;
	}


}
