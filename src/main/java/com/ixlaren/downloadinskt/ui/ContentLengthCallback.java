/*
 * Reads the content-length header of an HTTP response and passes it as an int to the Kotlin
 * function given at construction. A missing response, raw response or header yields 0.
 */
package com.ixlaren.downloadinskt.ui;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Headers;

public final class ContentLengthCallback extends StringCallback {
    final Function1<? super Integer, Unit> callback;

    ContentLengthCallback(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String length = null;
        okhttp3.Response resp = response == null ? null : response.getRawResponse();
        Headers headers = resp == null ? null : resp.headers();
        if (headers != null) {
            length = headers.get("content-length");
        }

        int lengthInt = 0;
        if (length != null) {
            // A header that is not a whole number within int range makes parseInt throw, so the
            // callback is never invoked.
            lengthInt = Integer.parseInt(length);
        }

        callback.invoke(lengthInt);
    }
}
