/*
 * Shows saved download records in a two-column staggered grid fed by a paged list, and turns a
 * link copied to the clipboard into downloaded media. The filter button reads the clipboard, and
 * UrlParser parses it on a worker thread into two query hashes and a shortcode. Two chained
 * GraphQL GET requests then fetch the owner id and the media data, after which storage permission
 * is checked, a download directory is prepared and ImageDownloader saves the files. Each saved
 * file becomes a database record, and the list is invalidated so it reloads. imageHash and
 * shortCode are stored by the parse callback and read later, while StateListener, registered in
 * initData and cleared in onDestroyView, turns parser states into loading and retry dialogs.
 */
package com.ixlaren.lib_home.ui

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_base.ConfirmDialog
import com.ixlaren.lib_base.LoadingDialog
import com.ixlaren.lib_home.ImageDownloader
import com.ixlaren.lib_home.MainViewModel
import com.ixlaren.lib_home.R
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
import app.permission.core.PermissionState
import app.permission.runtime.hasPermissions
import app.permission.runtime.requestPermissions
import java.io.File
import kotlin.concurrent.thread

class MainFragmentBak : BaseFragment() {
    /**
     * Created on first access, which happens in initData, so the fragment must already be attached
     * for context!! to succeed.
     */
    private val viewModel: MainViewModel by lazy { MainViewModel(context!!) }

    private val gson by lazy { Gson() }

    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var mainAdapter: MainAdapter

    /**
     * Set by the parseUrl callback and read with !! in parseIdResponse, so it stays null until a
     * parse has succeeded.
     */
    private var imageHash: String? = null
    /**
     * Set together with imageHash and passed to downloadMedia with !!, so a download can only
     * follow a successful parse.
     */
    private var shortCode: String? = null
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(context!!)
    }

    /**
     * One instance is used for the whole fragment, so registering it again in initData replaces
     * nothing new.
     */
    private val stateListener = StateListener()

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        ViewRadiusUtils.setRadiusBackground(et_search, context!!, 20, 0xffd5d5d5.toInt())
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not move items between spans to close
        // gaps left by differing item heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val screenSize = ScreenUtils.getScreenSize(activity!!)
        // On a click, the item is serialized to JSON and passed as a string extra to the detail
        // route, so the detail screen must parse the same bean type.
        mainAdapter = MainAdapter(screenSize) {
            MLog.logInfo("MainFragment", "itemOnClick: $it")
            val postcard = Router.getInstance().build("/lib_home_detail/image_video_detail")

            postcard.withString("DOWNLOAD_IMAGE_BEAN", GsonUtils.toJson(it))

            postcard.navigation(activity)
        }
        rv_images.layoutManager = layoutManager
        rv_images.addItemDecoration(
            StaggeredDividerItemDecoration(
                context!!,
                10f, /* 每项间隔 10dpi */
                2/* 列数 */
            )
        )

        rv_images.adapter = mainAdapter
    }

    override fun initData() {
        // The view is the lifecycle owner here, so this observer goes with the view.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { list: PagedList<DownloadImageBean> ->
            mainAdapter.submitList(list)
        })

        refresh_layout.setOnRefreshListener {
            viewModel.invalidateData()
            // The spinner is stopped right after invalidation and does not wait for the reload to
            // finish.
            refresh_layout.isRefreshing = false
        }

        umeng_iv_filter.setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            parseClipboardUrl()
        }

        // After this, state changes reported through UrlParser.callback, including those from
        // queryIdHash and queryImageUrl, reach StateListener.
        UrlParser.callback = stateListener
    }


    private fun parseClipboardUrl() {
        val clipboardText = ClipboardHelper.getClipboardText(context!!)
        // Parsing runs off the main thread, and its callback continues on that worker thread, so
        // queryIdHash starts there as well.
        thread {
            UrlParser.parseUrl(context!!, clipboardText) { hash, idHash, shortCode: String ->
                this.imageHash = hash
                this.shortCode = shortCode
                queryIdHash(idHash, shortCode)
            }
        }
    }

    private fun queryIdHash(idHash: String, shortCode: String) {
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FETCH_ID)
        // The template is filled by two text replacements. For example, idHash "abc" and shortcode
        // "XYZ" give "?query_hash=abc&variables={"shortcode":"XYZ","include_reel":true,...}".
        var idHashUrl = "https://www.instagram.com/graphql/query/?query_hash&variables={\"shortcode\":,\"include_reel\":true,\"include_logged_out\":false}"
        idHashUrl = idHashUrl.replace("query_hash", "query_hash=$idHash")
        idHashUrl = idHashUrl.replace("\"shortcode\":", "\"shortcode\":\"$shortCode\"")
        MLog.logInfo("MainFragment", "queryIdHashUrl: $idHashUrl")
        // On success the body goes to parseIdResponse. On failure FAILED is reported, which
        // StateListener turns into a retry dialog.
        HttpRequester.get2(idHashUrl, this::parseIdResponse, {
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        })
    }

    private fun queryImageUrl(imageHash: String, id: String) {
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FETCH_IMAGE)
        // Filled the same way as the id query. For example, imageHash "def" and id "42" give
        // "?query_hash=def&variables={"id":"42","first":12}".
        var imageHashUrl = "https://www.instagram.com/graphql/query/?query_hash&variables={\"id\":,\"first\":12}"
        imageHashUrl = imageHashUrl.replace("query_hash", "query_hash=$imageHash")
        imageHashUrl = imageHashUrl.replace("\"id\":", "\"id\":\"$id\"")
        MLog.logInfo("MainFragment", "queryImageHashUrl: $imageHashUrl")
        HttpRequester.get2(imageHashUrl, this::parseImageResponse, {
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        })
    }

    /**
     * Empty or null bodies end the flow with a toast and FAILED. Otherwise the owner id is read
     * from data.shortcode_media.owner.id and sent with the stored imageHash to the media query.
     */
    private fun parseIdResponse(idStr: String?) {
        MLog.logInfo("MainFragment", "idStr: $idStr")
        if (idStr.isNullOrEmpty()) {
            ToastUtils.showToast(context!!, "数据为空")
            UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
            return
        } else {
            val idEntity = gson.fromJson(idStr, IDEntity::class.java)
            val id = idEntity.data.shortcode_media.owner.id
            if (!id.isNullOrEmpty()) {
                queryImageUrl(imageHash!!, id)
            } else {
                ToastUtils.showToast(context!!, "id为空")
                UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
            }
        }
    }

    private fun parseImageResponse(imageStr: String?) {
        // SUCCESS is reported before the body is checked, so the loading dialog closes even when
        // the data turns out to be unusable.
        UrlParser.callback?.onStateChanged(ParserState.STATE_PARSER_SUCCESS)
        if (imageStr.isNullOrEmpty()) {
            ToastUtils.showToast(context!!, "数据为空")
        } else {
            val imageEntity = gson.fromJson(imageStr, InstagramEntity::class.java)
            // A null user is treated as a logged-out session. Posting 1 on the switch_fragment bus
            // asks whoever observes it to change the visible fragment, and the download is
            // skipped.
            if (imageEntity.data.user == null) {
                ToastUtils.showToast(context!!, "检测到为未登录状态，请先登录")
                LiveDataBus.getLiveData<Int>("com.ixlaren.lib_home.switch_fragment").postValue(1)
                return
            }
            // The permission request and the dialogs it may show need the main thread, so the
            // download path is moved there.
            MainThreadUtils.runOnMainThread {
                ToastUtils.showToast(context!!, "开始下载...")
                downloadWithPermission(imageEntity)
            }

        }
    }

    private fun downloadWithPermission(
        data: InstagramEntity
    ) {
        requestStoragePermission { downloadDir: File ->
            MLog.logInfo("MainFragment", "prepared download")
            // Progress is only logged. The success callback runs once per finished file and stores
            // a record, and errors are only logged.
            ImageDownloader.downloadMedia(
                shortCode!!,
                downloadDir,
                data,
                { currentLength: Long, totalLength: Long, ratio: Float, isDone: Boolean ->
                    MLog.logWarn("currentLength: $currentLength, totalLength: $totalLength, ratio: $ratio, isDone: $isDone")
                },
                { fileName: String, imageUrl: String, path: String, isVideo: Boolean ->
                    MLog.logInfo("MainFragment", "下载成功")
                    saveDownloadRecord(fileName, imageUrl, path, isVideo)
                }, fun(exception: Exception) {
                    MLog.logWarn(exception.message)
                }
            )
        }
    }

    /**
     * If the permission is already held, the directory is prepared and the callback runs at once.
     * Otherwise the result is handled in three ways: granted continues the download, denied shows
     * only a toast, and permanently denied offers to open the app settings.
     */
    private fun requestStoragePermission(onPermissionGranted: (File) -> Unit) {
        val writeExternalStoragePermission = hasPermissions(Permission.WRITE_EXTERNAL_STORAGE)
        MLog.logInfo("MainFragment", "writeExternalStoragePermission: $writeExternalStoragePermission")
        if (!writeExternalStoragePermission) {
            requestPermissions(
                Permission.WRITE_EXTERNAL_STORAGE
            ) { permissionToState ->
                if (permissionToState.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.GRANTED) {
                    onPermissionGranted.invoke(ensureDownloadDir())
                } else if (permissionToState.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.DENIED) {
                    ToastUtils.showToast(context!!, "获取权限失败，请重新申请权限")
                } else if (permissionToState.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.PERMANENTLY_DENIED) {
                    val dialog = ConfirmDialog(context!!)
                    dialog.setContent("是否跳转至权限申请页面")
                    dialog.setLeftButton("放弃")
                    dialog.setRightButton("确定") {
                        openPermissionSettings()
                    }
                    dialog.show()
                }
            }
        } else {
            onPermissionGranted.invoke(ensureDownloadDir())
        }

    }

    private fun openPermissionSettings() {
        AppUtils.openAppSettings(context!!)
    }

    /**
     * The result of mkdirs is not checked. The directory is returned even if it could not be
     * created, and the outcome is only logged.
     */
    private fun ensureDownloadDir(): File {
        val dirPath = StoragePathUtils.getAppStoragePath(context!!)
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        if (dir.exists()) {
            MLog.logInfo("MainFragment", "文件夹创建成功---> dir: ${dir.absolutePath}")
        } else MLog.logInfo("MainFragment", "文件夹创建失败---> dir: ${dir.absolutePath}")
        return dir
    }

    private fun saveDownloadRecord(fileName: String, imageUrl: String, path: String, isVideo: Boolean) {
        val imageDao = DownloadImageDb.getInstance().imageDao
        val downloadImageBean = DownloadImageBean()
        downloadImageBean.title = fileName
        downloadImageBean.imageUrl = imageUrl
        downloadImageBean.path = path
        downloadImageBean.isVideo = isVideo
        // The pattern includes milliseconds. Create and update time get the same string, so a new
        // record starts out unmodified.
        val format = "yyyy-MM-dd HH:mm:ss:SSS"
        val currentTimeStr = DateUtils.format(format)
        downloadImageBean.createTime = currentTimeStr
        downloadImageBean.updateTime = currentTimeStr
        imageDao.insert(downloadImageBean)
        // Invalidating the data source makes the paged list reload, so the new record appears in
        // the grid.
        viewModel.invalidateData()
    }

    override fun onDestroyView() {
        // The callback is cleared before the view goes away, so later parser states no longer
        // reach dialogs tied to this view.
        UrlParser.clearCallback()
        super.onDestroyView()
    }

    /**
     * Every state shows the loading dialog with the state's text. Only the three terminal states
     * close it again.
     */
    inner class StateListener: ParserCallback {
        override fun onStateChanged(state: ParserState) {
            MLog.logInfo("MainFragment", "state: ${state.value}")
            MainThreadUtils.runOnMainThread {
                loadingDialog.setContent(state.value) // 修改数据
                loadingDialog.show()
                if (state == ParserState.STATE_PARSER_SUCCESS || state == ParserState.STATE_PARSERING_JS_GET_ID_FAILED || state == ParserState.STATE_PARSER_FAILED) {
                    loadingDialog.cancel()
                    // Only the two failure states offer a retry. SUCCESS just closes the loading
                    // dialog.
                    if (state == ParserState.STATE_PARSERING_JS_GET_ID_FAILED || state == ParserState.STATE_PARSER_FAILED) {
                        confirmDialog.setContent("数据解析失败，是否重试?")
                        confirmDialog.setDesc("可能的失败原因:\n" +
                                "1.是否连接了代理?\n" +
                                "2.当前代理是否通畅\n" +
                                "3.当前网络环境是否通畅")
                        confirmDialog.setLeftButton("取消")
                        confirmDialog.setRightButton("重试") {
                            // A retry reads the clipboard again, so if it has changed since the
                            // first attempt, the new text is parsed instead.
                            parseClipboardUrl()
                        }
                        confirmDialog.show()
                    }
                }
            }
        }
    }

    companion object

}
