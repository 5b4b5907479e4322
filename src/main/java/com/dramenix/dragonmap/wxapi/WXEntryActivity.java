/*
 * Receives WeChat SDK results: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onResp. A successful payment runs VipCheckFunction on an
 * io thread; back on the main thread it either marks the user VIP and finishes, or shows the
 * failure dialog. A successful authorization exchanges its code through UserFetchFunction, stores
 * a logged-in user and posts LoginEvent. Failed payments get the failure dialog, and other
 * failures get a toast and finish. A loading dialog covers each network call, and the back key is
 * swallowed.
 */
package com.dramenix.dragonmap.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.event.LoginEvent;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.jiuan.mapbook.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Set in onCreate and reused by onNewIntent for later intents.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = StringConstants.WX_APP_ID;
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        // A failing handleIntent is logged rather than crashing onCreate.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the activity closes through the finish calls in onResp or
        // the dialog button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch before that launch is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                LoadingDialog.showProgress(this);
                // The single emitted item only triggers the mapper, which ignores it; the HTTP
                // call runs on an io thread and the result is observed on the main thread for UI
                // work.
                Observable.just("").subscribeOn(Schedulers.io()).map(VipCheckFunction.instance)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver() {
                            @Override
                            public void onNext(Object o) {
                                // VipCheckFunction always returns a Boolean, so this cast holds.
                                Boolean value = (Boolean) o;
                                LoadingDialog.dismissProgress();
                                if (value) {
                                    UserProxy.getInstance().setVip(true, false);
                                    Toast.makeText(App.getInstance(), R.string.pay_finish,
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    showPayLostDialog();
                                }
                            }
                        });
            } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // The type check above makes this cast to SendAuth.Resp valid; its code is what
                // UserFetchFunction sends to the server.
                String code = ((SendAuth.Resp) resp).code;
                LoadingDialog.showProgress(this);
                Observable.just("").subscribeOn(Schedulers.io()).map(new UserFetchFunction(code))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        // UserFetchFunction falls back to a blank User, so isLogin decides whether
                        // anything is stored.
                        User user = (User) o;
                        // 登录成功，保存用户数据
                        if (user.isLogin()) {
                            UserProxy.getInstance().setUser(user);
                            EventBus.getDefault().post(new LoginEvent());
                        }
                        LoadingDialog.dismissProgress();
                        // The toast reads UserProxy rather than user, so a login stored earlier
                        // still shows the success message.
                        Toast.makeText(App.getInstance(), UserProxy.getInstance().isLogin() ? R.string.tip_login_yes :
                                R.string.tip_login_no, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        } else {
            // A non-OK payment result shows the failure dialog, which finishes on OK; any other
            // failed response toasts and finishes at once.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                showPayLostDialog();
            } else {
                Toast.makeText(App.getInstance(), R.string.tip_login_no, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Paints the window black, toasts the failure and shows a dialog that outside touches cannot
     * cancel; its OK button finishes the activity.
     */
    private void showPayLostDialog() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        Toast.makeText(App.getInstance(), R.string.pay_lost, Toast.LENGTH_LONG).show();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.title(R.string.pay_lost);
        builder.content(R.string.pay_lost_content);
        builder.positiveText(R.string.ok);
        builder.canceledOnTouchOutside(false);
        builder.onPositive(new FinishOnDismissListener(this));
        builder.build().show();
    }
}
