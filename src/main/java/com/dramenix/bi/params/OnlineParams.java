/*
 * Holds the parameter map that Gson fills from the fetched JSON.
 */
package com.dramenix.bi.params;

import java.util.Map;

public class OnlineParams {
	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}
}
