/*
 * Shows a fixed list of eight related learning apps. Tapping one launches it if it is installed,
 * or opens its store listing otherwise. onCreate builds AdItem entries from string and drawable
 * resources and hands the list to AdAdapter to draw the rows. The item listener maps the tapped
 * row's position back into the same appList to get the package name for openAppOrMarket. The
 * return button closes the screen.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.app.en.enphraseverbs.R;

import java.util.ArrayList;

import adapters.AdAdapter;
import models.AdItem;

public class AdsLearnEnglishActivity extends AppCompatActivity implements View.OnClickListener {

	ListView appListView;
	ArrayList<AdItem> appList;
	AdAdapter adapter;
	ImageButton returnButton;

	/**
	 * Returns false instead of throwing when no installed activity can handle the intent, so
	 * callers can try a fallback.
	 */
	private boolean tryStartActivity(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * This function will try do open the application "pkg" in the phone. If it
	 * fails, fallback to device's application market.
	 * 
	 * @param pkg
	 *            Package name of the app.
	 */
	void openAppOrMarket(String pkg) {
		PackageManager manager = getPackageManager();
		try {
			// getLaunchIntentForPackage returns null when the app is not installed or has no
			// launch entry. That case is turned into NameNotFoundException so both failures take
			// the same store fallback path.
			Intent i = manager.getLaunchIntentForPackage(pkg);
			if (i == null) {
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		} catch (PackageManager.NameNotFoundException e) {
			Intent intent;
			// First try to open with Google play app.
			intent = new Intent(Intent.ACTION_VIEW);
			// The market URI is tried first. If no app resolves it, the same intent is reused with
			// only its data replaced by the web URL. If that also fails, nothing is shown to the
			// user.
			intent.setData(Uri.parse("market://details?id=" + pkg));
			if (!tryStartActivity(intent)) {
				// Fallback to browser.
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ pkg));
				tryStartActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_learn_english);
		TextView header = findViewById(R.id.txtTitle);
		header.setText("Learn English");
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(this);
		appListView = findViewById(R.id.listApps);
		// Insertion order is the display order, and the position given to onItemClick indexes
		// straight back into this list, so both must stay in step.
		appList = new ArrayList<AdItem>();
		appList.add(new AdItem(getString(R.string.EnglishPhrases),
				getString(R.string.EnglishPhrasesDes),
				getString(R.string.EnglishPhrasesPkg),
				R.drawable.iconenglishphrases));

		appList.add(new AdItem(getString(R.string.EnglishWords),
				getString(R.string.EnglishWordsDes),
				getString(R.string.EnglishWordsPkg),
				R.drawable.iconenglishword));

		appList.add(new AdItem(getString(R.string.EnglishCollocation),
				getString(R.string.EnglishCollocationDes),
				getString(R.string.EnglishCollocationPkg),
				R.drawable.iconenglishcollocation));

		appList.add(new AdItem(getString(R.string.EnglishIdiom),
				getString(R.string.EnglishIdiomDes),
				getString(R.string.EnglishIdiomPkg),
				R.drawable.iconenglishidiom));

		appList.add(new AdItem(getString(R.string.IELTSVocabulary),
				getString(R.string.IELTSVocabularyDes),
				getString(R.string.IELTSVocabularyPkg),
				R.drawable.iconieltvocabulary));

		appList.add(new AdItem(getString(R.string.EnIrregularVerb),
				getString(R.string.EnIrregularVerbDes),
				getString(R.string.EnIrregularVerbPkg),
				R.drawable.iconirregularverbs));

		appList.add(new AdItem(getString(R.string.satvocabulary),
				getString(R.string.satvocabularyDes),
				getString(R.string.satvocabularyPkg),
				R.drawable.iconsatvocabulary));

		appList.add(new AdItem(getString(R.string.toeflvocabulary),
				getString(R.string.toeflvocabularyDes),
				getString(R.string.toeflvocabularyPkg),
				R.drawable.icontoeflvocabulary));

		adapter = new AdAdapter(AdsLearnEnglishActivity.this,
				R.layout.layout_ads_application, appList);

		appListView.setAdapter(adapter);
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// position is the row index in appList, because the adapter was built from this
				// same list, e.g. the third row opens the collocation entry's package.
				openAppOrMarket(appList.get(position).getPackageName());
			}
		});
	}
}
