/*
 * Feeds a char array to an AdapterView, one row per character, each shown as a one-character
 * string in an inflated item layout. The same click listener is set on every row's TextView, and
 * inflated views are recycled through a ViewHolder kept in the view tag.
 */
package com.dramenix.dragonmap.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiuan.mapbook.R;

public class AnswerCharAdapter extends BaseAdapter {

    /**
     * The caller's array is stored, not copied, so later changes to it appear once the list is
     * redrawn.
     */
    private char[] chars;
    private View.OnClickListener clickListener;

    public AnswerCharAdapter(char[] chars, View.OnClickListener clickListener) {
        this.chars = chars;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return chars.length;
    }

    @Override
    public Object getItem(int i) {
        return chars[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Only a new view is inflated and tagged; a recycled view already holds its ViewHolder
        // from an earlier call.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_item, null);
            holder = new ViewHolder();
            holder.textView = view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.textView.setText(String.valueOf(chars[i]));
        // Set again on every bind, because a recycled view may have shown another position.
        holder.textView.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    private static class ViewHolder {
        private TextView textView;
    }
}
