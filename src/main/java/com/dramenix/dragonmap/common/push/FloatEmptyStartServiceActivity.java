package com.dramenix.dragonmap.common.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invisible activity whose only job is to start WatchDogService and finish at once.
 */
public class FloatEmptyStartServiceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. The lock-screen flags let it run while the
        // device is locked.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        try {
            // Start failures are ignored; the activity finishes either way.
            startService(new Intent(this, WatchDogService.class));
        } catch (Exception ignored) {
        }
        finish();
    }
}
