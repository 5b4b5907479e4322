/*
 * Runs the "cy" quiz one question at a time. onVisible builds the content once, reads the question
 * count and the saved position, then calls loadQuestion. loadQuestion fetches the question from
 * QuestionDao, stores the position and calls refreshQuestionView, which rebuilds the answer slots,
 * option grid and analysis. Previous and next wrap around the bank, and leaving an unfinished
 * question is refused. The answer button unlocks the solution for 5 gold and saves the finished
 * flag. answerLayout, bankKey and currentQuestion are package-private, unlike the other fields;
 * the letter listeners receive this fragment.
 */
package com.dramenix.dragonmap.ui.question;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.database.QuestionDao;
import com.dramenix.dragonmap.model.question.CYQuestion;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.jiuan.mapbook.R;

/**
 * Picture quiz that is filled in one character per slot. The position is 1-based and is saved
 * under positionKey so the quiz resumes where it stopped.
 */
public class CYQuestionFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup rootView;
    private ImageView questionImage;
    private GridView optionGrid;
    LinearLayout answerLayout;
    private CardView analysisCard;
    private TextView analysisText;
    private String typeTitle;
    String bankKey;
    private String positionKey;
    /**
     * Set by the first onVisible that runs with a view, so later calls do not inflate and add the
     * layout a second time.
     */
    private boolean initialized;
    CYQuestion currentQuestion;
    /**
     * Upper bound for the 1-based index; next wraps past it to 1 and previous wraps from 1 back to
     * it.
     */
    private int totalCount;
    private int currentIndex;
    /**
     * Counts successful loads, including the first one from onVisible, and paces the interstitial
     * ads.
     */
    private int clickCount;

    /**
     * Switches only when there is no current question, the current one is finished or the target
     * is already finished. Otherwise it shows a toast and returns before the ad counter, so
     * refused moves do not count toward ads.
     */
    private void loadQuestion(int index) {
        CYQuestion question = QuestionDao.loadCYQuestion(App.getInstance(), bankKey, index);
        if (currentQuestion == null || currentQuestion.isFinished() || question.isFinished()) {
            currentIndex = index;
            currentQuestion = question;
            PrefsUtils.putLong(getContext(), positionKey, currentIndex);
            refreshQuestionView();
        } else {
            Toast.makeText(getContext(), R.string.question_tip_no_answer, Toast.LENGTH_SHORT).show();
            return;
        }

        // The counter starts at 0 and is checked before it is incremented, so the ad appears on
        // the 11th, 21st, 31st load and so on, never on the first.
        if (clickCount != 0 && clickCount % 10 == 0) {
            AdUtils.showInterstitial(getActivity(), "inter");
        }
        clickCount++;
    }

    @Override
    protected void onVisible() {
        // rootView is only set in onCreateView, so a call before it or any repeat call does
        // nothing.
        if (initialized || rootView == null) {
            return;
        }
        initialized = true;
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_cy, null, false);
        rootView.addView(inflatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        totalCount = QuestionDao.countQuestions(getActivity(), bankKey);
        // The position is stored as a long and defaults to 1, the first question, when nothing has
        // been saved yet.
        currentIndex = (int) PrefsUtils.getLong(getContext(), positionKey, 1);
        // These lookups must finish before loadQuestion, because refreshQuestionView writes
        // straight into these views.
        answerLayout = rootView.findViewById(R.id.geo_detail_answer);
        optionGrid = rootView.findViewById(R.id.geo_detail_option);
        questionImage = rootView.findViewById(R.id.image);
        analysisCard = rootView.findViewById(R.id.analysis);
        analysisText = rootView.findViewById(R.id.aContent);
        loadQuestion(currentIndex);

        rootView.findViewById(R.id.previous).setOnClickListener(this);
        rootView.findViewById(R.id.progress).setOnClickListener(this);
        rootView.findViewById(R.id.next).setOnClickListener(this);
        rootView.findViewById(R.id.answer).setOnClickListener(this);

        if (UserProxy.getInstance().isVip()) {
            rootView.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole question view from currentQuestion, so it is called again after every
     * load or unlock instead of patching single views.
     */
    public void refreshQuestionView() {
        DrawableRequestBuilder<String> requestBuilder = Glide.with(App.getInstance()).load(currentQuestion.getImageUrl());
        requestBuilder.crossFade();
        requestBuilder.into(questionImage);

        answerLayout.removeAllViews();
        char[] answers = currentQuestion.getAnswer().toCharArray();
        int padding = UiUtils.dpToPx(getActivity(), 20);
        // Each slot is square and one seventh of the screen width minus 20dp. For example, a
        // 1080px screen at density 3 gives (1080 - 60) / 7 = 145px after integer division.
        int width = (UiUtils.getScreenSize(getContext())[0] - padding) / 7;

        // One button per answer character. A finished question shows the characters without a
        // listener; an unfinished one shows blank slots that take a ReturnLetterListener.
        for (int i = 0; i < currentQuestion.getAnswer().length(); i++) {
            Button button = new Button(getActivity());
            button.setText(currentQuestion.isFinished() ? String.valueOf(answers[i]) : "");
            button.setTextColor(getResources().getColor(R.color.geo_topic_answer));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_geo_answer_bg));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (!currentQuestion.isFinished()) {
                button.setOnClickListener(new ReturnLetterListener(this));
            }
            answerLayout.addView(button, params);
        }
        // A new adapter and LetterButtonListener are bound on every refresh, so they always refer
        // to the question being shown.
        optionGrid.setAdapter(new AnswerCharAdapter(currentQuestion.getOptionsArray(), new LetterButtonListener(this, currentQuestion)));
        analysisCard.setVisibility(currentQuestion.isFinished() ? View.VISIBLE : View.GONE);
        optionGrid.setVisibility(currentQuestion.isFinished() ? View.GONE : View.VISIBLE);
        analysisText.setText(this.currentQuestion.getAnalysis());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous: {
                int index = currentIndex - 1;
                // Going back from question 1 gives 0, which wraps to the last question.
                loadQuestion(index <= 0 ? totalCount : index);
                break;
            }
            case R.id.progress: {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(Theme.LIGHT);
                builder.title(R.string.dialog_title);
                builder.content(getString(R.string.question_tip_progress_content, typeTitle, totalCount, currentIndex));
                // With autoDismiss off, each button callback has to dismiss the dialog itself.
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
            case R.id.next: {
                int index = currentIndex + 1;
                loadQuestion(index > totalCount ? 1 : index);
                break;
            }
            case R.id.answer: {
                // A question that is already solved cannot be unlocked again, so no gold is spent.
                if (currentQuestion.isFinished()) {
                    Toast.makeText(getActivity(), R.string.question_tip_no_need, Toast.LENGTH_SHORT).show();
                    return;
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(Theme.LIGHT);
                builder.title(R.string.dialog_title);
                builder.content(getString(R.string.question_tip_unlock));
                builder.autoDismiss(false);
                builder.canceledOnTouchOutside(true);
                builder.positiveText(R.string.ok);
                builder.negativeText(R.string.cancel);
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.dismiss();
                    }
                });
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.dismiss();
                        // The question is marked finished, saved and redrawn only when
                        // decrementGold(5) returns true; otherwise a no-gold toast is shown and
                        // nothing changes.
                        if (UserProxy.getInstance().decrementGold(5)) {
                            currentQuestion.setFinished(true);
                            QuestionDao.updateCYQuestion(getContext(), bankKey, currentQuestion);
                            refreshQuestionView();
                        } else {
                            Toast.makeText(App.getInstance(), R.string.tip_download_no_gold, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.build().show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // typeTitle is used only in the text of the progress dialog; the bank is fixed whatever
        // the arguments contain.
        if (getArguments() != null) {
            typeTitle = getArguments().getString("typeTitle");
        }
        // bankKey is the bank key passed to QuestionDao. positionKey is the key where the position
        // is stored.
        bankKey = "cy";
        positionKey = "key_cy_position";
    }

    /**
     * Inflates only the empty container. The quiz layout is added later by onVisible, which
     * depends on rootView being assigned here.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_cy, container, false);
        return this.rootView;
    }
}
