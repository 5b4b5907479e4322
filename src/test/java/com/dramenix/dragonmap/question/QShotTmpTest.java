package com.dramenix.dragonmap.question;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.google.android.material.tabs.TabLayout;
import com.jiuan.mapbook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QShotTmpTest extends TestSupport {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream os = new FileOutputStream(new File("/tmp/qshot-" + name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
    }
    @Test
    public void shots() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        shot(a, "wiki");
        a.findViewById(R.id.option2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shot(a, "wiki-answered");
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        shot(a, "cy");
    }
}
