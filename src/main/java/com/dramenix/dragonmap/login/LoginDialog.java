/*
 * Builds and shows a login dialog with two login buttons, an agreement checkbox and a tip text
 * whose two bracketed titles open web pages. show inflates the layout, keeps the checkbox and
 * dialog in fields, and registers this object as the buttons' click listener. onClick then gates
 * both buttons on that checkbox, closes the dialog and hands off to LoginHelper with type 1 or 2.
 * Only the second button passes a ViewLoginCallback, so only that path can get a result toast from
 * LoginHelper.
 */
package com.dramenix.dragonmap.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.utils.UiUtils;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

/**
 * show must run before any click, because onClick reads agreeBox.
 */
public class LoginDialog implements View.OnClickListener {

  /**
   * Set by show and cleared by the first accepted click, so a later accepted click skips the
   * dismiss.
   */
  private MaterialDialog dialog;
  private CheckBox agreeBox;

  public LoginDialog() {

  }

  /**
   * Each call inflates a fresh layout and overwrites both fields; source is only passed to
   * EventTracker as the label of the show event.
   */
  public void show(final Context context, final String source) {
    ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_login, null, true);
    Button weixin = content.findViewById(R.id.weixin);
    Button zfb = content.findViewById(R.id.zfb);
    TextView tip = content.findViewById(R.id.tip);
    agreeBox = content.findViewById(R.id.agree_cb);

    // Both buttons share this object's onClick, which tells them apart by view id.
    weixin.setOnClickListener(this);
    zfb.setOnClickListener(this);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.theme(Theme.LIGHT);
    builder.customView(content, false);
    // The builder calls run before build() builds the dialog, so its window exists when the background
    // is replaced.
    builder.autoDismiss(true);
    dialog = builder.build();

    // 去掉默认背景
    GradientDrawable gradientDrawable = new GradientDrawable();
    // Rounded white background with a 7 dp corner radius, converted to pixels with the application
    // context.
    gradientDrawable.setCornerRadius(UiUtils.dpToPx(App.getInstance(), 7));
    gradientDrawable.setColor(Color.WHITE);
    dialog.getWindow().setBackgroundDrawable(gradientDrawable);

    dialog.show();
    // Recorded once per show call, after the dialog is displayed.
    EventTracker.trackAction("dialog_login", "show", source);

    // The spans below index into this 15-character string: 2 to 8 (end exclusive) covers the first
    // bracketed title with its brackets, and 9 to 15 covers the second, ending at the last
    // character. Changing the text means recomputing these offsets.
    SpannableString string = new SpannableString("同意《隐私政策》和《用户协议》");

    ClickableSpan privacySpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        try {
          com.thefinestartist.finestwebview.FinestWebView.Builder webView = new com.thefinestartist.finestwebview.FinestWebView.Builder(context);
          webView.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
              R.anim.activity_close_enter, R.anim.activity_close_exit);
          // The page chosen depends on an App flag; any exception while opening it is only
          // printed, so a failed tap leaves the dialog unchanged.
          webView.show(App.getInstance().isVivo() ? "http://www.app-site.example/ystk_vivo.html" : "http://www.app-site.example/ystk.html");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Removes the default link underline; the colour comes from the separate
        // ForegroundColorSpan.
        ds.setUnderlineText(false);
      }
    };
    string.setSpan(privacySpan, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    string.setSpan(new ForegroundColorSpan(Color.parseColor("#4072CB")), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    ClickableSpan agreementSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        try {
          com.thefinestartist.finestwebview.FinestWebView.Builder webView = new com.thefinestartist.finestwebview.FinestWebView.Builder(context);
          webView.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
              R.anim.activity_close_enter, R.anim.activity_close_exit);
          // Same handling as the first span, but always opens one fixed page.
          webView.show("http://www.app-site.example/yhxy.html");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
      }
    };
    string.setSpan(agreementSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    string.setSpan(new ForegroundColorSpan(Color.parseColor("#4072CB")), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    tip.setText(string);
    // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the titles
    // would be plain text.
    tip.setMovementMethod(LinkMovementMethod.getInstance());
    // A tap on the tip flips the checkbox, so the text works as the checkbox label.
    tip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        agreeBox.setChecked(!agreeBox.isChecked());
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Unchecked agreement keeps the dialog open and only shows a toast; nothing is tracked and no
    // login starts.
    if (!agreeBox.isChecked()) {
      Toast.makeText(v.getContext(), R.string.tip_login_no_check, Toast.LENGTH_SHORT).show();
      return;
    }
    // Dismissed before the login starts; nulling the field makes later clicks skip this step.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    int id = v.getId();
    if (id == R.id.weixin) {
      EventTracker.trackAction("dialog_login", "action", "weixin");
      // Type 1 gets a null callback; LoginHelper's type 1 branch does not use one.
      LoginHelper.login(UiUtils.getActivity(v), 1, null);
    } else if (id == R.id.zfb) {
      EventTracker.trackAction("dialog_login", "action", "zfb");
      // Type 2 needs a ViewLoginCallback here, because LoginHelper casts the callback to that
      // class to find a view for its toast.
      LoginHelper.login(UiUtils.getActivity(v), 2, new ViewLoginCallback(v));
    }
  }
}
