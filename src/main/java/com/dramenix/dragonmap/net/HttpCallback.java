/*
 * Result hooks for HttpUtil.request: the body when statusCode is 0, otherwise failure.
 */
package com.dramenix.dragonmap.net;

public abstract class HttpCallback {

  public abstract void onSuccess(String response);

  public abstract void onFailure();
}
