/*
 * When run, asks the media scanner to index the saved file so it shows up in media apps, shows a
 * save-finished toast, and deducts a fixed 80 gold through UserProxy.
 */
package com.dramenix.dragonmap.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.jiuan.mapbook.R;

import me.drakeet.support.toast.ToastCompat;

import java.io.File;

public final class SaveMapRunnable implements Runnable {
    public final File file;

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        App.getInstance().sendBroadcast(intent);
        ToastCompat.makeText(App.getInstance(), R.string.save_finish, Toast.LENGTH_SHORT).show();
        UserProxy.getInstance().decrementGold(80);
    }

    public SaveMapRunnable(File file) {
        this.file = file;
    }
}
