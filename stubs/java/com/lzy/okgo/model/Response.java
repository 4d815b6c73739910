// Stand-in for OkGo's response (see com.lzy.okgo.OkGo): the converted body and the raw OkHttp
// response.
package com.lzy.okgo.model;

public class Response<T> {
  private final T body;
  private final okhttp3.Response rawResponse;

  public Response(T body, okhttp3.Response rawResponse) {
    this.body = body;
    this.rawResponse = rawResponse;
  }

  public T body() {
    return body;
  }

  public okhttp3.Response getRawResponse() {
    return rawResponse;
  }
}
