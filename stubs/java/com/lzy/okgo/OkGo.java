// Stand-in for OkGo (com.lzy.okgo, not served): GET and HEAD requests whose callbacks run on the
// main thread, handed on to OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {
  static final OkHttpClient CLIENT = new OkHttpClient();

  /**
   * OkGo's get returns a GetRequest; this stub returns a plain Request.
   */
  public static <T> Request<T> get(String url) {
    return new Request<>(CLIENT, new okhttp3.Request.Builder().url(url).get().build());
  }

  public static <T> Request<T> head(String url) {
    return new Request<>(CLIENT, new okhttp3.Request.Builder().url(url).head().build());
  }
}
