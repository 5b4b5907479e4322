/*
 * Builds and shows a consent dialog whose text carries two tappable links, each opening a web page
 * in an in-app browser. A string resource marks the two link ranges with '#' and '@'. Their
 * offsets are computed before the markers are replaced by spaces, so the offsets still match the
 * displayed text. The agree view dismisses the dialog and runs the caller's runnable, while the
 * close view exits the app through ExitClickListener. Back presses and outside taps are disabled,
 * so the user has to pick one of these two views to leave.
 */
package com.dramenix.dragonmap.ui.main.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.utils.UiUtils;
import com.jiuan.mapbook.R;
import com.thefinestartist.finestwebview.FinestWebView;

public class PrivacyDialog {
    public static void showPrivacyDialog(final Activity activity, final Runnable runnable) {
        // The first link is enclosed in '#', the second one in '@'
        String template = activity.getString(R.string.dialog_sp_private);
        // The template must hold each marker exactly twice: indexOf plus one gives the first
        // character after the opening marker, and the second search finds the closing marker as an
        // exclusive end. For "ab#cd#e" the start is 3 and the end is 5, which is "cd" in the
        // replaced text "ab cd e".
        int agreementStart = template.indexOf("#") + 1;
        int agreementEnd = template.indexOf("#", agreementStart);
        int privacyStart = template.indexOf("@") + 1;
        int privacyEnd = template.indexOf("@", privacyStart);
        // The markers become spaces rather than being removed, so the string keeps its length and
        // every offset computed above stays valid; neither character is special in a regular
        // expression.
        String text = template.replaceAll("#", " ").replaceAll("@", " ");

        // Both link spans open their page in FinestWebView with the same activity animations and
        // only log a failure, so a tap cannot crash the dialog.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    FinestWebView.Builder finestWebView = new FinestWebView.Builder(activity);
                    finestWebView.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
                    finestWebView.show("http://agreement.example/yhxy.html");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    FinestWebView.Builder finestWebView = new FinestWebView.Builder(activity);
                    finestWebView.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
                    finestWebView.show("http://privacy.example/static/projs/map/privacy.html");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        int linkColor = -7368193;
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_ppd, null, true);

        TextView tv = viewGroup.findViewById(R.id.content_tv);

        SpannableString spannable = new SpannableString(text);
        // Each range gets an underline, a click handler and a colour, so it both looks like a link
        // and reacts to taps.
        spannable.setSpan(new UnderlineSpan(), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(linkColor), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(linkColor), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(Theme.LIGHT);

        builder.customView(viewGroup, false);
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        // The dialog is built before the buttons are wired because both click listeners need the
        // dialog instance to dismiss it.
        MaterialDialog dialog = builder.build();

        View agreeButton = viewGroup.findViewById(R.id.tv_action);
        agreeButton.setOnClickListener(new DismissClickListener(dialog, runnable));

        View closeButton = viewGroup.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new ExitClickListener(dialog, activity));


        // A white background with 6dp corners replaces the window background so the dialog shows
        // rounded corners; it has to be set before show.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(UiUtils.dpToPx(activity, 6.0F));
        gradientDrawable.setColor(Color.WHITE);

        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }
}
