package com.dramenix.bi.params;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class OnlineParamsFetcher implements c.a.h.a_2 {

	public final String configName;

	public final Gson gson;

	public OnlineParamsFetcher(String name, Gson gson) {
		this.configName = name;
		this.gson = gson;
	}

	/**
	 * 拉取并解析在线参数
	 *
	 * @param _data 未使用
	 */
	@Override
	public Object apply(Object _data) {
		String url = "http://www.config-host.example/json/" + configName + ".json";
		Map<String, String> params = new HashMap<>();

		HttpURLConnection connection = null;
		String data = null;
		try {
			connection = b.f.a.b.a_2.c(new StringBuilder(url).append("?").append(b.f.a.b.a_2.a(params, "UTF-8")).toString(), "GET");
			data = b.f.a.b.a_2.b(connection);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		OnlineParams onlineParams = null;
		try {
			onlineParams = gson.fromJson(data, OnlineParams.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onlineParams;
	}
}
