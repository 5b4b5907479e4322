/*
 * Drives the book screens end to end under Robolectric. Each test opens CommonActivity with a
 * fragment tag, then clicks through the book list, the topic screen, the topic picker dialog and
 * the discussion list. It then checks views, toasts, started intents, the BookDao record and the
 * signed-in user's gold. The helpers build on each other: openBooks waits for the four-row list,
 * openBook clicks a row and builds the activity that click started, and tapTopic and discussions
 * act on that topic screen. Server state comes through api, which login and the discussion tests
 * use to create users and posts before the screens read them.
 */
package com.dramenix.dragonmap.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.database.BookDao;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Discuss;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.net.HttpUtil;
import com.dramenix.dragonmap.ui.book.DiscussListAdapter;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The books from the home menu: list, topic pages, topic purchase, discussions and rating. */
public class BookTest extends TestSupport {
    /**
     * Base of every topic page URL: a page for book id b and topic id t is PAGES + b/t.html, so
     * book 2, topic 202 gives 2/202.html.
     */
    private static final String PAGES = StringConstants.FILE_BASE_URL + "book/";

    /**
     * Depth-first search that returns the first view of this type, root included, or null if none
     * matches. The loop condition makes a view that is not a group skip the child walk.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the text of the TextView with this id inside the row. It throws if the id resolves to
     * nothing or to a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Runs pending main-looper work first, so a toast posted by the last click is shown before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static CommonActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its fragment is attached
        // and its views exist before the caller looks them up.
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** The book list as the home menu opens it. */
    private static CommonActivity openBooks() {
        // The fragment_tag extra selects the fragment that CommonActivity hosts, and hiding the
        // toolbar matches how the home menu starts it.
        CommonActivity activity = open(new Intent(App.getInstance(), CommonActivity.class)
                .putExtra("fragment_tag", "fragment_book").putExtra("params_hide_toolbar", true));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the adapter has four rows and all four are laid out. The tests read view
        // holders at positions 0 to 3 right after this, and a holder that is not laid out would be
        // null.
        await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        return activity;
    }

    /** The topic screen of the book in row 2 (free, 4 topics) or 3 (30 gold, 5 topics). */
    private static CommonActivity openBook(int row) {
        RecyclerView list = openBooks().findViewById(R.id.recyclerView);
        // The click only queues the topic activity's intent on the shadow app; the next line takes
        // that intent and builds the activity for real.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        CommonActivity activity = open(shadowOf(App.getInstance()).getNextStartedActivity());
        // Lets the topic screen's posted work run, so the first page is in the WebView before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView page(CommonActivity activity) {
        // The current topic page is taken to be the first WebView found under the view pager.
        return find(activity.findViewById(R.id.viewpager), WebView.class);
    }

    /** Opens the topic list with the button on the page and taps the topic at index. */
    private static void tapTopic(CommonActivity activity, int index) {
        // The fab opens the topic list dialog.
        activity.findViewById(R.id.fab).performClick();
        RecyclerView topics = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Rows bind only after layout, so the holder for this index can be null until then.
        await(() -> topics.findViewHolderForAdapterPosition(index) != null);
        topics.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Idles so the chosen topic's page load, toast or purchase dialog happens before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DiscussListAdapter discussions(CommonActivity activity) {
        // The iconIV click moves the view pager to its discussion page. The adapter returned is
        // the one on the first RecyclerView found under the pager.
        activity.findViewById(R.id.iconIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DiscussListAdapter) find(activity.findViewById(R.id.viewpager), RecyclerView.class).getAdapter();
    }

    private static String api(String... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Keys and values alternate, so an odd argument count throws on the last key, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return HttpUtil.get(StringConstants.API_URL, params, String.class);
    }

    /** Signs in as a user that the server knows, with the gold given. */
    private static User login(String code, int gold) throws Exception {
        // Asks the server's getToken action for a user with this code and gold. The user is read
        // from the response's data object and made current, so later screens and gold checks see
        // it.
        String json = api("m", "weixin", "c", "weixin", "a", "getToken", "code", code, "gold", "" + gold);
        User user = new Gson().fromJson(new JSONObject(json).getJSONObject("data").toString(), User.class);
        UserProxy.getInstance().setUser(user);
        return user;
    }

    @Test
    public void bookListShowsTheBooksAndOpensTopicsQuestionsAndGold() {
        // Row 0 is the header, row 1 the title row and row 3 the second book. That book has 5
        // topics and is passed with id 2 in the started intent.
        CommonActivity activity = openBooks();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        View book = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(activity.getString(R.string.knowledge_title_sub), text(header, R.id.subTitle));
        assertEquals(activity.getString(R.string.book_title), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.title));
        assertEquals("世界地理趣谈", text(book, R.id.title));
        assertEquals("章节数量：5章", text(book, R.id.price));

        // The header starts the world question screen; the book row starts the topic screen with
        // the book as JSON in the book extra.
        header.performClick();
        assertEquals("fragment_question_world", shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_tag"));
        book.performClick();
        Intent topics = shadowOf(activity).getNextStartedActivity();
        assertEquals("fragment_topic_details", topics.getStringExtra("fragment_tag"));
        assertEquals(2, PrefsUtils.fromJson(topics.getStringExtra("book"), Book.class).getId());
        // The gold menu item opens the dialog that has a pages view, the same dialog the other
        // tests use to offer gold.
        shadowOf(activity).clickMenuItem(R.id.gold);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pages));
    }

    @Test
    public void topicPagesShowOnGooglePlayResumeTheLastTopicAndGoBackThroughTheWebHistory() {
        // Writes the CHANNEL metadata into the shadow package info before any activity starts, so
        // App.isGooglePlay reports true for the rest of this test.
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "gp");
        assertTrue(App.getInstance().isGooglePlay());
        CommonActivity activity = openBook(3);
        assertEquals("世界地理趣谈", activity.getSupportActionBar().getTitle());
        // With no saved last topic, the book opens on its first page, topic 201.
        assertEquals(PAGES + "2/201.html", shadowOf(page(activity)).getLastLoadedUrl());
        // In this channel the iconIV click moves the pager to item 1 and sets the toolbar title to
        // the rate text.
        activity.findViewById(R.id.iconIV).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(activity.getString(R.string.book_rate_more), activity.getSupportActionBar().getTitle());

        // Choosing index 1 loads topic 202 and stores it in BookDao as the book's last topic.
        tapTopic(activity, 1);
        assertEquals(PAGES + "2/202.html", shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals(202, BookDao.getInstance(activity).loadBook(2).getLastTopic().getId());

        // A new activity built from the same intent resumes on the saved topic 202 rather than on
        // the first one.
        CommonActivity again = open(activity.getIntent());
        WebView web = page(again);
        assertEquals(PAGES + "2/202.html", shadowOf(web).getLastLoadedUrl());
        // The history holds 202 and then 203, so one back key goes back a step to 202 and is
        // consumed, which is why onKeyDown returns true.
        shadowOf(web).pushEntryToHistory(PAGES + "2/202.html");
        shadowOf(web).pushEntryToHistory(PAGES + "2/203.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PAGES + "2/202.html", web.getUrl());
        // Only one history entry is left now, so this second back does not call goBack again and
        // the count stays at 1.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void topicPagesComeBackWhenTheTopicsViewIsMadeAgain() {
        // Detaching and reattaching the fragment rebuilds its view; the first page of book 1,
        // 101.html, is expected to load again.
        CommonActivity activity = openBook(2);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.fragment_container);
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGES + "1/101.html", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void lockedTopicIsBoughtWithGoldAndStaysBoughtAfterTheNextSwitch() throws Exception {
        // The buyer starts with 50 gold, and the book in row 3 has id 2 and costs 30.
        login("buyer", 50);
        CommonActivity activity = openBook(3);
        // Index 1, topic 202, opens and is saved as the last topic. Index 3 is locked, so tapping
        // it toasts book_no_buy and shows the purchase dialog.
        tapTopic(activity, 1);
        tapTopic(activity, 3);
        assertEquals(activity.getString(R.string.book_no_buy), toast());
        MaterialDialog buy = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming spends 30 gold, leaving 50 - 30 = 20. The last topic stays 202 because the
        // locked page has not been opened yet.
        buy.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.buy_ok), toast());
        assertEquals(20, UserProxy.getInstance().getUser().getGold());
        assertEquals(202, BookDao.getInstance(activity).loadBook(2).getLastTopic().getId());

        // The book is bought now, so the same tap loads 204.html, saves topic 204 and marks the
        // book as bought in BookDao.
        tapTopic(activity, 3);
        assertEquals(PAGES + "2/204.html", shadowOf(page(activity)).getLastLoadedUrl());
        Book saved = BookDao.getInstance(activity).loadBook(2);
        assertTrue(saved.isBuy());
        assertEquals(204, saved.getLastTopic().getId());
    }

    @Test
    public void lockedTopicWithoutEnoughGoldStaysLockedAndOffersGold() throws Exception {
        // With 10 gold, below the 30 price, confirming toasts tip_download_no_gold and leaves gold
        // at 10. No free topic was opened first, so BookDao holds no row for book 2.
        login("poor", 10);
        CommonActivity activity = openBook(3);
        tapTopic(activity, 2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.tip_download_no_gold), toast());
        assertEquals(10, UserProxy.getInstance().getUser().getGold());
        assertEquals(null, BookDao.getInstance(activity).loadBook(2));

        tapTopic(activity, 2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button opens the gold dialog instead, and the page stays on the first topic,
        // 201.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pages));
        assertEquals(PAGES + "2/201.html", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void discussionsOfferRatingWhenEmptyAndComeInPagesOf30AndRetryAFailedPage() throws Exception {
        User user = login("reader", 0);
        // Posts 31 discussions for topic 202 through the API before the screen opens, one more
        // than a page of 30.
        for (int i = 1; i <= 31; i++) {
            api("m", "book", "c", "book", "a", "addDiscuss", "type", "2", "uid", user.getUid(), "tid", "202",
                    "content", "第" + i + "条评论", "star", "4");
        }
        CommonActivity activity = openBook(3);
        DiscussListAdapter adapter = discussions(activity);
        View emptyRate = activity.findViewById(R.id.emptyRate);
        // Topic 201 has no discussions, so the empty view with a rate prompt shows, and tapping it
        // opens the star dialog.
        await(() -> emptyRate.getVisibility() == View.VISIBLE);
        emptyRate.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.starView));
        ShadowDialog.getLatestDialog().dismiss();
        tapTopic(activity, 1);
        // After switching to topic 202, the first page holds 30 items, newest first, so item 0 is
        // the 31st post, and the load-more footer is shown.
        await(() -> adapter.getItems().size() == 30 && adapter.isFooterShown());
        assertEquals("第31条评论", ((Discuss) adapter.getItems().get(0)).getContent());
        assertEquals(View.GONE, emptyRate.getVisibility());
        RecyclerView list = find(activity.findViewById(R.id.viewpager), RecyclerView.class);
        ProxySelector direct = ProxySelector.getDefault();
        // no connection for the next page: it fails, and scrolling to the end again asks for it again
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // Scrolling to position 30, where the footer sits, asks for page 2, and that request's
            // failure shows errorView.
            list.scrollToPosition(30);
            await(() -> activity.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        } finally {
            ProxySelector.setDefault(direct);
        }
        // Scrolling away and back to the end asks for page 2 again. This time it brings the oldest
        // post to index 30, and the footer is hidden.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(30);
        await(() -> adapter.getItems().size() == 31);
        assertFalse(adapter.isFooterShown());
        assertEquals("第1条评论", ((Discuss) adapter.getItems().get(30)).getContent());
    }

    @Test
    public void ratingIsPostedAndShowsOnTop() throws Exception {
        User user = login("critic", 0);
        // The book in row 2 opens on topic 101, which is where the new rating is checked on the
        // server.
        CommonActivity activity = openBook(2);
        DiscussListAdapter adapter = discussions(activity);
        activity.findViewById(R.id.newDiscussTV).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // An ACTION_UP at (1, 1) on the star view sets the rating; the stored record later shows
        // star 1.
        rate.findViewById(R.id.starView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ((EditText) rate.findViewById(R.id.contentET)).setText("讲得清楚明白");
        // The counter shows characters typed over the limit, so the six-character text gives
        // 6/140.
        assertEquals("6/140", ((TextView) rate.findViewById(R.id.textCountTV)).getText().toString());
        rate.findViewById(R.id.next).performClick();
        // The dialog closes once the post succeeds, and the new discussion is put at index 0 with
        // the signed-in user's name.
        await(() -> !rate.isShowing());
        assertEquals(activity.getString(R.string.book_rate_ok), toast());
        Discuss top = (Discuss) adapter.getItems().get(0);
        assertEquals("讲得清楚明白", top.getContent());
        assertEquals(user.getName(), top.getName());
        // Reads topic 101's discussions straight from the server to check that the star and the
        // text were stored together.
        assertTrue(api("m", "book", "c", "book", "a", "listDiscuss", "type", "2", "tid", "101", "page", "1", "pageSize", "30")
                .contains("\"star\":1,\"content\":\"讲得清楚明白\""));
    }

    @Test
    public void ratingNeedsLoginAStarAndFiveCharactersAndStaysOpenWhenTheServerRefuses() throws Exception {
        CommonActivity activity = openBook(2);
        activity.findViewById(R.id.newDiscussTV).performClick();
        // With no user signed in, the rate button toasts logout_no and opens the login dialog
        // instead.
        assertEquals(activity.getString(R.string.logout_no), toast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));

        // A user the server does not know passes the local login check. Validation then runs in
        // order: with no star the toast is book_rate_error1.
        UserProxy.getInstance().setUser(new Gson().fromJson("{\"uid\":\"unknown\",\"name\":\"x\"}", User.class));
        activity.findViewById(R.id.newDiscussTV).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        EditText content = rate.findViewById(R.id.contentET);
        content.setText("这一章很有意思");
        rate.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.book_rate_error1), toast());
        rate.findViewById(R.id.starView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The star is set now, but the text is only 3 characters once the spaces are trimmed, so
        // book_rate_hint is toasted.
        content.setText(" 太短了 ");
        rate.findViewById(R.id.next).performClick();
        assertEquals(activity.getString(R.string.book_rate_hint), toast());

        content.setText("这一章很有意思");
        rate.findViewById(R.id.next).performClick();
        // Valid input reaches the server, which refuses the unknown uid; error_network is toasted
        // and the dialog stays open.
        await(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rate.isShowing());
    }
}
