/*
 * Shares image files to specific apps by launching a chooser over an intent aimed at a fixed
 * package and activity. shareFile maps a tag to a target, shareFiles sends several files with
 * ACTION_SEND_MULTIPLE, and shareToWeChatTimeline sends one file with ACTION_SEND after checking
 * that it exists. Each file is turned into a URI by toShareUri, which on Android N and later looks
 * up or inserts a MediaStore entry.
 */
package app.share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ixlaren.lib_utils.ToastUtils
import java.io.File

object ShareHelper {

    fun shareFile(context: Context, path: String, url: String, tag: String) {
        val file = File(path)
        // The first two tags only show a toast, and an unknown tag does nothing.
        when (tag) {
            "QQ_FRIEND" -> {
                ToastUtils.showToast(context, "正在开发中")
            }

            "QQ_ZONE" -> {
                ToastUtils.showToast(context, "正在开发中")
            }

            "WECHAT_FRIEND" -> shareToWeChat(context, arrayOf(file))
            "WECHAT_TIME_LINE" -> shareToWeChatTimeline(context, file)
            "WEIBO" -> shareToWeibo(context, arrayOf(file))
            else -> {
            }
        }
    }

    fun shareFiles(context: Context, packageName: String, className: String, files: Array<File>) {
        val uris = ArrayList<Uri>()
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.setPackage(packageName)
        intent.setClassName(packageName, className)

        // Files are not checked for existence on this path, and each one goes through toShareUri,
        // which may insert it into MediaStore.
        for (f in files) {
            val uri = toShareUri(context, f)
            uris.add(uri)
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        val chooser = Intent.createChooser(intent, "分享到:")
        context.startActivity(chooser)
    }

    fun shareToWeChat(context: Context, files: Array<File>) {
        shareFiles(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", files)
    }

    fun shareToWeibo(context: Context, files: Array<File>) {
        shareFiles(context, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity", files)
    }

    fun shareToWeChatTimeline(context: Context, file: File) {
        val uri: Uri
        if (file.exists()) {
            uri = toShareUri(context, file)
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setPackage("com.tencent.mm")
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            val chooser = Intent.createChooser(intent, "分享到:")
            context.startActivity(chooser)
        } else {
            ToastUtils.showToast(context, "文件不存在")
        }
    }

    private fun toShareUri(context: Context, shareFile: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            queryMediaStoreUri(context, shareFile)
        } else {
            Uri.fromFile(shareFile)
        }
    }

    /**
     * 如果媒体库中没有该文件，会插入数据
     * */
    private fun queryMediaStoreUri(context: Context, imageFile: File): Uri {
        // 1.查询媒体数据库
        val resolver = context.contentResolver
        val filePath = imageFile.absolutePath


        // Matches the row whose DATA column equals the absolute path, reading only its _ID.
        val cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath),
            null
        )

        var uri: Uri? = null
        cursor?.apply {
            //2.1当图片存在，使用查询的uri
            if (moveToFirst()) {
                val id = getInt(getColumnIndex(MediaStore.MediaColumns._ID))
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "$id")
            }
            close()
        }
        // A missing cursor or an empty result leads to inserting a row with just the path, and a
        // failed insert makes the method throw NullPointerException.
        if (uri == null) {
            // 2.2图片不存在，插入并返回插入成功的uri
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        return uri ?: throw NullPointerException()
    }

}
