/*
 * Sends a tapped answer slot's letter back to the candidate button stored in its tag and clears
 * the slot; a slot that is empty or has no tag is ignored.
 */
package com.dramenix.dragonmap.ui.question;

import android.view.View;
import android.widget.Button;

class ReturnLetterListener implements View.OnClickListener {
    ReturnLetterListener(CYQuestionFragment fragment) {
    }

    /**
     * 回跳已选字符
     */
    @Override
    public void onClick(View view) {

        Button b = (Button) view;
        if (b.getText().length() > 0 && b.getTag() != null) {
            Button sourceButton = (Button) b.getTag();
            sourceButton.setText(b.getText());
            b.setText("");
        }
    }
}
