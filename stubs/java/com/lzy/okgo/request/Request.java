// Stand-in for OkGo's request (see com.lzy.okgo.OkGo): runs on OkHttp's threads, converts the
// answer there, and calls back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class Request<T> {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private final OkHttpClient client;
  private final okhttp3.Request request;

  public Request(OkHttpClient client, okhttp3.Request request) {
    this.client = client;
    this.request = request;
  }

  public void execute(final AbsCallback<T> callback) {
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // The failure here carries no exception, whereas OkGo's error Response holds one in
        // getException().
        MAIN.post(() -> callback.onError(new Response<T>(null, null)));
      }

      @Override
      public void onResponse(Call call, okhttp3.Response raw) {
        try {
          if (!raw.isSuccessful()) {
            throw new IOException("HTTP " + raw.code());
          }
          T body = callback.convertResponse(raw);
          MAIN.post(() -> callback.onSuccess(new Response<>(body, raw)));
        } catch (Throwable e) {
          MAIN.post(() -> callback.onError(new Response<T>(null, raw)));
        } finally {
          raw.close();
        }
      }
    });
  }
}
