/*
 * Summary screen for one map that shows its title, summary, update date and price state, with a
 * main button that opens a downloaded map or starts a download through MapDownloadDialog. onCreate
 * reads the map from JSON in the "map" argument, and onCreateView needs it. Opening a map adds a
 * record to BuyRecordDao, then sends PDFs to a PDF fragment inside FullScreenActivity and all
 * other maps to FullScreenActivity.start. For some maps a second button leads to a province
 * knowledge screen or to the map's web page. An options menu item runs the download again, and the
 * fragment sets its toolbar as the activity's action bar.
 */
package com.dramenix.dragonmap.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.ads.AdUtils;
import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.common.ui.FullScreenActivity;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.database.BuyRecordDao;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jiuan.mapbook.R;
import com.thefinestartist.finestwebview.FinestWebView;

public class MapGridItemSummaryFragment extends BaseFragment

        implements View.OnClickListener {
    private ImageView backdrop;
    private Button actionButton;
    private TextView priceView;
    private ViewGroup rootView;
    Map map;

    private void openMap(Activity activity) {
        // A record keyed by the map's original URL is added each time the map is opened, before
        // the viewer starts.
        BuyRecordDao.getInstance(App.getInstance()).addRecord(map.getOriginalUrl(), "map");
        if (map.isPdf()) {
            String path = map.getLocalStorageFile().getAbsolutePath();
            Intent i = new Intent(activity, FullScreenActivity.class);
            // These extras tell FullScreenActivity which fragment to host, turn off scrolling and
            // pass the file path; other maps hand over the whole Map object instead.
            i.putExtra("fragment_tag", "fragment_pdf_details");
            i.putExtra("params_no_scroll", true);
            i.putExtra("filePath", path);
            activity.startActivity(i);
        } else {
            FullScreenActivity.start(activity, map);
        }
    }

    /**
     * The label depends only on whether the map is a PDF; it is set during view creation and again
     * after each successful download.
     */
    private void updateActionText() {
        if (map.isPdf()) {
            actionButton.setText(R.string.guide_item_look);
        } else {
            actionButton.setText(R.string.map_item_look);
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is found from the clicked view; if there is none, the click does nothing.
        final Activity activity = UiUtils.getActivity(v);
        if (activity == null)
            return;

        if (map.isDownloaded()) {
            EventTracker.trackAction("scr_map_grid_summary", "action", "gotoDetails");
            openMap(activity);
        } else {
            EventTracker.trackAction("scr_map_grid_summary", "action", "gotoDownload");
            MapDownloadDialog.create(activity, map, new MapDownloadDialog.DownloadListener() {
                @Override
                public void onResult(boolean result) {
                    // After a successful download the price label is cleared because the map is
                    // now owned, then the label is updated and the map opens; after a failure the
                    // local file is deleted.
                    if (result) {
                        if (priceView != null) {
                            priceView.setText("");
                        }
                        updateActionText();
                        openMap(activity);
                    } else {
                        map.getLocalStorageFile().delete();
                    }
                }
            }).show();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String json =  getArguments().getString("map");
            map = PrefsUtils.fromJson(json, Map.class);
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_summary_world, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_map_grid_item_summary, container, false);
        backdrop = rootView.findViewById(R.id.backdrop);

        TextView titleView = rootView.findViewById(R.id.list_item_title);
        priceView = rootView.findViewById(R.id.list_item_price);
        TextView subtitleView = rootView.findViewById(R.id.list_item_subtitle);
        TextView detailView = rootView.findViewById(R.id.list_item_details);
        actionButton = rootView.findViewById(R.id.btn);

        titleView.setText(map.getTitle());
        detailView.setText(map.getSummary());
        subtitleView.setText(getString(R.string.map_item_last_update_time, map.getUpdateDate()));
        // The price is only shown for maps that are neither downloaded nor bought
        Context context = getContext();
        Spanned spanned;
        // Worked cases: a downloaded or bought map gets empty text; a video-unlock map gets a
        // fixed orange label; a price of 5 fills map_item_price with "5" plus the gold string in
        // orange; a price of 0 or less shows the free string in green.
        if (!map.isDownloaded() && !map.isBuy()) {
            if (map.isVideoUnlock()) {
                spanned = Html.fromHtml("<font color='#fd9003'>视频解锁</font>");
            } else {
                int price = map.getPrice();
                spanned = Html.fromHtml(price > 0
                        ? context.getString(R.string.map_item_price,
                        "<font color='#fd9003'>" + price + context.getString(R.string.gold) + "</font>")
                        : "<font color='#76cb11'>" + context.getString(R.string.free) + "</font>");
            }
        } else {
            spanned = Html.fromHtml("");
        }
        priceView.setText(spanned);
        updateActionText();
        actionButton.setOnClickListener(this);

        // Catching Throwable also catches an OutOfMemoryError while decoding the backdrop; the
        // screen then carries on without it after asking for garbage collection.
        try {
            backdrop.setImageResource(R.drawable.map_detail_bg);
        } catch (Throwable e) {
            e.printStackTrace();
            System.gc();
        }
        // The hosting activity must be a CommonActivity, or the casts below throw.
        Toolbar toolbar = rootView.findViewById(R.id.activity_toolbar);
        ((CommonActivity) getActivity()).setSupportActionBar(toolbar);
        ((CommonActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout ctl = rootView.findViewById(R.id.collapsing_toolbar);
        ctl.setTitle(map.getTitle());
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        // TitleOffsetListener is given this fragment and the collapsing layout so it can react as
        // the app bar is offset.
        appBarLayout.addOnOffsetChangedListener(new TitleOffsetListener(this, ctl));
        TextView tipTV = rootView.findViewById(R.id.tipTV);
        // PDFs keep the tip text from the layout; every other map gets guide_item_normal.
        if (!map.isPdf()) {
            tipTV.setText(R.string.guide_item_normal);
        }
        // isChinaZQ is checked before the web URL, so such a map never gets the web button; if
        // neither holds, btn2 keeps its layout visibility.
        if (map.isChinaZQ()) {
            final Button action2 = rootView.findViewById(R.id.btn2);
            action2.setVisibility(View.VISIBLE);
            action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackAction("scr_map_grid_summary", "action", "gotoJS");
                    Activity activity = UiUtils.getActivity(v);
                    Intent intent = new Intent(activity, CommonActivity.class);
                    intent.putExtra("fragment_tag", "fragment_province_knowledge");
                    activity.startActivity(intent);
                }
            });
        } else if (map.getWebUrl() != null) {
            final Button action2 = rootView.findViewById(R.id.btn2);
            action2.setText(R.string.map_item_look_baidu);
            action2.setVisibility(View.VISIBLE);
            action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackAction("scr_map_grid_summary", "action", "gotoBaidu");
                    try {
                        // Any failure while opening the web page is only logged.
                        FinestWebView.Builder finestWebView = new FinestWebView.Builder(UiUtils.getActivity(v));
                        finestWebView.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
                        finestWebView.show(map.getWebUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        EventTracker.trackAction("scr_map_grid_summary", "action", "show");
        ViewGroup adParent = rootView.findViewById(R.id.adParent);
        // An ad is only requested when the layout has an ad container; onDestroyView clears it
        // under the same "commonNative" key.
        if (adParent != null) {
            AdUtils.shouldShowAd("commonNative");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdUtils.clearAd("commonNative");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.gold) {
            EventTracker.trackAction("scr_map_grid_summary", "action", "reDownload");
            // Unlike the main button, a re-download neither clears the price text nor deletes the
            // file on failure.
            MapDownloadDialog.create(getActivity(), map, new MapDownloadDialog.DownloadListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        updateActionText();
                        openMap(getActivity());
                    }
                }
            }).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
