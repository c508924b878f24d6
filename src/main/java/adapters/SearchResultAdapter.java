/*
 * Backs a search list: a FilterQueryProvider turns each filter constraint into a prefix query on
 * the phrasalverbs table and records it in query. bindView then decodes each row's meaning blob
 * through a native call, a single-byte XOR and a triple-DES decrypt, and formats it as numbered or
 * bulleted HTML. It also highlights every case-insensitive occurrence of the recorded query in the
 * English phrase. newView picks a light or dark row layout from the theme preference.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import android.widget.CursorAdapter;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;
import viewholder.SearchViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  class SearchResultAdapter extends CursorAdapter {

    SharedPreferences prefs;
    Context context;
    /**
     * Written by runQuery and read by bindView, so highlighting always reflects the most recent
     * non-null constraint.
     */
    String query = "";



    public SearchResultAdapter(Context context, Cursor c) {
        // autoRequery false means the adapter does not requery on content changes; new results
        // come only through the filter.
        super(context, c, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;

        setFilterQueryProvider(queryProvider);
    }

    FilterQueryProvider queryProvider = new FilterQueryProvider() {
        @Override
        public Cursor runQuery(CharSequence constraint) {

            // A null constraint returns a null cursor before touching query, so the previous
            // highlight text stays; a failed query also returns null after logging.
            Cursor cursor=null;
            if(constraint==null)
                return null;
            query = constraint.toString();

            try {

                String temp  = constraint.toString();
                PhrasalVerbDatabase dict = PhrasalVerbDatabase.getInstance();
                SQLiteDatabase db = dict.getDatabase(context);
                // The typed text is bound as a parameter with "%" appended, so "up" matches
                // phrases starting with "up"; SQLite's default LIKE ignores ASCII case, matching
                // the case-insensitive highlight.
                cursor=db.rawQuery("SELECT _id, phverbs, meaning   FROM  phrasalverbs where phverbs like ? order by phverbs ASC ",new String[]{temp+"%"});

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return cursor;
        }
    };

    @Override
    public void bindView(View vw, Context ctx, Cursor cursor) {

        try {
            SearchViewHolder holder = (SearchViewHolder)vw.getTag();

            String _englishPhrase = cursor.getString(cursor.getColumnIndex("phverbs"));

            MyJNIService aObj = MyJNIService.getInstance();
            byte[] keyTranslation = aObj.run(cursor.getBlob(cursor.getColumnIndex("meaning")));
            // remove the byte mask from the natively decoded meaning
            int mask = 0x15;
            // XOR is applied in place over every byte; for example 0x41 becomes 0x54.
            for (int i = 0; i < keyTranslation.length; i++) {
                keyTranslation[i] = (byte) (keyTranslation[i] ^ mask);
            }
            String _translation = TripleDesDecryptor.getInstance().decrypt(keyTranslation);
            String final_translation = "";

            // "a|b" becomes "1. a<br><br>2. b"; text without "|" gets the two entity prefix
            // instead.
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
                final_translation = "&emsp; &#149; " + _translation;
            }
            SpannableString res = null;

            if ((query != null) && !query.isEmpty()) {

                res = new SpannableString(_englishPhrase);

                // Quoting makes characters such as "." or "(" in the query match literally; with
                // query "UP" and phrase "back up", the span covers indices 5 to 7.
                Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(_englishPhrase);

                // A transparent span covers the whole phrase first, and the match spans are added
                // over it.
                res.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, res.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                while (m.find()) {
                    res.setSpan(new BackgroundColorSpan(Color.parseColor("#0288D1")), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // With an empty query res stays null and the phrase is shown unhighlighted.
            if( !( res==null) ) {
                holder.englishView.setText(res);
            }
            else {
                holder.englishView.setText(_englishPhrase);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.translateView.setText(Html.fromHtml(final_translation, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.translateView.setText(Html.fromHtml(final_translation));
            }

        }
        catch (Exception e) {
            // Errors while decoding or reading columns are only logged, so the item keeps whatever
            // it last showed.
            e.printStackTrace();

        }

    }

    @Override
    public View newView(Context ctx, Cursor cursor, ViewGroup parent) {



        int layoutId = R.layout.searchview_layout_items;
        String theme = prefs.getString("theme_preference_updated", "1");
        // Only a theme of "2" switches to the dark row; any other value keeps the light layout.
        if(theme.equals("2")) layoutId = R.layout.theme_dark_searchview_layout_items;

        View view = LayoutInflater.from(ctx).inflate(layoutId,parent,false);
        SearchViewHolder holder = new SearchViewHolder();

        // The view with id german receives the English phrase, and translate receives the
        // formatted translation.
        holder.englishView = view.findViewById(R.id.german);
        holder.translateView = view.findViewById(R.id.translate);
        view.setTag(holder);

        return view;
    }
}
