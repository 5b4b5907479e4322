/*
 * Click handler that copies the current text of a TextView to the system clipboard as a plain-text
 * clip and confirms with a toast. The text is read at click time, so later changes to the view are
 * picked up.
 */
package com.dramenix.dragonmap.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class UidCopyListener implements View.OnClickListener {
	public final TestFragment fragment;
	public final TextView textView;

	public UidCopyListener(final TestFragment fragment, final TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	/**
	 * Needs the fragment to be attached, since the clipboard service is fetched through its
	 * activity.
	 */
	@Override
	public final void onClick(final View v) {
		((ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("Label", textView.getText()));
		Toast.makeText(fragment.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
	}
}
