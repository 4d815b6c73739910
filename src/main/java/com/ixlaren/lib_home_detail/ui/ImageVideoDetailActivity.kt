/*
 * Shows one downloaded image or video, passed in as a JSON extra, and lets the user rate,
 * favorite, rename, share, delete it or set it as wallpaper. Each change is written straight into
 * the mutable imageBean and then saved through the image DAO. setupViews must parse imageBean
 * before anything reads it, since it is lateinit. Three 0/1 integer flags, shared by the click
 * handlers and the switch methods, track the bottom panel, the more panel and edit mode. Both
 * panels move by animating translationY. Leaving posts 0 on REFRESH_IMAGE_LIST, and a delete posts
 * 1 first.
 */
package com.ixlaren.lib_home_detail.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.ixlaren.lib_image.ImageLoader
import image.loader.options.ImageOptions
import image.loader.options.ScaleMode as ScaleType
import com.ixlaren.lib_base.BaseStatusBarActivity
import com.ixlaren.lib_home_detail.R
import com.ixlaren.lib_home_detail.adapter.ShareAdapter
import com.ixlaren.lib_home_detail.bean.ShareBean
import com.ixlaren.lib_home_detail.utils.SpaceItemDecoration
import com.ixlaren.lib_home_detail.utils.WallpaperSetter
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_room.dao.DownloadImageDb
import app.share.ShareHelper
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
import com.ixlaren.lib_utils.ClipboardHelper
import com.ixlaren.lib_utils.GsonUtils
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.ToastUtils
import com.ixlaren.lib_utils.ViewRadiusUtils
import kotlinx.android.synthetic.main.activity_image_video_detail.*
import java.io.File

class ImageVideoDetailActivity : BaseStatusBarActivity() {
    companion object{
        /**
         * The bottom menu's height in dp, for its animation.
         */
        private const val MENU_HEIGHT_DP = 240f
    }

    private lateinit var imageBean: DownloadImageBean
    /**
     * The value is flipped with 1 - value, so it must stay 0 or 1, or the toggle no longer
     * alternates.
     */
    private var bottomMenuOpen: Int = 0 // 1-打开    0-关闭
    private var editMode: Int = 0 //1-编辑
    /**
     * Starts at 1, so the first more tap turns it to 0 and calls switchToBottomMenu.
     */
    private var moreMenuOpen = 1 // 1-更多菜单   0-下方菜单
    /**
     * The current scale mode, which loadImage uses by default; a double tap on the image flips it.
     */
    private var scaleType: ScaleType = ScaleType.FitCenter

    override fun getLayoutId() = R.layout.activity_image_video_detail

    override fun useStatusBar(): Boolean = false

    override fun initData() {
        ImmersionBar.with(this).init()
        setupViews()
    }

    override fun initListeners() {
        iv_back.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            finish()
        }
        umeng_cl_ellipsize.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            // Flips 0↔1: from 0 it becomes 1 and shows the panel, from 1 it becomes 0 and hides
            // it.
            bottomMenuOpen = 1 - bottomMenuOpen
            if (bottomMenuOpen == 0) hideBottomMenu() else showBottomMenu()
            // Closing or opening the panel while editing commits the title; an empty title only
            // shows a toast and leaves edit mode on.
            if (editMode == 1) {
                saveTitle()
            }
        }
        // The star value is cut to an Int before saving, so 3.5 is stored as 3.
        rating.setOnRatingChangeListener { value -> setRating(value.toInt()) }
        umeng_sw_favorite.setOnCheckedChangeListener { button, isChecked ->
            StatisticsAutoTrackHelper.trackViewOnClick(button, isChecked)
            updateFavorite(isChecked)
        }
        umeng_iv_edit.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            if (editMode == 0) {
                enableEditing()
            } else if (editMode == 1) saveTitle()
        }
        umeng_iv_more.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            moreMenuOpen = 1 - moreMenuOpen
            if (moreMenuOpen == 0)
                switchToBottomMenu()
            else
                switchToMoreMenu()
            if (editMode == 1) saveTitle()
        }
        umeng_tv_cancel_more.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            switchToMoreMenu()
        }
        umeng_cl_wallpaper.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            // Videos only get a toast; for images the stored path goes to WallpaperSetter.
            if (imageBean.isVideo == true) ToastUtils.showToast(this, "视频暂时不能设置为壁纸，功能正在开发中")
            else WallpaperSetter.setWallpaper(this, imageBean.path)
        }
        iv_content.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            clickCount++
            val clickTime = System.currentTimeMillis()
            // Two taps within 300 ms toggle the scale; for example, taps at 1000 and 1250 ms give
            // a gap of 250, so it toggles. Taps at 1000 and 1400 ms reset the count with no
            // toggle, so the next tap starts a new pair.
            if (clickTime - lastClickTime <= 300 && clickCount == 2) {
                clickCount = 0
                toggleScaleType()
            } else if (clickCount == 2) clickCount = 0
            lastClickTime = clickTime
        }
    }

    private fun setupViews() {
        // Must come first, because populateViews, loadImage and every listener read imageBean.
        loadImageBean()
        populateViews()
        setupShareList()
        // The title field stays read-only until enableEditing turns it on.
        tv_name.isEnabled = false
        loadImage()
        // Runs the collapse animation once at start, moving the panel from its 200 dp offset back
        // to 0.
        hideBottomMenu()
    }

    private fun populateViews() {
        tv_name.setText(imageBean.title)
        // A missing rate shows 1 star, and a missing favorite shows as unchecked.
        rating.setStar(imageBean.rate?.toFloat() ?: 1f)
        umeng_sw_favorite.isChecked = imageBean.favorite ?: false
    }

    private fun loadImageBean() {
        val bean = intent.getStringExtra("DOWNLOAD_IMAGE_BEAN")
        // Reads the JSON stored under "DOWNLOAD_IMAGE_BEAN" into the bean that every later save
        // writes back.
        imageBean = GsonUtils.fromJson(bean, DownloadImageBean::class.java)
    }

    /**
     * The default argument is the current field, so setupViews reloads with whatever mode is
     * active.
     */
    private fun loadImage(scaleType: ScaleType = this.scaleType) {
        ImageLoader.getInstance().load(
            this,
            iv_content,
            imageBean.path,
            ImageOptions.Builder().apply { setScaleMode(scaleType) }.build()
        )
    }

    private fun setupShareList() {
        // Tags must match the strings in handleShareClick; a tag without a branch there does
        // nothing on tap.
        val data = arrayListOf(
            ShareBean("WECHAT_FRIEND", R.drawable.ic_wechat_friend, "微信好友"),
            ShareBean("WECHAT_TIME_LINE", R.drawable.ic_wechat_time_line, "朋友圈 "),
            ShareBean("WEIBO", R.drawable.ic_weibo, "新浪微博"),
            ShareBean("QQ_FRIEND", R.drawable.ic_qq_friend, "QQ好友 "),
            ShareBean("QQ_ZONE", R.drawable.ic_qq_zone, "QQ空间 "),
            ShareBean("LINKS", R.drawable.ic_link, "复制链接"),
            ShareBean("DELETE", R.drawable.ic_delete, "删除"),
            ShareBean("MORE", R.drawable.ic_more_inner, "更多  ")
        )

        val shareAdapter = ShareAdapter(data) { item ->
            handleShareClick(item)
        }
        // Four columns, so the eight entries form two rows.
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val itemDecoration = SpaceItemDecoration(15)
        rl_share.layoutManager = layoutManager
        rl_share.addItemDecoration(itemDecoration)
        rl_share.adapter = shareAdapter
    }

    private fun enableEditing() {
        val title = tv_name
        title.isEnabled = true
        title.isCursorVisible = true
        umeng_iv_edit.setImageDrawable(getDrawable(R.drawable.ic_done))
        editMode = 1
    }

    private fun saveTitle() {
        val title = tv_name
        // Empty or null text keeps editMode at 1 and the field enabled, so nothing is saved.
        if (title.text.isNullOrEmpty()) ToastUtils.showToast(this, "title为空")
        else {
            title.isEnabled = false
            umeng_iv_edit.setImageDrawable(getDrawable(R.drawable.ic_edit))
            updateTitle(title.text.toString())
            editMode = 0
        }

    }

    private fun hideBottomMenu() = animateBottomMenu(false)

    private fun showBottomMenu() = animateBottomMenu(true)

    /**
     * Both switches set both flags, so the next more or ellipsize tap starts from the menu shown.
     */
    private fun switchToBottomMenu() {
        moreMenuOpen = 0
        bottomMenuOpen = 1
        animateMoreMenu(false)
        showBottomMenu()
    }

    private fun switchToMoreMenu() {
        moreMenuOpen = 1
        bottomMenuOpen = 0
        animateMoreMenu(true)
        hideBottomMenu()
    }

    private fun animateBottomMenu(expand: Boolean) {
        val margin = ViewRadiusUtils.dpToPx(this, 40f)
        // Travel distance is 240 − 40 = 200 dp: with expand true translationY goes from 0 to 200
        // dp, and with false from 200 dp to 0.
        val maxHeight = ViewRadiusUtils.dpToPx(this, MENU_HEIGHT_DP)
        val startY: Float
        val endY: Float
        if (expand) {
            startY = 0f
            endY = maxHeight - margin
        } else {
            startY = maxHeight - margin
            endY = 0f
        }
        val animator = ObjectAnimator
            .ofFloat(cl_bottom_menu, "translationY", startY, endY)
            .setDuration(500)
        animator.interpolator = AccelerateInterpolator()
        animator.start()
    }

    private fun animateMoreMenu(expand: Boolean) {
        // With expand true the panel slides from −260 dp to 0, and with false from 0 up to −260
        // dp.
        val maxEdge = ViewRadiusUtils.dpToPx(this, 260f)
        val startY: Float
        val endY: Float
        if (expand) {
            startY = -maxEdge
            endY = 0f
        } else {
            startY = 0f
            endY = -maxEdge
        }
        val animator = ObjectAnimator
            .ofFloat(cl_more, "translationY", startY, endY)
            .setDuration(500)
        animator.interpolator = AccelerateInterpolator()
        animator.start()
    }

    private fun setRating(rating: Int) {
        imageBean.rate = rating
        // The whole bean is written, so the row always reflects every field changed so far in
        // imageBean.
        DownloadImageDb.getInstance().imageDao.update(imageBean)
    }

    private fun updateFavorite(isFavorite: Boolean) {
        imageBean.favorite = isFavorite
        DownloadImageDb.getInstance().imageDao.update(imageBean)
    }

    private fun updateTitle(title: String) {
        imageBean.title = title
        DownloadImageDb.getInstance().imageDao.update(imageBean)
    }

    /**
     * Updated on every tap, paired or not, and compared against the next tap's time.
     */
    private var lastClickTime = 0L

    /**
     * Counts taps in the current pair and is reset to 0 whenever it reaches 2.
     */
    private var clickCount = 0//连点次数


    private fun toggleScaleType() {
        // Only these two modes alternate; any other starting value becomes FitCenter.
        scaleType = if (scaleType == ScaleType.FitCenter) {
            ScaleType.CenterCrop
        } else {
            ScaleType.FitCenter
        }
        loadImage(scaleType)
    }

    private fun handleShareClick(item: ShareBean) {
        when (item.tag) {
            "WECHAT_FRIEND", "QQ_FRIEND", "WEIBO", "WECHAT_TIME_LINE", "QQ_ZONE" -> {
                // path and imageUrl are force-unwrapped, so a null in either throws before
                // sharing.
                ShareHelper
                    .shareFile(this, imageBean.path!!, imageBean.imageUrl!!, item.tag)
            }
            "LINKS" -> {
                // Copies the remote URL, not the local path, and throws if imageUrl is null.
                ClipboardHelper.setClipboardText(this, imageBean.imageUrl!!)
                ToastUtils.showToast(this, "链接复制成功")
            }
            "MORE" -> {
                ToastUtils.showToast(this, "正在开发中...")
            }
            "DELETE" -> {
                getConfirmDialog().run {
                    setContent("确定要删除这张照片吗?")
                    setLeftButton("手抖了")
                    setRightButton("确定") {
                        // The order is DB row, then local file, then toast and a refresh post of
                        // 1. finish then posts 0 on the same key right after.
                        DownloadImageDb.getInstance().imageDao.delete(imageBean)
                        File(imageBean.path!!).delete()
                        ToastUtils.showToast(this@ImageVideoDetailActivity, "已删除")
                        LiveDataBus.getLiveData<Int>("REFRESH_IMAGE_LIST").postValue(1)
                        finish()
                    }
                    getConfirmDialog().show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 1 shows the success toast; other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    ToastUtils.showToast(this, "壁纸设置成功")
                }
            }
        }
    }

    override fun finish() {
        // Every call to finish posts 0, including the back icon and the delete path.
        LiveDataBus.getLiveData<Int>("REFRESH_IMAGE_LIST").postValue(0)
        super.finish()
    }
}
