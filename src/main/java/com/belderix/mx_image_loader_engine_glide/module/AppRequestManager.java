/*
 * Glide request manager subclass that hands out AppRequestBuilder instances and keeps the options
 * it stores typed as AppRequestOptions. j(Class) is the one place that builds a builder directly,
 * while k, m, l and r call the superclass and cast what it returns. w runs before the superclass
 * stores options and decides what object reaches it.
 */
package com.belderix.mx_image_loader_engine_glide.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.j;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.p.f_2;

public class AppRequestManager extends j {

    public AppRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull h lifecycle,
                             @NonNull l treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> j(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder with this manager as owner, passing the inherited fields a and b in
        // the glide and context slots of the AppRequestBuilder constructor.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> k() {
        // The cast holds only if the superclass returns an AppRequestBuilder; otherwise
        // ClassCastException is thrown here, and m, l and r rely on the same condition.
        return (AppRequestBuilder<Bitmap>) super.k();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<GifDrawable> m() {
        return (AppRequestBuilder<GifDrawable>) super.m();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> r(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Integer allows null, matching @Nullable; the result is cast just as in k, m and l.
        return (AppRequestBuilder<Drawable>) super.r(resourceId);
    }

    // Wraps foreign options so the stored options are always AppRequestOptions.
    @Override
    protected void w(@NonNull f_2 toSet) {
        // An AppRequestOptions passes through to the superclass as the same object.
        if (toSet instanceof AppRequestOptions) {
            super.w(toSet);
        } else {
            // toSet goes to the a method of a new AppRequestOptions, and what a returns is stored,
            // so the superclass never receives toSet itself on this branch.
            super.w(new AppRequestOptions().a(toSet));
        }
    }
}
