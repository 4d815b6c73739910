/*
 * Subclass of Glide's request builder i that re-declares its chaining methods so each one returns
 * AppRequestBuilder, letting callers chain calls without losing the subclass type. Every override
 * passes its arguments unchanged to the superclass. Twenty-four of them cast the superclass
 * result, and j0, E0, y0 and z0 instead return this. Instances come from AppRequestManager.j,
 * which passes itself as the owning manager. No state is added here, so all settings live in the
 * superclass.
 */
package com.belderix.mx_image_loader_engine_glide.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.g;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.p.e_2;

/**
 * Adds no fields, so the type parameter and the casts are the only things this class layers on top
 * of i.
 */
public class AppRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package can build instances; AppRequestManager.j is
     * the caller shown. All four arguments go to the superclass unchanged.
     */
    AppRequestBuilder(@NonNull com.bumptech.glide.c_2 glide,
                      @NonNull j requestManager,
                      @NonNull Class<TranscodeType> transcodeClass,
                      @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> c0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Pattern for the casting overrides: the superclass does the work, and the cast gives back
        // AppRequestBuilder so a chain like c0(...).i0(...) keeps reaching these overrides. If the
        // superclass returned an object of another class, this cast would throw ClassCastException
        // at the call.
        return (AppRequestBuilder<TranscodeType>) super.c0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i0(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.i0(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> f(@NonNull com.bumptech.glide.load.engine.i strategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> W(@NonNull g priority) {
        return (AppRequestBuilder<TranscodeType>) super.W(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> V(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.V(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> U(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.U(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.j(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> d0(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.d0(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> T(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.T(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> b0(@NonNull f_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.b0(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> a0(@NonNull h<Y> option, @NonNull Y value) {
        // Y ties option and value to the same type at compile time, and the pair is passed through
        // as given.
        return (AppRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k(@NonNull com.bumptech.glide.load.b format) {
        return (AppRequestBuilder<TranscodeType>) super.k(format);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull l strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e0(@NonNull m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.p.a<?> options) {
        // Accepts any com.bumptech.glide.p.a, including an AppRequestOptions, and hands it to the
        // superclass as is.
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> w0(@Nullable e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.w0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j0(@Nullable e_2<TranscodeType> listener) {
        super.j0(listener);
        // Returns the receiver rather than the superclass result, so this call always yields the
        // same builder it was made on; E0, y0 and z0 below follow the same form.
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> E0(float sizeMultiplier) {
        super.E0(sizeMultiplier);
        // Same form as j0: super.E0 runs for its effect, and its return value is not used.
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> y0(@Nullable Object o) {
        super.y0(o);
        // The argument is Object and may be null, as @Nullable marks; the receiver is returned
        // whatever super.y0 yields.
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> z0(@Nullable String stringURL) {
        super.z0(stringURL);
        // Returns this after super.z0, matching j0, E0 and y0 rather than the casting overrides.
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> x0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Integer rather than int, so null can be passed, as @Nullable marks; ids marked
        // @DrawableRes or @RawRes are both accepted.
        return (AppRequestBuilder<TranscodeType>) super.x0(resourceId);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        // The superclass makes the copy, and the cast narrows it so the copy still reaches the
        // overrides above; @CheckResult marks the returned copy, not the receiver, as the value to
        // use.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
