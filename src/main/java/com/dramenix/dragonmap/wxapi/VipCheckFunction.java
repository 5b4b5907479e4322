/*
 * Shared RxJava mapping function that ignores its input, sends a GET to tertiaryText with
 * parameters from buildChangeVipParams(true), and yields Boolean true only when HttpUtil.isSuccess
 * accepts the response.
 */
package com.dramenix.dragonmap.wxapi;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.net.HttpUtil;

import io.reactivex.functions.Function;

public final class VipCheckFunction implements Function {
    @Override
    public final Object apply(Object str) {
        int requestType = WXEntryActivity.DEFAULT_TYPE;
        Boolean isVip = false;

        try {
            String res = HttpUtil.get(StringConstants.tertiaryText,
                    com.afollestad.materialdialogs.util.CommonUtils.buildChangeVipParams(true), String.class);

            if (HttpUtil.isSuccess(res)) {
                isVip = true;
            }
        } catch (Exception e) {
            // Any exception is logged and leaves the result false.
            e.printStackTrace();
        }

        return isVip;
    }

    public static final VipCheckFunction instance = new VipCheckFunction();

    private VipCheckFunction() {
    }
}
