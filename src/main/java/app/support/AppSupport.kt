/*
 * Checks a remote version record to offer an app update, and uploads user feedback, both as
 * LeanCloud background calls observed through RxJava. checkVersion fetches one object by a fixed
 * id, moves delivery to the main thread, and hands it to VersionCheckConsumer, which compares its
 * versionCode with the installed one. submitFeedback saves a new feedback object, and
 * FeedbackObserver switches to the main thread itself before running the callbacks and toasts.
 */
package app.support

import androidx.fragment.app.FragmentActivity
import cn.leancloud.LCObject
import cn.leancloud.LCQuery
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_base.UpdateDialog
import com.ixlaren.lib_utils.MainThreadUtils
import com.ixlaren.lib_utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object AppSupport {


    /**
     * 检测版本更新
     */
    fun checkVersion(activity:FragmentActivity, isShowHint: Boolean) {
        val query: LCQuery<LCObject> = LCQuery<LCObject>("AppVersion")

        // observeOn puts accept on the main thread, which the dialog and toast it may show need.
        query.getInBackground("5e75bb7021b47e00829576b1").observeOn(AndroidSchedulers.mainThread()).subscribe(VersionCheckConsumer(activity,isShowHint))

    }

    private fun showUpdateDialog(activity: FragmentActivity, isForce: Boolean, url: String, versionCode: Int, content: String) {
        UpdateDialog(activity,content,isForce,url,versionCode).show()
    }

    private class VersionCheckConsumer(private val activity:FragmentActivity, private val isShowHint: Boolean) : Consumer<LCObject> {


        override fun accept(t: LCObject) {
            val versionCode = t.getInt("versionCode")
            val isForce = t.getBoolean("isForce")
            val downloadUrl = t.getString("downloadUrl")
            val content = t.getString("content")
            val localVersionCode = BaseApplication.getInstance().getAppVersionCode()
            // Only a strictly higher remote code opens the dialog, e.g. local 5 and remote 6;
            // equal or lower codes toast only when isShowHint is true, so silent checks show
            // nothing.
            if (localVersionCode < versionCode) {
                showUpdateDialog(activity,isForce,downloadUrl,versionCode,content)
            } else {
                if (isShowHint) {
                    ToastUtils.showToast(BaseApplication.getAppContext(), "已是最新版本")
                }
            }
        }

    }


    /**
     * 提交反馈
     */

    fun submitFeedback(content: String, contact: String?, name: String?, success: ((LCObject) -> Unit)?, error: ((Throwable) -> Unit)?) {
        val post  = LCObject("feedback")
        post.put("name",name)
        post.put("contact",contact)
        post.put("content",content)
        // No observeOn here, so FeedbackObserver moves its own work to the main thread.
        post.saveInBackground().subscribe(FeedbackObserver(success,error))
    }

    class FeedbackObserver(
        private val success: ((LCObject) -> Unit)?,
        private val error: ((Throwable) -> Unit)?
    ) : Observer<LCObject> {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: LCObject) {
            //上传成功
            MainThreadUtils.runOnMainThread {
                // The caller's callback runs before the thank-you toast, both on the main thread.
                success?.invoke(t)
                ToastUtils.showToast(BaseApplication.getAppContext(), "感谢您提供的宝贵意见")
            }
        }

        override fun onError(e: Throwable) {
            MainThreadUtils.runOnMainThread {
                error?.invoke(e)
                ToastUtils.showToast(BaseApplication.getAppContext(), "提交失败")
            }
        }

        override fun onComplete() {

        }


    }

}
