/*
 * Hosts the world map browser: a right-hand category list and a three-column left grid of maps.
 * createContentView wires the two lists and shares one GridLayoutManager, so taps in
 * MapRightAdapter scroll the left grid through scrollToGroup. loadData reads an encoded asset
 * chosen by the language field on an IO thread, decodes it into MapData, and feeds both adapters
 * on the main thread. The language menu item flips the field between 1 and 2 and calls
 * startInitialLoad.
 */
package com.dramenix.dragonmap.ui.map;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseActivity;
import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.model.map.MapData;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.utils.io.AssetReader;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MapWorldFragment extends BaseLoadDataFragment {
    private ViewGroup rootView;
    private Toolbar toolbar;
    private MapRightAdapter rightAdapter;
    /**
     * Package-visible because HeaderSpanSizeLookup asks it for each position's view type to size
     * grid cells.
     */
    MapLeftAdapter leftAdapter;
    /**
     * Selects the data asset: 1 reads inter/dfwnvxs and any other value reads inter/kcvjefkd. The
     * options menu toggles it between 1 and 2.
     */
    private int language = 1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_map_world, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        setTitleRes(R.string.map_title1);

        RecyclerView right = rootView.findViewById(R.id.right);
        RecyclerView left = rootView.findViewById(R.id.left);

        // Three columns: HeaderSpanSizeLookup gives items of type 9980 one column each and every
        // other row all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        right.setLayoutManager(layoutManager);
        // The grid manager passed here is the one the left list uses, so scrollToGroup moves the
        // visible grid.
        rightAdapter = new MapRightAdapter(new ScrollToGroupCallback(this, gridLayoutManager));
        right.setAdapter(rightAdapter);

        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        left.setLayoutManager(gridLayoutManager);
        leftAdapter = new MapLeftAdapter();
        left.setAdapter(leftAdapter);
        left.addItemDecoration(new MapItemDecoration(this));

        EventTracker.trackAction("scr_map_world", "action", "show");
        return rootView;
    }

    @Override
    protected void loadData() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // The asset text is Base64 that decodes to UTF-8 JSON for MapData.
                    String assetPath = language == 1 ? "inter/dfwnvxs" : "inter/kcvjefkd";
                    String encoded = AssetReader.readAsset(App.getInstance(), assetPath);
                    MapData content = null;
                    try {
                        String json = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
                        content = PrefsUtils.fromJson(json, MapData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If decoding or parsing fails, content stays null. RxJava 2 does not accept
                    // null from map, so the stream ends in onError instead of onNext.
                    return content;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver() {

                    @Override
                    public void onError(Throwable e) {
                        finishLoading(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        MapData data = (MapData) o;
                        // The load may finish after the fragment is gone, so the adapters are
                        // touched only while it is alive; otherwise finishLoading is not called at
                        // all.
                        if (UiUtils.isFragmentAlive(MapWorldFragment.this)) {
                            rightAdapter.setMapData(data);
                            rightAdapter.notifyDataSetChanged();
                            leftAdapter.setData(data);
                            leftAdapter.notifyDataSetChanged();
                            finishLoading(false);
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_world, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.english:
                if (language == 2) {
                    language = 1;
                } else {
                    language = 2;
                }
                item.setIcon(language == 2 ? R.drawable.ic_map_english_menu : R.drawable.ic_map_china_menu);
                // The new language takes effect when loadData next runs.
                startInitialLoad();
                break;

            case R.id.gold:
                new GetMoneyDialog().show(getActivity(), "mapWorld", false);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Scrolls the left grid so the sub-group's row sits at the top with no offset. The position
     * comes from MapLeftAdapter.findSubGroupPosition.
     */
    public void scrollToGroup(GridLayoutManager gridLayoutManager, String id) {
        int position = leftAdapter.findSubGroupPosition(id);
        gridLayoutManager.scrollToPositionWithOffset(position, 0);
    }
}
