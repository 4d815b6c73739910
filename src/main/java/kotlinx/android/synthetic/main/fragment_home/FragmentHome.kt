/*
 * Gives fragments typed properties for this layout's views, and every read searches the view tree
 * again.
 */
package kotlinx.android.synthetic.main.fragment_home

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlaren.lib_home.R

// The views of fragment_home as the kotlin-android-extensions plugin names them, written by hand:
// the plugin does not run with this build's compiler. Each is looked up in the fragment's view.
val Fragment.et_search: EditText get() = requireView().findViewById(R.id.et_search)
/**
 * requireView throws IllegalStateException when the fragment has no view, which is before
 * onCreateView returns or after onDestroyView, so read these only in between.
 */
val Fragment.umeng_iv_filter: ImageView get() = requireView().findViewById(R.id.umeng_iv_filter)
/**
 * A Button, and the layout's view must be one for the cast to hold.
 */
val Fragment.umeng_download: Button get() = requireView().findViewById(R.id.umeng_download)
val Fragment.refresh_layout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.rv_images: RecyclerView get() = requireView().findViewById(R.id.rv_images)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
