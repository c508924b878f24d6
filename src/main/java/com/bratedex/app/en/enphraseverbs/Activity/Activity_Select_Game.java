/*
 * Reads the group and flag extras once in onCreate, styles the screen by the stored theme and
 * fills a two-item list. A tap on an item passes those values on to the next screen, under
 * different extra names for each target, and the return button only finishes the screen.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.R;

/**
 * Lets the user pick how to practise one group of ten phrasal verbs (the "group" extra, a Practice
 * row's _id, 0 being the bookmarks): its flash cards or its review list.
 */
public class Activity_Select_Game extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the intent in onCreate and used for the title. It is passed on to the flash cards
     * as GROUP_ID or to the review list as group.
     */
    int group;
    /**
     * Not read here except to be forwarded to the review list. It defaults to 0 when the extra is
     * absent.
     */
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme preference "2" picks the dark theme and layout, and any other value, including the
        // default "1", picks the light ones. setTheme runs before setContentView so the layout
        // inflates with that theme.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1").equals("2")) {
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.activity_review_dark);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_review);
        }
        group = getIntent().getIntExtra("group", 0);
        flag = getIntent().getIntExtra("flag", 0);

        // This layout also carries note and favourite buttons, which this screen hides.
        findViewById(R.id.btnEditNote).setVisibility(View.GONE);
        findViewById(R.id.btnFavorite).setVisibility(View.GONE);
        findViewById(R.id.btnReturn).setOnClickListener(this);
        TextView titleView = findViewById(R.id.txtTitle);
        // Group 2, for example, gives "Phrasal Verbs 11 to 20". Any value below 1, including the
        // default 0, gives "Bookmark".
        titleView.setText(group < 1 ? "Bookmark" : "Phrasal Verbs " + ((group - 1) * 10 + 1) + " to " + (group * 10));

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[]{"Flash cards", "Review list"}));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Position 0 is "Flash cards", opened in its request mode 4 with the group. Position 1 is
        // "Review list", which also receives flag.
        if (position == 0) {
            intent = new Intent(this, ShowPhraseActivityViewpager.class);
            intent.putExtra("REQUEST_FROM", 4);
            intent.putExtra("GROUP_ID", group);
        } else {
            intent = new Intent(this, ReviewPhraseActivity.class);
            intent.putExtra("group", group);
            intent.putExtra("flag", flag);
        }
        startActivity(intent);
    }
}
