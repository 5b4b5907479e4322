/*
 * Shows a light-themed dialog that lists a book's topics in a vertical RecyclerView and scrolls
 * the current topic into view. The adapter gets the built dialog, the book and the selected topic.
 * The dialog has autoDismiss on and a white window background with 6dp rounded corners.
 */
package com.dramenix.dragonmap.ui.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.model.book.Book;
import com.dramenix.dragonmap.model.book.Topic;
import com.dramenix.dragonmap.utils.UiUtils;
import com.jiuan.mapbook.R;

public class BookTopicDialog {
    private MaterialDialog dialog;

    public void show(Context context, Book book, Topic selectedTopic) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_topic_list, null);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.customView(viewGroup, false);
        builder.autoDismiss(true);

        // The dialog is built before the adapter because the adapter is handed the dialog.
        dialog = builder.build();
        RecyclerView recyclerView = viewGroup.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        BookTopicListAdapter topicListAdapter = new BookTopicListAdapter(dialog, book, selectedTopic);
        topicListAdapter.setTopics(book.getTopicList());
        recyclerView.setAdapter(topicListAdapter);

        // Finds the selected topic by id; if no id matches, the list stays at position 0. For
        // example, ids 4, 9, 12 with 9 selected scroll to position 1.
        int selectedIndex = 0;
        for(int i=0; i<book.getTopicList().size(); i++) {
            if(book.getTopicList().get(i).getId() == selectedTopic.getId()) {
                selectedIndex = i;
                break;
            }
        }
        recyclerView.scrollToPosition(selectedIndex);

        // Replaces the window background so that the dialog's corners show rounded.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(UiUtils.dpToPx(context, 6.0F));
        gradientDrawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }
}
