/*
 * Creates an RxPermissions requester in onCreate and asks at once for whatever addPermission
 * returns; subclasses supply the view lookup and may turn off swipe back.
 */
package com.ixlaren.downloadinskt.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlaren.fast_tool.permission.RxPermissions;

/**
 * Base of the older version's screens: the cached view lookup, the permission requester, and the
 * permissions a screen hands over in addPermission(), asked for when it is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        String[] permissions = addPermission();
        // An empty array, the default, skips the request.
        if (permissions.length > 0) {
            // Subscribing starts the request; its outcome is not observed here.
            mRxPermissions.request(permissions).subscribe();
        }
    }

    public abstract View findViewCached(int id);

    /**
     * Swipe back is on unless a screen overrides this.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    protected String[] addPermission() {
        return new String[0];
    }
}
