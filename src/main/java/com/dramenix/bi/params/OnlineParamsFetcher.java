/*
 * Downloads the JSON file named by configName from the file base URL and parses it into
 * OnlineParams with the given Gson. It runs as the map step of the loader's stream. Network and
 * parse failures are logged, and the result is then null.
 */
package com.dramenix.bi.params;

import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.net.HttpUtil;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;

public final class OnlineParamsFetcher implements Function {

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
		String url = StringConstants.FILE_BASE_URL + "json/" + configName + ".json";
		Map<String, String> params = new HashMap<>();

		HttpURLConnection connection = null;
		String data = null;
		try {
			// params is always empty, so the part after "?" is whatever buildQuery returns for an
			// empty map.
			connection = HttpUtil.openConnection(new StringBuilder(url).append("?").append(HttpUtil.buildQuery(params, "UTF-8")).toString(), "GET");
			data = (String) HttpUtil.readResponse(connection, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		OnlineParams onlineParams = null;
		try {
			// If the download failed, data is null and Gson returns null here instead of throwing.
			onlineParams = gson.fromJson(data, OnlineParams.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onlineParams;
	}
}
