/*
 * Shows a splash screen that rotates and slides the app icon into place, asks for the phone-state
 * permission, and, once it is granted, waits out a three-second countdown before routing to the
 * home screen and closing itself. If the permission is refused, the activity closes without going
 * anywhere. initData sets up the bar and starts the animation. initListeners starts the permission
 * request. The timer is only created from the permission callback, so the countdown field stays
 * null until the user grants access.
 */
package com.ixlaren.lib_guide

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_base.BaseStatusBarActivity
import com.ixlaren.lib_utils.MLog
import app.permission.core.Permission
import app.permission.runtime.PermissionRequester
import lib.common.router.core.Router

class SplashActivity : BaseStatusBarActivity() {
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initData() {
        ImmersionBar.with(this).init()
        // On this channel the icon is hidden. The animation below still runs on it, but nothing is
        // seen.
        if(BaseApplication.instance.channel == "huawei") {
            val img = findViewById<ImageView>(R.id.iv_icon)
            img.visibility = View.GONE
        }
        startAnimation()
    }

    override fun initListeners() {
        requestPermission()
    }

    private fun requestPermission() {
        PermissionRequester.request(this,
            arrayOf(Permission.READ_PHONE_STATE)
        ) { result ->
            if (result.isGranted()) {
                startCountdown()
            } else {
                // A refused permission ends the splash without starting the countdown or
                // navigating.
                finish()
            }
        }
    }

    private fun startCountdown() {
        // Runs 3000 ms in total with a tick every 1000 ms; ticks only log, and navigation happens
        // in onFinish. Leaving the splash cancels it in onDestroy.
        countdown = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                MLog.logInfo("SplashActivity", "millisUntilFinished: $millisUntilFinished")
            }

            override fun onFinish() {
                Router.getInstance().apply {
                    withPath("/lib_home/home_main")
                    navigate(this@SplashActivity)
                }
                // Finishing after navigate removes the splash from the back stack, so back from
                // home does not return here.
                finish()
            }
        }.start()
    }


    /**
     * Stays null when the permission was refused, which the safe call in onDestroy allows for.
     */
    private var countdown: CountDownTimer? = null

    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }

    private fun startAnimation() {
        // Rotation goes from -90° to 0° and translationX from -100 px to 0, both over 1000 ms.
        // Only the rotation decelerates; the slide keeps the default interpolator.
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_icon), "rotation", -90f, 0f).setDuration(1000)
        animator.interpolator = DecelerateInterpolator()
        val translationX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_icon), "translationX", -100f, 0f).setDuration(1000)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator, translationX)
        animatorSet.start()
    }

}
