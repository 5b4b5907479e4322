package com.dramenix.dragonmap.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.event.RefreshEvent;
import com.dramenix.dragonmap.login.LoginDialog;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

/**
 * Avatar, name and subtitle card with a full-screen icon at the right edge; tapping the left part
 * shows the user's ID or a login prompt.
 */
public class HomeUserFaceView extends View {

    private float cornerRadius;
    private int avatarSize;
    private int fullIconWidth;
    private Bitmap avatar, fullIcon;
    private int backgroundColor;
    private RectF background;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name, subtitle;
    private Bitmap maskBitmap;

    public HomeUserFaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = Color.parseColor("#66000000");
        cornerRadius = UiUtils.dpToPx(context, 2f);
        avatarSize = UiUtils.dpToPx(context, 58f);
        fullIconWidth = UiUtils.dpToPx(context, 35f);
        subtitle = context.getString(R.string.logo_text);
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_face_mask);
        fullIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_full);
    }

    /**
     * Renders bm into a square avatarSize minus 8dp on white. Width and height are scaled
     * separately, so the aspect ratio is not kept. On any exception, avatar becomes null.
     */
    private void scaleAvatar(Bitmap bm) {
        int size = avatarSize - UiUtils.dpToPx(getContext(), 8f);
        Bitmap dstbmp = null;
        try {
            dstbmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(dstbmp);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            paint.setAlpha(0xff);
            Matrix matrix = new Matrix();

            matrix.setScale(size * 1.0f / bm.getWidth(), size * 1.0f / bm.getHeight());
            canvas.drawBitmap(bm, matrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
            dstbmp = null;
        }
        avatar = dstbmp;
    }

    /**
     * A null user name shows the login prompt as the name and skips loading a picture.
     */
    public void bindUser(User user) {
        name = user.getUserName();
        // The placeholder is set before the load is started, so it shows until the callback
        // replaces avatar (a cached picture arrives during into()).
        scaleAvatar(BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_face_ph));
        if (name == null) {
            name = getResources().getString(R.string.home_do_login);
        } else {
            // Load the user's picture as a bitmap and redraw once it arrives
            Glide.with(App.getInstance())
                    .load(UserProxy.getInstance().getUser().getImg())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            HomeUserFaceView.this.scaleAvatar(resource);
                            HomeUserFaceView.this.invalidate();
                        }
                    });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        // Text starts at 2.5 times this radius from the left. For example, a 60px-tall view puts
        // the text at x = 75.
        float radius = getHeight() / 2f;
        // The 4dp offset on each side matches the 8dp taken off in scaleAvatar, centring the
        // avatar inside avatarSize.
        canvas.drawBitmap(avatar, UiUtils.dpToPx(getContext(), 4f), UiUtils.dpToPx(getContext(), 4f), paint);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.drawBitmap(fullIcon, getWidth() - fullIconWidth, getHeight() / 2 - fullIcon.getHeight() / 2, paint);

        int margin = UiUtils.dpToPx(getContext(), 4f);
        paint.setTextSize(UiUtils.dpToPx(getContext(), 13f));
        canvas.drawText(name, radius * 2 + radius / 2, getHeight() - UiUtils.dpToPx(getContext(), 29f) - margin, paint);
        // The subtitle is dimmed to alpha 165 on the shared paint, and full alpha is restored
        // afterwards for later draws.
        paint.setAlpha(165);
        paint.setTextSize(UiUtils.dpToPx(getContext(), 10f));
        canvas.drawText(subtitle, radius * 2 + radius / 2, getHeight() - UiUtils.dpToPx(getContext(), 11f) - margin, paint);
        paint.setAlpha(0xff);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The card starts 2dp before the avatar's right edge, so it tucks behind the avatar and
        // its mask.
        background = new RectF(avatarSize - UiUtils.dpToPx(getContext(), 2f), UiUtils.dpToPx(getContext(), 4f)
                , getWidth(), getHeight() - UiUtils.dpToPx(getContext(), 4f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This reacts on ACTION_DOWN, so a tap fires as soon as the finger lands.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit zone is 1.4 times the icon width, for example 49dp for a 35dp icon, so taps
            // a little left of the icon still count.
            if (event.getX() > getWidth() - fullIconWidth * 1.4) {
                EventTracker.trackAction("scr_home", "action", "fullScreen");
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
            } else {
                EventTracker.trackAction("scr_home", "action", "face");
                // Logged-in users see their ID in a toast; others get the login dialog tagged
                // "home_face".
                if (UserProxy.getInstance().isLogin()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.home_id
                            , UserProxy.getInstance().getUser().getId()), Toast.LENGTH_SHORT).show();
                } else {
                    new LoginDialog().show(getContext(), "home_face");
                }
            }
        }
        return true;
    }
}
