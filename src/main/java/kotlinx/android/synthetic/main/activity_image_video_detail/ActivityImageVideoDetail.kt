/*
 * Gives activities typed, read-only properties for this layout's views. Each read calls
 * findViewById again, so nothing is cached, and a view is found only after setContentView with
 * this layout.
 */
package kotlinx.android.synthetic.main.activity_image_video_detail

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hedgehog.ratingbar.RatingBar
import com.ixlaren.lib_home_detail.R

// The views of activity_image_video_detail as the kotlin-android-extensions plugin names them,
// written by hand: the plugin does not run with this build's compiler.
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_content: ImageView get() = findViewById(R.id.iv_content)
val Activity.tv_name: EditText get() = findViewById(R.id.tv_name)
/**
 * This is the hedgehog library's RatingBar, so the layout must use that class or the cast fails
 * with ClassCastException.
 */
val Activity.rating: RatingBar get() = findViewById(R.id.rating)
/**
 * This is android.widget.Switch, and the layout's view must be one for the cast to hold.
 */
val Activity.umeng_sw_favorite: Switch get() = findViewById(R.id.umeng_sw_favorite)
val Activity.umeng_iv_edit: ImageView get() = findViewById(R.id.umeng_iv_edit)
val Activity.umeng_iv_more: ImageView get() = findViewById(R.id.umeng_iv_more)
val Activity.umeng_cl_ellipsize: LinearLayout get() = findViewById(R.id.umeng_cl_ellipsize)
val Activity.umeng_cl_wallpaper: TextView get() = findViewById(R.id.umeng_cl_wallpaper)
val Activity.umeng_tv_cancel_more: TextView get() = findViewById(R.id.umeng_tv_cancel_more)
val Activity.cl_bottom_menu: LinearLayout get() = findViewById(R.id.cl_bottom_menu)
val Activity.cl_more: LinearLayout get() = findViewById(R.id.cl_more)
val Activity.rl_share: RecyclerView get() = findViewById(R.id.rl_share)
