/*
 * Exercises the map screens under Robolectric. It covers the world map list in CommonActivity,
 * with a left grid of headers and maps and a right index of groups, plus the summary and province
 * pages, downloads through the map download dialog, the full-screen viewer, saving and PDF maps.
 * world opens the list as Home does and waits for the grid to fill. map, clickMap and download
 * find a map by title among the grid adapter's items and act on its row, while rightRow and
 * clickRight find index rows by their shown title. Started activities are taken from the shadow
 * app and built by start, and gold and VIP state come from the user set by login.
 */
package com.dramenix.dragonmap.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.database.BuyRecordDao;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.model.question.UserQuestion;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.dramenix.dragonmap.ui.map.DownloadChoiceCallback;
import com.dramenix.dragonmap.ui.map.MapDownloadDialog;
import com.dramenix.dragonmap.ui.map.MapLeftAdapter;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The maps: world map list, map clicks, download, viewer, save, PDF, province and web pages. */
public class MapTest extends TestSupport {

    private static void login(String json) {
        // Makes the user parsed from this JSON current; the download dialog's gold and VIP checks
        // read it.
        UserProxy.getInstance().setUser(new Gson().fromJson(json, User.class));
    }

    private static Intent nextStarted() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds any activity type from the intent and takes it through setup, so its views exist
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The world map as Home opens it. */
    private static CommonActivity world() {
        Intent intent = new Intent(App.getInstance(), CommonActivity.class);
        intent.putExtra("fragment_tag", "fragment_map_world");
        intent.putExtra("params_hide_toolbar", true);
        intent.putExtra("param_type", 1);
        CommonActivity activity = start(CommonActivity.class, intent);
        // The grid is filled after the activity starts, so the adapter is awaited before any row
        // is looked up.
        await(() -> left(activity).getItemCount() > 0);
        return activity;
    }

    private static MapLeftAdapter left(Activity activity) {
        return (MapLeftAdapter) ((RecyclerView) activity.findViewById(R.id.left)).getAdapter();
    }

    private static Map map(Activity activity, String title) {
        // Skips header items and returns the first Map with this exact title; an AssertionError
        // names the title if none matches.
        for (Object item : left(activity).getItems()) {
            if (item instanceof Map && ((Map) item).getTitle().equals(title)) {
                return (Map) item;
            }
        }
        throw new AssertionError(title);
    }

    /** Clicks a row of a RecyclerView, scrolling to it first. */
    private static void clickRow(RecyclerView list, int position) {
        // Scrolls first so the row is laid out and has a view holder, then idles again after the
        // click so dialogs and started intents appear.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickMap(Activity activity, String title) {
        // The grid position is the map's index among all items, headers included.
        clickRow(activity.findViewById(R.id.left), left(activity).getItems().indexOf(map(activity, title)));
    }

    private static int rightRow(Activity activity, String text) {
        RecyclerView right = activity.findViewById(R.id.right);
        // Only laid-out index rows are searched, and -1 comes back when none shows this text.
        for (int i = 0; i < right.getChildCount(); i++) {
            View row = right.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return right.getChildAdapterPosition(row);
            }
        }
        return -1;
    }

    private static void clickRight(Activity activity, String text) {
        clickRow(activity.findViewById(R.id.right), rightRow(activity, text));
    }

    /** The title shown in the grid's row at this adapter position. */
    private static String shown(Activity activity, int position) {
        RecyclerView left = activity.findViewById(R.id.left);
        // Idles so a pending layout after a scroll or a language change has bound the row before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) left.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static int firstVisible(Activity activity) {
        RecyclerView left = activity.findViewById(R.id.left);
        // The first visible grid position shows where an index click scrolled the grid.
        return ((GridLayoutManager) left.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the map, presses download in its dialog and waits for the viewer to be started. */
    private static Intent download(Activity activity, String title) {
        clickMap(activity, title);
        MaterialDialog dialog = dialog();
        // The positive button starts the download, and the dialog closes when it ends; the
        // viewer's intent is then the next started one.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        return nextStarted();
    }

    @Test
    public void homeOpensTheWorldMapWithItsGroupsAndMaps() {
        // Waits for the online params before MainActivity starts, as the splash screen does.
        await(() -> OPManager.getInstance().getParamsObject("user_ques", UserQuestion.class, null) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.chinaMap).performClick();
        Intent intent = nextStarted();
        assertEquals("fragment_map_world", intent.getStringExtra("fragment_tag"));
        CommonActivity activity = start(CommonActivity.class, intent);
        await(() -> left(activity).getItemCount() > 0);

        // 3 groups with 5 sub-groups and 8 maps: a header before each sub-group's maps
        assertEquals(13, left(activity).getItemCount());
        assertEquals("常用地图", shown(activity, 0));
        assertEquals("中国空白地图", shown(activity, 1));
        // With every group unfolded the index has 7 rows, and the loading and error views are gone
        // once the data shows.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.right)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
    }

    @Test
    public void theIndexScrollsTheGridAndFoldsGroups() {
        CommonActivity activity = world();
        RecyclerView right = activity.findViewById(R.id.right);
        // The index row's position is read before the click, so the chosen row's colorPrimaryDark
        // background can be checked after the grid scrolls to position 2.
        int subGroup = rightRow(activity, "政区图");
        clickRight(activity, "政区图");
        assertEquals(2, firstVisible(activity));
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark),
                ((android.graphics.drawable.ColorDrawable) right.findViewHolderForAdapterPosition(subGroup).itemView.getBackground()).getColor());

        clickRight(activity, "常用地图");
        assertEquals(0, firstVisible(activity));

        // Clicking a group row folds it, taking the index from 7 rows to 5, and a second click
        // unfolds it.
        clickRight(activity, "中国地图");
        assertEquals(5, right.getAdapter().getItemCount());
        clickRight(activity, "中国地图");
        assertEquals(7, right.getAdapter().getItemCount());
    }

    @Test
    public void theMenuSwapsTheLanguageAndOpensTheGoldDialog() {
        CommonActivity activity = world();
        // The English menu item reloads the list, whose English data fills 6 grid items.
        shadowOf(activity).clickMenuItem(R.id.english);
        await(() -> left(activity).getItemCount() == 6);
        assertEquals("Administrative", shown(activity, 0));
        assertEquals("China Administrative", shown(activity, 1));

        shadowOf(activity).clickMenuItem(R.id.gold);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.pages));
    }

    @Test
    public void aMapWithASummaryOpensItsSummaryPage() {
        CommonActivity activity = world();
        // A map with a summary opens the summary page instead of the download dialog; it shows the
        // title, the update date, the free price and the view button.
        clickMap(activity, "中国政区");
        Intent intent = nextStarted();
        assertEquals("fragment_map_grid_item_summary", intent.getStringExtra("fragment_tag"));
        CommonActivity summary = start(CommonActivity.class, intent);
        assertEquals("中国政区", ((TextView) summary.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals("更新时间：2023-06-01", ((TextView) summary.findViewById(R.id.list_item_subtitle)).getText().toString());
        assertEquals("免费", ((TextView) summary.findViewById(R.id.list_item_price)).getText().toString());
        assertEquals("查看地图", ((TextView) summary.findViewById(R.id.btn)).getText().toString());

        // 中国政区 opens the province page, which loads the bundled page and shows it when loaded
        summary.findViewById(R.id.btn2).performClick();
        // On the 中国政区 summary, btn2 starts the province page, which loads the bundled asset page.
        Intent province = nextStarted();
        assertEquals("fragment_province_knowledge", province.getStringExtra("fragment_tag"));
        CommonActivity page = start(CommonActivity.class, province);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/chinamap/map.html", shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is called by hand because the shadow WebView does not report
        // loads; it must show the WebView and hide loadingView.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void theWebLinkOpensInTheWebPage() {
        CommonActivity activity = world();
        clickMap(activity, "世界地图");
        CommonActivity summary = start(CommonActivity.class, nextStarted());
        // For 世界地图, btn2 reads 百科介绍 and opens FinestWebViewActivity with the map's web URL.
        TextView web = summary.findViewById(R.id.btn2);
        assertEquals("百科介绍", web.getText().toString());
        web.performClick();
        Intent page = nextStarted();
        assertEquals(FinestWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(map(activity, "世界地图").getWebUrl(), page.getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFreeMapDownloadsIsRecordedAndOpensInTheViewer() {
        CommonActivity activity = world();
        Map map = map(activity, "北京市地图");
        // A free map downloads with no gold, leaving a toast, a non-empty local file and a buy
        // record keyed by its original URL.
        Intent viewer = download(activity, "北京市地图");
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getLocalStorageFile().length() > 0);
        assertTrue(BuyRecordDao.getInstance(App.getInstance()).hasRecord(map.getOriginalUrl()));
        assertEquals(FullScreenActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("fragment_map_details", viewer.getStringExtra("fragment_tag"));

        // a downloaded map opens straight in the viewer, which shows the file and closes by back
        clickMap(activity, "北京市地图");
        FullScreenActivity details = start(FullScreenActivity.class, nextStarted());
        SubsamplingScaleImageView image = details.findViewById(R.id.imageView);
        // Waits until the viewer knows the image's source width of 64 px.
        await(() -> image.getSWidth() == 64);
        // the host draws no frames: one drawn as the screen would starts the view's decoding
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        await(image::isImageLoaded);
        details.findViewById(R.id.back).performClick();
        // The back button finishes the viewer.
        assertTrue(details.isFinishing());
    }

    @Test
    public void goldIsChargedAfterTheDownloadAndMissingGoldStopsIt() {
        // With 10 gold the paid map is refused with 金币不足 and the dialog stays open. With 25 it
        // downloads and gold drops to 5, so the price is 20.
        login("{\"uid\":\"u1\",\"gold\":10}");
        CommonActivity activity = world();
        clickMap(activity, "中国地形图");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());

        login("{\"uid\":\"u1\",\"gold\":25}");
        assertEquals(FullScreenActivity.class.getName(), download(activity, "中国地形图").getComponent().getClassName());
        assertEquals(5, UserProxy.getInstance().getUser().getGold());
    }

    @Test
    public void vipAndBoughtMapsDownloadWithoutGold() {
        // A VIP downloads the paid map at 0 gold, and no gold is taken.
        login("{\"uid\":\"u1\",\"gold\":0,\"vip\":true}");
        CommonActivity activity = world();
        assertEquals(FullScreenActivity.class.getName(), download(activity, "中国地形图").getComponent().getClassName());
        assertEquals(0, UserProxy.getInstance().getUser().getGold());

        // bought: the record stays after the file is gone and the VIP ends
        Map map = map(activity, "中国地形图");
        // Deleting the file and ending VIP leaves the buy record, so isBuy stays true and the map
        // downloads again for no gold.
        map.getLocalStorageFile().delete();
        login("{\"uid\":\"u1\",\"gold\":0}");
        assertTrue(map.isBuy());
        assertEquals(FullScreenActivity.class.getName(), download(activity, "中国地形图").getComponent().getClassName());
    }

    @Test
    public void aVideoMapWithoutAnAdDoesNotDownload() {
        CommonActivity activity = world();
        clickMap(activity, "中国交通图");
        // A video map's dialog asks for a video ad; with none ready it toasts tip_no_video_ad and
        // the map is not downloaded.
        assertTrue(dialog().getContentView().getText().toString().contains("需要观看一段视频广告"));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(App.getInstance().getString(R.string.tip_no_video_ad), ShadowToast.getTextOfLatestToast());
        assertFalse(map(activity, "中国交通图").isDownloaded());
    }

    @Test
    public void aFailedDownloadOffersRetryAndCancelDeletesTheFileAndStopsARunningDownload() {
        CommonActivity activity = world();
        // A map built from JSON whose URL cannot be fetched, shown directly through
        // MapDownloadDialog with its DownloadChoiceCallback.
        Map missing = new Gson().fromJson("{\"title\":\"x\",\"originalUrl\":\"https://maps-cdn.example/map/missing.png\",\"price\":0}", Map.class);
        MapDownloadDialog.create(activity, missing, new DownloadChoiceCallback(activity, missing)).show();
        MaterialDialog dialog = dialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // On failure the positive button turns into 重试 and the network-error toast shows.
        await(() -> "重试".equals(dialog.getActionButton(DialogAction.POSITIVE).getText().toString()));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());

        // The negative button then closes the dialog, no file is left and no buy record is
        // written.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(missing.isDownloaded());
        assertFalse(BuyRecordDao.getInstance(App.getInstance()).hasRecord(missing.getOriginalUrl()));

        clickMap(activity, "北京市地图");
        MaterialDialog running = dialog();
        running.getActionButton(DialogAction.POSITIVE).performClick();
        // Cancelling right after starting must stop the running download, so the map is still not
        // downloaded after the wait.
        running.getActionButton(DialogAction.NEGATIVE).performClick();
        // A fixed deadline makes await run for 2 seconds, time enough for a running download to
        // have finished.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(map(activity, "北京市地图").isDownloaded());
    }

    @Test
    public void savingIsRefusedForProtectedMapsAndAsksForAVideoOtherwise() {
        CommonActivity activity = world();
        FullScreenActivity details = start(FullScreenActivity.class, download(activity, "亚洲地图"));
        // 亚洲地图 is protected, so save shows a refusal dialog.
        details.findViewById(R.id.save).performClick();
        assertEquals("该地图暂不支持保存", dialog().getContentView().getText().toString());

        details = start(FullScreenActivity.class, download(activity, "北京市地图"));
        details.findViewById(R.id.save).performClick();
        // For 北京市地图 the save dialog names 80 gold, and its positive button asks for a video,
        // toasting tip_no_video_ad when none is ready.
        assertTrue(dialog().getContentView().getText().toString().contains("80金币"));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(App.getInstance().getString(R.string.tip_no_video_ad), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfMapDownloadsFromItsSummaryAndOpensInThePdfViewer() {
        CommonActivity activity = world();
        clickMap(activity, "世界地图册");
        CommonActivity summary = start(CommonActivity.class, nextStarted());
        // On a PDF map's summary, btn opens the 下载文档 dialog, and after the download
        // fragment_pdf_details starts with pdfView text beginning "PDF: ".
        summary.findViewById(R.id.btn).performClick();
        MaterialDialog dialog = dialog();
        assertEquals("下载文档", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        Intent intent = nextStarted();
        assertEquals("fragment_pdf_details", intent.getStringExtra("fragment_tag"));
        FullScreenActivity pdf = start(FullScreenActivity.class, intent);
        assertTrue(((TextView) pdf.findViewById(R.id.pdfView)).getText().toString().startsWith("PDF: "));
        // After the download the summary button reads 查看文档 and the price text is empty.
        assertEquals("查看文档", ((TextView) summary.findViewById(R.id.btn)).getText().toString());
        assertEquals("", ((TextView) summary.findViewById(R.id.list_item_price)).getText().toString());
    }
}
