/*
 * Receives the loaded online parameters on the main thread.
 */
package com.dramenix.bi.params;

/**
 * 在线参数回调接口
 */
public interface OnlineParamsCallback {
	void onLoaded(OnlineParams onlineParams);
}
