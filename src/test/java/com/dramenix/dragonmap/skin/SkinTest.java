/*
 * Tests the skin centre: each test opens CommonActivity on fragment_skin, waits for its two-item
 * list, clicks items and checks the preview drawables, the current skin held by SkinManager, the
 * buy dialogs and the skinList file in the app's files dir. That file is both input and output: a
 * test may write it before opening to seed purchases, and savedAsBought reads it back after a
 * purchase. Users are put straight into UserProxy from JSON, so gold and vip come from the test
 * itself.
 */
package com.dramenix.dragonmap.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.model.skin.Skin;
import com.dramenix.dragonmap.model.skin.SkinManager;
import com.dramenix.dragonmap.model.skin.SkinStore;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.skin.scene.BeijingSkinScene;
import com.dramenix.dragonmap.ui.skin.scene.DragonSkinScene;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The skin centre as the home menu opens it, and its buy dialog. */
public class SkinTest extends TestSupport {

    /**
     * Where the skin list is saved: a JSON object holding a skinList array of packageName and
     * isBuy entries, as the first test writes it.
     */
    private static File skinList() {
        return new File(App.getInstance().getFilesDir(), "skinList");
    }

    /**
     * Replaces the current user at once; a screen that is already open sees the new user on its
     * next click.
     */
    private static void login(String json) {
        UserProxy.getInstance().setUser(new Gson().fromJson(json, User.class));
    }

    /** Opens the skin centre and waits for its list. */
    private static CommonActivity open() throws InterruptedException {
        Intent intent = new Intent(App.getInstance(), CommonActivity.class)
                .putExtra("fragment_tag", "fragment_skin").putExtra("params_hide_toolbar", true);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills after setup, so this waits up to five seconds of real time for two
        // children, stepping the main looper 50 ms at a time. It then demands exactly two, so
        // adding a skin means updating this count and the positions used below.
        long end = System.currentTimeMillis() + 5000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(2, list.getChildCount());
        return activity;
    }

    /**
     * getChildAt counts laid-out children, not adapter positions; with only two items both are on
     * screen, so the child index equals the position.
     */
    private static View item(CommonActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /**
     * Returns the resource id the preview was created from, which tells ic_skin_dragon from
     * ic_skin_dragon_lock without comparing bitmaps.
     */
    private static int preview(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns isBuy of the first entry whose packageName equals key. A key that is not listed
     * fails with an AssertionError naming it, and a missing file throws from readAllBytes.
     */
    private static boolean savedAsBought(String key) throws Exception {
        String json = new String(Files.readAllBytes(skinList().toPath()), StandardCharsets.UTF_8);
        for (Skin skin : new Gson().fromJson(json, SkinStore.class).getSkinList()) {
            if (skin.getPackageName().equals(key)) {
                return skin.isBuy();
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void listShowsPreviewsAndLabelAndABoughtSkinBecomesCurrent() throws Exception {
        // A purchase saved in the skinList file is read back.
        Files.write(skinList().toPath(), ("{\"skinList\":[{\"packageName\":\"" + Skin.SKIN_KEY_BEIJING
                + "\",\"isBuy\":true},{\"packageName\":\"" + Skin.SKIN_KEY_DRAGON + "\",\"isBuy\":true}]}")
                .getBytes(StandardCharsets.UTF_8));
        CommonActivity activity = open();
        // Item 0 is Beijing and item 1 is Dragon; Dragon shows its unlocked preview because the
        // seeded file marks it bought.
        assertEquals(R.drawable.ic_skin_bj, preview(item(activity, 0)));
        assertEquals(R.drawable.ic_skin_dragon, preview(item(activity, 1)));
        // The label shows on item 0 and not on item 1, while Beijing is still the current skin.
        assertEquals(View.VISIBLE, item(activity, 0).findViewById(R.id.label).getVisibility());
        assertEquals(View.GONE, item(activity, 1).findViewById(R.id.label).getVisibility());
        assertTrue(SkinManager.getCurrentSkinEntry(activity).getSkinAnimation() instanceof BeijingSkinScene);

        // A bought skin is applied on click with no dialog; idle runs the posted work, after which
        // Dragon is current and the screen is finishing.
        item(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Skin.SKIN_KEY_DRAGON, SkinManager.getCurrentSkin(activity));
        assertTrue(SkinManager.getCurrentSkinEntry(activity).getSkinAnimation() instanceof DragonSkinScene);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unboughtSkinIsLockedButVipAppliesIt() throws Exception {
        CommonActivity activity = open();
        // No file is seeded here, so Dragon starts unbought and shows the lock preview.
        assertEquals(R.drawable.ic_skin_dragon_lock, preview(item(activity, 1)));
        // The VIP login comes after the list is open, so VIP is read at click time, not when the
        // list loads.
        login("{\"id\":\"7\",\"uid\":\"u7\",\"vip\":true}");
        item(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Skin.SKIN_KEY_DRAGON, SkinManager.getCurrentSkin(activity));
        assertTrue(activity.isFinishing());
        // Using a skin through VIP does not record it as bought in skinList.
        assertFalse(savedAsBought(Skin.SKIN_KEY_DRAGON));
    }

    @Test
    public void buyDialogPaysTwoHundredGoldOrOffersGold() throws Exception {
        // 199 is one short of the 200 that the purchase later takes: btn1 must fail with the
        // no-gold toast, close the dialog, and leave the gold and the skin unchanged.
        login("{\"id\":\"7\",\"uid\":\"u7\",\"gold\":199}");
        CommonActivity activity = open();
        item(activity, 1).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.btn1).performClick();
        assertEquals(activity.getString(R.string.tip_download_no_gold), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isShowing());
        assertEquals(199, UserProxy.getInstance().getUser().getGold());
        assertEquals(Skin.SKIN_KEY_BEIJING, SkinManager.getCurrentSkin(activity));

        // btn2 opens a second dialog holding a pages view; it is dismissed by hand so the next
        // click shows a fresh buy dialog.
        item(activity, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        assertNotNull(coins.findViewById(R.id.pages));
        coins.dismiss();

        login("{\"id\":\"7\",\"uid\":\"u7\",\"gold\":200}");
        item(activity, 1).performClick();
        buy = ShadowDialog.getLatestDialog();
        // Guards that the click really showed a new dialog, rather than getLatestDialog still
        // returning the coins dialog.
        assertNotSame(coins, buy);
        buy.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 200 minus 200 leaves 0; Dragon becomes current, the purchase is saved to skinList and
        // the screen finishes.
        assertEquals(0, UserProxy.getInstance().getUser().getGold());
        assertEquals(Skin.SKIN_KEY_DRAGON, SkinManager.getCurrentSkin(activity));
        assertTrue(savedAsBought(Skin.SKIN_KEY_DRAGON));
        assertTrue(activity.isFinishing());
    }
}
