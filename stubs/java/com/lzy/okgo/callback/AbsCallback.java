// Stand-in for OkGo's callback base (see com.lzy.okgo.OkGo).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
  /** Turns the raw answer into the body; runs off the main thread. */
  public abstract T convertResponse(okhttp3.Response response) throws Throwable;

  public abstract void onSuccess(Response<T> response);

  public void onError(Response<T> response) {
  }
}
