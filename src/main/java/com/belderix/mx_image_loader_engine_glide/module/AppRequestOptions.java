/*
 * Final subclass of Glide's options type f_2 that re-declares its chaining methods to return
 * AppRequestOptions, so option chains keep the narrowed type. Every override forwards to the
 * superclass. N returns this after the call, while the rest cast the superclass result.
 * AppRequestManager.w creates a new instance and calls a on it to fold in options of any other
 * class before storing them.
 */
package com.belderix.mx_image_loader_engine_glide.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.g;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.p.f_2;

/**
 * Final, so each cast below targets exactly this class and no subclass; no fields are added.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {


    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast narrows the superclass result and throws ClassCastException if that object is
        // not an AppRequestOptions; every casting override below works the same way.
        return (AppRequestOptions) super.c0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i0(boolean flag) {
        return (AppRequestOptions) super.i0(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions f(@NonNull i strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions W(@NonNull g priority) {
        return (AppRequestOptions) super.W(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions V(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.V(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions U(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.U(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.j(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d0(boolean skip) {
        return (AppRequestOptions) super.d0(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions T(int width, int height) {
        return (AppRequestOptions) super.T(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b0(@NonNull com.bumptech.glide.load.f_2 signature) {
        return (AppRequestOptions) super.b0(signature);
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The superclass makes the copy and the cast narrows it; @CheckResult marks the copy, not
        // the receiver, as the value to use.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions a0(@NonNull h<Y> option, @NonNull Y value) {
        // Y ties option and value to the same type at compile time; both are passed on unchanged.
        return (AppRequestOptions) super.a0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k(@NonNull com.bumptech.glide.load.b format) {
        return (AppRequestOptions) super.k(format);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h(@NonNull l strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e0(@NonNull m<Bitmap> transformation) {
        return (AppRequestOptions) super.e0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.p.a<?> options) {
        // Takes any com.bumptech.glide.p.a, which is how AppRequestManager.w folds an options
        // object of another class into a new AppRequestOptions.
        return (AppRequestOptions) super.a(options);
    }

    @NonNull
    @Override
    public AppRequestOptions N() {
        super.N();
        // Ignores what super.N returns and hands back the receiver, so this call always yields the
        // same instance; unlike the casting overrides it carries no @CheckResult.
        return this;
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        // Also lacks @CheckResult, but the superclass result is cast as in the other overrides.
        return (AppRequestOptions) super.b();
    }
}
