/*
 * RecyclerView adapter that shows one flat list of sub group title rows, each followed by its map
 * tiles. setData walks the groups, then their sub groups, then their maps, and puts them into a
 * single items list. The class of each item then decides both its view type and which holder is
 * created and bound. Map rows load their thumbnails with Glide, keep their Map as the view tag,
 * and all share MapItemClickListener.INSTANCE. findSubGroupPosition maps a sub group id to the
 * adapter position of its title row.
 */
package com.dramenix.dragonmap.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.map.Map;
import com.dramenix.dragonmap.model.map.MapData;
import com.dramenix.dragonmap.model.map.MapGroup;
import com.dramenix.dragonmap.model.map.MapSubGroup;
import com.jiuan.mapbook.R;

import java.util.ArrayList;
import java.util.List;

public class MapLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds MapSubGroup and Map objects side by side; getItems returns this same list, so callers
     * see any later changes.
     */
    private List items = new ArrayList<>();

    public List getItems() {
        return items;
    }

    /**
     * A linear scan that returns 0 for a null id, an empty list or no match, which is the same
     * value as a match on the first row.
     */
    public int findSubGroupPosition(String subGroupID) {
        if (subGroupID != null && items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof MapSubGroup && subGroupID.equals(((MapSubGroup) object).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    // Flattens the groups into a list of sub group headers, each followed by its maps
    public void setData(MapData mapData) {
        // Clears the old items first, so each call replaces the data; the adapter is not notified
        // here.
        items.clear();
        for (MapGroup mapGroup : mapData.getGroupList()) {
            for (MapSubGroup mapSubGroup : mapGroup.getSubGroupList()) {
                items.add(mapSubGroup);
                for (int i = 0; i < mapSubGroup.getMapList().size(); i++) {
                    Map map = mapSubGroup.getMapList().get(i);
                    // The order restarts at 0 in each sub group: a sub group with three maps gives
                    // its title row, then maps with orders 0, 1 and 2.
                    map.setOrderInGroup(i);
                    items.add(map);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 9980 marks Map rows and 9981 marks every other item; onCreateViewHolder and
        // onBindViewHolder must use the same two codes.
        return items.get(position) instanceof Map ? 9980 : 9981;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 9980) {
            Map map = (Map) items.get(position);
            MapViewHolder viewHolder = (MapViewHolder) holder;
            viewHolder.titleView.setText(map.getTitle());
            // The Map is stored as the tag so the shared click listener can tell which map was
            // tapped.
            viewHolder.itemView.setTag(map);
            // Glide is given the application instance, so the load is not tied to an activity.
            DrawableTypeRequest<String> request = Glide.with(App.getInstance()).load(map.getThumbnailUrl());
            request.placeholder(R.drawable.ic_map_placeholder_group);
            request.crossFade();
            request.into(viewHolder.thumbnail);
        } else if (itemType == 9981) {
            MapSubGroup subGroup = (MapSubGroup) items.get(position);
            ((GroupViewHolder) holder).titleView.setText(subGroup.getGroupName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9980) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_map, parent, false);
            return new MapViewHolder(view);
        } else if (viewType == 9981) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_map_title, parent, false);
            return new GroupViewHolder(view);
        }
        return null;
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public GroupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }
    }

    class MapViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnail;

        public MapViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.image);
            // Each map holder uses the one shared listener instance, which reads the map from the
            // view tag set in onBindViewHolder.
            view.setOnClickListener(MapItemClickListener.INSTANCE);
        }
    }
}
