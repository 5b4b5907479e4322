/*
 * Binds skins to grid cells and handles taps. The shared click listener reads the Skin from the
 * cell's tag. It applies the skin directly when it is bought or the user is VIP, and otherwise
 * opens SkinBuyDialog. Applying posts ScrollEvent for SkinFragment, and every tap is tracked.
 */
package com.dramenix.dragonmap.ui.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.event.ScrollEvent;
import com.dramenix.dragonmap.model.skin.Skin;
import com.dramenix.dragonmap.model.skin.SkinManager;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;
import com.lid.lib.LabelImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkinManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setSkins is called; the adapter keeps the caller's list reference.
     */
    private List<Skin> skins;

    /**
     * Does not notify observers, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setSkins(List<Skin> skins) {
        this.skins = skins;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid can be attached before data arrives.
        return skins == null ? 0 : skins.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Skin skin = skins.get(position);

        // The cast holds because onCreateViewHolder only creates SkinHolder.
        SkinHolder skinHolder = (SkinHolder) holder;

        // The tag carries the skin to onClick, so one listener serves all cells; it is reset on
        // each bind because cells are recycled.
        skinHolder.itemView.setTag(skin);
        skinHolder.itemView.setOnClickListener(this);

        skinHolder.image.setImageResource(skin.getSkinPreview());
        skinHolder.label.setLabelBackgroundColor(ContextCompat.getColor(skinHolder.itemView.getContext(), R.color.label_checked));
        // The checked label is visible only on the skin currently in use and is set to GONE on the
        // others.
        skinHolder.label.setVisibility(skin.isCurrentSkin(App.getInstance()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Skin skin = (Skin) v.getTag();
        Context context = v.getContext();
        // VIP users can apply any skin without buying it.
        if(skin.isBuy() || UserProxy.getInstance().isVip()) {
            SkinManager.setCurrentSkin(context, skin.getPackageName());
            EventBus.getDefault().post(new ScrollEvent());
        } else {
            SkinBuyDialog.create(v.getContext(), skin).show();
        }
        // Tracked for every tap, whether the skin was applied or the buy dialog was opened.
        EventTracker.trackAction("scr_skin", "skinName", skin.getPackageName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkinHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, parent, false));
    }

    protected static class SkinHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LabelImageView label;

        public SkinHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            label = itemView.findViewById(R.id.label);
        }
    }
}
