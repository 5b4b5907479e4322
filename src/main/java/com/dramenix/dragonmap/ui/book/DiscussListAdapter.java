/*
 * Holds discussion rows in a raw list, ahead of whatever rows the BaseLoadMoreAdapter base adds.
 * Positions for which the base reports a negative type become view type 9982, which this class
 * inflates and binds from items; other types are created by the base. updateItems replaces or
 * appends pages and addDiscussToTop prepends one entry. Callers must call notifyDataSetChanged
 * themselves after either.
 */
package com.dramenix.dragonmap.ui.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.BaseLoadMoreAdapter;
import com.dramenix.dragonmap.model.book.Discuss;
import com.dramenix.dragonmap.model.book.DiscussList;
import com.dramenix.dragonmap.ui.book.widget.StarView;
import com.jiuan.mapbook.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscussListAdapter extends BaseLoadMoreAdapter {

    /**
     * Raw list of Discuss objects. getItems exposes this live list, so a caller that clears it
     * changes the adapter directly.
     */
    private List items = new ArrayList();

    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Discussion rows plus the base class's own row count.
        return items == null ? 0 : items.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative base type marks a discussion row. 9982 is the type used for those rows here
        // and in onCreateViewHolder.
        int type = super.getItemViewType(position);
        return type < 0 ? 9982 : type;
    }

    public void addDiscussToTop(Discuss discuss) {
        items.add(0, discuss);
    }

    public void updateItems(DiscussList discussList, boolean isPageLoading) {
        // A null list changes nothing. When not paging, the old items are dropped first, so page 1
        // replaces the list and later pages append to it.
        if (discussList != null) {
            if(!isPageLoading) {
                items.clear();
            }
            items.addAll(discussList.getData());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 9982) {
            // Discussion rows sit first, so the adapter position is the index into items.
            Discuss discuss = (Discuss) items.get(position);
            boolean vip = discuss.isVip();
            DiscussViewHolder h = (DiscussViewHolder) holder;
            h.starView.disableTouch();
            h.starView.setRating(discuss.getStar());
            String rateTime = discuss.getCreatetime();

            // Show recent ratings as relative time, older ones as a date
            String format = "yyyy-MM-dd HH:mm:ss";
            // Parses createtime in the device's default time zone. On a parse error, the raw text
            // is shown unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                Date date = sdf.parse(rateTime);
                long createdMillis = date.getTime();
                // Elapsed milliseconds pick the unit: under a minute gives seconds, under an hour
                // minutes, under a day hours, and anything older a date. For example, a diff of
                // 90,000 ms gives 90000/60000 = 1 minute, and 7,200,000 ms gives 2 hours. A time
                // in the future gives a zero or negative seconds value.
                long diff = System.currentTimeMillis() - createdMillis;
                if (diff < 60 * 1000) {
                    rateTime = diff / 1000 + "秒前";
                } else if (diff < 60 * 60 * 1000) {
                    rateTime = diff / 60000 + "分钟前";
                } else if (diff < 24 * 60 * 60 * 1000) {
                    rateTime = diff / 3600000 + "小时前";
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    rateTime = sdf.format(new Date(createdMillis));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            h.timeView.setText(rateTime);
            h.contentView.setText(discuss.getContent());

            // Loads the avatar URL as a bitmap and shows the placeholder face until it arrives.
            BitmapTypeRequest<String> glide = Glide.with(App.getInstance()).load(discuss.getImg()).asBitmap();
            glide.placeholder(R.drawable.ic_me_face_ph);
            glide.into(h.faceView);

            // VIP authors get the logo, a red name colour and a text shadow on name, time and
            // content; others get a gray name and no shadow. Every one of these is set on each
            // bind because holders are reused.
            h.vipLogoView.setVisibility(vip ? View.VISIBLE : View.GONE);
            h.nameView.setText(discuss.getName());
            h.nameView.setTextColor(App.getInstance().getResources().getColor(vip ? R.color.color_red1 : R.color.color_gray7));
            com.afollestad.materialdialogs.util.CommonUtils.setTextShadow(h.nameView, vip);
            com.afollestad.materialdialogs.util.CommonUtils.setTextShadow(h.timeView, vip);
            com.afollestad.materialdialogs.util.CommonUtils.setTextShadow(h.contentView, vip);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9982) {
            return new DiscussViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Caches the row's views from item_discuss so binding does no lookups.
     */
    private class DiscussViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private StarView starView;
        private TextView contentView;
        private TextView nameView;
        private RoundedImageView faceView;
        private ImageView vipLogoView;

        DiscussViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.rateTimeTV);
            contentView = itemView.findViewById(R.id.rateContentTV);
            starView = itemView.findViewById(R.id.rateStarView);
            nameView = itemView.findViewById(R.id.authorTV);
            faceView = itemView.findViewById(R.id.face);
            vipLogoView = itemView.findViewById(R.id.vipLogo);
        }
    }
}
