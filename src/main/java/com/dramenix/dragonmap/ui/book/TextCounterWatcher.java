/*
 * Shows the current length of an edited text over a fixed 140, for example "23/140", after each
 * change.
 */
package com.dramenix.dragonmap.ui.book;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class TextCounterWatcher implements TextWatcher {

    final TextView countView;

    TextCounterWatcher(BookRateDialog dialog, TextView textView) {
        this.countView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The 140 is only displayed; this watcher does not limit the input.
        countView.setText(s.length() + "/140");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
