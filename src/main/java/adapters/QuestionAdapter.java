/*
 * Lists quiz results, one row per AnswerResult, showing the question, the correct answer and the
 * user's answer. Row views are inflated from the layout passed in and reused through the inner
 * ViewHolder stored in each view's tag. Wrong answers turn all three texts red and right ones the
 * fixed colour #303F9F. Non-breaking spaces in both answers are shown as ordinary spaces.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import model.AnswerResult;

import com.bratedex.app.en.enphraseverbs.R;

import java.util.ArrayList;

public class QuestionAdapter extends ArrayAdapter<AnswerResult> {
	int layoutRes;
	Context context;
	private ArrayList<AnswerResult> items;

	public QuestionAdapter(Context context, int layoutRes, ArrayList<AnswerResult> items) {
		super(context, layoutRes, items);
		this.layoutRes = layoutRes;
		this.items = items;
		this.context = context;
	}

	@Override
	public AnswerResult getItem(int position) {
		// Reads from the stored list, so getItem, getCount and getView all index the same list.
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids stay stable only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			// The cast requires the constructor's context to be an Activity; any other Context
			// throws ClassCastException here.
			LayoutInflater inflater = (LayoutInflater) ((Activity) context).getLayoutInflater();
			v = inflater.inflate(layoutRes, parent, false);
			holder = new ViewHolder();

			holder.question = v.findViewById(R.id.question);
			holder.correctAnswer = v.findViewById(R.id.correct_answer);
			holder.userAnswer = v.findViewById(R.id.user_answer);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final AnswerResult p = items.get(position);
		if (p != null) {
			holder.question.setText(p.getQuestion());
			String correctAnswer = p.getCorrectAnswer();
			// Precondition: getCorrectAnswer and getUserAnswer must not return null, because
			// replace is called on their results.
			holder.correctAnswer.setText(correctAnswer.replace('\u00A0', ' '));
			String userAnswer = p.getUserAnswer();
			holder.userAnswer.setText(userAnswer.replace('\u00A0', ' '));
			// Colours are set in both branches because a recycled row may still carry the previous
			// item's colour.
			if (!p.isCorrect()) {
				holder.question.setTextColor(Color.RED);
				holder.correctAnswer.setTextColor(Color.RED);
				holder.userAnswer.setTextColor(Color.RED);
			} else {
				holder.question.setTextColor(Color.parseColor("#303F9F"));
				holder.correctAnswer.setTextColor(Color.parseColor("#303F9F"));
				holder.userAnswer.setTextColor(Color.parseColor("#303F9F"));
			}
		}
		return v;
	}


	public class ViewHolder {
		public TextView question;
		public TextView correctAnswer;
		public TextView userAnswer;
	}
}
