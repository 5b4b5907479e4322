/*
 * Adapts HttpUtil.get or post to an RxJava Function for HttpUtil.request, returning the body as a
 * String.
 */
package com.dramenix.dragonmap.net;

import java.util.Map;

import io.reactivex.functions.Function;

public final class RequestFunction implements Function {

  public final String method;
  public final String url;
  public final Map params;

  @Override
  public final Object apply(Object o) {
    Object response = null;
    // The String switch is case-sensitive and throws NullPointerException for a null method; any
    // other text leaves response null.
    switch (method) {
      case "GET":
        response = HttpUtil.get(url, params, String.class);
        break;
      case "POST":
        response = HttpUtil.post(url, params, String.class);
        break;
    }
    // RxJava 2 rejects null from map, so failures and unknown methods become an empty string
    // instead.
    if (response == null) {
      response = "";
    }
    return response;
  }

  public RequestFunction(String method, String url, Map params) {
    this.method = method;
    this.url = url;
    this.params = params;
  }
}
