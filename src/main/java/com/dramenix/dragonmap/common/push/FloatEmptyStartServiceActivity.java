package com.dramenix.dragonmap.common.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invisible activity whose only job is to start WatchDogService and finish at once.
 */
public class FloatEmptyStartServiceActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. The lock-screen flags let it run while the
        // device is locked.
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        mWindow.setAttributes(mParams);
        mWindow.getDecorView().setSystemUiVisibility(0);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        try {
            // Start failures are ignored; the activity finishes either way.
            startService(new Intent(this, WatchDogService.class));
        } catch (Exception ignored) {
        }
        finish();
    }
}
