/*
 * Info screen that shows a fixed version label and offers return, share, feedback and rate
 * actions, all dispatched by view id in one onClick. Share and feedback build ACTION_SEND intents
 * wrapped in a chooser. Rate opens the app's store page through the market URI, falling back to
 * the web URL for the same package. Each launch goes through tryStartActivity, so a missing
 * handler is ignored without a crash.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.app.en.enphraseverbs.R;

public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

	LinearLayout shareButton, feedbackButton;
	ImageButton returnButton;
	TextView versionText;
	LinearLayout rateButton;

	/**
	 * Catches only ActivityNotFoundException and reports whether the launch went through, letting
	 * the rate case try its browser fallback.
	 */
	private boolean tryStartActivity(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		Intent intent;
		Intent chooser;
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.btnShare:

			// Plain-text share whose body carries the store web link built from the app_package
			// string resource, so the link follows that resource rather than a literal.
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Good application about English Phrase Verbs dictionray");
			intent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"\nLet me recommend you this application to study English\n\n"
							+ "https://play.google.com/store/apps/details?id="
							+ this.getString(R.string.app_package) + "\n\n");

			// Wrapping the intent in a chooser makes the user pick the target app each time
			// instead of a remembered default.
			chooser = Intent.createChooser(intent, "choose one");
			tryStartActivity(chooser);

			break;
		case R.id.btnFeedback:
			// The recipient comes from the dev_email resource and is passed as a String array, the
			// type EXTRA_EMAIL expects.
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/email");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { this.getString(R.string.dev_email) });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"[EnglishPhrasalVerbs]Feedback");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Dear Sample Team, Below are my feedback: ");

			chooser = Intent.createChooser(intent, "Feedback:");
			tryStartActivity(chooser);
			break;
		case R.id.btn5starrate:
			intent = new Intent(Intent.ACTION_VIEW);
			// Two-step launch: the market URI first, then the browser URL for the same package
			// when no store app resolves it.
			intent.setData(Uri.parse("market://details?id="
					+ this.getString(R.string.app_package)));
			if (!tryStartActivity(intent)) {
				// Fallback to browser.
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ this.getString(R.string.app_package)));
				tryStartActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		versionText = findViewById(R.id.versionname);
		// The version label is a literal here and is not read from the installed package.
		versionText.setText("Version 1.2.02");

		rateButton = findViewById(R.id.btn5starrate);
		shareButton = findViewById(R.id.btnShare);
		feedbackButton = findViewById(R.id.btnFeedback);
		
		TextView header = findViewById(R.id.txtTitle);
		header.setText("Information");
		returnButton = findViewById(R.id.btnReturn);

		// Only these four views get this listener, so the four cases in onClick cover every click
		// it can receive.
		returnButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
	}
}
