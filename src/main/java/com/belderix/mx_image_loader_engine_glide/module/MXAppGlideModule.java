/*
 * Glide module whose c returns false and whose b gives the builder a new f_2, built from the
 * context and a byte budget derived from d.c.a.b.a().
 */
package com.belderix.mx_image_loader_engine_glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.engine.z.f_2;

public class MXAppGlideModule extends com.bumptech.glide.n.a {

    // Disable manifest parsing.
    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void b(@NonNull Context context, @NonNull d_2 builder) {

        // Configured disk cache size is in megabytes.
        final long budget = d.c.a.b.a() * 1024 * 1024;
        builder.b(new f_2(context, budget));
    }
}
