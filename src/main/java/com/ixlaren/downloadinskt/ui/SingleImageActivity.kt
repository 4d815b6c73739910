/*
 * Shows the picture at the path extra, fitted to the screen with Glide, and opens the share flow
 * for it when the share extra is true.
 */
package com.ixlaren.downloadinskt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ixlaren.downloadins.R
import com.ixlaren.downloadinskt.utils.DownloadImageUtil
import com.ixlaren.downloadinskt.utils.ShareUtil

/**
 * One saved picture on the whole screen; opened to share, it offers the picture to share at once.
 */
class SingleImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing path becomes an empty string.
        val path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        setContentView(image)
        Glide.with(this).load(path).into(image)
        // Checking savedInstanceState means the share is offered only on first creation, not again
        // after a rotation recreates the activity.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_SHARE, false)) {
            // The app name is the title, the text is empty, and the single path goes through
            // prepareImages.
            ShareUtil.share(this, getString(R.string.app_name), "", DownloadImageUtil.prepareImages(listOf(path)))
        }
    }

    companion object {
        const val EXTRA_PATH = "path"
        const val EXTRA_SHARE = "share"

        fun start(context: Context, path: String, position: Int, share: Boolean) {
            context.startActivity(
                Intent(context, SingleImageActivity::class.java)
                    .putExtra(EXTRA_PATH, path)
                    .putExtra(EXTRA_SHARE, share)
            )
        }
    }
}
