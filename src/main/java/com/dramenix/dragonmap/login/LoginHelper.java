/*
 * Starts a login of one of two types. Type 2 builds and signs a parameter map, shows a progress
 * dialog, creates a User on an io thread through UserFactory, then on the main thread stores a
 * logged-in user in UserProxy, closes the progress dialog and, when a callback is given, posts
 * LoginEvent and shows a result toast. Type 1 sends a WeChat auth request if the WeChat app is
 * installed, otherwise it shows a toast. Both paths record the type under "key_login_type" in
 * preferences; any other type does nothing.
 */
package com.dramenix.dragonmap.login;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.common.widget.LoadingDialog;
import com.dramenix.dragonmap.event.LoginEvent;
import com.dramenix.dragonmap.net.sign.RequestSigner;
import com.dramenix.dragonmap.model.common.SimpleObserver;
import com.dramenix.dragonmap.model.user.User;
import com.dramenix.dragonmap.model.user.UserProxy;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.jiuan.mapbook.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginHelper {

  /**
   * Marker interface with no methods; LoginHelper casts any non-null instance to
   * ViewLoginCallback, which is final, so only that class works with type 2.
   */
  public interface LoginCallback {

  }

  /**
   * activity supplies the progress dialog, the type 1 toast and preference storage; callback is
   * read only on the type 2 path.
   */
  public static void login(Activity activity, int type, final LoginCallback callback) {
    switch (type) {
      case 2:
        // Raw map of request fields, passed to RequestSigner to build and sign the query.
        HashMap params = new HashMap();
        params.put("app_id", StringConstants.ALIPAY_APP_ID);
        params.put("pid", StringConstants.ALIPAY_PID);
        params.put("apiname", "com.alipay.account.auth");
        params.put("methodname", "alipay.open.auth.sdk.code.get");
        params.put("app_name", "mc");
        params.put("biz_type", "openservice");
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("target_id", StringConstants.ALIPAY_TARGET_ID);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", "RSA2");

        RequestSigner.buildQuery(params);
        RequestSigner.buildSignedQuery(params, StringConstants.ALIPAY_RSA2_PRIVATE_KEY);

        // Shown before the request starts; dismissed when it ends, in onNext or onError.
        LoadingDialog.showProgress(activity);

        // The just("") item only triggers the chain: UserFactory ignores it and builds a User on
        // an io thread, and the observer runs on the main thread, where dialogs and toasts can be
        // touched.
        Observable.just("").subscribeOn(Schedulers.io())
            .map(UserFactory.instance)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleObserver() {
              @Override
              public void onNext(Object o) {
                User user = (User) o;
                // Only a user reporting isLogin() replaces the one held by UserProxy; otherwise
                // the proxy keeps its current user.
                if (user.isLogin()) {
                  UserProxy.getInstance().setUser(user);
                }

                LoadingDialog.dismissProgress();
                if (callback != null) {
                  user.isLogin();
                  // Throws ClassCastException if callback is anything other than a
                  // ViewLoginCallback.
                  View view = ((ViewLoginCallback) callback).view;
                  // The toast and LoginEvent follow UserProxy's state after the optional setUser,
                  // not this user alone.
                  boolean loggedIn = UserProxy.getInstance().isLogin();
                  if (loggedIn) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
                  }
                  Toast.makeText(view.getContext(), loggedIn ? R.string.tip_login_yes : R.string.tip_login_no,
                      Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onError(Throwable e) {
                // Errors only close the progress dialog; no toast, event or callback reaction
                // follows.
                LoadingDialog.dismissProgress();
              }
            });
        // Stored right after subscribing, so the type is saved before the async result is known
        // and also when it later fails.
        PrefsUtils.putLong(activity, "key_login_type", 2L);
        break;
      case 1:
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat_login";
        // Created against the application context with the configured app id; the false argument
        // turns off signature checking.
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), StringConstants.WX_APP_ID, false);
        boolean installed = api.isWXAppInstalled();
        // The type is saved only when the request was actually sent; without the app installed the
        // user just gets a toast.
        if (installed) {
          api.sendReq(req);
          PrefsUtils.putLong(activity, "key_login_type", 1L);
        } else {
          Toast.makeText(activity, R.string.logout_no_install_wx, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }
}
