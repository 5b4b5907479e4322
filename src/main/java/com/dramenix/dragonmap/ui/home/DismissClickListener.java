package com.dramenix.dragonmap.ui.home;

import android.view.View;

/**
 * Closes the owning VipDialog. owner.dialog is assigned after this listener is attached, so it
 * must be set before the button can be tapped.
 */
class DismissClickListener implements View.OnClickListener
{
    final VipDialog owner;

    DismissClickListener(VipDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.dialog.dismiss();
    }
}
