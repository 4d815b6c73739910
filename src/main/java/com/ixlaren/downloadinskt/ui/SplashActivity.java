/*
 * Runs the launch screen. It checks notification and storage permissions, then either shows
 * today's cached daily picture with its details and a countdown, or clears the cache, fetches
 * fresh picture data in the background and opens the picture list after two seconds. The fetch
 * builds a CacheDailyPictureInfo and stores it through CacheDao. It then asks each of the three
 * resolutions for its size with HEAD requests and downloads the HD version to dailypic/<date>.jpg.
 * A later launch on the same date finds that file and the matching stored date and shows the
 * picture, and the countdown can be paused and resumed over the time_tick bus.
 */
package com.ixlaren.downloadinskt.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlaren.downloadins.R;
import com.ixlaren.downloadinskt.api.DailyPicApi;
import com.ixlaren.downloadinskt.api.ExperimentHelper;
import com.ixlaren.downloadinskt.bean.CacheDailyPictureInfo;
import com.ixlaren.downloadinskt.bean.DailyPicAllBean;
import com.ixlaren.downloadinskt.bean.Exif;
import com.ixlaren.downloadinskt.bean.Location;
import com.ixlaren.downloadinskt.bean.Photo;
import com.ixlaren.downloadinskt.bean.Position;
import com.ixlaren.downloadinskt.bean.Src;
import com.ixlaren.downloadinskt.bean.Urls;
import com.ixlaren.downloadinskt.dao.CacheDao;
import com.ixlaren.downloadinskt.download.ImageDownloads;
import com.ixlaren.downloadinskt.utils.AdLogUtil;
import com.ixlaren.downloadinskt.utils.DateUtil;
import com.ixlaren.downloadinskt.utils.FileUtil;
import com.ixlaren.downloadinskt.utils.MainThreadUtil;
import com.ixlaren.downloadinskt.utils.NotificationUtil;
import com.ixlaren.downloadinskt.utils.SPUtils;
import com.ixlaren.downloadinskt.utils.timer.TickTimer;
import com.ixlaren.fast_tool.permission.Permission;
import com.ixlaren.lib_utils.AppUtils;
import com.ixlaren.lib_utils.LiveDataBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import static com.ixlaren.downloadinskt.R.id.*;

/**
 * 启动页面
 */
public final class SplashActivity extends BaseActivity {

    /**
     * Created lazily by findViewCached; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Must stay declared above skipTimer: field initializers run in textual order, so declaring it
     * later would hand the timer 0 instead of 4000.
     */
    private long splashDurationMillis = 4000L;

    /**
     * Counts down the splash in one-second ticks. It is started only when the cached picture is
     * shown, and it ends by opening the list.
     */
    private final TickTimer skipTimer = new TickTimer(splashDurationMillis, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {

            AdLogUtil.log(this, "onTick: " + millisUntilFinished);

            TextView time = (TextView) findViewCached(tv_skip_time_ticker);
            // Adds 1 so the label rounds up: 3500 ms left gives 3 + 1 = "4S", and 400 ms gives
            // "1S".
            time.setText(millisUntilFinished / 1000 + 1 + "S");
        }

        @Override
        public void onFinish() {

            AdLogUtil.log(this, "timer end");

            // The skip label cancels this timer before opening the list itself, so the list is not
            // opened twice.
            DownloadPicListActivity.Companion.start(SplashActivity.this);

            finish();
        }
    };

    /**
     * 恢复跳过倒计时
     */
    private void startSkipTimer() {
        // Driven by the time_tick bus; it continues from where a pause left off.
        skipTimer.resume();
    }

    /**
     * 暂停跳过倒计时
     */
    private void cancelSkipTimer() {
        skipTimer.pause();
    }


    /**
     * 是否显示每日一图界面
     */
    private void showDailyPicLayout(boolean show) {
        // With true, every label is filled from whatever CacheDao holds now. loadDailyPic calls it
        // this way only after checking that the stored date matches today's file name.
        if (show) {
            ConstraintLayout dailyPicLayout = (ConstraintLayout) findViewCached(cl_daily_pic);
            dailyPicLayout.setVisibility(View.VISIBLE);
            ConstraintLayout splashLayout = (ConstraintLayout) findViewCached(cl_splash);
            splashLayout.setVisibility(View.GONE);

            CacheDailyPictureInfo info = CacheDao.INSTANCE.getDailyPictureInfo();

            TextView hd = (TextView) findViewCached(tv_hd);
            hd.setText("HD" + "\n" + (info != null ? info.getHdSize() : null));

            TextView fhd = (TextView) findViewCached(tv_fhd);
            fhd.setText("FHD" + "\n" + (info != null ? info.getFhdSize() : null));

            TextView uhd = (TextView) findViewCached(tv_uhd);
            uhd.setText("UHD" + "\n" + (info != null ? info.getUhdSize() : null));

            CharSequence locationName = info != null ? info.getLocationName() : null;
            // An empty or missing place name hides the label instead of leaving a blank line.
            if (locationName == null || locationName.length() == 0) {
                TextView name = (TextView) findViewCached(tv_name);
                name.setVisibility(View.GONE);
            } else {
                TextView name = (TextView) findViewCached(tv_name);
                name.setVisibility(View.VISIBLE);
                name.setText(locationName);
            }

            TextView location = (TextView) findViewCached(tv_location);
            CharSequence locationCity = info != null ? info.getLocationCity() : null;
            // With a city the text is "city · country", for example "Oslo · Norway"; without one
            // only the country is shown.
            location.setText((locationCity == null || locationCity.length() == 0)
                    ? (info != null ? info.getLocationCountry() : null)
                    : (locationCity + " · " + info.getLocationCountry()));

            // Each present camera field gets a leading "|". Model X, exposure 1/100, aperture 2.8,
            // ISO 100 and focal length 50 give "X|1/100|2.8|100|50", and an empty field is skipped
            // without leaving a double bar.
            StringBuilder builder = new StringBuilder();

            CharSequence exposureTime = info != null ? info.getExposureTime() : null;
            if (exposureTime != null && exposureTime.length() != 0) {
                builder.append("|" + exposureTime);
            }
            CharSequence aperture = info != null ? info.getAperture() : null;
            if (aperture != null && aperture.length() != 0) {
                builder.append("|" + aperture);
            }

            // ISO is appended whenever info exists, including an ISO of 0.
            if (info != null) {
                builder.append("|" + info.getIso());
            }

            CharSequence focalLength = info != null ? info.getFocalLength() : null;
            if (focalLength != null && focalLength.length() != 0) {
                builder.append("|" + focalLength);
            }

            TextView otherInfo = (TextView) findViewCached(tv_info);
            otherInfo.setText((info != null ? info.getModel() : null) + builder.toString());

            TextView views = (TextView) findViewCached(tv_views);
            // Views and downloads are boxed to Long so that the no-info case can fall back to null
            // in the same expression.
            views.setText(String.valueOf(info != null ? Long.valueOf(info.getViews()) : null));

            TextView downloads = (TextView) findViewCached(tv_downloads);
            downloads.setText(String.valueOf(info != null ? Long.valueOf(info.getDownloads()) : null));

        } else {
            // Hiding the picture shows the plain splash layout instead; onCreate starts in this
            // state before any permission check.
            ConstraintLayout dailyPicLayout = (ConstraintLayout) findViewCached(cl_daily_pic);
            dailyPicLayout.setVisibility(View.GONE);

            ConstraintLayout splashLayout = (ConstraintLayout) findViewCached(cl_splash);
            splashLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载每日一图
     */
    private void loadDailyPic() {

        // 文件名。 本地磁盘文件位置：dailypic/文件名.jpg
        final String fileName = getDateString();
        // The file name is today's date from getDateString, so each day has its own file and a
        // file from another day never matches.
        final String filePath = getExternalCacheDir().getPath() + "/dailypic/" + fileName + ".jpg";

        AdLogUtil.log(this, fileName);

        //检测是否有此文件且有最新的一条信息。 有就显示每日一图，没有就跳到列表
        if (FileUtil.fileExists(filePath)) {
            // 有该图片。 检测是否有信息
            CacheDao cacheDao = CacheDao.INSTANCE;
            CacheDailyPictureInfo info = cacheDao.getDailyPictureInfo();
            // The file alone is not enough: the stored info must also carry today's date, or the
            // labels would describe a different picture.
            if (Objects.equals(info != null ? info.getDate() : null, fileName)) {
                // 有信息，显示
                AdLogUtil.log(this, "exist this file, show daily pic");
                // Posted through MainThreadUtil. The countdown starts inside, so from this path
                // the list opens only when the countdown ends or the skip label is tapped.
                MainThreadUtil.INSTANCE.postDelayed(new Function0<Unit>() {

                    // Loads from the file path with memory and disk caching off, so Glide decodes
                    // the downloaded file rather than reusing an earlier cached image.
                    public void showCachedDailyPic() {
                        // 显示每日一图
                        showDailyPicLayout(true);

                        // 展示本地的图片
                        Glide.with(SplashActivity.this).asBitmap()
                                .load(filePath)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into((ImageView) findViewCached(daily_pic));

                        // 跳转计时器
                        skipTimer.start();
                    }

                    @Override
                    public Unit invoke() {
                        showCachedDailyPic();
                        return Unit.INSTANCE;
                    }
                });
            } else {
                // 没信息，请求网络更新
                AdLogUtil.log(this, "no this file, request from net");
                // Keeps the plain splash visible while the fetch runs.
                showDailyPicLayout(false);
                // 清除之前文件夹
                String dailyPicFolderName = getExternalCacheDir().getPath() + "/dailypic";
                File dailyPicFolder = new File(dailyPicFolderName);
                // The folder and the stored info are wiped before the fetch, so the new day's file
                // and info replace the old ones rather than mixing with them.
                FileUtil.deleteRecursively(dailyPicFolder);

                cacheDao.clear();

                // The request runs in the background and is not awaited. The list opens after a
                // fixed 2000 ms whether or not it has finished, and the fetched picture is shown
                // only on a later launch.
                requestDailyPic();


                MainThreadUtil.INSTANCE.postDelayed(2000L, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 跳转
                        DownloadPicListActivity.Companion.start(SplashActivity.this);
                        finish();
                        return Unit.INSTANCE;
                    }
                });
            }
        } else {
            // 没有此图，请求网络更新
            AdLogUtil.log(this, "no this file, request from net");
            // Same handling as a date mismatch above, reached when no picture file exists at all.
            showDailyPicLayout(false);
            // 清除本地文件夹的所有图片
            String dailyPicFolderName = getExternalCacheDir().getPath() + "/dailypic";
            File dailyPicFolder = new File(dailyPicFolderName);
            FileUtil.deleteRecursively(dailyPicFolder);

            CacheDao.INSTANCE.clear();

            // 更新
            requestDailyPic();

            MainThreadUtil.INSTANCE.postDelayed(2000L, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // 跳转
                    DownloadPicListActivity.Companion.start(SplashActivity.this);
                    finish();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Maps the fetched bean to the cached record. For API buckets 1, 3 and 5, only the three URLs
     * (built from the first photo) and the date are set. Otherwise the URLs, camera data, location
     * and counts come from the urls, exif and location objects, and a missing object leaves its
     * fields null, or ISO 0.
     */
    private CacheDailyPictureInfo buildPictureInfo(DailyPicAllBean dailyPicAllBean) {

        CacheDailyPictureInfo info = new CacheDailyPictureInfo();

        if (ExperimentHelper.isInBucket(DailyPicApi.Companion.getInstance(), 1, 3, 5)) {
            info.setFhdUrl(getPictureUrl(dailyPicAllBean, 0));
            info.setHdUrl(getPictureUrl(dailyPicAllBean, 1));
            info.setUhdUrl(getPictureUrl(dailyPicAllBean, 2));
            info.setDate(getDateString());
        } else {
            Exif exif = dailyPicAllBean.getExif();
            info.setAperture(exif != null ? exif.getAperture() : null);

            info.setDate(getDateString());

            info.setDownloads(dailyPicAllBean.getDownloads());

            Urls urls = dailyPicAllBean.getUrls();
            info.setFhdUrl(urls != null ? urls.getFull() : null);

            info.setFocalLength(exif != null ? exif.getFocal_length() : null);

            info.setExposureTime(exif != null ? exif.getExposure_time() : null);

            info.setHdUrl(urls != null ? urls.getRegular() : null);

            info.setIso(exif != null ? exif.getIso() : 0);

            Location location = dailyPicAllBean.getLocation();
            info.setLocationCity(location != null ? location.getCity() : null);

            info.setLocationCountry(location != null ? location.getCountry() : null);

            Position position = location != null ? location.getPosition() : null;
            info.setLocationLatitude(position != null ? (float) position.getLatitude() : null);

            info.setLocationLongitude(position != null ? (float) position.getLongitude() : null);

            info.setLocationName(location != null ? location.getName() : null);

            info.setLocationTitle(location != null ? location.getTitle() : null);

            info.setModel(exif != null ? exif.getModel() : null);

            info.setUhdUrl(urls != null ? urls.getRaw() : null);

            info.setViews(dailyPicAllBean.getViews());
        }

        return info;
    }

    /**
     * @param index 0=fhd。1=hd。2=uhd
     */
    private String getPictureUrl(final DailyPicAllBean dailyPicAllBean, final int index) {
        // Starts from the portrait URL of the first photo and rewrites its size parameters by
        // string replacement. A null photo list or null portrait URL throws NullPointerException,
        // and an empty list fails at get(0).
        List<Photo> photos = dailyPicAllBean.getPhotos();
        Photo photo = photos != null ? photos.get(0) : null;
        Src src = photo != null ? photo.getSrc() : null;

        String url = src != null ? src.getPortrait() : null;
        if (url == null) {
            throw new NullPointerException();
        }

        switch (index) {
            case 0:
                // FHD: h=1200 and w=800 become h=1920 and w=1080. A URL without these exact texts
                // is returned unchanged.
                url = url.replace("h=1200", "h=1920");
                url = url.replace("w=800", "w=1080");
                break;
            case 1:
                // 不变
                break;
            case 2:
                List<Photo> photoList = dailyPicAllBean.getPhotos();
                if (photoList == null) {
                    throw new NullPointerException();
                }

                Photo firstPhoto = photoList.get(0);
                final int imageWidth = firstPhoto.getWidth();
                int newHeightPixel = 1200;

                // UHD uses the first photo's width: a width of 3000 gives h=2000 and w=3000. The
                // division is integer, so a width of 1000 gives h=666.
                url = url.replace("h=" + newHeightPixel, "h=" + (2 * imageWidth / 3));
                url = url.replace("w=800", "w=" + imageWidth);
                break;
            default:
                // 不会跑到这里
                break;
        }

        return url;
    }

    private void requestContentLength(String url, final Function1<? super Integer, Unit> callback) {
        // Sends a HEAD request, so only headers come back; ContentLengthCallback reports 0 when
        // there is no content-length header.
        OkGo.<String>head(url).execute(new ContentLengthCallback(callback));
    }

    private String formatSize(final float byteSize) {
        // Uses decimal units (1000 bytes per KB) and switches to MB above 300 KB. 1,500,000 bytes
        // gives "1.5MB", 2,345,678 gives "2.35MB" after HALF_UP rounding to two places, and
        // 250,000 gives "250.0KB".
        String size;
        int kb = 1000;
        float kbSize = byteSize / kb;
        if (kbSize > 300) {
            BigDecimal bd = new BigDecimal(kbSize / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bd.floatValue() + "MB";
        } else {
            BigDecimal bd = new BigDecimal(kbSize).setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bd.floatValue() + "KB";
        }

        return size;
    }

    private String getDateString() {
        // Builds year_month_day with no zero padding; the month part is Calendar.MONTH, which
        // counts from 0. The same string names the cached file and is stored as the info date, and
        // the two must be equal for loadDailyPic to show the picture.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(
                Calendar.DAY_OF_MONTH);
    }

    private void requestDailyPic() {
        // When the fetch returns, the info is saved first. The three size requests and the preview
        // download then start without waiting on each other, so their results may arrive in any
        // order.
        AdLogUtil.log(this, "start request daily pic");
        DailyPicApi.Companion.fetch(new Function1<DailyPicAllBean, Unit>() {

            public void onDailyPicLoaded(DailyPicAllBean it) {

                CacheDailyPictureInfo infoNew = buildPictureInfo(it);
                // Saved before any size arrives; each size is stored later under the key HD, FHD
                // or UHD.
                CacheDao.INSTANCE.save(infoNew);

                // 获取各清晰度图片的大小
                String hdUrl = null;
                // Buckets 0, 2 and 4 take the URLs from the urls object, and other buckets rebuild
                // them from the first photo through getPictureUrl. A missing URL throws
                // NullPointerException inside this callback.
                if (ExperimentHelper.isInBucket(DailyPicApi.Companion.getInstance(), 0, 2, 4)) {
                    Urls urls = it.getUrls();
                    hdUrl = urls != null ? urls.getRegular() : null;
                    if (hdUrl == null) {
                        throw new NullPointerException();
                    }
                } else {
                    hdUrl = getPictureUrl(it, 1);
                }
                requestContentLength(hdUrl, new Function1<Integer, Unit>() {

                    public void onSizeLoaded(int it) {
                        // An absent header gives 0 bytes, which is stored as "0.0KB".
                        String size = formatSize(it);

                        CacheDao.INSTANCE.saveSize("HD", size);

                        AdLogUtil.log(SplashActivity.this, "get hd size success.  size: " + size);
                    }

                    @Override
                    public Unit invoke(Integer integer) {
                        onSizeLoaded(integer);
                        return Unit.INSTANCE;
                    }
                });

                String fhdUrl = null;
                if (ExperimentHelper.isInBucket(DailyPicApi.Companion.getInstance(), 0, 2, 4)) {
                    Urls urls = it.getUrls();
                    fhdUrl = urls != null ? urls.getFull() : null;
                    if (fhdUrl == null) {
                        throw new NullPointerException();
                    }
                } else {
                    fhdUrl = getPictureUrl(it, 0);
                }
                requestContentLength(fhdUrl, new Function1<Integer, Unit>() {

                    public void onSizeLoaded(int it) {
                        String size = formatSize(it);

                        CacheDao.INSTANCE.saveSize("FHD", size);

                        AdLogUtil.log(SplashActivity.this,"get fhd size success.  size: " + size);
                    }

                    @Override
                    public Unit invoke(Integer integer) {
                        onSizeLoaded(integer);
                        return Unit.INSTANCE;
                    }
                });

                String uhdUrl = null;
                if (ExperimentHelper.isInBucket(DailyPicApi.Companion.getInstance(), 0, 2, 4)) {
                    Urls urls = it.getUrls();
                    uhdUrl = urls != null ? urls.getRaw() : null;
                    if (uhdUrl == null) {
                        throw new NullPointerException();
                    }
                } else {
                    uhdUrl = getPictureUrl(it, 2);
                }
                requestContentLength(uhdUrl, new Function1<Integer, Unit>() {

                    public void onSizeLoaded(int it) {
                        String size = formatSize(it);

                        CacheDao.INSTANCE.saveSize("UHD", size);

                        AdLogUtil.log(SplashActivity.this, "get uhd size success.  size: " + size);
                    }

                    @Override
                    public Unit invoke(Integer integer) {
                        onSizeLoaded(integer);
                        return Unit.INSTANCE;
                    }
                });

                // loadDailyPic may have deleted this folder just before the fetch, so it is
                // recreated here before the download writes into it.
                File externalCacheDir = getExternalCacheDir();
                String dailyPicFolderName = externalCacheDir.getPath() + "/dailypic";
                final File dailyPicFolder = new File(dailyPicFolderName);
                // 不存在该文件夹就建立
                if (!dailyPicFolder.exists()) {
                    dailyPicFolder.mkdirs();
                }
                // 取HD清晰度的图片缓存到本地，用于预览
                String url = "";
                // The HD URL is picked the same way as for the HD size request, so the preview
                // matches the HD entry.
                if (ExperimentHelper.isInBucket(DailyPicApi.Companion.getInstance(), 0, 2, 4)) {
                    Urls urls = it.getUrls();
                    url = urls != null ? urls.getRegular() : null;
                    if (url == null) {
                        throw new NullPointerException();
                    }
                } else {
                    url = getPictureUrl(it, 1);
                }
                // 先下载为临时文件，成功后再改名
                FileCallback fileCallback = new FileCallback(dailyPicFolder.getPath(),
                        getDateString() + ".jpg" + ".tmp") {

                    // Beyond the base handling, an error is only logged. No .jpg appears, so the
                    // next launch takes the fetch path again.
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        AdLogUtil.log(this, "get pic cache error.");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {

                        if (response != null) {
                            File file = response.body();
                            if (file != null) {
                                // Renaming only after success is what makes a complete .jpg
                                // appear. The final name is computed again from the date at
                                // completion instead of being taken from the .tmp name.
                                File newName = new File(dailyPicFolder.getPath(),
                                        getDateString() + ".jpg");
                                file.renameTo(newName);
                            }
                        }
                        AdLogUtil.log(this, "get pic cache success.");
                    }
                };

                // A plain GET that streams the body into the .tmp file in the dailypic folder.
                OkGo.<File>get(url)
                        .execute(fileCallback);
            }

            @Override
            public Unit invoke(DailyPicAllBean dailyPicAllBean) {
                onDailyPicLoaded(dailyPicAllBean);
                return Unit.INSTANCE;
            }
        });
    }


    @Override
    @SuppressLint("AutoDispose")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The drawer counts the days since this first start.
        if ("".equals(SPUtils.getData("time_days", ""))) {
            SPUtils.putData("time_days", DateUtil.Companion.today());
        }

        // bindListeners also subscribes to time_tick with this activity as lifecycle owner, so
        // pause and resume messages stop arriving once it is destroyed.
        bindListeners();

        // 默认进来不显示每日一图界面
        showDailyPicLayout(false);

        // 对通知权限进行检测
        boolean notificationEnabled = NotificationUtil.INSTANCE.isEnabled(this);
        // Without notifications the app stops here. The dialog cannot be dismissed, and its button
        // opens the notification settings and then ends the process with System.exit(0), so no
        // permission request or picture load happens.
        if (!notificationEnabled) {
            // 尚未打开通知权限
            new AlertDialog.Builder(this).setTitle("特别重要")
                    .setMessage("还未允许此app的通知权限，app将无法使用，将跳转至通知设置页面")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.cancel();

                            NotificationUtil.INSTANCE.openSettings(SplashActivity.this);

                            System.exit(0);
                        }
                    })
                    .show();


        } else {
            // 申请文件写入权限
            mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        public void onPermissionResult(Permission it) {

                            // Only GRANTED leads on to loadDailyPic. A permanent denial opens the
                            // app's settings page and a plain denial just closes the splash,
                            // neither opening the list, and any other state does nothing.
                            if (it.state() == Permission.State.GRANTED) {
                                // 开启加载每日一图
                                loadDailyPic();


                            } else if (it.state() == Permission.State.DENIED_NOT_SHOWN) {
                                // 表示授权请求被拒绝。 直接跳app详情设置页面
                                AppUtils.INSTANCE.openAppSettings(SplashActivity.this);
                                finish();
                            } else if (it.state() == Permission.State.DENIED) {
                                // 表示授权请求被拒绝。
                                finish();
                            }
                        }

                        @Override
                        public void accept(Permission permission) {
                            onPermissionResult(permission);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // A splash that is left stops its countdown, so it no longer opens the list.
        skipTimer.cancel();
        super.onDestroy();
    }

    @Override
    public View findViewCached(int id) {
        // Misses are filled with findViewById. An id with no view stores null, which reads as
        // absent, so it is looked up again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    private final View.OnClickListener pictureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // One listener serves the three resolution tiles. The clicked view is identified by
            // comparing it with the cached views, and the info panel is hidden first.
            ConstraintLayout dailyPicInfoLayout = (ConstraintLayout) findViewCached(cl_pic_info);
            dailyPicInfoLayout.setVisibility(View.GONE);

            CacheDailyPictureInfo info = CacheDao.INSTANCE.getDailyPictureInfo();

            String size = "";
            String url = "";
            // A view matching none of the three leaves url and size as empty strings; when no info
            // is stored, both become null.
            if (v == findViewCached(cl_hd)) {
                size = info != null ? info.getHdSize() : null;
                url = info != null ? info.getHdUrl() : null;
            } else if (v == findViewCached(cl_fhd)) {
                size = info != null ? info.getFhdSize() : null;
                url = info != null ? info.getFhdUrl() : null;
            } else if (v == findViewCached(cl_uhd)) {
                size = info != null ? info.getUhdSize() : null;
                url = info != null ? info.getUhdUrl() : null;
            }

            // The URL and the formatted size come from the stored info that requestDailyPic saved.
            ImageDownloads.INSTANCE.download(SplashActivity.this,
                    url,
                    size);
        }
    };

    private void bindListeners() {

        ((ConstraintLayout) findViewCached(cl_hd)).setOnClickListener(pictureClickListener);
        ((ConstraintLayout) findViewCached(cl_fhd)).setOnClickListener(pictureClickListener);
        ((ConstraintLayout) findViewCached(cl_uhd)).setOnClickListener(pictureClickListener);

        // Null and any value other than 0 or 1 are ignored.
        LiveDataBus.INSTANCE.<Integer>getLiveData("time_tick")
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer status) {
                        // 0：暂停倒计时；1：恢复倒计时
                        if (status != null && status == 0) {
                            cancelSkipTimer();
                        } else if (status != null && status == 1) {
                            startSkipTimer();
                        }
                    }
                });

        TextView skip = (TextView) findViewCached(tv_skip_time_ticker);
        // Cancelling the timer before leaving keeps onFinish from opening the list a second time.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消跳转计时
                skipTimer.cancel();
                // 跳转
                DownloadPicListActivity.Companion.start(SplashActivity.this);
                finish();
            }
        });
    }
}
