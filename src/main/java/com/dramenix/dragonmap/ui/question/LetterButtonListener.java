/*
 * Handles a tap on a candidate letter button in a CYQuestionFragment by moving its text into the
 * first empty button of the fragment's answerLayout. It then joins the text of every slot. Once
 * that text is as long as the answer, it either marks the current question finished, awards gold,
 * saves the question and refreshes the view, or shows a wrong-answer toast.
 */
package com.dramenix.dragonmap.ui.question;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.database.QuestionDao;
import com.dramenix.dragonmap.model.question.CYQuestion;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.jiuan.mapbook.R;

class LetterButtonListener implements View.OnClickListener {
    LetterButtonListener(CYQuestionFragment fragment, CYQuestion question) {
        this.fragment = fragment;
        this.question = question;
    }

    final CYQuestionFragment fragment;
    final CYQuestion question;

    @Override
    public void onClick(View view) {

        Button b = (Button) view;
        // An empty candidate has already been used, so ignoring it stops one letter from filling
        // two slots.
        if (b.getText().length() == 0) {
            return;
        }

        // 选定后，将备选框中字符放置到答案框中
        Button emptySlot = null;
        for (int i = 0; i < fragment.answerLayout.getChildCount(); i++) {
            Button bt = (Button) fragment.answerLayout.getChildAt(i);
            if (bt.getText().length() == 0) {
                emptySlot = bt;
                break;
            }
        }
        // If there is no empty slot, the candidate keeps its letter and the check below still
        // runs.
        if (emptySlot != null) {
            emptySlot.setText(b.getText());
            // The slot stores its source button in its tag, so ReturnLetterListener can send the
            // letter back there.
            emptySlot.setTag(b);

            b.setText("");
        }

        // 判断答案是否完成
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fragment.answerLayout.getChildCount(); i++) {
            Button bt = (Button) fragment.answerLayout.getChildAt(i);
            sb.append(bt.getText());
        }
        // Empty slots add nothing, so a four-character answer with three filled slots gives length
        // 3 and no verdict yet.
        if (sb.length() == question.getAnswer().length()) {
            if (sb.toString().equals(question.getAnswer())) {
                // 答案正确
                fragment.currentQuestion.setFinished(true);
                // The value returned by incrementGold is formatted into the tip_increment_gold
                // message.
                final int gold = UserProxy.getInstance().incrementGold("wiki");
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.tip_increment_gold, gold), Toast.LENGTH_SHORT).show();
                // The question is saved under the fragment's bankKey before refreshQuestionView,
                // so the finished flag is stored.
                QuestionDao.updateCYQuestion(fragment.getContext(), fragment.bankKey, fragment.currentQuestion);
                fragment.refreshQuestionView();
            } else {
                // 答案错误
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.question_tip_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
