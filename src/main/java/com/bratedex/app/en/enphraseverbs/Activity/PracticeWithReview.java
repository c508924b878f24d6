/*
 * Runs one practice set of multiple-choice questions read from the practice_1 table, checks each
 * picked option at once and lets the user page through the set. onCreate picks the light or dark
 * theme and layout from the theme preference and reads the group number and completion flag from
 * the intent extras. It then calls loadQuestions, which decodes each row, shuffles its options and
 * shows the first question. showQuestion rebuilds the RadioGroup for the current index and swaps
 * which navigation bar is visible, and onCheckedChanged sends each selection to checkAnswer.
 * questions and currentIndex are shared by all of these, and onCreate must create the list before
 * loadQuestions runs.
 */
package com.bratedex.app.en.enphraseverbs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import base.BaseActivity;

import models.PracticeQuestion;

import app.phrase.AppUtils;
import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;

import com.bratedex.app.en.enphraseverbs.Application.TitanApplication;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PracticeWithReview extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextToSpeech.OnInitListener {

	TextView languageToggle;
	TextView titleText;
	ImageButton voiceToggle;
	ImageButton doneButton;
	ImageButton refreshButton;

	Activity activity;
	/**
	 * When true, showQuestion speaks text through the application's TextToSpeech; it is flipped
	 * only by the btnTogleVoice case.
	 */
	boolean voiceEnabled;
	/**
	 * Mirrors the set's done flag: it starts from the flag extra and is flipped by btnIsDone,
	 * which also writes it to practice_1_cat.
	 */
	boolean completed;

	TextToSpeech tts;

	/**
	 * Value of theme_preference_updated, read once in onCreate. "2" selects the dark theme,
	 * layouts, colors and tints everywhere; any other value selects the light ones.
	 */
	String themeSetting;

	/**
	 * Navigation bars: 0 for the first question, 2 for the last and 1 for any in between.
	 * showQuestion keeps exactly one of them visible.
	 */
	LinearLayout controlLayout0, controlLayout1, controlLayout2;

	Button group0AnswerButton, group0NextButton;
	Button group1PreviousButton, group1AnswerButton, group1NextButton;
	Button group2PreviousButton, group2AnswerButton;

	TextView topicText, questionText, reasonText;
	RadioGroup optionGroup;
	ImageButton returnButton;
	int groupNumber;

	/**
	 * Null until onCreate creates it; loadQuestions clears and refills this same list object.
	 */
	ArrayList<PracticeQuestion> questions = null;
	int currentIndex = 0;

	/**
	 * Both the unchecked and the checked state map to one color, so the tint shows whatever the
	 * button's check state is.
	 */
	ColorStateList correctTint = new ColorStateList(new int[][] {
			new int[] { -android.R.attr.state_checked },
			new int[] { android.R.attr.state_checked } }, new int[] {
			0xFF00FF00, 0xFF00FF00 });

	ColorStateList wrongTint = new ColorStateList(new int[][] {
			new int[] { -android.R.attr.state_checked },
			new int[] { android.R.attr.state_checked } }, new int[] {
			0xFFFF0000, 0xFFFF0000 });

	/**
	 * The dark-theme lists carry the same colors as the light ones; only the field chosen by
	 * themeSetting differs.
	 */
	ColorStateList correctTintDark = new ColorStateList(new int[][] {
			new int[] { -android.R.attr.state_checked },
			new int[] { android.R.attr.state_checked } }, new int[] {
			0xFF00FF00, 0xFF00FF00 });

	ColorStateList wrongTintDark = new ColorStateList(new int[][] {
			new int[] { -android.R.attr.state_checked },
			new int[] { android.R.attr.state_checked } }, new int[] {
			0xFFFF0000, 0xFFFF0000 });

	/**
	 * Resets the screen, reads the current group's rows, turns each into a PracticeQuestion,
	 * shuffles every question's options and shows the first one. Any exception is only printed,
	 * leaving the screen in whatever state had been reached.
	 */
	void loadQuestions() {
		try {
			if (questions != null) {
				questions.clear();
			}
			currentIndex = 0;
			controlLayout0.setVisibility(View.GONE);
			controlLayout1.setVisibility(View.GONE);
			controlLayout2.setVisibility(View.GONE);
			reasonText.setVisibility(View.GONE);

			topicText.setText("");
			optionGroup.removeAllViews();
			// Detaching the listener keeps changes to the group from reaching checkAnswer until
			// showQuestion re-attaches it.
			optionGroup.setOnCheckedChangeListener(null);
			questionText.setText("");

			SQLiteDatabase db = PhrasalVerbDatabase.getInstance().getDatabase(
					activity);
			Cursor c = null;

			String question = "", optionsText = "", answer = "", reason = "", reason1 = "";
			// Each group owns a block of ten ids: group 1 gives q_id 1 and rows 1 to 10, and group
			// 3 gives q_id 21 and rows 21 to 30.
			int q_id = (groupNumber - 1) * 10 + 1;

			titleText.setText("Practice " + groupNumber);

			// Only integers are concatenated into the SQL. Ordering by _id keeps the questions in
			// stored order.
			c = db.rawQuery("SELECT *  FROM practice_1 where " + " (_id >= "
					+ q_id + ") " + "AND  (_id <= " + (q_id + 9) + ")"
					+ " ORDER by _id ASC", null);

			if (c != null) {
				// moveToFirst, a loop bounded by getCount and moveToNext at the end of each pass
				// visit each row once; with zero rows the loop body never runs.
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					PracticeQuestion q = new PracticeQuestion();
					question = "";
					answer = "";
					optionsText = "";
					MyJNIService sv = MyJNIService.getInstance();
					byte[] binaryQuestion;
					// Each blob column goes through MyJNIService.run, then every byte is XORed
					// with a mask for that column, then TripleDesDecryptor.decrypt yields the
					// text. The answer and reason1 columns share one mask; question, option and
					// reason each use their own.
					binaryQuestion = sv.run(c.getBlob(c
							.getColumnIndex("question")));

					for (int j = 0; j < binaryQuestion.length; j++) {
						binaryQuestion[j] = (byte) (binaryQuestion[j] ^ 0x11);
					}
					question = TripleDesDecryptor.getInstance().decrypt(
							binaryQuestion);

					sv = MyJNIService.getInstance();
					byte[] binaryAnswer;
					binaryAnswer = sv.run(c.getBlob(c
							.getColumnIndex("answer")));

					for (int j = 0; j < binaryAnswer.length; j++) {
						binaryAnswer[j] = (byte) (binaryAnswer[j] ^ 0x33);
					}
					answer = TripleDesDecryptor.getInstance().decrypt(
							binaryAnswer);

					sv = MyJNIService.getInstance();
					byte[] binaryReason1;
					binaryReason1 = sv.run(c.getBlob(c
							.getColumnIndex("reason1")));

					for (int j = 0; j < binaryReason1.length; j++) {
						binaryReason1[j] = (byte) (binaryReason1[j] ^ 0x33);
					}
					reason1 = TripleDesDecryptor.getInstance().decrypt(
							binaryReason1);

					sv = MyJNIService.getInstance();
					byte[] binaryOptionsText;
					binaryOptionsText = sv.run(c.getBlob(c
							.getColumnIndex("option")));

					for (int j = 0; j < binaryOptionsText.length; j++) {
						binaryOptionsText[j] = (byte) (binaryOptionsText[j] ^ 0x22);
					}
					optionsText = TripleDesDecryptor.getInstance().decrypt(
							binaryOptionsText);

					sv = MyJNIService.getInstance();
					byte[] binaryReason;
					binaryReason = sv.run(c.getBlob(c
							.getColumnIndex("reason")));

					for (int j = 0; j < binaryReason.length; j++) {
						binaryReason[j] = (byte) (binaryReason[j] ^ 0x15);
					}
					reason = TripleDesDecryptor.getInstance().decrypt(
							binaryReason);

					// Several reasons are separated by "|" and shown as a numbered list
					String buildReason = "";
					// Example: a stored reason "a|b" becomes "1. a<br><br>2. b", while a reason
					// without "|" becomes a single indented bullet entity followed by the text.
					if (reason.contains("|")) {
						String[] reasonList = reason.split("\\|");
						for (int j = 0; j < reasonList.length; j++) {
							if (j == 0) {
								buildReason += (j + 1) + ". " + reasonList[j];
							} else {
								buildReason += "<br><br>" + (j + 1) + ". "
										+ reasonList[j];
							}
						}
					} else {
						buildReason = "&emsp; &#149; " + reason;
					}

					// The result is HTML with reason1 in italics on top; checkAnswer renders it
					// with Html.fromHtml.
					reason = "<i>" + reason1 + "</i><br><br>" + buildReason;

					q.setQuestion(question);
					q.setAnswer(answer);
					q.setReason(reason);

					// Options are split on "|" in stored order, and text without "|" yields one
					// option. checkAnswer compares the answer with these strings exactly, so it
					// has to match one option's text.
					for (String options : optionsText.split("\\|")) {
						q.getOptions().add(options);
					}

					questions.add(q);
					c.moveToNext();

				}
			}
			c.close();

			// Shuffling after loading means option order, and with it each radio button's id,
			// changes on every load or refresh. The questions themselves keep _id order.
			for (int i = 0; i < questions.size(); i++) {
				Collections.shuffle(questions.get(i).getOptions());
			}
			currentIndex = 0;
			showQuestion(questions.get(currentIndex), currentIndex);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAlert(Activity activity, String message) {
		if (activity != null && !activity.isFinishing()) {

			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setCancelable(false).setMessage(message)
					.setTitle("Attention!!!").setPositiveButton("OK", listener1)
					.create();
			dialog.show();
		}
	}

	/**
	 * checkedId is both the view id and the child index. This holds because showQuestion gives each
	 * button id i and adds it at position i.
	 */
	void checkAnswer(RadioGroup group, int checkedId) {
		// Runs on every pick, including re-picks of other options in the same question. Colors
		// already applied to earlier picks stay until showQuestion rebuilds the buttons.
		try {
			String answer = "";

			answer = questions.get(currentIndex).getAnswer();
			String reason = questions.get(currentIndex).getReason();

			// Exact string comparison of the picked button's label with the stored answer. On a
			// match, the option gets the correct text color and tint and the HTML reason is shown.
			// Otherwise it gets red text and the wrong tint, and the reason stays hidden.
			if (answer.equals(((RadioButton) findViewById(checkedId)).getText()
					.toString())) {
				((RadioButton) group.getChildAt(checkedId)).setTextColor(Color
						.parseColor("#06A94D"));

				if (themeSetting.equals("2")) {
					((RadioButton) group.getChildAt(checkedId))
							.setButtonTintList(correctTintDark);
					((RadioButton) group.getChildAt(checkedId)).invalidate();
				} else {
					((RadioButton) group.getChildAt(checkedId))
							.setButtonTintList(correctTint);

					((RadioButton) group.getChildAt(checkedId)).invalidate();
				}

				
				reasonText.setVisibility(View.VISIBLE);

				AppUtils.showToast(activity, "Correct!");

				// The two-argument fromHtml exists only from API 24 (N); older devices use the
				// single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					reasonText.setText(Html.fromHtml(reason,
							Html.FROM_HTML_MODE_COMPACT));
				} else {
					reasonText.setText(Html.fromHtml(reason));
				}

			} else {
				if (themeSetting.equals("2")) {
					((RadioButton) group.getChildAt(checkedId))
							.setButtonTintList(wrongTintDark);
					((RadioButton) group.getChildAt(checkedId))
							.setTextColor(Color.RED);
					((RadioButton) group.getChildAt(checkedId)).invalidate();
				} else {
					((RadioButton) group.getChildAt(checkedId))
							.setButtonTintList(wrongTint);
					((RadioButton) group.getChildAt(checkedId))
							.setTextColor(Color.RED);
					((RadioButton) group.getChildAt(checkedId)).invalidate();
				}

				AppUtils.showToast(activity, "Wrong!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the option buttons and picks the navigation bar. The counter uses currentIndex,
	 * while numbering and the bar choice use index, so callers pass currentIndex as index.
	 */
	void showQuestion(PracticeQuestion question, int index) {
		try {
			topicText.setText("Question (" + (currentIndex + 1) + "/"
					+ questions.size() + ")");

			// With ten questions, index 0 shows bar 0, index 9 shows bar 2 and indexes 1 to 8 show
			// bar 1. With a single question the first test wins, so bar 0 shows.
			if (index == 0) {
				controlLayout0.setVisibility(View.VISIBLE);
				controlLayout1.setVisibility(View.GONE);
				controlLayout2.setVisibility(View.GONE);
			} else if (index == questions.size() - 1) {
				controlLayout0.setVisibility(View.GONE);
				controlLayout1.setVisibility(View.GONE);
				controlLayout2.setVisibility(View.VISIBLE);
			} else {
				controlLayout0.setVisibility(View.GONE);
				controlLayout1.setVisibility(View.VISIBLE);
				controlLayout2.setVisibility(View.GONE);
			}
			reasonText.setVisibility(View.GONE);

			// The listener stays off while buttons are replaced and the check is cleared, so
			// clearCheck does not send id -1 to checkAnswer. It is re-attached last.
			optionGroup.setOnCheckedChangeListener(null);
			optionGroup.removeAllViews();
			questionText.setText((index + 1) + ". " + question.getQuestion());

			RadioButton button = null;
			optionGroup.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < question.getOptions().size(); i++) {
				if (themeSetting.equals("2")) {
					button = (RadioButton) getLayoutInflater().inflate(
							R.layout.theme_dark_radiobutton, null);
				} else {
					button = (RadioButton) getLayoutInflater().inflate(
							R.layout.radiobutton, null);
				}

				// Id i equals insertion position i, the pairing checkAnswer relies on when it uses
				// checkedId as a child index. These ids never equal -1, the value
				// getCheckedRadioButtonId returns when nothing is picked.
				button.setId(i);
				button.setTextAppearance(activity,
						android.R.style.TextAppearance_Large);

				button.setText(question.getOptions().get(i));
				optionGroup.addView(button, i);

				((RadioButton) optionGroup.getChildAt(i))
						.setTextColor(themeSetting.equals("2") ? getResources()
								.getColor(R.color.listitem_testcolor_theme_dark)
								: getResources().getColor(
										R.color.black_text_color));
			}

			optionGroup.invalidate();
			optionGroup.clearCheck();
			optionGroup.setOnCheckedChangeListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Speaks only when voice is on and the application holds a TextToSpeech. A false display
		// preference speaks the answer; a true or missing one speaks the question. Non-breaking
		// spaces become plain spaces first, and QUEUE_FLUSH drops any speech still playing.
		if (voiceEnabled == true) {
			try {
				TitanApplication vApplication = (TitanApplication) activity
						.getApplicationContext();
				if (vApplication.getTts() != null) {
					Boolean reviewIn = EnglishTensePrefs.getBooleanPref(this,
							"pref_PREF_DISPLAY_IN_REVIEW", true);
					String textShowOn = "";

					if (reviewIn == false) {
						textShowOn = question.getAnswer().replace("\u00A0", " ");
						vApplication
								.getTts()
								.speak(textShowOn, TextToSpeech.QUEUE_FLUSH, null, null);
					} else {
						textShowOn = question.getQuestion().replace("\u00A0",
								" ");

						vApplication
								.getTts()
								.speak(textShowOn, TextToSpeech.QUEUE_FLUSH, null, null);
					}

					// The engine's data-check screen is then launched for a result; a missing
					// handler is caught and printed.
					Intent installIntent = new Intent();
					installIntent
							.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					try {
						startActivityForResult(installIntent, 0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			} catch (Error | Exception ex) {
			}
		}
	}

	/**
	 * Every change in the group, including a change to another option, goes straight to
	 * checkAnswer.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		checkAnswer(group, checkedId);

	}

	/**
	 * Cases that only change state return directly. Navigation cases break out so the shared
	 * showQuestion call at the end redraws the question at the new currentIndex.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnReturn:
			onBackPressed();
			return;

		case R.id.btnRefresh:
			loadQuestions();
			return;

		case R.id.btnTogleVoice:
			// Flips voiceEnabled, its icon and PREF_AUDIO_ENABLE_IN_PRACTICE together, so the
			// screen state and the stored value stay in step.
			if (voiceEnabled == true) {
				voiceEnabled = false;
				voiceToggle.setImageResource(R.drawable.voicemute);
				EnglishTensePrefs.putBooleanPref(activity,
						"PREF_AUDIO_ENABLE_IN_PRACTICE", false);

			} else {
				voiceEnabled = true;
				voiceToggle.setImageResource(R.drawable.voiceenable);

				EnglishTensePrefs.putBooleanPref(activity,
						"PREF_AUDIO_ENABLE_IN_PRACTICE", true);
			}
			return;

		case R.id.btnIsDone:
			int isDone = 0;

			if (completed) {
				completed = false;
				doneButton.setImageResource(R.drawable.incompleted);
			} else {
				completed = true;
				doneButton.setImageResource(R.drawable.completed);
				isDone = 1;
			}

			// The stored flag is 1 for done and 0 otherwise, written for index groupNumber - 1;
			// practice 3, for example, passes 2.
			PhrasalVerbDatabase.getInstance().updateFlagInTable(
					"practice_1_cat", isDone, groupNumber - 1);

			AppUtils.showToast(activity, "Practice " + (groupNumber) + (completed ? " is completed" : " is not completed"));
			return;

		// Flips the display preference that showQuestion reads for speech, then reloads the set,
		// which also reshuffles every question's options.
		case R.id.btnTogleLanguage:
			Boolean reviewIn = EnglishTensePrefs.getBooleanPref(this,
					"pref_PREF_DISPLAY_IN_REVIEW", true);
			try {
				if (reviewIn == true) {
					EnglishTensePrefs.putBooleanPref(this,
							"pref_PREF_DISPLAY_IN_REVIEW", false);

					Toast.makeText(PracticeWithReview.this,
							"Question is set to  Meaning", Toast.LENGTH_SHORT)
							.show();

				} else {

					EnglishTensePrefs.putBooleanPref(this,
							"pref_PREF_DISPLAY_IN_REVIEW", true);

					Toast.makeText(PracticeWithReview.this,
							"Question is set to Vocabulary", Toast.LENGTH_SHORT)
							.show();
				}

				loadQuestions();

			} catch (Exception es) {
			}
			return;

		case R.id.btn_grp1_answer:
			// Without a selection this shows an alert; with one it returns without moving.
			if (optionGroup.getCheckedRadioButtonId() == -1) {
				showAlert(activity, "Please select your answer!");
				return;
			}

			return;

		case R.id.btn_grp0_next:
			// Advances only when an option is picked and a later question exists. On the last
			// index it returns without redrawing.
			if (optionGroup.getCheckedRadioButtonId() == -1) {
				showAlert(activity, "Please select your answer!");
				return;
			} else {
				if (currentIndex < questions.size() - 1) {
					currentIndex++;
				} else {
					return;
				}
			}
			break;

		case R.id.btn_grp1_previous:
			if (currentIndex < questions.size() - 1) {
				currentIndex--;
			} else {
				return;
			}
			break;

		case R.id.btn_grp1_next:
			if (optionGroup.getCheckedRadioButtonId() == -1) {
				showAlert(activity, "Please select your answer!");
				return;
			} else {

				if (currentIndex < questions.size() - 1) {
					currentIndex++;
				} else {
					return;
				}

			}
			break;

		case R.id.btn_grp2_previous:
			if (currentIndex <= questions.size() - 1) {
				currentIndex--;
			} else {
				return;
			}
			break;

		default:
			return;
		}

		// Reached only by the navigation cases after they change currentIndex.
		showQuestion(questions.get(currentIndex), currentIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutResource = 0;

		Context context = this;
		// The theme is set before setContentView so the inflated layout uses it. "1" is the
		// default when nothing is stored.
		themeSetting = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("theme_preference_updated", "1");
		if (themeSetting.equals("2")) {
			setTheme(R.style.AppThemeDark);
			layoutResource = R.layout.theme_dark_activity_practice_with_review;
		} else {
			setTheme(R.style.AppTheme);
			layoutResource = R.layout.activity_practice_with_review;
		}

		setContentView(layoutResource);
		activity = this;
		attachActivity(this);

		returnButton = findViewById(R.id.btnReturn);
		refreshButton = findViewById(R.id.btnRefresh);
		titleText = findViewById(R.id.txtTitle);

		languageToggle = findViewById(R.id.btnTogleLanguage);
		doneButton = findViewById(R.id.btnIsDone);
		doneButton.setVisibility(View.VISIBLE);
		languageToggle.setVisibility(View.GONE);
		doneButton.setOnClickListener(this);
		languageToggle.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		voiceToggle = findViewById(R.id.btnTogleVoice);
		voiceToggle.setVisibility(View.GONE);
		initBaseViews();

		controlLayout0 = findViewById(R.id.control_btn0);
		controlLayout1 = findViewById(R.id.control_btn1);
		controlLayout2 = findViewById(R.id.control_btn2);

		controlLayout0.setVisibility(View.GONE);
		controlLayout1.setVisibility(View.GONE);
		controlLayout2.setVisibility(View.GONE);

		group0AnswerButton = findViewById(R.id.btn_grp0_answer);
		group0NextButton = findViewById(R.id.btn_grp0_next);

		group1PreviousButton = findViewById(R.id.btn_grp1_previous);
		group1AnswerButton = findViewById(R.id.btn_grp1_answer);
		group1NextButton = findViewById(R.id.btn_grp1_next);

		group2PreviousButton = findViewById(R.id.btn_grp2_previous);
		group2AnswerButton = findViewById(R.id.btn_grp2_answer);

		reasonText = findViewById(R.id.txt_reason);

		group0AnswerButton.setOnClickListener(this);
		group0NextButton.setOnClickListener(this);

		group1PreviousButton.setOnClickListener(this);
		group1AnswerButton.setOnClickListener(this);
		group1NextButton.setOnClickListener(this);

		group2PreviousButton.setOnClickListener(this);
		group2AnswerButton.setOnClickListener(this);

		topicText = findViewById(R.id.topic);
		questionText = findViewById(R.id.question);

		optionGroup = findViewById(R.id.RadioGroup01);
		optionGroup.setOnCheckedChangeListener(this);

		Bundle bundle = null;
		int complete = 0;
		try {
			// "group" selects which block of ten rows loads, and any "flag" other than 0 marks the
			// set done. If this fails, the exception is only printed.
			bundle = this.getIntent().getExtras();
			groupNumber = bundle.getInt("group");
			complete = bundle.getInt("flag");
			if (complete == 0) {
				completed = false;
				doneButton.setImageResource(R.drawable.incompleted);
			} else {
				completed = true;
				doneButton.setImageResource(R.drawable.completed);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created here because loadQuestions only clears and fills an existing list.
		questions = new ArrayList<PracticeQuestion>();

		loadQuestions();
	}

	@Override
	public void onInit(int status) {
		// Only logs: engine failure, or US English missing or unsupported; no other state changes.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("error", "This Language is not supported");
			}
		} else {
			Log.e("error", "Initilization Failed!");
		}
	}

}
