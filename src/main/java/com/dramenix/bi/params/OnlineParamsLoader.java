/*
 * Fetches online parameters off the main thread and delivers them on the main thread. A single
 * placeholder item on the io scheduler drives OnlineParamsFetcher, and the result is observed on
 * Android's main thread. Each call builds its own Gson.
 */
package com.dramenix.bi.params;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
		// The empty string only triggers the chain, and the fetcher ignores it.
		Observable.just("")
				.subscribeOn(Schedulers.io())
				.map(new OnlineParamsFetcher(configName, gson))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(Object o) {
						OnlineParams onlineParams = (OnlineParams) o;
						// RxJava 2 does not let map emit null, so a failed fetch goes to onError
						// instead of reaching this point, and the callback is not called.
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
