/*
 * Blocking HTTP helpers built on HttpURLConnection, plus one asynchronous wrapper. get and post
 * both build a URL-encoded query with buildQuery, open a gzip-accepting connection with
 * openConnection, and turn the reply into a byte array or String through readResponse and
 * readStream; any exception is printed and yields null. request runs get or post on an io thread
 * through RequestFunction and reports on the main thread through HttpCallback, according to
 * isSuccess.
 */
package com.dramenix.dragonmap.net;

import com.dramenix.dragonmap.model.common.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

  /**
   * Blocking, so it must run off the main thread. The query is always appended after "?", so null
   * or empty params give a URL ending in "?".
   */
  public static <T> T get(final String url, final Map<String, String> params, final Class<T> tClass) {
    HttpURLConnection connection = null;
    Object result = null;
    try {
      String query = url + "?" + buildQuery(params, "UTF-8");
      connection = openConnection(query, "GET");
      result = readResponse(connection, tClass);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // disconnect in finally releases the connection whether reading succeeded or threw.
      if (connection != null) connection.disconnect();
    }
    // Unchecked cast: for statuses other than 200 and 400 the result is a JSON String whatever
    // tClass is.
    return (T) result;
  }

  public static <T> T post(final String url, final Map<String, String> params, final Class<T> tClass) {
    HttpURLConnection connection = null;
    Object result = null;
    try {
      connection = openConnection(url, "POST");
      // Required before getOutputStream, or the body cannot be written.
      connection.setDoOutput(true);
      OutputStream outputStream = null;
      try {
        outputStream = connection.getOutputStream();
        // The body is the same encoded query that get appends to the URL, written with the
        // platform default charset; the stream is closed before the response is read.
        outputStream.write(buildQuery(params, "UTF-8").getBytes());
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException ignored) {
          }
        }
      }
      result = readResponse(connection, tClass);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (connection != null) connection.disconnect();
    }
    return (T) result;
  }

  /**
   * Joins entries as key=value pairs separated by "&", in the map's iteration order; only values
   * are URL-encoded. Example: {q: "a b", n: "1"} gives "q=a+b&n=1" once the trailing "&" is
   * dropped. Null params give an empty string.
   */
  public static String buildQuery(final Map<String, String> params, final String charset) throws Exception {
    StringBuilder query = new StringBuilder();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        query.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charset)).append("&");
      }
      int length = query.length();
      // Guards the empty-map case, where there is no trailing "&" to remove.
      if (length > 0) {
        query.deleteCharAt(length - 1);
      }
    }
    return query.toString();
  }

  /**
   * 200 reads the normal body and 400 the error body; any other status is reported as a small JSON
   * String without reading the body.
   */
  public static Object readResponse(HttpURLConnection connection, Class tClass) throws Exception {
    Object result;
    int responseCode = connection.getResponseCode();
    switch (responseCode) {
      case HttpURLConnection.HTTP_OK:
        result = readStream(connection, connection.getInputStream(), tClass);
        break;
      case HttpURLConnection.HTTP_BAD_REQUEST: // 400: the body comes from the error stream
        result = readStream(connection, connection.getErrorStream(), tClass);
        break;
      default:
        // Example: a 404 yields a JSON string with success false and statusCode "404"; isSuccess
        // reads that as 404, not 0, and reports failure.
        JSONObject failedJsonObj = new JSONObject();
        try {
          failedJsonObj.put("success", false);
          failedJsonObj.put("statusCode", String.valueOf(responseCode));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        result = failedJsonObj.toString();
        break;
    }
    return result;
  }

  /**
   * Only configures the request: 10 s connect and 15 s read timeouts and a gzip Accept-Encoding.
   * The network connection is made later, by getOutputStream or getResponseCode.
   */
  public static HttpURLConnection openConnection(String url, String method) throws Exception {
    URL reqURL = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) reqURL.openConnection();
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(15000);
    connection.setRequestMethod(method);
    connection.setRequestProperty("Accept-Encoding", "gzip");
    return connection;
  }

  private static Object readStream(HttpURLConnection connection, InputStream inputStream, Class tClass) throws Exception {
    String cookie = connection.getHeaderField("set-cookie");
    if (cookie != null) {
      cookie.trim().length();
    }
    // Unwrap gzip-encoded responses
    String encoding = connection.getContentEncoding();
    // Matches the encoding exactly; any other encoding passes through unwrapped.
    if ("gzip".equals(encoding)) {
      inputStream = new GZIPInputStream(inputStream);
    }
    // Only byte[] and String are supported, compared by class identity; any other tClass yields
    // null.
    if (tClass == byte[].class) {
      return com.afollestad.materialdialogs.util.CommonUtils.readStreamBytes(inputStream);
    } else if (tClass == String.class) {
      return com.afollestad.materialdialogs.util.CommonUtils.readStreamString(inputStream, "UTF-8");
    }
    return null;
  }

  /**
   * Returns at once; callback methods run later on the main thread. RequestFunction decides
   * between "GET" and "POST" from method.
   */
  public static void request(final String url, final Map<String, String> params, final HttpCallback callback, String method) {
    Observable.just("").subscribeOn(Schedulers.io())
        .map(new RequestFunction(method, url, params))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleObserver() {
          @Override
          public void onNext(Object o) {
            String result = (String) o;
            if (callback != null) {
              // RequestFunction turns a null response into "", which fails JSON parsing in
              // isSuccess and so lands in onFailure.
              if (result != null && isSuccess(result)) {
                callback.onSuccess(result);
              } else {
                callback.onFailure();
              }
            }
          }
        });
  }

  /**
   * True only when result parses as a JSON object whose statusCode reads as the integer 0; a
   * missing key, a non-number or invalid JSON throws inside the try and leaves false.
   */
  public static boolean isSuccess(String result) {
    boolean success = false;
    if (result != null) {
      try {
        JSONObject jsonObject = new JSONObject(result);
        int statusCode = jsonObject.getInt("statusCode");
        if (statusCode == 0) {
          success = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return success;
  }
}
