/*
 * Runs a multiple-choice quiz with up to four options, taking its bank from the tab title.
 * onCreate maps typeTitle to a bank key and a preference key. onVisible inflates the layout once
 * and loads the saved position. loadQuestion fetches a question from QuestionDao and calls
 * bindQuestion, which renders the HTML title and analysis. HtmlImageGetter fills in their images
 * as they load. The userAnswer field tracks whether the shown question has been answered: a
 * negative value means it has not. A right answer earns gold.
 */
package com.dramenix.dragonmap.ui.question;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.database.QuestionDao;
import com.dramenix.dragonmap.model.question.ChoiceQuestion;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.jiuan.mapbook.R;

public class ChoiceQuestionFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private Button[] optionButtons;
    private CardView analysisCard;
    private TextView analysisText;
    private String typeTitle;
    private String bankKey;
    private String positionKey;
    private boolean initialized;
    private ChoiceQuestion currentQuestion;
    private int totalCount;
    private int currentIndex;
    /**
     * Index of the chosen option for the shown question, or negative while it is unanswered. It is
     * copied from each loaded question and set by option clicks.
     */
    private int userAnswer;
    private ViewGroup rootView;
    private int clickCount;

    /**
     * Moves when the current question is answered, when checkAnswer is false (as for the initial
     * load) or when the target was already answered. A null question from QuestionDao aborts
     * without any change or ad count.
     */
    private void loadQuestion(int index, boolean checkAnswer) {
        ChoiceQuestion question = QuestionDao.loadChoiceQuestion(App.getInstance(), bankKey, index);
        if (question == null) { return; }
        if (userAnswer >= 0 || !checkAnswer || question.getUserAnswer() >= 0) {
            currentIndex = index;
            currentQuestion = question;
            userAnswer = question.getUserAnswer();
            PrefsUtils.putLong(getContext(), positionKey, currentIndex);
            bindQuestion();
        } else {
            Toast.makeText(getContext(), R.string.question_tip_no_answer, Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked before the increment, so the interstitial shows on the 6th, 11th, 16th load and
        // so on.
        if (clickCount != 0 && clickCount % 5 == 0) {
            AdUtils.showInterstitial(getActivity(), "inter");
        }
        clickCount++;
    }

    @Override
    protected void onVisible() {
        if (initialized || rootView == null) {
            return;
        }
        initialized = true;
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_choice_question, null, false);
        rootView.addView(inflatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        totalCount = QuestionDao.countQuestions(getActivity(), bankKey);
        currentIndex = (int) PrefsUtils.getLong(getContext(), positionKey, 1);

        titleText = rootView.findViewById(R.id.title);
        // The array fixes at four the number of options that can be shown; any further options
        // from the question are never displayed.
        optionButtons = new Button[4];
        optionButtons[0] = rootView.findViewById(R.id.option1);
        optionButtons[1] = rootView.findViewById(R.id.option2);
        optionButtons[2] = rootView.findViewById(R.id.option3);
        optionButtons[3] = rootView.findViewById(R.id.option4);
        analysisCard = rootView.findViewById(R.id.analysis);
        analysisText = rootView.findViewById(R.id.aContent);
        loadQuestion(currentIndex, false);

        rootView.findViewById(R.id.previous).setOnClickListener(this);
        rootView.findViewById(R.id.progress).setOnClickListener(this);
        rootView.findViewById(R.id.next).setOnClickListener(this);

        if (UserProxy.getInstance().isVip()) {
            rootView.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
        }
    }

    /**
     * First resets every button to hidden, white and black, so nothing from the previous question
     * carries over.
     */
    public void bindQuestion() {
        titleText.setText(Html.fromHtml(currentQuestion.getTitleWithImage(), new HtmlImageGetter(titleText), null));

        String[] options = currentQuestion.getOptions();
        String[] optionPrefixes = new String[]{"A\u3001", "B\u3001", "C\u3001", "D\u3001"};
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setVisibility(View.GONE);
            optionButtons[i].setBackgroundResource(R.drawable.btn_question_details_white);
            optionButtons[i].setTextColor(Color.BLACK);

            if (i < options.length) {
                optionButtons[i].setText(new StringBuilder(optionPrefixes[i]).append(options[i]));
            }

            // Once answered, only the correct option and the user's choice stay visible
            if (i < options.length) {
                // Unanswered questions show every option. Answered ones show only the correct
                // option and the chosen one. Green is applied after gray, so a correct choice ends
                // up green. For example, with answer 2 and choice 0, button 0 is gray, button 2 is
                // green, and 1 and 3 are hidden.
                if (userAnswer < 0) {
                    optionButtons[i].setVisibility(View.VISIBLE);
                } else if (i == currentQuestion.getAnswer() || i == userAnswer) {
                    optionButtons[i].setVisibility(View.VISIBLE);
                    if (i == userAnswer) {
                        optionButtons[i].setBackgroundResource(R.drawable.btn_question_details_gray);
                    }
                    if (i == currentQuestion.getAnswer()) {
                        optionButtons[i].setBackgroundResource(R.drawable.btn_question_details_green);
                    }
                    optionButtons[i].setTextColor(Color.WHITE);
                }
            } else {
                optionButtons[i].setVisibility(View.GONE);
            }

            // The tag holds the option index, which onClick reads back as the user's answer.
            optionButtons[i].setTag(i);
            optionButtons[i].setOnClickListener(this);
        }
        analysisCard.setVisibility(userAnswer < 0 ? View.GONE : View.VISIBLE);
        analysisText.setText(Html.fromHtml(currentQuestion.getAnalysisImageWithImage(), new HtmlImageGetter(analysisText), null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous: {
                int index = currentIndex - 1;
                loadQuestion(index <= 0 ? totalCount : index, true);
                break;
            }
            case R.id.next: {
                int index = currentIndex + 1;
                loadQuestion(index > totalCount ? 1 : index, true);
                break;
            }
            case R.id.progress: {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(Theme.LIGHT);
                builder.title(R.string.dialog_title);
                builder.content(getString(R.string.question_tip_progress_content, typeTitle, totalCount, currentIndex));
                builder.autoDismiss(false);
                builder.canceledOnTouchOutside(true);
                builder.positiveText(R.string.know);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.dismiss();
                    }
                });
                builder.build().show();
                break;
            }
            case R.id.option1:
            case R.id.option2:
            case R.id.option3:
            case R.id.option4: {
                // No change is made when the question reports isAnswer().
                if (currentQuestion.isAnswer()) { break; }

                userAnswer = (int) v.getTag();
                boolean isUserAnswerRight = userAnswer == currentQuestion.getAnswer();
                if (isUserAnswerRight) {
                    // The toast shows the value returned by incrementGold("wiki"), formatted into
                    // the gold message.
                    Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.tip_increment_gold, UserProxy.getInstance().incrementGold("wiki")), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.question_tip_wrong, Toast.LENGTH_SHORT).show();
                }

                // bindQuestion reads the userAnswer field rather than the question, so the view
                // can be redrawn before the choice is saved on the question and written through
                // QuestionDao.
                bindQuestion();
                currentQuestion.setUserAnswer(userAnswer);
                QuestionDao.updateChoiceQuestion(getContext(), bankKey, currentQuestion);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeTitle = getArguments().getString("typeTitle");
        }

        // Three titles each pick a bank key and a preference key. The pager gives the fourth title
        // to CYQuestionFragment, so it never reaches this class.
        if (getString(R.string.question_title_bk).equals(typeTitle)) {
            bankKey = "wikipedia";
            positionKey = "key_wiki_position";
        } else if (getString(R.string.question_title_njjzw).equals(typeTitle)) {
            bankKey = "njjzw";
            positionKey = "key_njjzw_position";
        } else if (getString(R.string.question_title_ljtl).equals(typeTitle)) {
            bankKey = "iq";
            positionKey = "key_iq_position";
        }
    }

    /**
     * The wiki bank builds its content right here. onVisible needs rootView, so the assignment
     * must come before that call; the other banks wait for a later onVisible.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wikipedia, container, false);

        if (positionKey.equals("key_wiki_position")) {
            onVisible();
        }
        return this.rootView;
    }

    /**
     * Html.ImageGetter that returns a drawable at once and fills it in when Glide delivers the
     * bitmap.
     */
    private class HtmlImageGetter implements Html.ImageGetter {
        private TextView textView;

        public HtmlImageGetter(TextView textView) {this.textView = textView;}

        @Override
        public Drawable getDrawable(String url) {
            final CenteredBitmapDrawable drawable = new CenteredBitmapDrawable();

            // Load the image asynchronously and refresh the text once it arrives
            Glide.with(App.getInstance())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            drawable.setBitmap(bitmap);

                            textView.setText(textView.getText());
                            textView.invalidate();
                        }
                    });
            return drawable;
        }

        class CenteredBitmapDrawable extends BitmapDrawable {
            private Bitmap bitmap;

            public void setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            /**
             * Draws the bitmap centered across the canvas width; for example, a 1000px canvas and
             * a 400px bitmap put it at x = 300. A bitmap wider than the canvas gets a negative
             * offset.
             */
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if (bitmap != null) {
                    final int padding = (canvas.getWidth() - bitmap.getWidth());
                    canvas.drawBitmap(bitmap, padding / 2, 0, getPaint());
                }
            }
        }
    }
}
