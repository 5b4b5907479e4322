package com.dramenix.dragonmap.ui.home;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.net.HttpUtil;

import io.reactivex.functions.Function;

/**
 * Sends the request and yields TRUE when it succeeds, FALSE otherwise or on error.
 */
public final class HomeStateChecker implements Function {

    /**
     * Stateless shared instance; the constructor is private so this is the only one.
     */
    public static final HomeStateChecker INSTANCE = new HomeStateChecker();

    private HomeStateChecker() {
    }

    @Override
    public final Object apply(Object o) {
        // Starting at false means a failed check or any exception returns FALSE, and the result is
        // never null.
        Boolean res = false;
        try {
            if (HttpUtil.isSuccess(HttpUtil.get(StringConstants.tertiaryText
                    , com.afollestad.materialdialogs.util.CommonUtils.buildChangeVipParams(true)
                    , String.class))) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
