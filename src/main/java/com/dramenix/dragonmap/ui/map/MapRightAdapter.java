/*
 * Drives the right-hand category list, a flat list that mixes group headers with their sub-groups
 * and renders them with two view types. setMapData fills the list and loads the colours. Tapping a
 * sub-group highlights it and asks MapWorldFragment, through the ScrollToGroupCallback listener,
 * to scroll the left grid to it. Tapping a group toggles its sub-groups in or out of the list in
 * place. Each row's position is stored in its view tag and looked up in items on click.
 */
package com.dramenix.dragonmap.ui.map;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.map.MapData;
import com.dramenix.dragonmap.model.map.MapGroup;
import com.dramenix.dragonmap.model.map.MapSubGroup;
import com.jiuan.mapbook.R;

import java.util.ArrayList;
import java.util.List;

public class MapRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Raw list of MapGroup and MapSubGroup objects in display order, with each sub-group following
     * its group.
     */
    private List items = new ArrayList();
    /**
     * Position of the highlighted sub-group row, or -1 for none. It is a list index, so it goes
     * stale whenever rows are inserted or removed.
     */
    private int selectedIndex = -1;
    private int normalBgColor;
    private int selectedBgColor;

    private int unselectedTextColor;

    public void setMapData(MapData mapData) {
        this.mapData = mapData;
        items.clear();
        List<MapGroup> groupList = mapData.getGroupList();
        for (MapGroup group : groupList) {
            items.add(group);

            // Groups flagged isCYMap contribute only their header row; their sub-groups are never
            // listed.
            if (group.isCYMap()) {
                continue;
            }
            List<MapSubGroup> subGroupList = group.getSubGroupList();
            for (MapSubGroup subGroup : subGroupList) {
                items.add(subGroup);
            }
        }
        // Colours are resolved here. Before the first call the list is empty, so no row is ever
        // bound with the zero defaults.
        normalBgColor = App.getInstance().getResources().getColor(R.color.color_gray11);
        selectedBgColor = App.getInstance().getResources().getColor(R.color.colorPrimaryDark);
        unselectedTextColor = App.getInstance().getResources().getColor(R.color.color_gray10);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MapGroup) {
            return TYPE_TITLE;
        } else {
            return TYPE_SUB_TITLE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                MapGroup group = (MapGroup) items.get(position);
                titleHolder.titleView.setText(group.getGroupName());
                titleHolder.arrowView.setVisibility(group.isCYMap() ? View.INVISIBLE : View.VISIBLE);
                titleHolder.arrowView.setRotation(group.isExpanded() ? 90f : 0f);
                break;
            case TYPE_SUB_TITLE:
                SubTitleViewHolder subTitleHolder = (SubTitleViewHolder) holder;
                MapSubGroup subGroup = (MapSubGroup) items.get(position);
                subTitleHolder.itemView.setBackgroundColor(selectedIndex == position ? selectedBgColor : normalBgColor);
                subTitleHolder.titleView.setText(subGroup.getGroupName());
                subTitleHolder.titleView.setTextColor(selectedIndex == position ?
                        Color.WHITE : unselectedTextColor);
                break;

            default:
                break;
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int position = (int) v.getTag();
            Object object = items.get(position);
            if (object instanceof MapSubGroup) {
                // Rebinding every row moves the highlight from the old position to the new one.
                selectedIndex = position;
                notifyDataSetChanged();
                MapSubGroup subGroup = (MapSubGroup) object;
                selectSubGroup(subGroup.getId());
            } else if (object instanceof MapGroup) {
                MapGroup group = (MapGroup) object;
                if (group.isCYMap()) {
                    // A CY-map group has no listed sub-groups, so its header jumps straight to a
                    // fixed sub-group id without toggling.
                    selectSubGroup("e870ebbe0092d382ce2edd1d9ca8c140");
                    return;
                }

                // The highlight is dropped because inserting or removing rows shifts positions.
                selectedIndex = -1;
                group.setExpanded(!group.isExpanded());
                List<MapSubGroup> subGroupList = group.getSubGroupList();
                int count = subGroupList.size();
                // Expanding inserts the sub-groups right after the header. Collapsing removes the
                // count rows that follow it, working back from the last so earlier indices stay
                // valid: a header at 2 with 3 sub-groups drops positions 5, 4, then 3.
                if (group.isExpanded()) {
                    items.addAll(position + 1, subGroupList);
                } else {
                    int lastPosition = position + count;
                    for (int i = lastPosition; i > position; i--) {
                        items.remove(i);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String selectedId;

    private void selectSubGroup(String id) {
        // Skips the scroll when the id equals the last selected one. The listener must be a
        // ScrollToGroupCallback; any other ScrollListener makes the cast fail, which onClick
        // catches.
        if (listener != null && !id.equals(selectedId)) {
            selectedId = id;
            ScrollToGroupCallback callback = (ScrollToGroupCallback) listener;
            callback.fragment.scrollToGroup(callback.layoutManager, id);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                View titleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_title, parent, false);
                return new TitleViewHolder(titleItemView);

            case TYPE_SUB_TITLE:
                View subTitleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_sub_title, parent, false);
                return new SubTitleViewHolder(subTitleItemView);

            default:
                break;
        }
        // Not reached for this adapter's rows, since getItemViewType returns only the two handled
        // types.
        return null;
    }

    private MapData mapData;

    private ScrollListener listener;

    /**
     * Marker with no methods; selectSubGroup reads the fragment and layout manager from the
     * ScrollToGroupCallback implementation.
     */
    public interface ScrollListener {
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View arrowView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            arrowView = itemView.findViewById(R.id.arrow);
        }
    }

    private class SubTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SubTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    private static final int TYPE_TITLE = 9981;
    private static final int TYPE_SUB_TITLE = 9982;

    public MapRightAdapter(ScrollListener listener) {
        this.listener = listener;
    }
}
