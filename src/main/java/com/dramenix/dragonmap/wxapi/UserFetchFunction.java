/*
 * RxJava mapping function that ignores its input. It sends a GET to API_URL with parameters built
 * from the WeChat authorization code and turns the response's data object into a User.
 */
package com.dramenix.dragonmap.wxapi;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.net.HttpUtil;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.user.User;

import org.json.JSONObject;

import io.reactivex.functions.Function;

public final class UserFetchFunction implements Function {
    public final String code;

    @Override
    public final Object apply(Object it) {
        // This blank User is returned unchanged if the request throws, isSuccess rejects the
        // response, or parsing fails.
        User user = new User();

        try {

            String res = HttpUtil.get(StringConstants.API_URL,
                    com.afollestad.materialdialogs.util.CommonUtils.buildWeixinTokenParams(code), String.class);

            if (HttpUtil.isSuccess(res)) {
                JSONObject json = (new JSONObject(res)).getJSONObject("data");

                user = PrefsUtils.fromJson(json.toString(), User.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    public UserFetchFunction(String code) {
        this.code = code;
    }
}
