/*
 * Lists a book's topics inside a parent dialog, with the first half free and the rest locked until
 * the book is bought. A tap dismisses the parent dialog. It then either posts a TopicEvent for the
 * chosen topic on EventBus or, for a locked topic, opens a buy dialog whose buttons call back into
 * onClick(MaterialDialog, DialogAction). Buying spends gold through UserProxy and saves the book
 * through BookDao.
 */
package com.dramenix.dragonmap.ui.book;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.widget.GetMoneyDialog;
import com.dramenix.dragonmap.database.BookDao;
import com.dramenix.dragonmap.event.TopicEvent;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Topic;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.jiuan.mapbook.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, MaterialDialog.SingleButtonCallback {
    private Book book;
    private List<Topic> topics = new ArrayList<>();
    /**
     * The dialog hosting this list, dismissed on every topic tap.
     */
    private MaterialDialog parentDialog;
    private Topic selectedTopic;
    /**
     * The buy confirmation that is open, or null; the cancel button clears it.
     */
    private MaterialDialog buyDialog;
    /**
     * Number of leading topics readable without buying, set by setTopics.
     */
    private int freeCount;

    public BookTopicListAdapter(MaterialDialog dialog, Book book, Topic selectedTopic) {
        this.parentDialog = dialog;
        this.book = book;
        this.selectedTopic = selectedTopic;
    }

    private boolean isFreeTopic(int index) {
        return index < freeCount;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        // POSITIVE buys, NEUTRAL gets gold and NEGATIVE closes.
        switch (action) {
            // Buying needs gold at least equal to the price, read from a UserProxy copy; for
            // example, 50 gold for a 50-gold book succeeds and leaves 0.
            case POSITIVE:
                // 点击购买按钮
                if (UserProxy.getInstance().getUser().getGold() >= book.getPrice()) {
                    // This copy's last topic is stale; the stored one is kept.
                    book.copyFromLocal(dialog.getContext());
                    // Marked bought before saving, so the stored copy records the purchase and
                    // this adapter's book reference reports it at the next bind.
                    book.setBuy(true);
                    // decrementGold also rewrites the user file and posts ReloadEvent.
                    UserProxy.getInstance().decrementGold(book.getPrice());

                    BookDao dao = BookDao.getInstance(dialog.getContext());
                    dao.saveBook(book.getId(), book);


                    Toast.makeText(App.getInstance(), R.string.buy_ok, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getInstance(), R.string.tip_download_no_gold, Toast.LENGTH_SHORT).show();


                }
                break;
            case NEUTRAL:
                new GetMoneyDialog().show(dialog.getContext(), "buy_book", false);
                break;
            case NEGATIVE:
                if (buyDialog != null) {
                    buyDialog.dismiss();
                    buyDialog = null;
                }
                break;
        }
    }

    public void setTopics(List<Topic> topics) {
        if (topics != null) {
            this.topics.clear();
            this.topics.addAll(topics);
            // Integer division rounds the free part down; for example, 7 topics give freeCount 3,
            // so positions 0 to 2 are free.
            freeCount = this.topics.size() / 2;
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Topic topic = topics.get(position);
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        topicHolder.titleView.setText((position + 1) + "、" + topic.getTitle());

        // The free and VIP labels are set only while the book is unbought; once it is bought, they
        // keep the visibility they already had.
        if (!book.isBuy()) {
            boolean isFreeTopic = position < freeCount;
            topicHolder.freeView.setVisibility(isFreeTopic ? View.VISIBLE : View.GONE);
            topicHolder.vipView.setVisibility(isFreeTopic ? View.GONE : View.VISIBLE);
        }

        // onClick unboxes this position tag to find the topic.
        topicHolder.itemView.setTag(position);
        // The selected topic, matched with Topic.equals, gets a light translucent-black
        // background; the others get 0, which is transparent.
        topicHolder.itemView.setBackgroundColor(topic.equals(selectedTopic) ? Color.parseColor("#11000000") : 0);
    }

    @Override
    public void onClick(View view) {
        // The parent dialog closes even when the tap ends in the buy dialog.
        if (parentDialog != null) parentDialog.dismiss();

        int position = (int) view.getTag();
        if (!book.isBuy() && !isFreeTopic(position)) {
            Toast.makeText(App.getInstance(), R.string.book_no_buy, Toast.LENGTH_SHORT).show();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(UiUtils.getActivity(view));
            buyDialog = builder.theme(Theme.LIGHT)
                    .title(R.string.book_btn_3)
                    .content(view.getContext().getString(R.string.book_bug_confirm, book.getPrice()))
                    .positiveText(R.string.ok)
                    .neutralText(R.string.get_money)
                    .negativeText(R.string.cancel)
                    .canceledOnTouchOutside(true)
                    .onNegative(this)
                    .onPositive(this)
                    .onNeutral(this)
                    .build();
            buyDialog.show();
        } else {
            // Free topics, and every topic of a bought book, are posted with their index and
            // Topic.
            EventBus.getDefault().post(new TopicEvent(position, topics.get(position)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 9980:
                holder = new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a topic row, so onCreateViewHolder only handles 9980.
        return 9980;
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView freeView;
        private TextView vipView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            freeView = itemView.findViewById(R.id.freeTV);
            vipView = itemView.findViewById(R.id.vipTV);
            // Each row routes its clicks to the enclosing adapter's onClick(View).
            itemView.setOnClickListener(BookTopicListAdapter.this);
        }
    }
}
