/*
 * Wraps a MaterialDialog that confirms, gates and runs the download of one map file, and reports
 * the outcome to a DownloadListener. create builds the dialog with this instance as its button
 * callback, and show displays it. A positive click applies the purchase, VIP, video-unlock and
 * gold rules before startDownload, which streams the map's original URL into its local storage
 * file with FileDownloader and drives the progress bar. Completion or the negative button ends in
 * finishDownload, which dismisses the dialog, notifies the listener and drops the dialog
 * reference.
 */
package com.dramenix.dragonmap.ui.map;

import android.content.Context;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.database.BuyRecordDao;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

public class MapDownloadDialog implements MaterialDialog.SingleButtonCallback {
    private Map map;
    private DownloadListener callback;
    private MaterialDialog dialog;
    /**
     * True while a download task runs. It blocks a second task and turns positive clicks into
     * no-ops, and the error handler clears it so the same button retries.
     */
    private boolean downloading;
    private Context context;
    /**
     * Set by the negative button. Once it is true, the completed, error and progress handlers
     * return at once, so a late event cannot report success or touch the dismissed dialog.
     */
    private boolean cancelled;
    /**
     * Set as soon as startDownload runs, so after a network error a retry of a video-unlocked map
     * goes straight to the download instead of back to the ad check.
     */
    private boolean videoAdWatched;
    private BaseDownloadTask task;

    public interface DownloadListener {
        void onResult(boolean success);
    }

    private void finishDownload(boolean success) {

        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        downloading = false;
        if (callback != null) {
            // Written only when a listener is set, and true only after a successful download of a
            // video-unlocked map.
            MapDetailsFragment.skipAutoShow = success && map.isVideoUnlock() && videoAdWatched;
            callback.onResult(success);
        }
        dialog = null;
    }

    private void startDownload() {

        videoAdWatched = true;
        dialog.setActionButton(DialogAction.POSITIVE, R.string.tip_download_wait);
        // From here the back key no longer closes the dialog; it ends through completion or the
        // negative button.
        dialog.setCancelable(false);
        if (!downloading) {
            downloading = true;
            // The target file is deleted first, so a re-download of a stored map starts from an
            // empty file.
            map.getLocalStorageFile().delete();
            task = FileDownloader.getImpl().create(map.getOriginalUrl());
            String path = map.getLocalStorageFile().getAbsolutePath();
            task.setPath(path);
            FileDownloadSampleListener listener = new FileDownloadSampleListener() {
                @Override
                protected void completed(BaseDownloadTask task) {
                    if (cancelled) {
                        return;
                    }
                    // Success is reported before the purchase record and the gold deduction run.
                    // Gold is taken only for maps that cost something and are not video-unlocked.
                    finishDownload(true);
                    EventTracker.trackAction("dialog_map_download", "action", "download_finish");
                    BuyRecordDao.getInstance(App.getInstance()).addRecord(map.getOriginalUrl(), "map");
                    Toast.makeText(App.getInstance(), R.string.tip_download_ok, Toast.LENGTH_SHORT).show();
                    if (!map.isVideoUnlock() && map.getPrice() > 0) {
                        UserProxy.getInstance().decrementGold(map.getPrice());
                    }
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    if (cancelled) {
                        return;
                    }
                    // Clearing the flag while the dialog stays open lets the positive button, now
                    // labelled retry, start a new task.
                    downloading = false;
                    dialog.setActionButton(DialogAction.POSITIVE, R.string.retry);
                    Toast.makeText(App.getInstance(), R.string.error_network, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    if (cancelled) {
                        return;
                    }
                    // Example: 512000 of 2048000 bytes gives 25, so the bar, whose maximum is 100,
                    // shows 25. The 1.0 factor makes the division floating-point instead of
                    // integer.
                    double percent = 1.0 * soFarBytes / totalBytes * 100;
                    dialog.setProgress((int) percent);
                    dialog.setActionButton(DialogAction.POSITIVE, R.string.tip_download_doing);
                }
            };
            task.setListener(listener);
            task.start();
        }
    }

    public static MapDownloadDialog create(Context context, Map map, DownloadListener callback) {
        MapDownloadDialog dialog = new MapDownloadDialog();
        dialog.callback = callback;
        dialog.map = map;
        dialog.context = context;


        // The message is HTML. Its main line is picked by whether the map is already stored and
        // filled with the title and formatted size. At most one orange line follows: the video
        // notice for an unbought video-unlocked map, or else the gold price when it is positive.
        StringBuilder builder = new StringBuilder();
        String content1 = context.getString(map.isDownloaded() ? R.string.tip_download_content2 : R.string.tip_download_content,
                map.getTitle(),
                Formatter.formatFileSize(context, map.getSize()));
        builder.append(content1);

        if (!map.isBuy() && map.isVideoUnlock()) {

            builder.append("<br><font color='#fd9003'>需要观看一段视频广告</font>");
        } else if (map.getPrice() > 0) {

            String content2 = map.getPrice() > 0 ?
                    new StringBuilder("<br><font color='#fd9003'>")
                            .append(context.getString(
                                    R.string.map_item_price, map.getPrice() + context.getString(R.string.gold)))
                            .append("</font>").toString()
                    : "";
            builder.append(content2);
        }
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.theme(Theme.LIGHT);
        dialogBuilder.title(map.isDownloaded() ? R.string.map_redownload : map.isPdf() ? R.string.guide_item_download : R.string.tip_download_title);//地图本地存在为再次下载，pdf为下载
        dialogBuilder.content(Html.fromHtml(builder.toString()));
        dialogBuilder.progress(false, 100);
        dialogBuilder.positiveText(R.string.download);
        dialogBuilder.negativeText(R.string.cancel);
        // Clicks never close the dialog on their own; only finishDownload dismisses it, so it
        // stays open through downloads and retries.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.canceledOnTouchOutside(false);
        dialogBuilder.onNegative(dialog);
        dialogBuilder.onPositive(dialog);
        dialog.dialog = dialogBuilder.build();
        EventTracker.trackAction("dialog_map_download", "action", "show");
        return dialog;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction button) {

        switch (button) {
            case POSITIVE:
                // download button
                if (downloading) {
                    break;
                }
                EventTracker.trackAction("dialog_map_download", "action", "download");

                // Bought maps and VIP users download at once. Otherwise a video-unlocked map
                // downloads only once startDownload has already run, and if it has not, only ad
                // availability is checked. Other maps need gold at least equal to the price: with
                // a price of 30, 50 gold downloads and 20 gold shows the no-gold toast.
                if (!map.isBuy() && !UserProxy.getInstance().isVip()) {
                    if (map.isVideoUnlock()) {

                        if (videoAdWatched) {
                            startDownload();
                        } else {
                            try {
                                if (!AdUtils.shouldShowAd("rewardVideo")) {
                                    Toast.makeText(App.getInstance(), R.string.tip_no_video_ad, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (UserProxy.getInstance().getUser().getGold() >= map.getPrice()) {
                        startDownload();
                    } else {
                        Toast.makeText(App.getInstance(), R.string.tip_download_no_gold, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startDownload();
                }
                break;
            case NEUTRAL:

                new GetMoneyDialog().show(dialog.getContext(), "download_map_dialog", true);
                break;
            case NEGATIVE:
                // cancel button
                cancelled = true;
                // cancelled is set before finishDownload so that late download callbacks are
                // ignored. A running download is stopped, as the caller then deletes its file.
                if (task != null) {
                    task.pause();
                }
                EventTracker.trackAction("dialog_map_download", "action", "cancel");
                finishDownload(false);
                break;
        }
    }

    public void show() {
        // finishDownload clears dialog, so a finished instance cannot be shown again.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
