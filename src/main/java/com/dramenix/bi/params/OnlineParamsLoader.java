package com.dramenix.bi.params;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 在线参数加载类
 */
public class OnlineParamsLoader {

	/**
	 * 加载在线参数
	 *
	 * @param configName 参数标识名
	 */
	public static void load(String configName, OnlineParamsCallback callback) {

		Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, DoubleSerializer.INSTANCE).create();
		new c.a.i.e.a.b_2("")
				.e(c.a.k.a_2.a())
				.a(new OnlineParamsFetcher(configName, gson))
				.b(c.a.e.a.a_2.a())
				.c(new c.a.c_2() {
					@Override
					public void onSubscribe(c.a.f.b_2 disposable) {

					}

					@Override
					public void onNext(Object o) {
						OnlineParams onlineParams = (OnlineParams) o;
						if (callback != null && onlineParams != null) {
							callback.onLoaded(onlineParams);
						}
					}

					@Override
					public void onError(Throwable e) {
						if (callback != null) {
							String msg = e.getMessage();
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
