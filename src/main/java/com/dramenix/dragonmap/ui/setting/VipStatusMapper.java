/*
 * Stateless singleton RxJava mapper that ignores its input, performs a blocking HTTP GET and
 * returns whether the response counted as a success.
 */
package com.dramenix.dragonmap.ui.setting;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.net.HttpUtil;
import com.afollestad.materialdialogs.util.CommonUtils;

import io.reactivex.functions.Function;

public final class VipStatusMapper implements Function<String, Boolean> {
	public static final VipStatusMapper instance = new VipStatusMapper();

	private VipStatusMapper() {
	}

	@Override
	public final Boolean apply(final String s) {
		Boolean b = false;
		// Any exception is printed and yields false, so this mapper never makes the stream emit an
		// error.
		try {
			b = HttpUtil.isSuccess(HttpUtil.get(StringConstants.tertiaryText,
					CommonUtils.buildChangeVipParams(false), String.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
