/*
 * Feeds the book list screen from one mixed list: an Integer marker for a question header, a
 * String section title, then Book objects. getItemViewType picks the row kind from each element's
 * runtime class. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * title and book rows. Tapping a book row opens CommonActivity on the topic details fragment, with
 * the book passed as JSON.
 */
package com.dramenix.dragonmap.ui.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.BookList;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The element class decides the row type; after updateData the list holds one Integer, then
     * one String, then the books.
     */
    private List items = new ArrayList<>();

    public void updateData(BookList books) {
        // A null BookList leaves the current rows unchanged, and the caller must notify the
        // RecyclerView afterwards because this method only edits the list.
        if (books != null) {
            items.clear();
            items.add(9980);// 书籍问题
            items.add(App.getInstance().getString(R.string.book_title));// 正文标题

            // Books follow the two header rows, so the first book sits at position 2.
            items.addAll(books.getData());//这里处理主体内容
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        // 9980 is the question header, 9981 is the title, and any other object is 9982, which
        // onBindViewHolder casts to Book.
        if (o instanceof Integer) {
            return 9980;
        } else if (o instanceof String) {
            return 9981;
        }
        return 9982;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            // The question row (9980) has no case here; its text and click handler are set once in
            // QuestionViewHolder.
            case 9982:
                Book book = (Book) items.get(position);

                BookViewHolder listHolder = (BookViewHolder) holder;
                listHolder.titleView.setText(book.getTitle());
                listHolder.descView.setText(book.getInfo());
                // Shows the topic count in orange; for example, a book with 12 topics reads
                // 章节数量：12章.
                listHolder.priceView.setText(Html.fromHtml("章节数量："
                        + "<font color='#fd9003'>" // 文本颜色
                        + book.getTopicList().size()
                        + "章"
                        + "</font>"));

                // item的tag
                listHolder.itemView.setTag(book);
                // 图片
                DrawableTypeRequest<String> requestBuilder = Glide.with(App.getInstance()).load(book.getThumb());
                // Glide shows ic_book_ph until the thumbnail loads, then cross-fades it into
                // thumbView.
                requestBuilder.placeholder(R.drawable.ic_book_ph);
                requestBuilder.crossFade();
                requestBuilder.into(listHolder.thumbView);
                // The adapter itself handles the click and reads back the Book stored as the row's
                // tag.
                listHolder.itemView.setOnClickListener(this);
                break;
            case 9981:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;

                String headTitle = (String) items.get(position);
                titleHolder.titleView.setText(headTitle);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A view without a Book tag is ignored.
        Book book = (Book) view.getTag();
        if (book != null) {
            // 埋点
            EventTracker.trackAction("scr_book", "book", book.getTitle());

            Context context = UiUtils.getActivity(view);
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("fragment_tag", "fragment_topic_details");
            intent.putExtra("params_hide_toolbar", true);
            // The target fragment receives the Book as a JSON string under the "book" key,
            // produced by PrefsUtils.toJson.
            intent.putExtra("book", PrefsUtils.toJson(book));
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the three types returned by getItemViewType are handled.
        switch (viewType) {
            case 9980://三个问题
                holder = new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_book_question, parent, false));
                break;
            case 9981:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_book_title, parent, false));
                break;
            case 9982:
                holder = new BookViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_book, parent, false));
                break;
        }
        return holder;
    }

    private class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView descView;
        private ImageView thumbView;
        private TextView titleView;
        private TextView priceView;

        public BookViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            descView = itemView.findViewById(R.id.desc);
            thumbView = itemView.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
            int[] screenSize = UiUtils.getScreenSize(App.getInstance());
            // The height is the first getScreenSize value minus 96dp, divided by 3 and scaled by
            // 1.35. For example, 1080px with 96dp = 288px gives (1080 - 288) / 3 * 1.35 = 356.4,
            // which is truncated to 356.
            layoutParams.height = (int) ((screenSize[0] - UiUtils.dpToPx(App.getInstance(), 96.0f)) / 3.0f * 1.35f);
            thumbView.setLayoutParams(layoutParams);
        }
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public QuestionViewHolder(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.subTitle);
            String title = App.getInstance().getString(R.string.knowledge_title_sub);
            SpannableString ss = new SpannableString(title);
            // Colors characters 10 to 16 of knowledge_title_sub; the string needs at least 17
            // characters, or setSpan throws IndexOutOfBoundsException.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE860")), 10, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Every question row shares the single BookQuestionClickListener.INSTANCE.
            itemView.setOnClickListener(BookQuestionClickListener.INSTANCE);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
        }
    }
}
