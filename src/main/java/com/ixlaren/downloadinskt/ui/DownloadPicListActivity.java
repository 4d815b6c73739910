/*
 * Shows the saved images in a two-column staggered grid and lets the user switch to a multi-select
 * mode to share or delete the chosen files. It also hosts a navigation drawer of settings and info
 * rows, and two floating buttons that start downloads. The list is re-read from
 * DownloadImageUtil.getImageList() in onResume, after a delete, and whenever the
 * "download_success_bus" LiveData posts; the last two paths go through showLoadingAndReload, which
 * also resets selection. selectionMode and selectedPaths are shared by the adapter callback, the
 * select button, the share popup handler and the reload, and they are kept in step there. The
 * constructor builds the listeners and the lazy adapter, and onCreate must create loadingDialog
 * and downloader before initViews wires everything up.
 */
package com.ixlaren.downloadinskt.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixlaren.downloadins.R;
import com.ixlaren.downloadinskt.R.id;
import com.ixlaren.downloadinskt.adapter.DownloadPicAdapter;
import com.ixlaren.downloadinskt.bean.CacheDailyPictureInfo;
import com.ixlaren.downloadinskt.bean.ImageInfo;
import com.ixlaren.downloadinskt.constant.SelectionConstants;
import com.ixlaren.downloadinskt.constant.ShareConfig;
import com.ixlaren.downloadinskt.dao.CacheDao;
import com.ixlaren.downloadinskt.download.DownloadTask;
import com.ixlaren.downloadinskt.download.ImageDownloads;
import com.ixlaren.downloadinskt.floatbutton.MFloatingActionButton;
import com.ixlaren.downloadinskt.helper.AdHelper;
import com.ixlaren.downloadinskt.listener.DownloadListener;
import com.ixlaren.downloadinskt.services.NotificationService;
import com.ixlaren.downloadinskt.ui.dialog.AboutDialog;
import com.ixlaren.downloadinskt.ui.dialog.HelpDialog;
import com.ixlaren.lib_base.LoadingDialog;
import com.ixlaren.downloadinskt.ui.dialog.RewardDialog;
import com.ixlaren.downloadinskt.utils.AdLogUtil;
import com.ixlaren.downloadinskt.utils.DateUtil;
import com.ixlaren.downloadinskt.utils.DownloadImageUtil;
import com.ixlaren.downloadinskt.utils.FileUtil;
import com.ixlaren.downloadinskt.utils.MainThreadUtil;
import com.ixlaren.downloadinskt.utils.SPUtils;
import com.ixlaren.downloadinskt.utils.ShareUtil;
import com.ixlaren.downloadinskt.utils.SpacingItemDecoration;
import com.ixlaren.lib_utils.ToastUtils;
import com.ixlaren.downloadinskt.utils.ViewClickUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.ixlaren.lib_utils.LiveDataBus;
import com.ixlaren.lib_utils.MainThreadUtils;
import com.lib.download.model.DownloadProgress;
import com.ixlaren.downloadinskt.widget.CustomSwitchViewJava;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 下载到本地的Instagram图片列表.
 */
public final class DownloadPicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onResume from the "default_quality_config" preference: 1 picks HD, 2 picks UHD and
     * any other value picks FHD. The same value chooses both the daily button's label and the URL
     * and size used for the daily download.
     */
    private int quality;
    /**
     * Map from view id to the view found for it, created on first use by findViewCached.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Built in setupRecyclerAndPopup; its three share rows send their clicks to this activity's
     * onClick.
     */
    private SharePopupWindow mCustomPopWindow;

    /**
     * Created and loaded in setupAds, and shown as soon as it finishes loading.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Guards the daily download. It is set true before the download starts and cleared by the done
     * or fail callback, or at once when no usable cached info exists. While it is true, another
     * tap only shows a toast. It is volatile so that a write made on the callbacks' thread is seen
     * by the click handler.
     */
    private volatile boolean loading;

    /**
     * One handler for six drawer rows, which it tells apart by comparing the clicked view with the
     * cached views.
     */
    private final View.OnClickListener menuClickListener;
    private LoadingDialog loadingDialog;
    /**
     * Shared by both floating buttons, which the handler tells apart by view identity.
     */
    private final View.OnClickListener fabClickListener;
    /**
     * Created in onCreate from downloadCallback, so it is null before that; the floating-button
     * handler checks for null.
     */
    private DownloadTask downloader;

    /**
     * Assigned in the constructor, so it is already set when onCreate passes it to DownloadTask.
     */
    private DownloadListener downloadCallback;

    /**
     * Reached through the static Companion field; the private constructor keeps that field as the
     * only instance.
     */
    public final static class Launcher {
        private Launcher() {
        }

        /**
         * Starts this screen with a plain explicit intent that carries no extras and no flags.
         */
        public void start(Context context) {
            context.startActivity(new Intent(context, DownloadPicListActivity.class));
        }
    }

    /**
     * Starts in normal mode. The select button toggles it, and a reload or a finished share puts
     * it back to normal mode.
     */
    private int selectionMode = SelectionConstants.Companion.getNormalMode();

    /**
     * While in select mode, this is replaced by the very list the adapter passes to onItemClick.
     * An empty list makes share and delete show a toast instead of acting.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The adapter is built on its first getValue() call, from the image list at that moment;
     * setupRecyclerAndPopup makes that first call.
     */
    private final Lazy<DownloadPicAdapter> adapter;
    public static final Launcher Companion = new Launcher();

    /**
     * In select mode, shows the selection bar, relabels the toggle button as cancel, and builds
     * the count text as selected + count + sheets (for example 3 gives the "selected" string, then
     * 3, then the "sheets" string). In normal mode, hides the bar and restores the button label
     * but leaves the count text as it was. Any other mode value changes nothing.
     */
    private void updateSelectionUi(int selectionMode, int selected) {
        if (selectionMode == SelectionConstants.Companion.getSelectMode()) {
            ConstraintLayout selectedLayout = (ConstraintLayout) this.findViewCached(id.cl_selected);
            selectedLayout.setVisibility(View.VISIBLE);
            TextView selectButton = (TextView) this.findViewCached(id.tv_select_pic);
            selectButton.setText(this.getString(R.string.cancel));
            TextView selectedText = (TextView) this.findViewCached(id.tv_selected);
            selectedText.setText((this.getString(R.string.selected) + selected
                    + this.getString(R.string.sheets)));
        } else if (selectionMode == SelectionConstants.Companion.getNormalMode()) {
            ConstraintLayout selectedLayout = (ConstraintLayout) this.findViewCached(id.cl_selected);
            selectedLayout.setVisibility(View.GONE);
            TextView selectButton = (TextView) this.findViewCached(id.tv_select_pic);
            selectButton.setText(this.getString(R.string.select));
        }

    }

    /**
     * Opens the single-image screen for the tapped item; the share flag comes straight from the
     * adapter callback.
     */
    private void showSingleImage(String path, int position, boolean share) {
        SingleImageActivity.Companion.start(this, path, position, share);
    }

    private void goToMarket(String packageName, String pkg) {
        try {
            if (packageName == null || packageName.length() == 0) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every access goes through the Lazy, so the first caller triggers AdapterFactory.
     */
    private DownloadPicAdapter getAdapter() {
        return this.adapter.getValue();
    }

    /**
     * Called once from onCreate, after loadingDialog and downloader exist. The LiveData observer
     * set up here can call showLoadingAndReload, which needs loadingDialog.
     */
    private void initViews() {
        this.setupRecyclerAndPopup();
        this.setupListeners();
        this.setupDownloadListener();
        this.setupSettings();
        this.setupAds();
    }

    private void setupRecyclerAndPopup() {
        ((RecyclerView) this.findViewCached(id.rv_pic_list)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(id.rv_pic_list);
        // With no item animator, replacing the data in setData redraws the items without change
        // animations.
        recyclerView.setItemAnimator(null);
        // Two vertical spans; with no gap handling, items are never shifted between columns to
        // fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        RecyclerView listView = (RecyclerView) this.findViewCached(id.rv_pic_list);
        listView.setLayoutManager(layoutManager);
        ((RecyclerView) this.findViewCached(id.rv_pic_list)).addItemDecoration(new SpacingItemDecoration(this, 10.0F, 2));
        RecyclerView adapterView = (RecyclerView) this.findViewCached(id.rv_pic_list);
        adapterView.setAdapter(this.getAdapter());
        // Ties the drawer to the toolbar's navigation icon, using R.string.about as the text for
        // both open and close. syncState makes the icon match the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, (DrawerLayout) this.findViewCached(id.drawerLayout), (Toolbar) this.findViewCached(id.toolbar), R.string.about, R.string.about);
        ((DrawerLayout) this.findViewCached(id.drawerLayout)).addDrawerListener(toggle);
        toggle.syncState();
        // Because the popup is focusable and touchable outside, a touch outside it dismisses it.
        this.mCustomPopWindow = new SharePopupWindow.Builder(this).setLayoutRes(R.layout.popwindow_share).setFocusable(true).setOutsideTouchable(true).build();

        this.mCustomPopWindow.getContentView().findViewById(R.id.ll_share_to_friend).setOnClickListener(this);
        this.mCustomPopWindow.getContentView().findViewById(R.id.ll_share_to_friend_circle).setOnClickListener(this);
        this.mCustomPopWindow.getContentView().findViewById(R.id.ll_share_to_weibo).setOnClickListener(this);
        MFloatingActionButton insButton = (MFloatingActionButton) this.findViewCached(id.fab_ins_pic);
        // The two literals always differ, so the label is always the R.string.instagram text.
        String label = "kuan".equals("huawei") ? "Ins" : getString(R.string.instagram);
        insButton.setLabelText(label);
    }

    private void setupListeners() {
        // In select mode, a tap refreshes the count from imageList.size() and adopts imageList as
        // the current selection. In normal mode, a tap opens that image on its own screen.
        // onLimitReached only shows the limit toast.
        this.getAdapter().setOnItemActionListener(new DownloadPicAdapter.OnItemActionListener() {
            @Override
            public void onLimitReached() {
                ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.pic_select_limit));
            }

            @Override
            public void onItemClick(int selectionMode, String path, int position, boolean selected, ArrayList<String> imageList, boolean share) {
                if (selectionMode == SelectionConstants.Companion.getSelectMode()) {
                    DownloadPicListActivity.this.updateSelectionUi(DownloadPicListActivity.this.selectionMode, imageList.size());
                    DownloadPicListActivity.this.selectedPaths = imageList;
                } else {
                    DownloadPicListActivity.this.showSingleImage(path, position, share);
                }

            }
        });
        ((TextView) this.findViewCached(id.tv_select_pic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_pic_select_and_cancel");
                // Flips between normal and select mode and resets the shown count to 0. It then
                // tells the adapter, so its item taps report the new mode.
                DownloadPicListActivity.this.selectionMode = DownloadPicListActivity.this.selectionMode == SelectionConstants.Companion.getNormalMode() ? SelectionConstants.Companion.getSelectMode() : SelectionConstants.Companion.getNormalMode();
                DownloadPicListActivity.this.updateSelectionUi(DownloadPicListActivity.this.selectionMode, 0);
                DownloadPicListActivity.this.getAdapter().setSelectionMode(DownloadPicListActivity.this.selectionMode);
            }
        });

        ((ImageView) this.findViewCached(id.iv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_pic_share");
                // With nothing selected this only shows a toast. Otherwise it opens the share
                // popup at the bottom edge of the window's decor view, with zero offsets.
                if (DownloadPicListActivity.this.selectedPaths.size() == 0) {
                    ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.no_pic_select));
                } else {
                    SharePopupWindow popWin = DownloadPicListActivity.this.mCustomPopWindow;
                    Window win = DownloadPicListActivity.this.getWindow();
                    View decorView = win.getDecorView();
                    popWin.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                }

            }
        });
        ((ImageView) this.findViewCached(id.iv_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View it) {
                MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_pic_delete");
                // With nothing selected this only shows a toast. Otherwise it asks for
                // confirmation, and only the positive button deletes anything.
                if (DownloadPicListActivity.this.selectedPaths.size() == 0) {
                    ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.find_no_pic_to_delete));
                } else {
                    (new AlertDialog.Builder(DownloadPicListActivity.this)).setTitle("(╥╯^╰╥)").setMessage(DownloadPicListActivity.this.getString(R.string.are_you_sure_delete_pictures)).setNegativeButton(DownloadPicListActivity.this.getString(R.string.not_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton(DownloadPicListActivity.this.getString(R.string.yeah), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Deletes each selected path through FileUtil.delete without checking
                            // the result, so the success toast that follows is shown either way.
                            for (String path : DownloadPicListActivity.this.selectedPaths) {
                                FileUtil.delete(new File(path));
                            }

                            ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.delete_success));
                            // Rebuilds the list from disk and returns to normal mode, so the
                            // deleted paths are no longer listed.
                            DownloadPicListActivity.this.showLoadingAndReload();
                        }
                    }).show();
                }

            }
        });
        // Both floating buttons share one listener; ViewClickUtil.bindClick attaches it.
        ViewClickUtil.bindClick((MFloatingActionButton) this.findViewCached(id.fab_daily_pic), this.fabClickListener);

        ViewClickUtil.bindClick((MFloatingActionButton) this.findViewCached(id.fab_ins_pic), this.fabClickListener);
        ((TextView) this.findViewCached(id.tv_to_ins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Launches the installed app; launchInstagram covers the case where it is missing.
                DownloadPicListActivity.this.launchInstagram();
            }
        });
    }

    private void setupDownloadListener() {
        // Observes with this activity as the lifecycle owner, so the callback is tied to this
        // screen's lifecycle. The posted Integer is ignored: any post triggers a reload.
        LiveDataBus.INSTANCE.<Integer>getLiveData("download_success_bus").observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer t) {
                DownloadPicListActivity.this.showLoadingAndReload();
            }

        });
    }

    private void setupSettings() {
        TextView versionView = (TextView) this.findViewCached(id.tv_version);
        // The version text is a fixed literal, not read from the package info.
        versionView.setText("2.0.4(2000004)");
        ConstraintLayout moneyLayout = (ConstraintLayout) this.findViewCached(id.umeng_money);
        int visibility;
        // This also compares two literals, so with these values the reward row is shown.
        if ("kuan".equals("google")) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        moneyLayout.setVisibility(visibility);
        CustomSwitchViewJava notificationSwitch = (CustomSwitchViewJava) this.findViewCached(id.umeng_notification_switch_value_open);
        // SPUtils returns Object, so the value is cast to Boolean; false is the default argument.
        Object switchValue = SPUtils.getData("switch", false);
        notificationSwitch.setSwitchValue((Boolean) switchValue);
        ((CustomSwitchViewJava) this.findViewCached(id.umeng_notification_switch_value_open)).setSwitchListener(new CustomSwitchViewJava.SwitchListener() {
            @Override
            public final void onSwitchChanged(boolean checked) {
                MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_notification_switch_value_open");
                // Saves the new state first and then starts or stops the service, so the stored
                // switch and the running service agree.
                SPUtils.putData("switch", checked);
                if (checked) {
                    DownloadPicListActivity.this.startNotificationService();
                } else {
                    DownloadPicListActivity.this.stopNotificationService();
                }

            }
        });
        ((CustomSwitchViewJava) this.findViewCached(id.umeng_float_window_switch_value_open)).setSwitchListener(new CustomSwitchViewJava.SwitchListener() {
            @Override
            public final void onSwitchChanged(boolean checked) {
                MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_float_window_switch_value_open");
                // Turning this switch on is undone at once and a toast is shown; turning it off
                // does nothing more.
                if (checked) {
                    CustomSwitchViewJava floatSwitch = (CustomSwitchViewJava) DownloadPicListActivity.this.findViewCached(id.umeng_float_window_switch_value_open);
                    floatSwitch.setSwitchValue(false);
                    ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, "正在火速开发中...");
                }

            }
        });
        ((ConstraintLayout) this.findViewCached(id.umeng_rating)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.findViewCached(id.umeng_share)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.findViewCached(id.umeng_help)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.findViewCached(id.umeng_money)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.findViewCached(id.umeng_about)).setOnClickListener(this.menuClickListener);
        ((ConstraintLayout) this.findViewCached(id.umeng_setting)).setOnClickListener(this.menuClickListener);
        TextView timeDaysView = (TextView) this.findViewCached(id.tv_time_days);
        Object startDay = SPUtils.getData("time_days", "");
        // Shows the day count DateUtil computes between the stored "time_days" date (empty-string
        // default) and today, followed by " 天".
        timeDaysView.setText((DateUtil.Companion.daysBetween((String) startDay, DateUtil.Companion.today()) + " 天"));
    }

    private void setupAds() {
        // Loads one interstitial per onCreate; the listener's onAdLoaded shows it immediately.
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DownloadPicListActivity.this.mInterstitialAd.show();
                // Passes the anonymous listener, not the activity, as the first argument to
                // AdLogUtil.log.
                AdLogUtil.log(this, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdLogUtil.log(this, "onAdFailedToLoad： " + errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLogUtil.log(this, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLogUtil.log(this, "onAdClosed");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLogUtil.log(this, "onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdLogUtil.log(this, "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLogUtil.log(this, "onAdImpression");
            }
        });
    }

    /**
     * Posts to the UI thread because the LiveData observer and the delete dialog both call it. It
     * shows the loading dialog, then reloads after 800 ms. The reload cancels the dialog, re-reads
     * the image list, forces normal mode with a count of 0, hands the list to the adapter, and
     * shows cl_empty only when the list has 0 items.
     */
    private void showLoadingAndReload() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadPicListActivity.this.loadingDialog.show();
                MainThreadUtil.INSTANCE.postDelayed(800L, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        DownloadPicListActivity.this.loadingDialog.cancel();
                        List<ImageInfo> list = DownloadImageUtil.getImageList();
                        DownloadPicListActivity.this.selectionMode = SelectionConstants.Companion.getNormalMode();
                        DownloadPicListActivity.this.getAdapter().setSelectionMode(DownloadPicListActivity.this.selectionMode);
                        DownloadPicListActivity.this.updateSelectionUi(DownloadPicListActivity.this.selectionMode, 0);
                        DownloadPicAdapter picAdapter = DownloadPicListActivity.this.getAdapter();
                        picAdapter.setData(list);
                        ConstraintLayout emptyLayout;
                        if (list.size() == 0) {
                            emptyLayout = (ConstraintLayout) DownloadPicListActivity.this.findViewCached(id.cl_empty);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout = (ConstraintLayout) DownloadPicListActivity.this.findViewCached(id.cl_empty);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    /**
     * Starts NotificationService with an explicit intent; called when the notification switch
     * turns on.
     */
    private void startNotificationService() {
        this.startService(new Intent(this, NotificationService.class));
        Log.i("--------->", "startservicez");
    }

    private void stopNotificationService() {
        this.stopService(new Intent(this, NotificationService.class));
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed, so
     * lan.getComponent() throws. The catch then shows the not-installed toast. When the package is
     * found, a fresh MAIN/LAUNCHER intent with NEW_TASK is aimed at its launch component.
     */
    private void launchInstagram() {
        try {
            String pkg = "com.instagram.android";
            Intent lan = this.getPackageManager().getLaunchIntentForPackage(pkg);
            Intent starter = new Intent(Intent.ACTION_MAIN);
            starter.addCategory(Intent.CATEGORY_LAUNCHER);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            starter.setComponent(lan.getComponent());
            this.startActivity(starter);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, "还未安装Instagram");
        }

    }

    /**
     * Looks each id up once and reuses the stored view after that. A failed lookup stores null,
     * and because get then returns null, that id is searched again on every call.
     */
    @Override
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * The permissions this screen asks BaseActivity for: external storage writing and phone state.
     */
    @Override
    protected String[] addPermission() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * The first and third share rows share the selected images through prepareImages, with title
     * and content from ShareConfig. The second row only shows a toast and returns early, so the
     * popup stays open and the selection is kept. Any other path, including a null view, goes on
     * to dismiss the popup and reset to normal mode with a count of 0.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.ll_share_to_friend) {
            MobclickAgent.onEvent(this, "umeng_share_wechat_friend");
            String title = ShareConfig.Companion.getWeChatTitle();
            String content = ShareConfig.Companion.getWeChatContent();
            ShareUtil.share(this, title, content, DownloadImageUtil.prepareImages(selectedPaths));
        } else if (v != null && v.getId() == R.id.ll_share_to_friend_circle) {
            MobclickAgent.onEvent(this, "umeng_share_wechat_moments");
            ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, "朋友圈暂不支持多张图片分享");
            return;
        } else if (v != null && v.getId() == R.id.ll_share_to_weibo) {
            MobclickAgent.onEvent(this, "umeng_share_weibo");
            String title = ShareConfig.Companion.getWeiboTitle();
            String content = ShareConfig.Companion.getWeiboContent();
            ShareUtil.share(this, title, content, DownloadImageUtil.prepareImages(selectedPaths));
        }

        this.mCustomPopWindow.dismiss();
        this.selectionMode = SelectionConstants.Companion.getNormalMode();
        this.getAdapter().setSelectionMode(this.selectionMode);
        this.updateSelectionUi(this.selectionMode, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_download_pic_list);
        // the initialization result is not used
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // loadingDialog and downloader must exist before initViews: the reload path uses the
        // dialog, and the daily and ins buttons use downloader.
        this.loadingDialog = new LoadingDialog(this);
        this.downloader = new DownloadTask(this.downloadCallback);
        this.initViews();
        AdHelper.INSTANCE.load(false);
    }


    /**
     * Starts at 0, so the first back press always gives more than 2000 ms since then and only
     * shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Handles back on ACTION_DOWN only and always consumes it. For example, a press at t=10000
     * shows the toast and stores 10000. A press at 11500 is 1500 ms later, at most 2000, so it
     * finishes and exits. A press at 12500 instead would show the toast again and store 12500.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event != null && (event.getAction() == KeyEvent.ACTION_DOWN)) {//如果是返回键,并且是按下
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                finish();
                // After finishing, System.exit(0) ends the whole process rather than just this
                // screen.
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_quit), Toast.LENGTH_LONG).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        } else {//其他键默认
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ImageInfo> list = DownloadImageUtil.getImageList();
        this.getAdapter().setData(list);
        ConstraintLayout emptyLayout;
        if (list.size() == 0) {
            emptyLayout = (ConstraintLayout) this.findViewCached(id.cl_empty);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout = (ConstraintLayout) this.findViewCached(id.cl_empty);
            emptyLayout.setVisibility(View.GONE);
        }

        // SPUtils returns Object, so the value is read through Number; the default 0 falls into
        // the FHD case.
        Object qualityConfig = SPUtils.getData("default_quality_config", 0);
        this.quality = ((Number) qualityConfig).intValue();

        String quality;
        switch (this.quality) {
            case 1:
                quality = "HD";
                break;
            case 2:
                quality = "UHD";
                break;
            default:
                quality = "FHD";
        }

        MFloatingActionButton dailyButton = (MFloatingActionButton) this.findViewCached(id.fab_daily_pic);
        // For example, quality 2 gives the daily_pic text followed by " UHD".
        dailyButton.setLabelText(this.getString(R.string.daily_pic) + " " + quality);
    }

    /**
     * Fills the final listener fields and the lazy adapter before any lifecycle method runs, so
     * onCreate can use them all.
     */
    public DownloadPicListActivity() {

        // The lazy initializer; it reads the image list at first access, not at construction.
        final class AdapterFactory implements Function0<DownloadPicAdapter> {
            @Override
            public DownloadPicAdapter invoke() {
                List<ImageInfo> list = DownloadImageUtil.getImageList();
                Context context = DownloadPicListActivity.this;
                return new DownloadPicAdapter(context, list);
            }

        }

        // LazyKt.lazy without a mode uses synchronized initialization, so the adapter is created
        // only once.
        this.adapter = LazyKt.lazy(new AdapterFactory());
        this.menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the clicked view against the cached drawer rows; a view matching none of
                // them does nothing.
                if (v == DownloadPicListActivity.this.findViewCached(id.umeng_rating)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_rating");
                    String pkg = DownloadPicListActivity.this.getPackageName();
                    // Passing "" for pkg lets any app that handles market links open the page.
                    DownloadPicListActivity.this.goToMarket(pkg, "");
                } else if (v == DownloadPicListActivity.this.findViewCached(id.umeng_share)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_share");
                    ShareUtil.share(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.share_text));
                } else if (v == DownloadPicListActivity.this.findViewCached(id.umeng_help)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_help");
                    (new HelpDialog(DownloadPicListActivity.this)).show();
                } else if (v == DownloadPicListActivity.this.findViewCached(id.umeng_money)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_money");
                    (new RewardDialog(DownloadPicListActivity.this)).show();
                } else if (v == DownloadPicListActivity.this.findViewCached(id.umeng_about)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_about");
                    (new AboutDialog(DownloadPicListActivity.this)).show();
                } else if (v == DownloadPicListActivity.this.findViewCached(id.umeng_setting)) {
                    MobclickAgent.onEvent(DownloadPicListActivity.this, "umeng_setting");
                    // onResume re-reads the quality preference whenever this screen returns from
                    // settings.
                    SettingActivity.Companion.start(DownloadPicListActivity.this);
                }

            }
        };
        this.fabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                if (it == DownloadPicListActivity.this.findViewCached(id.fab_ins_pic)) {
                    // Starts the ins download with this activity; progress and results come back
                    // through downloadCallback.
                    DownloadTask task = DownloadPicListActivity.this.downloader;
                    if (task != null) {
                        task.start(DownloadPicListActivity.this);
                    }
                } else if (it == DownloadPicListActivity.this.findViewCached(id.fab_daily_pic)) {
                    if (DownloadPicListActivity.this.loading) {
                        ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.wait_a_minute));
                        return;
                    }

                    DownloadPicListActivity.this.loading = true;
                    CacheDailyPictureInfo info = CacheDao.INSTANCE.getDailyPictureInfo();
                    // Goes ahead only when cached info exists and its FHD URL is non-empty, even
                    // when HD or UHD is selected. Otherwise it falls through to clear loading
                    // without showing any message.
                    if (info != null) {
                        String fhdUrl = info.getFhdUrl();
                        if (fhdUrl != null && fhdUrl.length() != 0) {
                            String url;
                            // Quality 1 picks the HD URL and size, quality 2 the UHD pair, and any
                            // other value, for example 0 or 5, the FHD pair.
                            switch (DownloadPicListActivity.this.quality) {
                                case 1:
                                    url = info.getHdUrl();
                                    break;
                                case 2:
                                    url = info.getUhdUrl();
                                    break;
                                default:
                                    url = info.getFhdUrl();
                            }

                            String size;
                            switch (DownloadPicListActivity.this.quality) {
                                case 1:
                                    size = info.getHdSize();
                                    break;
                                case 2:
                                    size = info.getUhdSize();
                                    break;
                                default:
                                    size = info.getFhdSize();
                            }

                            // Turns the fraction into an integer percent by truncation, for
                            // example 0.427 becomes 42, and updates the daily button on the UI
                            // thread.
                            Function1<Float, Unit> onProgress = new Function1<Float, Unit>() {
                                @Override
                                public Unit invoke(final Float progress) {
                                    DownloadPicListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_daily_pic)).setProgress((int) (progress * 100), true);
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            };
                            // Clears loading first, so a new tap is accepted, and then hides the
                            // daily button's progress on the UI thread.
                            Function0<Unit> onDone = new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    DownloadPicListActivity.this.loading = false;
                                    DownloadPicListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_daily_pic)).hideProgress();
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            };
                            // Does the same as onDone, so a failure also frees the button for
                            // another try.
                            Function0<Unit> onFail = new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    DownloadPicListActivity.this.loading = false;
                                    DownloadPicListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_daily_pic)).hideProgress();
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            };
                            ImageDownloads.INSTANCE.download(DownloadPicListActivity.this, url, size, onProgress, onDone, onFail);
                            // Returns here so the reset below does not clear loading while the
                            // download is still running.
                            return;
                        }
                    }
                    DownloadPicListActivity.this.loading = false;
                }

            }
        };
        // onStart, onComplete and onFailed move their toast and progress hiding to the main
        // thread. onProgress updates the ins button directly.
        this.downloadCallback = new DownloadListener() {
            @Override
            public void onStart(DownloadProgress progress) {
                MainThreadUtils.INSTANCE.runOnMainThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.saving));
                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public void onComplete(File file, DownloadProgress progress) {
                MainThreadUtils.INSTANCE.runOnMainThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.save_success));
                        ((MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_ins_pic)).hideProgress();
                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public void onProgress(DownloadProgress progress) {
                MFloatingActionButton button = (MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_ins_pic);
                // Turns the fraction into an integer percent by truncation, so 0.999 shows as 99.
                button.setProgress((int) (progress.getFraction() * 100), true);
            }

            @Override
            public void onFailed(DownloadProgress progress) {
                MainThreadUtils.INSTANCE.runOnMainThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ToastUtils.INSTANCE.showToast(DownloadPicListActivity.this, DownloadPicListActivity.this.getString(R.string.Some_problems_occurred));
                        ((MFloatingActionButton) DownloadPicListActivity.this.findViewCached(id.fab_ins_pic)).hideProgress();
                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public void onStatusChanged(DownloadProgress progress) {
            }
        };
    }
}
