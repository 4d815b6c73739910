/*
 * Shows the user's saved downloads in a two-column staggered grid, and turns a link copied to the
 * clipboard into downloaded media. The copied text goes to UrlParser on a worker thread. Its
 * callback stores imageHash and shortCode, then two GraphQL GET requests run in turn: one finds
 * the owner id, the next finds the media list. The media list then passes through the
 * storage-permission check into ImageDownloader. Each finished file is inserted into the Room
 * table, and the paged list is invalidated so the grid reloads. Progress is reported as
 * ParserState values through UrlParser.callback, which is registered in initData, drives the
 * dialogs through ParseStateListener, and is cleared in onDestroyView.
 */
package com.ixlaren.lib_home.ui

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_base.ConfirmDialog
import com.ixlaren.lib_base.LoadingDialog
import com.ixlaren.lib_home.ImageDownloader
import com.ixlaren.lib_home.R
import com.ixlaren.lib_home.MainViewModel
import com.ixlaren.lib_home.adapter.MainAdapter
import com.ixlaren.lib_home.bean.IDEntity
import com.ixlaren.lib_home.bean.InstagramEntity
import com.ixlaren.lib_home.widget.StaggeredDividerItemDecoration
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_room.dao.DownloadImageDb
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
import com.ixlaren.lib_utils.AppUtils
import com.ixlaren.lib_utils.ClipboardHelper
import com.ixlaren.lib_utils.DateUtils
import com.ixlaren.lib_utils.GsonUtils
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_utils.MainThreadUtils
import com.ixlaren.lib_utils.ScreenUtils
import com.ixlaren.lib_utils.StoragePathUtils
import com.ixlaren.lib_utils.ToastUtils
import com.ixlaren.lib_utils.ViewRadiusUtils
import kotlinx.android.synthetic.main.fragment_home.*
import app.network.HttpRequester
import instagram.parser.ParserCallback
import instagram.parser.ParserState
import instagram.parser.UrlParser
import lib.common.router.core.Router
import app.permission.core.Permission
import app.permission.core.PermissionResult
import app.permission.core.PermissionState
import app.permission.runtime.hasPermissions
import app.permission.runtime.requestPermissions

import java.io.File
import kotlin.concurrent.thread

/**
 * Instagram视频图片展示
 */
class MainFragment : BaseFragment() {
    /**
     * Both lateinit fields are assigned in initView, and the pagedList observer in initData calls
     * mainAdapter, so initView has to run before the first list emission.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var mainAdapter: MainAdapter
    /**
     * imageHash and shortCode are written by the UrlParser callback on the worker thread and read
     * later with !!, so they stay null until a parse has delivered them; each parse overwrites the
     * previous values.
     */
    private var imageHash: String? = null
    private var shortCode: String? = null
    /**
     * Created lazily from context!!, so the first use has to happen while the fragment is
     * attached.
     */
    private val viewModel: MainViewModel by lazy { MainViewModel(context!!) }
    private val gson : Gson by lazy { Gson() }

    /**
     * A single dialog instance is reused for every parser state; each state only changes its text.
     */
    private val parseDialog: LoadingDialog by lazy {
        LoadingDialog(context!!)
    }

    /**
     * One listener instance, handed to UrlParser in initView's companion step initData and removed
     * in onDestroyView.
     */
    private val stateListener = ParseStateListener()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        ViewRadiusUtils.setRadiusBackground(et_search, context!!, 20, 0xFFD5D5D5.toInt())
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the grid does not move items between spans to close gaps left by
        // uneven heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val screenSize: IntArray = ScreenUtils.getScreenSize(activity!!)
        mainAdapter = MainAdapter(screenSize, { image: DownloadImageBean ->
            MLog.logInfo(TAG, "itemOnClick: $image")
            val postcard = Router.getInstance()
                .build("/lib_home_detail/image_video_detail")
            // The detail screen receives the clicked bean as a JSON string under the key
            // DOWNLOAD_IMAGE_BEAN, so both sides must use that key and the same bean shape.
            postcard.withString("DOWNLOAD_IMAGE_BEAN", GsonUtils.toJson(image))
            postcard.navigation(activity)

        })

        rv_images.layoutManager = layoutManager
        // The span count passed here (2) matches the two spans of layoutManager, so the spacing
        // lines up with the columns.
        rv_images.addItemDecoration(StaggeredDividerItemDecoration(context!!, 10f, 2))
        rv_images.adapter = mainAdapter
    }

    override fun initData() {
        //获取数据
        // Tied to the view, so a recreated view does not leave the old observers behind.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { downloadImageBeans ->
            if (downloadImageBeans.size == 0) {
                // An empty page shows tv_empty; any non-empty page hides it before the list is
                // handed to the adapter for diffing.
                tv_empty.visibility = View.VISIBLE
            } else tv_empty.visibility = View.GONE
            mainAdapter.submitList(downloadImageBeans)
        })

        refresh_layout.setOnRefreshListener {
            //刷新数据
            viewModel.invalidateData()
            // The spinner is stopped right after invalidation, without waiting for the new page to
            // load.
            refresh_layout.isRefreshing = false
        }

        umeng_download.setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            parseClipboardUrl()
        }

        // UrlParser holds a single callback, so registering here replaces any listener set
        // earlier.
        UrlParser.setCallback(stateListener)

        LiveDataBus.getLiveData<Int>("REFRESH_IMAGE_LIST").observe(viewLifecycleOwner, Observer<Int> {
            // Any value posted on REFRESH_IMAGE_LIST triggers a reload; the Int itself is ignored.
            viewModel.invalidateData()
        })
    }

    /**
     * 解析剪贴板数据
     */
    private fun parseClipboardUrl() {
        // The clipboard is read on the calling thread; only the parse runs on the new thread.
        val clipboardText = ClipboardHelper.getClipboardText(context!!)
        thread {
            UrlParser.parseUrl(context!!, clipboardText) { imageHash: String, idHash: String, shortCode: String ->
                this.imageHash = imageHash
                // Both fields must be set before fetchIdHash, because handleIdResponse later reads
                // imageHash and startDownload reads shortCode.
                this.shortCode = shortCode
                fetchIdHash(idHash, shortCode)
            }
        }
    }


    /**
     * 查询id
     */
    private fun fetchIdHash(idHash: String, shortCode: String) {
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FETCH_ID)
        var queryIdHashUrl =
            "https://www.instagram.com/graphql/query/?query_hash&variables={\"shortcode\":,\"include_reel\":true,\"include_logged_out\":false}"
        // The placeholders are filled by text replacement. For example, with idHash "abc" and
        // shortCode "XYZ", the URL becomes
        // ...?query_hash=abc&variables={"shortcode":"XYZ","include_reel":true,...}.
        queryIdHashUrl = queryIdHashUrl.replace("query_hash", "query_hash=$idHash")
            .replace("\"shortcode\":", "\"shortcode\":\"$shortCode\"")
        MLog.logInfo(TAG, "queryIdHashUrl: $queryIdHashUrl")
        // On success the body goes to handleIdResponse; on an exception IdHashErrorHandler ends
        // the parse as failed.
        HttpRequester.get2(queryIdHashUrl, this::handleIdResponse, IdHashErrorHandler::reportError)
    }

    /**
     * 处理获取到的id
     */
    private fun handleIdResponse(idStr: String?) {
        MLog.logInfo(TAG, "idStr: $idStr")
        // A null or empty body stops the chain, shows a toast and ends the parse as failed.
        if (idStr.isNullOrEmpty()) {
            ToastUtils.showToast(context!!, "数据为空")
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
            return
        }
        val idEntity: IDEntity = gson.fromJson(idStr, IDEntity::class.java)
        // The owner id is read from data.shortcode_media.owner.id; it becomes the id variable of
        // the second query.
        val shortcodeMedia = idEntity.data.shortcode_media
        val id = shortcodeMedia.owner.id //获取id
        if (id.isNullOrEmpty()) {
            ToastUtils.showToast(context!!, "id为空")
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
            return
        }
        // imageHash!! relies on the parse callback having stored it before this request started.
        fetchImageHash(imageHash!!, id)
    }

    /**
     * 查询图片列表
     */
    private fun fetchImageHash(imageHash: String, id: String) {
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FETCH_IMAGE)
        var queryImageHashUrl = "https://www.instagram.com/graphql/query/?query_hash&variables={\"id\":,\"first\":12}"
        // The same replacement is used here. With id "123", the variables become
        // {"id":"123","first":12}.
        queryImageHashUrl = queryImageHashUrl.replace("query_hash", "query_hash=$imageHash")
            .replace("\"id\":", "\"id\":\"$id\"")
        MLog.logInfo(TAG, "queryImageHashUrl: $queryImageHashUrl")
        HttpRequester.get2(queryImageHashUrl, this::handleImageResponse, ImageHashErrorHandler::reportError)
    }

    /**
     * 处理获取到的图片列表
     */
    private fun handleImageResponse(imageJson: String?) {
        // SUCCESS is reported before the body is checked, so the loading dialog closes even when
        // the body turns out empty or the user is missing; those cases end with a toast only.
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_SUCCESS)
        if (imageJson.isNullOrEmpty()) {
            ToastUtils.showToast(context!!, "数据为空")
            return
        }

        //用户信息为空时视为未登录状态
        val entity: InstagramEntity = gson.fromJson(imageJson, InstagramEntity::class.java)
        if (entity.data.user == null) {
            ToastUtils.showToast(context!!, "检测到为未登录状态，请先登录")
            // postValue allows this to be called off the main thread; whoever observes this key
            // receives 1.
            LiveDataBus.getLiveData<Int>("com.ixlaren.lib_home.switch_fragment").postValue(1)
            return
        }

        // The toast and the permission flow are moved onto the main thread before the download
        // starts.
        MainThreadUtils.runOnMainThread {
            ToastUtils.showToast(context!!, "开始下载...")
            startDownload(entity)
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(entity: InstagramEntity) {
        requestStoragePermission {
            MLog.logInfo(TAG, "prepared download")
            // Arguments are the saved shortCode, the download directory from the permission step,
            // the parsed entity, a progress logger, a success callback and an error logger.
            ImageDownloader.downloadMedia(
                shortCode!!,
                it,
                entity,
                ProgressLogger::logProgress,
                { title: String, url: String, filePath: String, isVideo: Boolean ->
                    MLog.logInfo(TAG, "下载成功")
                    // Each file reported as finished becomes its own database row.
                    saveDownloadRecord(title, url, filePath, isVideo)
                },
                DownloadErrorLogger::logError
            )
        }
    }

    /**
     *  权限及下载文件夹处理，并回调下载文件路径
     */
    private fun requestStoragePermission(onPermissionGranted: (file: File) -> Unit) {
        // Both write and read access must already be held to skip the request.
        val writeExternalStoragePermission = hasPermissions(
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.READ_EXTERNAL_STORAGE
        )
        MLog.logInfo(TAG, "writeExternalStoragePermission: $writeExternalStoragePermission")
        if (!writeExternalStoragePermission) {
            requestPermissions(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE
            ) { permissionResult: PermissionResult ->
                if (permissionResult.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.GRANTED &&
                    permissionResult.stateOf(Permission.READ_EXTERNAL_STORAGE) == PermissionState.GRANTED
                ) {
                    onPermissionGranted(ensureDownloadDir())
                } else if (permissionResult.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.DENIED || permissionResult.stateOf(
                        Permission.READ_EXTERNAL_STORAGE) == PermissionState.DENIED
                ) {
                    ToastUtils.showToast(context!!, "获取权限失败，请重新申请权限")
                } else if (permissionResult.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.PERMANENTLY_DENIED || permissionResult.stateOf(
                        Permission.READ_EXTERNAL_STORAGE) == PermissionState.PERMANENTLY_DENIED
                ) {
                    val confirmDialog = ConfirmDialog(context!!)
                    confirmDialog.setContent("是否跳转至权限申请页面")
                    confirmDialog.setLeftButton("放弃")
                    confirmDialog.setRightButton("确定") {
                        openAppSettings()
                    }
                    confirmDialog.show()
                }
            }
        } else {
            onPermissionGranted(ensureDownloadDir())
        }
    }

    private fun openAppSettings() {
        AppUtils.openAppSettings(context!!)
    }

    /**
     * Creates the app storage folder when it is absent. The folder is returned even when creation
     * failed, which is only logged, so the downloader may receive a path that does not exist.
     */
    private fun ensureDownloadDir(): File {
        val downloadPath = StoragePathUtils.getAppStoragePath(context!!)
        val dir = File(downloadPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        if (dir.exists()) {
            MLog.logInfo(TAG, "文件夹创建成功---> dir: ${dir.absolutePath}")
        } else {
            MLog.logInfo(TAG, "文件夹创建失败---> dir: ${dir.absolutePath}")
        }
        return dir
    }

    private fun saveDownloadRecord(title: String, url: String, path: String, isVideo: Boolean) {
        val imageDao = DownloadImageDb.getInstance().imageDao
        val bean = DownloadImageBean()
        bean.title = title
        bean.imageUrl = url
        bean.path = path
        bean.isVideo = isVideo
        // createTime and updateTime share one millisecond-precision string, so a new row starts
        // with identical values.
        val currentTime = DateUtils.format("yyyy-MM-dd HH:mm:ss:SSS")
        bean.createTime = currentTime
        bean.updateTime = currentTime
        imageDao.insert(bean)
        // Invalidating after the insert makes the grid reload and show the new row.
        viewModel.invalidateData()
    }

    /**
     * Passed by method reference as the download progress callback; it only writes the values to
     * the log.
     */
    private object ProgressLogger {
        fun logProgress(currentLength: Long, totalLength: Long, ratio: Float, isDone: Boolean) {
            MLog.logWarn("currentLength: $currentLength, totalLength: $totalLength, ratio: $ratio, isDone: $isDone")
        }
    }

    private object DownloadErrorLogger {
        fun logError(exception: Exception) {
            // Only the message is logged; the user sees nothing when a download fails.
            MLog.logWarn(exception.message)
        }
    }

    /**
     * A failed query ends the parse as failed, so the loading dialog closes and a retry is offered.
     */
    private object IdHashErrorHandler {
        fun reportError(it: Exception) {
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        }
    }

    /**
     * Behaves like IdHashErrorHandler, for the media-list request.
     */
    private object ImageHashErrorHandler {
        fun reportError(it: Exception) {
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        }
    }

    override fun onDestroyView() {
        // The callback is cleared before the view goes away, so late parser states no longer reach
        // the dialogs of this view.
        UrlParser.clearCallback()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MainFragment"
    }

    /**
     * Every state shows the loading dialog with the state's text. The terminal states SUCCESS,
     * JS_GET_ID_FAILED and FAILED cancel it at once. The two failure states then open a retry
     * dialog, whose retry button rereads the clipboard and starts the whole chain again.
     */
    private inner class ParseStateListener : ParserCallback {
        override fun onStateChanged(state: ParserState) {
            MLog.logInfo(TAG, "state: ${state.value}")
            MainThreadUtils.runOnMainThread {
                parseDialog.setContent(state.value)
                parseDialog.show()
                if (state == ParserState.STATE_PARSER_SUCCESS ||
                    state == ParserState.STATE_PARSERING_JS_GET_ID_FAILED ||
                    state == ParserState.STATE_PARSER_FAILED
                ) {
                    parseDialog.cancel()
                    if (state == ParserState.STATE_PARSERING_JS_GET_ID_FAILED ||
                        state == ParserState.STATE_PARSER_FAILED
                    ) {
                        confirmDialog.setContent("数据解析失败，是否重试?")
                        confirmDialog.setDesc("可能的失败原因:\n" + "1.是否连接了代理?\n" + "2.当前代理是否通畅\n" + "3.当前网络环境是否通畅")
                        confirmDialog.setLeftButton("取消")
                        confirmDialog.setRightButton("重试") { parseClipboardUrl() }
                        confirmDialog.show()
                    }
                }
            }
        }

    }
}
