package com.ixlaren.downloadinskt.ui;

import com.b.a.c.d_2;

import kotlin.jvm.functions.Function1;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Passes the response's content-length header to the callback as an int.
 */
public final class ContentLengthCallback extends d_2 {
    final Function1 callback;

    ContentLengthCallback(Function1 callback) {
        super();

        this.callback = callback;
    }

    @Override
    public void c(com.b.a.i.d_2<String> response) {
        String length = null;
        Response resp = response == null ? null : response.d();
        Headers headers = resp == null ? null : resp.headers();
        if (headers != null) {
            length = headers.get("content-length");
        }

        // A missing response or header gives 0. A non-numeric value, or one above
        // Integer.MAX_VALUE, throws NumberFormatException.
        int lengthInt = 0;
        if (length != null) {
            lengthInt = Integer.parseInt(length);
        } else {
            lengthInt = 0;
        }

        callback.invoke(lengthInt);
    }
}
