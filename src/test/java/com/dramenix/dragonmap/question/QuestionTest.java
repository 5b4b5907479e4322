/*
 * Robolectric tests for the question world. The helpers open it through CommonActivity.start,
 * select a tab, take that page's view from the ViewPager adapter, and click views, letting the
 * main looper run 500 ms after each step so that toasts, dialogs and database work can finish. The
 * tests cover the four tab titles and the gold dialog, and answering, moving and progress in the
 * choice quizzes, with gold, saved answers and saved positions checked in preferences. They also
 * cover recovery from a missing question row or a failed asset copy, and the picture idiom's
 * letter grid, slot returns and paid reveal. As their assertions show, each test expects to start
 * with zero gold and unanswered questions.
 */
package com.dramenix.dragonmap.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.database.QuestionDao;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.google.android.material.tabs.TabLayout;
import com.jiuan.mapbook.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The question world from the book list header: its tabs, the choice quizzes and the picture idiom. */
public class QuestionTest extends TestSupport {

    private static void idle() {
        // Each call advances the looper clock by a fixed 500 ms and runs whatever tasks fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The question world as the app opens it (CommonActivity.start). */
    private static CommonActivity openWorld() {
        // A plain host activity is needed only so that start can be called. The intent it records
        // is then used to build the real CommonActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The page of the given tab, once selected. */
    private static View tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // For the selected tab, the adapter hands back the fragment it already holds, so this is
        // the page shown in the pager.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * The tests expect this to start at 0 and change only by the rewards and costs they trigger.
     */
    private static int gold() {
        return UserProxy.getInstance().getUser().getGold();
    }

    @Test
    public void bookHeaderOpensFourTabsAndGoldMenuOpensGetMoneyDialog() {
        // Opens the book list directly, without a toolbar, so that its header can be clicked.
        Intent book = new Intent(App.getInstance(), CommonActivity.class)
                .putExtra("fragment_tag", "fragment_book").putExtra("params_hide_toolbar", true);
        CommonActivity books = Robolectric.buildActivity(CommonActivity.class, book).setup().get();
        RecyclerView list = books.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so this idles up to 100 times (50 s of looper time) until
        // the first row exists.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        // The first row is the header, and clicking it records a start of the question world.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("fragment_question_world", intent.getStringExtra("fragment_tag"));

        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"百科知识", "脑筋急转弯", "看图猜成语", "逻辑推理"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        shadowOf(activity).clickMenuItem(R.id.gold);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title reports the current gold, which is 0 in a fresh test.
        assertEquals("您目前拥有0个金币", text(dialog.getCustomView(), R.id.title));
    }

    @Test
    public void choiceQuizAnswersSavesMovesAndShowsProgress() {
        CommonActivity activity = openWorld();
        View page = tab(activity, 0);
        assertEquals("世界上面积最大的国家是？", text(page, R.id.title));
        assertEquals("A、俄罗斯", text(page, R.id.option1));
        // The analysis stays hidden until the question is answered.
        assertEquals(View.GONE, page.findViewById(R.id.analysis).getVisibility());

        // wrong: no gold, the right and the chosen option stay, the analysis shows, the answer is saved
        click(page, R.id.option2);
        assertEquals("答错了，再想想吧", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gold());
        assertEquals(View.VISIBLE, page.findViewById(R.id.option1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.option2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.option3).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.analysis).getVisibility());
        // Tapping option2 stores 1, so the saved answer counts options from 0.
        assertEquals(1, QuestionDao.loadChoiceQuestion(App.getInstance(), "wikipedia", 1).getUserAnswer());

        // right: +2 gold; a second tap on an answered question gives nothing
        click(page, R.id.next);
        // Question 2's right answer is option2, which gives 2 gold. The repeat tap right after it
        // leaves the gold at 2.
        click(page, R.id.option2);
        assertEquals("恭喜获得2金币", ShadowToast.getTextOfLatestToast());
        click(page, R.id.option2);
        assertEquals(2, gold());

        // question 3 is unanswered and so is 4: next is refused, previous (answered 2) is allowed
        click(page, R.id.next);
        click(page, R.id.next);
        assertEquals("请先回答当前题目", ShadowToast.getTextOfLatestToast());
        // The saved wiki position is 1-based. One accepted next from question 2 makes it 3, and
        // the refused next leaves it at 3.
        assertEquals(3, PrefsUtils.getLong(App.getInstance(), "key_wiki_position", 0));
        click(page, R.id.previous);
        // Previous is allowed onto an answered question, and the move is saved as position 2.
        assertEquals(2, PrefsUtils.getLong(App.getInstance(), "key_wiki_position", 0));

        click(page, R.id.progress);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The progress text gives the bank name, its 5 questions and the current number, 2.
        assertEquals("百科知识共5题，当前第2题", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherBanksBuildWhenTheirTabShowsAndPositionSurvivesReopening() {
        CommonActivity activity = openWorld();
        // The brain-teaser and logic banks are built only when their tabs are shown, and each
        // opens on its first question.
        assertEquals("什么东西越洗越脏？", text(tab(activity, 1), R.id.title));
        View iq = tab(activity, 3);
        assertEquals("2、4、8、16之后的数是？", text(iq, R.id.title));
        // Previous is refused on an unanswered question, just like next.
        click(iq, R.id.previous);
        assertEquals("请先回答当前题目", ShadowToast.getTextOfLatestToast());
        click(iq, R.id.option3);
        click(iq, R.id.previous);
        assertEquals("所有的猫都会爬树，小花是一只猫，那么：", text(iq, R.id.title));
        // This question has three options, so the fourth option view is hidden.
        assertEquals(View.GONE, iq.findViewById(R.id.option4).getVisibility());
        click(iq, R.id.option1);
        activity.finish();

        // A fresh world reopens on the saved position with the saved answer, so the analysis is
        // visible.
        View again = tab(openWorld(), 3);
        assertEquals("所有的猫都会爬树，小花是一只猫，那么：", text(again, R.id.title));
        assertEquals(View.VISIBLE, again.findViewById(R.id.analysis).getVisibility());
    }

    @Test
    public void pagesComeBackWhenTheWorldsViewIsMadeAgain() {
        CommonActivity world = openWorld();
        FragmentManager fm = world.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.fragment_container);
        // Detaching and attaching the world fragment destroys and rebuilds its view, so the pager
        // and its pages must be made again.
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        idle();
        View page = tab(world, 1);
        // The page found through the adapter must sit in the new pager, not in the one that was
        // discarded.
        assertSame(world.findViewById(R.id.viewpager), page.getParent());
        assertEquals("什么东西越洗越脏？", text(page, R.id.title));
    }

    @Test
    public void missingChoiceRowKeepsTheCurrentQuestion() {
        // Counting first makes knowledge.db exist, so the row can be deleted before the world
        // opens.
        QuestionDao.countQuestions(App.getInstance(), "njjzw");
        // Removing row 2 of njjzw leaves next with no question to load.
        App.getInstance().openOrCreateDatabase("knowledge.db", 0, null).delete("njjzw", "id=2", null);
        View page = tab(openWorld(), 1);
        click(page, R.id.next);
        // With the row gone, the page stays on question 1 and the saved position does not advance.
        assertEquals("什么东西越洗越脏？", text(page, R.id.title));
        assertEquals(1, PrefsUtils.getLong(App.getInstance(), "key_njjzw_position", 0));
    }

    @Test
    public void failedAssetCopyIsTriedAgain() throws Exception {
        // The wrapper returns the system's assets instead of the app's, so the question database
        // cannot be copied.
        Context noAsset = new ContextWrapper(App.getInstance()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // The failed copy gives a count of 0 instead of throwing.
        assertEquals(0, QuestionDao.countQuestions(noAsset, "njjzw"));
        // Static state from the failed attempt is cleared, so the next call copies again from the
        // real assets and finds questions.
        resetStatics();
        assertTrue(QuestionDao.countQuestions(App.getInstance(), "njjzw") > 0);
    }

    private static ViewGroup slots(View page) {
        return page.findViewById(R.id.geo_detail_answer);
    }

    /**
     * Clicks the first grid button showing the letter, and fails the test if no button shows it.
     */
    private static void pick(View page, char letter) {
        GridView grid = page.findViewById(R.id.geo_detail_option);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button b = grid.getChildAt(i).findViewById(R.id.text);
            if (b.getText().toString().equals(String.valueOf(letter))) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no letter " + letter);
    }

    /**
     * Empty slots add empty text, so the string holds only the filled letters in order. For
     * example, "画龙" comes from four slots with two of them filled.
     */
    private static String answer(View page) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots(page).getChildCount(); i++) {
            sb.append(((Button) slots(page).getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void pictureIdiomFillsReturnsAndFinishes() {
        View page = tab(openWorld(), 2);
        // The idiom has four characters, so there are four answer slots.
        assertEquals(4, slots(page).getChildCount());
        pick(page, '画');
        pick(page, '龙');
        assertEquals("画龙", answer(page));
        // Tapping a filled slot sends its letter back to the grid, leaving only the first letter.
        slots(page).getChildAt(1).performClick();
        assertEquals("画", answer(page));
        pick(page, '蛇');
        pick(page, '添');
        pick(page, '手');
        // A full but wrong answer (画蛇添手) only toasts and does not finish the question.
        assertEquals("答错了，再想想吧", ShadowToast.getTextOfLatestToast());
        // Tapping the last slot frees it so that the right letter can go in.
        slots(page).getChildAt(3).performClick();
        pick(page, '足');
        idle();
        assertEquals("恭喜获得2金币", ShadowToast.getTextOfLatestToast());
        assertEquals(2, gold());
        assertEquals(View.VISIBLE, page.findViewById(R.id.analysis).getVisibility());
        // Once the idiom is solved, the letter grid is hidden and the analysis is shown.
        assertEquals(View.GONE, page.findViewById(R.id.geo_detail_option).getVisibility());
        assertTrue(QuestionDao.loadCYQuestion(App.getInstance(), "cy", 1).isFinished());
        click(page, R.id.next);
        // Next moves the saved cy position from 1 to 2.
        assertEquals(2, PrefsUtils.getLong(App.getInstance(), "key_cy_position", 0));
    }

    @Test
    public void pictureIdiomRevealCostsFiveGoldAndNeedsThem() {
        View page = tab(openWorld(), 2);
        // The reveal first asks for confirmation. Confirming with 0 gold is refused and leaves the
        // question open.
        click(page, R.id.answer);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(QuestionDao.loadCYQuestion(App.getInstance(), "cy", 1).isFinished());

        // With 7 gold, the 5-gold reveal leaves 2 and fills all four slots.
        UserProxy.getInstance().incrementGold(7);
        click(page, R.id.answer);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, gold());
        assertEquals("画蛇添足", answer(page));
        assertTrue(QuestionDao.loadCYQuestion(App.getInstance(), "cy", 1).isFinished());
        // A second reveal on a finished question shows only a toast.
        click(page, R.id.answer);
        assertEquals("这道题已经答对了", ShadowToast.getTextOfLatestToast());
    }
}
