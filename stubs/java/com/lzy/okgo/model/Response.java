// Stand-in for OkGo's response (see com.lzy.okgo.OkGo): the converted body, the raw OkHttp
// response and, for a failure, its cause.
package com.lzy.okgo.model;

public class Response<T> {
  private final T body;
  private final okhttp3.Response rawResponse;
  private final Throwable exception;

  public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
    this.body = body;
    this.rawResponse = rawResponse;
    this.exception = exception;
  }

  public T body() {
    return body;
  }

  public okhttp3.Response getRawResponse() {
    return rawResponse;
  }

  public Throwable getException() {
    return exception;
  }
}
