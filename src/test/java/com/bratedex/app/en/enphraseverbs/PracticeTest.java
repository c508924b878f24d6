/*
 * Walks the two practice modes from the main screen. Practice 1 goes from a group list to a choice
 * screen that opens either flash cards or a review list for that group; Practice 2 opens a
 * ten-question quiz. openQuiz lands on the quiz for a given list position, and option finds a
 * radio button by its text, so each test starts from a known question. The done buttons are
 * checked through the flag column they set in the database.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.en.enphraseverbs.Activity.Activity_Select_Game;
import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.PracticeWithReview;
import com.bratedex.app.en.enphraseverbs.Activity.PractiveActivity;
import com.bratedex.app.en.enphraseverbs.Activity.Practive_1_Activity;
import com.bratedex.app.en.enphraseverbs.Activity.ReviewPhraseActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class PracticeTest extends AppTest {

    /**
     * The assertion on row 1's label guards that the Practice 2 list is the one shown before a row
     * is tapped.
     */
    static PracticeWithReview openQuiz(int position) {
        MainActivity main = startMain();
        main.findViewById(R.id.btnPractice2).performClick();
        Practive_1_Activity practices = next(main, Practive_1_Activity.class);
        ListView list = practices.findViewById(R.id.listview);
        assertEquals("Practice 2", text(row(list, 1), R.id.tv_item_name));
        clickRow(list, position);
        return next(practices, PracticeWithReview.class);
    }

    /**
     * With right true this returns the button whose text equals answer; with right false, the
     * first button whose text differs. It throws AssertionError when nothing matches.
     */
    static RadioButton option(PracticeWithReview quiz, String answer, boolean right) {
        RadioGroup options = quiz.findViewById(R.id.RadioGroup01);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(answer) == right) {
                return option;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void practiceOneOpensAGroupsFlashCardsOrReviewList() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnPractice1).performClick();
        PractiveActivity practices = next(main, PractiveActivity.class);
        // Position 2 opens the group titled "Phrasal Verbs 11 to 20".
        clickRow(practices.findViewById(R.id.listview), 2);
        Activity_Select_Game select = next(practices, Activity_Select_Game.class);
        assertEquals("Phrasal Verbs 11 to 20", text(select.getWindow().getDecorView(), R.id.txtTitle));

        ListView choices = select.findViewById(R.id.listview);
        // Both choices start from the same select screen: choice 0 opens ten flash-card pages, and
        // choice 1 opens the review list for the same group.
        clickRow(choices, 0);
        ShowPhraseActivityViewpager cards = next(select, ShowPhraseActivityViewpager.class);
        assertEquals("Review phrasal verb from 11 to 20", text(cards.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals(10, ((ViewPager) cards.findViewById(R.id.container)).getAdapter().getCount());

        clickRow(choices, 1);
        ReviewPhraseActivity review = next(select, ReviewPhraseActivity.class);
        assertEquals("PhrasalVerbs 11 to 20", text(review.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("get along", text(row(review.findViewById(R.id.list), 0), R.id.your_lang));
    }

    @Test
    public void practiceTwoWalksTheGroupsTenQuestionsAndStoresDone() {
        PracticeWithReview quiz = openQuiz(1);
        View screen = quiz.getWindow().getDecorView();
        assertEquals("Practice 2", text(screen, R.id.txtTitle));
        // The quiz starts at question 1 of 10, with four options.
        assertEquals("Question (1/10)", text(screen, R.id.topic));
        assertEquals("1. It took her a month to ___ the cold.", text(screen, R.id.question));
        assertEquals(4, ((RadioGroup) quiz.findViewById(R.id.RadioGroup01)).getChildCount());

        // Answering and pressing next moves to question 2 and shows the second control row;
        // previous returns to question 1.
        option(quiz, "get over", true).performClick();
        quiz.findViewById(R.id.btn_grp0_next).performClick();
        assertEquals("2. Do not ___ your homework until Sunday night.", text(screen, R.id.question));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.control_btn1).getVisibility());
        quiz.findViewById(R.id.btn_grp1_previous).performClick();
        assertEquals("Question (1/10)", text(screen, R.id.topic));

        // Done on the quiz opened at position 1 sets flag to 1 in practice_1_cat row _id 1.
        quiz.findViewById(R.id.btnIsDone).performClick();
        assertEquals(1, queryInt("SELECT flag FROM practice_1_cat WHERE _id = 1"));
    }

    @Test
    public void quizWarnsWithNothingPickedAndMarksWrongRedAndRightGreenWithTheReason() {
        PracticeWithReview quiz = openQuiz(0);
        // Next with no answer picked shows a warning dialog and stays on question 1.
        quiz.findViewById(R.id.btn_grp0_next).performClick();
        assertEquals("Please select your answer!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Question (1/10)", text(quiz.getWindow().getDecorView(), R.id.topic));

        // A wrong option turns red and the reason stays hidden; the right one turns #06A94D and
        // reveals a reason that starts with the base verb and its meaning.
        RadioButton wrong = option(quiz, "broke down", false);
        wrong.performClick();
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertEquals(View.GONE, quiz.findViewById(R.id.txt_reason).getVisibility());

        RadioButton right = option(quiz, "broke down", true);
        right.performClick();
        assertEquals(Color.parseColor("#06A94D"), right.getCurrentTextColor());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.txt_reason).getVisibility());
        assertTrue(text(quiz.getWindow().getDecorView(), R.id.txt_reason).startsWith("break down: stop working"));

        // Refresh clears the selection; -1 means no button in the group is checked.
        quiz.findViewById(R.id.btnRefresh).performClick();
        assertEquals(-1, ((RadioGroup) quiz.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId());
    }
}
