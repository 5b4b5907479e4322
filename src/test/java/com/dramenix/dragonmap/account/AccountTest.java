/*
 * Exercises the sign-in and payment paths against the stub server and Robolectric shadows. The
 * helpers build on one another. startMain waits for the online params and starts MainActivity,
 * openLogin taps Home's face card to get the login dialog, and agreeAndClick ticks consent and
 * presses a button. fromWeChat sends a BaseResp through the WeChat SDK's channel and builds the
 * entry activity from the intent that arrives. Results are read from toasts, dialogs, UserProxy
 * and the user.txt file the app saves, while GpApp switches the channel for the Google Play tests.
 */
package com.dramenix.dragonmap.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.TestSupport;
import com.dramenix.dragonmap.common.abtest.OPManager;
import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.login.LoginDialog;
import com.dramenix.dragonmap.model.question.UserQuestion;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.ui.main.MainActivity;
import com.dramenix.dragonmap.wxapi.WXEntryActivity;
import com.dramenix.dragonmap.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.jiuan.mapbook.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login dialog, WeChat sign-in and pay results, Alipay button, Google Play VIP, gold. */
public class AccountTest extends TestSupport {

    /** The app as built for the "gp" channel (the build sets CHANNEL from a Maven property). */
    public static class GpApp extends App {
        @Override
        public String getChannel() {
            // Overriding getChannel lets tests with @Config(application = GpApp.class) run as the
            // gp channel without a separate build.
            return "gp";
        }
    }

    private static App app() {
        return App.getInstance();
    }

    private static void idle() {
        // Runs only the tasks that are already due, without moving the clock, so delayed posts
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startMain() {
        // Waits, for up to 10 s, until user_ques can be read from the online params before
        // MainActivity is built.
        await(() -> OPManager.getInstance().getParamsObject("user_ques", UserQuestion.class, null) != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The login dialog as Home's face card opens it for a logged-out user. */
    private static Dialog openLogin(MainActivity main) {
        // A single ACTION_DOWN at (10, 10) is what the face card is given; no ACTION_UP follows.
        main.findViewById(R.id.faceView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Consent is ticked before the click because the login buttons otherwise only show the
     * tip_login_no_check toast, as the first test shows.
     */
    private static void agreeAndClick(Dialog login, int button) {
        ((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
        login.findViewById(button).performClick();
        idle();
    }

    /** Delivers a response to the entry activity the way WeChat does, through the SDK's channel. */
    private static <T extends Activity> T fromWeChat(Class<T> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields; the token key travels in the same bundle
        // alongside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send must succeed. The intent it started is then read from the shadow and used to build
        // the entry activity, so onCreate sees the same data WeChat would deliver.
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static User savedUser() throws Exception {
        // user.txt in the app's files directory holds the saved user as UTF-8 JSON; parsing it
        // with Gson checks what was persisted, not what is in memory.
        File file = new File(app().getFilesDir(), "user.txt");
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), User.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginDialogNeedsConsentAndOpensBothPages() {
        MainActivity main = startMain();
        Dialog login = openLogin(main);
        login.findViewById(R.id.weixin).performClick();
        // Without consent, the WeChat button only toasts tip_login_no_check and leaves the dialog
        // open.
        assertEquals(main.getString(R.string.tip_login_no_check), toast());
        assertTrue(login.isShowing());

        TextView tip = login.findViewById(R.id.tip);
        // Tapping the tip text itself ticks the consent box.
        tip.performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.agree_cb)).isChecked());

        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first link and then the second each start an activity whose url extra is the page
        // named in the assertion.
        links[0].onClick(tip);
        assertEquals("http://www.app-site.example/ystk.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(tip);
        assertEquals("http://www.app-site.example/yhxy.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void weChatSignInSendsAuthAndTheCodeSignsInAtTheServer() throws Exception {
        // An account that already holds 77 gold on the server.
        try (InputStream in = new URL(StringConstants.API_URL + "?m=weixin&c=weixin&a=getToken&code=wx-77&gold=77").openStream()) {
            // Reading from the stream completes the request, so the 77-gold account exists before
            // sign-in starts.
            in.read();
        }
        MainActivity main = startMain();
        agreeAndClick(openLogin(main), R.id.weixin);
        // With no WeChat package installed, sign-in stops at a toast and starts no activity.
        assertEquals(main.getString(R.string.logout_no_install_wx), toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a PackageInfo named com.tencent.mm is enough for WeChat to count as
        // installed.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        agreeAndClick(openLogin(main), R.id.weixin);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The auth request goes to WeChat with the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // Code wx-77 matches the account prepared above, so sign-in is expected to bring back its
        // 77 gold, a uid, the yes toast, and 77 on coinTV.
        WXEntryActivity entry = fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "wx-77"));
        await(entry::isFinishing);
        assertTrue(UserProxy.getInstance().isLogin());
        assertEquals(77, savedUser().getGold());
        assertNotNull(savedUser().getUid());
        assertEquals(main.getString(R.string.tip_login_yes), toast());
        assertEquals("77", ((TextView) main.findViewById(R.id.coinTV)).getText().toString());
    }

    @Test
    public void weChatCancelOrARefusedCodeSignsNobodyIn() {
        // Cancel finishes the entry activity at once without a server round trip, which is why no
        // await is needed here.
        WXEntryActivity cancelled = fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(cancelled.isFinishing());
        assertEquals(app().getString(R.string.tip_login_no), toast());

        // The server refuses an empty code: the user stays logged out.
        WXEntryActivity refused = fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, ""));
        // The server round trip is asynchronous, so the test waits for the activity to finish
        // before checking the login state.
        await(refused::isFinishing);
        assertFalse(UserProxy.getInstance().isLogin());
        assertEquals(app().getString(R.string.tip_login_no), toast());
    }

    @Test
    public void alipayButtonRunsItsSignedFlowAndReportsTheStoredLogin() {
        MainActivity main = startMain();
        // The Alipay button shows a LoadingDialog and stores key_login_type as 2.
        agreeAndClick(openLogin(main), R.id.zfb);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals(2L, PrefsUtils.getLong(main, "key_login_type", 0));
        // The result toast is the "no" tip because no user is stored yet, and the loading dialog
        // has closed by then.
        await(() -> toast() != null);
        assertEquals(main.getString(R.string.tip_login_no), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The outcome reads the stored user, so someone already signed in is told yes.
        UserProxy.getInstance().setUser(new Gson().fromJson("{\"uid\":\"u9\",\"id\":\"9\"}", User.class));
        // Clearing the toast lets the next await wait for the new result instead of seeing the old
        // one.
        ShadowToast.reset();
        // Opens the login dialog directly with a source tag, without going through Home.
        new LoginDialog().show(main, "discuss_fragment_empty");
        agreeAndClick(ShadowDialog.getLatestDialog(), R.id.zfb);
        await(() -> toast() != null);
        assertEquals(main.getString(R.string.tip_login_yes), toast());
    }

    @Test
    public void weChatPayOkMakesTheSignedInUserVipAtTheServer() {
        // A WeChat sign-in first puts a user in place for the server to upgrade; that user starts
        // without VIP.
        await(fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "wx-pay"))::isFinishing);
        assertFalse(UserProxy.getInstance().isVip());

        WXPayEntryActivity entry = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_OK));
        // A loading dialog shows while the server confirms the payment; afterwards the user is VIP
        // and pay_finish is toasted.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        await(entry::isFinishing);
        assertTrue(UserProxy.getInstance().isVip());
        assertEquals(app().getString(R.string.pay_finish), toast());
    }

    @Test
    public void payFailureOrAnUnconfirmedPayShowsPayLostUntilOk() {
        // ERR_COMM shows the pay_lost dialog, and the activity stays open until its positive
        // button is pressed.
        WXPayEntryActivity failed = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_COMM));
        MaterialDialog lost = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.pay_lost), lost.getTitleView().getText().toString());
        assertFalse(failed.isFinishing());
        lost.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(failed.isFinishing());

        // Paid, but nobody is signed in, so the server cannot confirm it.
        WXPayEntryActivity unconfirmed = fromWeChat(WXPayEntryActivity.class, pay(BaseResp.ErrCode.ERR_OK));
        // Waits for a MaterialDialog other than the earlier one, which is the new dialog shown for
        // the unconfirmed payment.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != lost);
        assertFalse(unconfirmed.isFinishing());
        assertFalse(UserProxy.getInstance().isVip());
    }

    @Test
    @Config(application = GpApp.class)
    public void googlePlaySmallGoldMakesTheSignedInUserVip() {
        // A stored user with uid u5 counts as signed in for the purchase below.
        UserProxy.getInstance().setUser(new Gson().fromJson("{\"uid\":\"u5\",\"id\":\"5\"}", User.class));
        // A small_gold purchase, delivered once idle runs the billing callbacks, makes the user
        // VIP, toasts pay_finish and stores last_record_is_vip as true.
        BillingClient.setPurchasesForTest(new Purchase("small_gold", "token-1"));
        idle();
        assertTrue(UserProxy.getInstance().isVip());
        assertEquals(app().getString(R.string.pay_finish), toast());
        assertTrue(PrefsUtils.getBoolean(app(), "last_record_is_vip", false));
    }

    @Test
    @Config(application = GpApp.class)
    public void googlePlayGrantsNothingWhileLoggedOut() {
        // The same purchase with no user grants nothing and shows no toast.
        BillingClient.setPurchasesForTest(new Purchase("small_gold", "token-1"));
        idle();
        assertFalse(UserProxy.getInstance().isVip());
        assertNull(toast());
    }

    @Test
    public void goldChangesAreSavedAndShownOnMe() throws Exception {
        MainActivity main = startMain();
        TextView coins = main.findViewById(R.id.coinTV);
        // Starting from 0 gold, adding 30 shows 30. Taking 10 then leaves 20, which is both shown
        // on coinTV and saved to user.txt.
        UserProxy.getInstance().incrementGold(30);
        idle();
        assertEquals("30", coins.getText().toString());
        // More than the balance is refused and changes nothing.
        assertFalse(UserProxy.getInstance().decrementGold(50));
        // Taking 10 of the 30 succeeds and leaves 20.
        assertTrue(UserProxy.getInstance().decrementGold(10));
        idle();
        assertEquals("20", coins.getText().toString());
        assertEquals(20, savedUser().getGold());
    }
}
