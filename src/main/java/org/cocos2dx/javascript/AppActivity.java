/*
 * Hosts the Cocos2d-x game and connects its JavaScript to ad networks, IWXAPI login and sharing,
 * the clipboard, device IDs and APK downloads. Script code calls the public static methods through
 * the Java bridge. Those methods reach the single live instance through the static activity field
 * and switch to the UI thread to call the SDKs. SDK callbacks switch to the GL thread and report
 * back by evaluating cc.director.emit with events such as showReward, clickAD, sendReward, ADErr
 * and DownloadStart. onCreate must run as task root before any static entry point, because it sets
 * activity, the TTAdNative instance, the containers, the handler and api. Reward requests go to
 * one of three networks chosen by a company number, and one-shot flags make each request emit at
 * most one click event and one reward event.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.marsplane.yanlin.MyApplication;
import org.marsplane.yanlin.R;
import org.marsplane.yanlin.oaid.DevicesIDsHelper;

/**
 * Implements the qq.e splash, reward-video and native express listener interfaces plus the ID
 * listener itself. As a result, callbacks from all of these arrive as methods of this one class,
 * and only each method's signature tells which ad it belongs to.
 */
public class AppActivity extends Cocos2dxActivity implements NativeExpressAD.NativeExpressADListener, RewardVideoADListener, SplashADListener, DevicesIDsHelper.IdsListener {

    /**
     * Timeout in milliseconds passed with the splash request in loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    private FrameLayout mExpressContainer;
    private String TAG="cocos";
    private boolean csj_complete= false;
    private FrameLayout mSplashContainer;
    private boolean mIsExpress = false;
    /**
     * Last banner or feed ad loaded. Each load overwrites it, and onDestroy destroys whichever ad
     * is held last.
     */
    private TTNativeExpressAd mTTAd; //穿山甲信息流变量
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Preloaded TT reward ad. It is null when none is ready, or after showAd has consumed it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Code ids used by the reward paths. setAdcomponyCode replaces all three at run time and
     * reloads the ads that use them, so later reads see the newest values.
     */
    public static String GDT_ID= "7031868408090132";
    public static String FM_ID="3810";
    public static String CSJ_ID= "945880281";
    /**
     * GDT_CLICKED, GDT_PACKET_NAME and GDT_DownLoadMode describe the currently loaded qq.e reward
     * ad. onADLoad resets them and fills in the package name, and onADClick and onADClose read
     * them.
     */
    public static boolean GDT_CLICKED = false;
    public static String GDT_PACKET_NAME = null;
    public static int GDT_DownLoadMode = 0;
    /**
     * The one live instance that every static bridge method goes through. It is assigned in
     * onCreate only when this activity is the task root, so static calls that arrive before that
     * dereference null.
     */
    public static AppActivity activity;
    /**
     * Referral code taken from the clipboard by getClipboardData. It stays null until one is
     * found.
     */
    private static String r_code;
    private static IWXAPI api;
    /**
     * Created in onCreate from the application context. csj_loadInteractionAd replaces it with one
     * built from the activity, and later loads use that replacement.
     */
    private TTAdNative mTTAdNative;
    /**
     * Shared by the banner, feed and reward download listeners. Only the reward listener's onIdle
     * sets it back to false.
     */
    private boolean mHasShowDownloadActive = false;
    public static String wxCode = null;
    /**
     * Main-thread handler created in onCreate. callPegasus posts message 1 to it, and any message
     * makes it run callPegasusAd, so callPegasus must not arrive before onCreate.
     */
    public static Handler handler = null;
    /**
     * Set by callPangolinExpress and cleared by closeAdExpress. Render callbacks add their view
     * only while it is true, so a close that arrives before rendering ends keeps the banner
     * hidden.
     */
    private static boolean showExpress =false;
    /**
     * One-shot flags armed by callRewardAD. clickAD and sendReward each emit only while their flag
     * is set and then clear it, so one request yields at most one click event and one reward
     * event.
     */
    private static boolean ad_click_flag = false;
    private static boolean ad_reward_flag = false;

    /**
     * Set when DevicesIDsHelper reports through OnIdsAvalid. It stays null until then and is only
     * requested on Android 10 and later.
     */
    private static String OAID;
    /**
     * Overwritten in onCreate with the installed package's versionName. The literal survives only
     * if that lookup fails.
     */
    private static String version_name = "1.1.0";
    /**
     * channel_id and channel_sub_id are replaced in onCreate by the values held in MyApplication.
     */
    private static int channel_id = 1;
    private static int channel_sub_id = 1;
    private static int icon_ic_launcher = R.mipmap.ic_launcher;
    private static int icon_return_clicked = 1;

    private DevicesIDsHelper mDevicesIDsHelper;

    /**
     * Debug output for the SDK callbacks. A null message is dropped instead of being logged.
     */
    public static void printStatusMsg(final String msg) {
        if (msg == null) {
            return;
        }
        Log.d("TAG", msg);
    }

    /**
     * Only moves the work onto the handler's thread, where callPegasusAd runs.
     */
    public static void callPegasus(String uuid) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Opens the banner through callPangolinExpress with a null uuid, which is used there only as a
     * log tag.
     */
    public static void  callBannerAd(int type) {
        activity.callPangolinExpress(null);
    }

    /**
     * Sends an IWXAPI authorisation request from the UI thread, with scope snsapi_userinfo and
     * state none. The boolean from sendReq is only logged. api must already have been set in
     * onCreate.
     */
    public static void  callWXLogin(String somestr){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("yanlin", "callWXLogin");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                Log.e("yanlin", "sendReq result : " + api.sendReq(req));
            }
        });
    }

    /**
     * Shows the TT reward video preloaded by loadAd, if one is ready.
     */
    public static void  callPangolin() {
        Log.e("yanlin", "hello, this call is come from javascript~ callPangolin");
        showAd(CSJ_ID);
    }

    public static void  callBroadPointExpress(String uuid) {
        Log.e(uuid, "hello, this is callPangolinExpress come from javascript~");
        activity.callPangolinExpress(uuid);
    }

    /**
     * Runs on the UI thread because it touches mExpressContainer. showExpress is set before
     * loading, so the render callback will attach the view. The banner slot id is fixed.
     */
    public static void callPangolinExpress(String uuid) {
        Log.e(uuid, "hello, this is callPangolinExpress come from javascript~");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExpress = true;
                activity.loadExpressAd("945880280");
            }
        });
    }

    /**
     * Clears showExpress first, so a banner that is still rendering is not attached later, and
     * then removes whatever is shown. mExpressContainer is null only before onCreate.
     */
    public static void  closeAdExpress(String uuid) {
        Log.e(uuid, "hello, this is closePangolinExpress come from javascript~");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExpress = false;
                if (activity.mExpressContainer != null) {
                    activity.mExpressContainer.removeAllViews();
                }
            }
        });
    }

    public static void  closeBannerAd(String uuid) {
        closeAdExpress(uuid);
    }

    /**
     * Requests one banner express ad. The container is emptied first, so an old banner never stays
     * visible while a new one loads.
     */
    private void loadExpressAd(String id) {
        mExpressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(480, 360) //期望模板广告view的size
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                printStatusMsg("load error : " + code + ", " + msg);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result counts as no fill: nothing is shown, and mTTAd keeps its
                // previous ad.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Banners rotate every 30 * 1000 = 30000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // startTime lets the render callbacks log how many milliseconds rendering took.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Same as loadExpressAd, but for a feed express ad with no rotation interval. Its render
     * callback adds the view without checking showExpress.
     */
    private void loadExpressXXLAd(String id) {
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(480, 360) //期望模板广告view的size
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                printStatusMsg("load error : " + code + ", " + msg);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindXXLAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Binds display and download callbacks to a banner. Clicks emit clickBroadAD to the script.
     * Download callbacks are attached only for download-type ads, and the method returns early for
     * any other interaction type.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                clickBroadAD();
                printStatusMsg("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                printStatusMsg("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                printStatusMsg(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.e("ExpressView", "view height:" + view.getHeight());
                printStatusMsg("渲染成功");

                // Clearing first keeps at most one banner in the container if two renders complete
                // close together.
                mExpressContainer.removeAllViews();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The height keeps a 1080:720 ratio to the screen width. For example, a 1080 px
                // wide screen gives 1080 * 720 / 1080 = 720 px, and 1440 px gives 960. Multiplying
                // before dividing keeps integer precision.
                int height_ad = dm.widthPixels * 720 / 1080;
                FrameLayout.LayoutParams tt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_ad);
                tt_params.gravity = Gravity.BOTTOM|Gravity.CENTER;
                view.setLayoutParams(tt_params);
                // Skipped when closeAdExpress ran while this ad was rendering. The view still gets
                // its layout params.
                if (showExpress) {
                    mExpressContainer.addView(view, tt_params);
                }
                view.requestLayout();
                view.postInvalidate();
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                printStatusMsg("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Because the flag is shared and never cleared by this listener, the downloading
                // message appears once until the reward listener's onIdle resets it.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    printStatusMsg("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                printStatusMsg("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                printStatusMsg("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                printStatusMsg("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                printStatusMsg("安装完成，点击图片打开");
            }
        });
    }

    /**
     * Like bindAdListener, except that clicks are not forwarded to the script and the view is
     * wrap-sized and always added at the bottom.
     */
    private void bindXXLAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                printStatusMsg("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                printStatusMsg("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                printStatusMsg(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                printStatusMsg("渲染成功");
                mExpressContainer.removeAllViews();
                FrameLayout.LayoutParams tt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                tt_params.gravity = Gravity.BOTTOM;
                mExpressContainer.addView(view, tt_params);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                printStatusMsg("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    printStatusMsg("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                printStatusMsg("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                printStatusMsg("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                printStatusMsg("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                printStatusMsg("安装完成，点击图片打开");
            }
        });
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Create a GLSurfaceView instance and return it
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue, alpha, depth and stencil sizes: a 565 colour buffer
        // with no alpha, a 16-bit depth buffer and an 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    /**
     * Sets up everything the static bridge methods rely on. activity is assigned before the
     * preference read and SDK setup. The containers are created before openAd can add a splash to
     * mSplashContainer. The handler and api are assigned near the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String channelValue = appInfo.metaData
                    .getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the activity is launched on top of an existing task, it is not the root, so it
        // skips all setup. onDestroy skips teardown by the same test, so a second instance never
        // re-initialises the shared static state.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);

        // From Android P on, the window extends into the short-edge display cutout, so the game
        // can fill the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Set content to under the notch area.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        activity = this;
        // openType holds the splash network saved by saveNextOpen in an earlier run. It is read
        // only here, so saveNextOpen takes effect on the next launch, not this one.
        SharedPreferences sp = activity.getSharedPreferences("openADType", Context.MODE_PRIVATE);
        openType = sp.getString("openType", null);
        Log.d(TAG, "----------- yanlin openType: " + openType);

        TTAdManagerHolder.init(this);
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        // The express container is added first and the splash container second, so the splash
        // covers a banner when both show. Both fill the screen; banners are pinned to the bottom
        // by their own gravity.
        mExpressContainer = new FrameLayout(this);
        LinearLayout.LayoutParams expressContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        expressContainerParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        mExpressContainer.setLayoutParams(expressContainerParams);
        addContentView(mExpressContainer,expressContainerParams);
        mSplashContainer = new FrameLayout(this);
        FrameLayout.LayoutParams splashContainerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mSplashContainer.setLayoutParams(splashContainerParams);
        addContentView(mSplashContainer,splashContainerParams);

        // The RewardVideoAd singleton is initialised with FM_ID here, before any callPegasusAd.
        // setAdcomponyCode repeats this with a new id.
        RewardVideoAd rewardVideoAd = RewardVideoAd.getInstance();
        rewardVideoAd.init(activity, "YOUR_APP_ID", FM_ID, "YOUR_APP_KEY");

        // First splash attempt. onResume calls openAd again right afterwards, but once a splash
        // has been shown openDate is set, and the five-hour check stops a second one.
        openAd();

        // Created on the main thread, so handleMessage runs there whichever thread calls
        // callPegasus.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("Pegasus", "handleMessage be called");
                callPegasusAd();
            }
        };

        // MyApplication supplies the IWXAPI and the channel ids. api must be set before
        // callWXLogin or wx_share run.
        MyApplication app = (MyApplication)getApplication();
        MyApplication.init(this);
        api = app.wxApi;
        channel_id = app.channelId;
        channel_sub_id = app.channelSubId;
        // OAID is only requested from Android 10 on. getOAID returns a fixed marker below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSysOAID();
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        Log.d("yanlin", "onResume");
        getClipboardData();
        openAd();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"onResume\");");
            }
        });
    }

    /**
     * startTime is written by the express load callbacks and read by their render callbacks.
     * openDate records when openAd last showed a splash and is null until then.
     */
    private long startTime = 0;
    private Date openDate = null;
    private String openType = null;
    /**
     * Current qq.e reward ad. It is recreated in onStart and setAdcomponyCode, and reloaded after
     * each close or failed show. It is null until onStart, so showBPAd must not run earlier.
     */
    RewardVideoAD rewardVideoAD=null;
    SplashAD splashAD=null;


    /**
     * Requests a full-screen TT splash and places its view in mSplashContainer. Skipping the ad or
     * the end of the countdown empties the container again. The express branch sizes the ad to the
     * screen's pixel dimensions; the other branch gives only an image size.
     */
    private void loadSplashAd() {
        AdSlot adSlot = null;
        if (mIsExpress) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float expressViewWidth = dm.widthPixels;
            float expressViewHeight = dm.heightPixels;
            adSlot = new AdSlot.Builder()
                    .setCodeId("887443114")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId("887329350")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求开屏广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                printStatusMsg(message);
            }

            @Override
            public void onTimeout() {
                printStatusMsg("开屏广告加载超时");//加载超时的回调
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The view is not attached when the activity is finishing or the container is
                // missing. The ad has loaded but is not shown.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    printStatusMsg("开屏广告 addView(view);展现");
                } else {
                    printStatusMsg("开屏广告 没有播放 AppActivity.this.isFinishing()：" + AppActivity.this.isFinishing());
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        printStatusMsg("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        printStatusMsg("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        printStatusMsg("开屏广告跳过");
                        // Removing the view is what ends the splash; the game underneath keeps
                        // running.
                        mSplashContainer.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        printStatusMsg("开屏广告倒计时结束");
                        mSplashContainer.removeAllViews();
                    }
                });
                //如果是下载类型的广告，可以注册下载状态回调监听
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // A per-listener flag, so the downloading message appears once for this
                        // splash ad.
                        boolean hasShownDownloading = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShownDownloading) {
                                hasShownDownloading = true;
                                printStatusMsg("下载中...");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            printStatusMsg("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            printStatusMsg("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            printStatusMsg("下载完成...");
                        }

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            printStatusMsg("安装完成...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        TTNativeExpressAd ad = activity.mTTAd;
        if (ad != null) {
            ad.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(CSJ_ID, TTAdConstant.VERTICAL);
            }
        });

        rewardVideoAD = new RewardVideoAD(activity, GDT_ID, this);
        rewardVideoAD.loadAD();

    }
    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    /**
     * DownloadStart, DownloadFinished and DownloadFaild each emit the event of the same name, with
     * the name escaped into a JS string literal. A null name becomes the text null through
     * String.valueOf.
     */
    public static void DownloadStart(final String app_name){
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"DownloadStart\",{\"name\":\"" + escapeJsString(String.valueOf(app_name)) + "\"});" ;
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    public static void DownloadFinished(final String app_name){
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"DownloadFinished\",{\"name\":\"" + escapeJsString(String.valueOf(app_name)) + "\"});" ;
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    public static void DownloadFaild(final String app_name){
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"DownloadFaild\",{\"name\":\"" + escapeJsString(String.valueOf(app_name)) + "\"});" ;
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    /**
     * Finishes the activity on the UI thread.
     */
    public static void JSfinish(String someStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Mixes four ints into a code. The seed is key1 + 1000000*key2 + 1000*key3 + key4, computed in
     * long arithmetic, and is then scaled, reduced and shifted. For keys 1, 2, 3, 4: the seed is
     * 2003005; times 735 gives 1472208675; mod 73152533 gives 9158015; plus 35723 gives 9193738;
     * times 19 gives 174681022; minus 37170757 gives 137510265.
     */
    public static int checkCode(int key1 , int key2 ,int key3, int key4) {
        long result = ((long)key1 + 1000000l * key2 + 1000l * key3 + key4);
        Log.e("checkCode", "realSeed:"+result);
        // Every intermediate stays within long range for any int keys, and the remainder's
        // magnitude is below 73152533, so the final value always fits in an int and the cast never
        // truncates. A negative seed gives a negative remainder, because Java's % keeps the sign
        // of the dividend.
        result = (result * 735l)%73152533l + 35723;
        result = result * 19 - 37170757;
        int res = (int)result;
        Log.e("checkCode", "result:"+res);
        return res;
    }

    /**
     * Replaces the system clipboard with cc_str as plain text. It runs directly on the calling
     * bridge thread.
     */
    public static void copyMasterUrl(String cc_str) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label",cc_str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread, so it must not run on
     * the main thread, where Android forbids network access. It returns null on any failure,
     * including a body that decodeStream cannot decode.
     */
    public Bitmap GetImageInputStream(String imageurl){
        Bitmap bitmap = null;
        try{
            URL url = new URL(imageurl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            // Only connecting is limited, to 6000 ms; no read timeout is set.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            try (InputStream inputStream = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                connection.disconnect();
            }
            Log.e("yanlin", "download image ok url : " + imageurl);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("yanlin", "download image faild");
        }
        return bitmap;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100, creating or truncating the file at path. A null
     * bitmap throws inside the try and is caught and logged like any other failure.
     */
    public void SavaImage(Bitmap bitmap, String path){
        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
            Log.e("yanlin", "saveImage ok path : " + path);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yanlin", "saveImage ok faild");
        }

    }

    /**
     * Emits clickBroadAD for banner and native clicks. Unlike clickAD it has no one-shot flag, so
     * every click is reported.
     */
    public static void clickBroadAD() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"clickBroadAD\");";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                Log.e("yanlin", "rewardVideoAd evalString");
            }
        });
    }

    /**
     * Tests and clears the flag on the GL thread, so one request emits clickAD once. company is an
     * AdCompany ordinal and is put into the string unescaped, since it is an int.
     */
    public static void clickAD(int company) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (ad_click_flag) {
                    String jsCallStr= "cc.director.emit(\"clickAD\",{\"company\":\"" + company + "\"});";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    Log.e("yanlin", "rewardVideoAd evalString");
                    ad_click_flag = false;
                }

            }
        });
    }

    /**
     * Emits sendReward only once per callRewardAD request; a second reward callback for the same
     * request finds the flag already cleared.
     */
    public static void sendReward(int company) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (ad_reward_flag) {
                    String jsCallStr= "cc.director.emit(\"sendReward\",{\"company\":\"" + company + "\"});";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    Log.e("yanlin", "rewardVideoAd evalString");
                    ad_reward_flag = false;
                }
            }
        });
    }

    /**
     * No flag here: every show callback emits showReward.
     */
    public static void showReward(int company) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"showReward\",{\"company\":\"" + company + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                Log.e("yanlin", "rewardVideoAd evalString");
            }
        });
    }

    /**
     * Arms both one-shot flags before dispatching, so this request's click and reward can each be
     * emitted once. Cases 1 and 3 match the ordinals of FEIMA and GUANGDIANTONG. Every other
     * number, including 2, goes to the preloaded TT reward ad.
     */
    public static void callRewardAD(int company) {
        ad_click_flag = true;
        ad_reward_flag = true;
        // 1: FEIMA, 3: GUANGDIANTONG, otherwise CHUANSHANJIA
        switch (company) {
        case 1:
            activity.callPegasusAd();
            break;
        case 3:
            callBroadPoint();
            break;
        default:
            callPangolin();
            break;
        }
    }

    /**
     * Only the ordinals are used: they are the company numbers sent to the script and matched by
     * callRewardAD. Inserting or reordering constants changes those numbers; ZERO holds position 0
     * so that FEIMA is 1.
     */
    private enum AdCompany
    {
        ZERO,
        FEIMA,
        CHUANSHANJIA,
        GUANGDIANTONG,
        SIGMOB,
        YOULIANGBAO,
        BAIDU,
        KUAISHOU,
        ONEWAY,
        MTG,
    }

    /**
     * Replaces the three code ids, reloads the TT reward ad on the UI thread, recreates and loads
     * the qq.e reward ad, and re-initialises the RewardVideoAd singleton with FM_ID. The other six
     * codes are only logged.
     */
    public static void setAdcomponyCode(String fmcode, String csjcode, String gdtcode, String sigcode, String ylbcode, String baiducode, String way_code, String mtg_code, String ks_code) {
        Log.d("yanlin", "fmcode : " + fmcode + " csjcode :" + csjcode + " gdtcode :" + gdtcode + " sigcode :" + sigcode + " ylbcode :" + ylbcode + " baiducode :" + baiducode + 
            " way_code :" + way_code + " mtg_code :" + mtg_code + " ks_code :" + ks_code);
        FM_ID = fmcode;
        CSJ_ID = csjcode;
        GDT_ID = gdtcode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadAd(CSJ_ID, TTAdConstant.VERTICAL);
            }
        });
        activity.rewardVideoAD = new RewardVideoAD(activity, GDT_ID, activity);
        activity.rewardVideoAD.loadAD();

        RewardVideoAd rewardVideoAd = RewardVideoAd.getInstance();
        rewardVideoAd.init(activity, "YOUR_APP_ID", FM_ID, "YOUR_APP_KEY");
    }

    /**
     * Shows the preloaded qq.e reward ad when it has not been shown and has at least a second left
     * before it expires. Otherwise it reloads that ad for next time and falls back to the TT
     * reward ad for this request.
     */
    public static void showBPAd(String codeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.rewardVideoAD.hasShown()) {
                    long delta = 1000; //过期时间前留出1秒余量
                    // Expiry is compared against elapsedRealtime. For example, with an expiry of
                    // 50000 and a current time of 48500 the ad shows, because 48500 < 49000; at
                    // 49200 it does not.
                    if (SystemClock.elapsedRealtime() < (activity.rewardVideoAD.getExpireTimestamp() - delta)) {
                        activity.rewardVideoAD.showAD();
                        return;
                    } else {
                        printStatusMsg("激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                } else {
                    printStatusMsg("此条广告已经展示过，请再次请求广告后进行广告展示！");
                }
                // Reached only when the ad could not be shown.
                activity.rewardVideoAD.loadAD();
                callPangolin();
            }
        });
    }

    public static void callBroadPoint() {
        showBPAd(GDT_ID);
    }

    /**
     * callMidAD and callMid2AD always use fixed TT slot ids, whatever company is passed.
     */
    public static void callMidAD(int company) {
        activity.csj_loadInteractionAd();
    }

    public static void callMid2AD(int company) {
        activity.csj_callFullScreenAd();
    }

    /**
     * Loads a full-screen video and shows it as soon as onFullScreenVideoAdLoad delivers the ad
     * object, without waiting for caching. Errors are dropped.
     */
    public void csj_callFullScreenAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945993350")   //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(400, 450) //期望模板广告view的size
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoCached() {
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                }

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });
    }

    /**
     * Loads an interstitial express ad and shows it once rendering succeeds. It replaces
     * mTTAdNative with one built from the activity context, and later loads reuse that instance.
     */
    public void csj_loadInteractionAd() {
        Log.i("----","loadInteractionAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("946141576")   //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(400, 450) //期望模板广告view的size
                .build();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // Only the first ad in the list is used.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ad.showInteractionExpressAd(activity);
                    }
                });
                ad.render();//调用render开始渲染广告
            }

            @Override
            public void onError(int code, String message) {
                Log.i("----","message:"+message);
            }
        });

    }

    /**
     * Preloads a TT reward video for codeId into mttRewardVideoAd, which showAd later consumes.
     * Each close triggers another loadAd with the same codeId, so one ad is normally ready. An
     * empty user id is sent.
     */
    public void loadAd(String codeId, int orientation) {
        Log.e(TAG,"loadAd codeId: "+codeId);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080, 1920)
                .setImageAcceptedSize(640, 320)
                .setUserID("")//用户id
                .setOrientation(orientation)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG,"loadRewardVideoAd onError  code: "+code);
                        Log.e(TAG,message);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.e(TAG,"rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.e(TAG,"rewardVideoAd loaded");
                        // Replaces any earlier ad that has not been shown.
                        mttRewardVideoAd = ad;
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                // csj_complete is reset when an ad shows, so a previous ad's
                                // completion never grants this ad's reward.
                                showReward(AdCompany.CHUANSHANJIA.ordinal());
                                Log.e(TAG,"rewardVideoAd show");
                                csj_complete = false;
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                clickAD(AdCompany.CHUANSHANJIA.ordinal());
                                Log.e(TAG,"rewardVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Log.e(TAG,"rewardVideoAd close");
                                // The reload comes first, so the next ad is fetched even when no
                                // reward is due.
                                loadAd(codeId, TTAdConstant.VERTICAL);
                                // The reward is sent only if csj_complete is true at close.
                                // Whichever of onVideoComplete and onRewardVerify ran last decides
                                // its value.
                                if(csj_complete)
                                sendReward(AdCompany.CHUANSHANJIA.ordinal());
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.e(TAG,"rewardVideoAd complete");
                                csj_complete = true;
                            }

                            @Override
                            public void onVideoError() {
                                Log.e(TAG,"rewardVideoAd error");
                                // Video errors are reported to the script as ADErr code 2; the
                                // qq.e onError uses code 3.
                                activity.runOnGLThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  String jsCallStr= "cc.director.emit(\"ADErr\",{\"code\":\"2\"});";
                                                  Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                                              }
                                          });
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                                Log.e(TAG,"rewardVideoAd rewardVerify：" + rewardVerify + " rewardAmount:" + rewardAmount + " rewardName:" + rewardName + " i1:" + code + " s1:" + msg + " csj_complete:" + csj_complete);
                                // Overwrites the completion flag instead of combining with it.
                                csj_complete = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                // Clearing the shared flag lets the next active download emit
                                // DownloadStart again.
                                mHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                    DownloadStart(appName);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                DownloadFaild(appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                                // The event carries the package name read from the downloaded
                                // archive, not appName. Nothing is emitted if the file cannot be
                                // parsed.
                                String finished_packet_name = getApkPackageName(fileName);
                                if (finished_packet_name != null) {
                                    DownloadFinished(finished_packet_name);
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);

                            }
                        });

                    }
                });

    }

    /**
     * Shows the loaded reward ad once and drops the reference, so a second call before the reload
     * in onAdClose only logs. No event reaches the script when nothing is loaded.
     */
    public static void showAd(String codeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mttRewardVideoAd != null) {
                    activity.mttRewardVideoAd.showRewardVideoAd(activity);
                    activity.mttRewardVideoAd = null;
                } else {
                    Log.e(activity.TAG,"请先加载广告");
                }
            }
        });
    }


    /**
     * Stores the code in wxCode and forwards it to the script as getWXcode, escaped into a JS
     * string.
     */
    public static void getWXcode(String id) {
        wxCode=id;
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                Log.d("TAG", "getWXcode:" + id);
                String jsCallStr = "cc.director.emit(\"getWXcode\",{\"code\":\"" + escapeJsString(String.valueOf(id)) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                Log.d("TAG", "getWXcode evalString" + jsCallStr);
            }
        });
    }

    public static int getChannelId(){
        return channel_id;
    }

    public static int getChannelSubId(){
        return channel_sub_id;
    }

    /**
     * Below Android 10 it returns a fixed marker, since getSysOAID is never started there. On 10
     * and later it returns null until OnIdsAvalid has run.
     */
    public static String getOAID() {
        Log.d("yanlin", " getOAID: " + OAID);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "BelowAndroid10";
        }
        return OAID;
    }

    public static String getVersionName() {
        return version_name;
    }

    /**
     * The result arrives asynchronously through OnIdsAvalid on this activity.
     */
    public static void getSysOAID() {
        Log.i("Wooo", "getOaid in.");
        activity.mDevicesIDsHelper = new DevicesIDsHelper(activity);
        activity.mDevicesIDsHelper.getIds(activity);
    }

    public static String getSysMODEL(String someStr) {
        return Build.MODEL;
    }

    public static String getSysVersion(String somestr){
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the empty string rather than null, so the script always receives a string.
     * getDeviceID follows the same rule.
     */
    public static String getReferralCode(String someStr) {
        Log.d("yanlin", "r_code :" + r_code);
        if (r_code != null) {
            return r_code;
        }
        return "";
    }

    public static String getDeviceID(String somestr){
        String result = IDUtil.getDeviceUUID(activity);
        Log.d("yanlin", "getDeviceID :" + result);
        if (result != null) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Loads an ad from the RewardVideoAd singleton and shows it as soon as it reports ready. If it
     * has loaded but is not ready, only a status message is logged. Opening the landing page
     * counts as the show, and closing it sends the reward.
     */
    public void callPegasusAd() {
        Log.e("yanlin", "hello, this call callPegasusAd~");
        RewardVideoAd rewardVideoAd = RewardVideoAd.getInstance();
        rewardVideoAd.loadAd(new IRewardVideoAdListener() {

            @Override
            public void onAdSuccess() {
                // 视频加载成功
                if (RewardVideoAd.getInstance().isReady()) {
                    RewardVideoAd.getInstance().showAd();
                } else {
                    printStatusMsg("请稍后");
                }                

            }

            @Override
            public void onAdPreSuccess() {
                printStatusMsg("视频onAdPreSuccess.");
            }

            @Override
            public void onAdFailed(String errCode) {
                printStatusMsg("视频onAdFailed");
            }

            @Override
            public void onReward(HashMap<String, String> extraDataMap) {
                printStatusMsg("视频奖励："+ extraDataMap.toString() );
            }

            @Override
            public void onVideoPlayStart() {
                printStatusMsg("视频onVideoPlayStart.");
            }

            @Override
            public void onVideoPlayComplete() {
                // 视频播放完毕
                printStatusMsg("视频onVideoPlayComplete.");
            }

            @Override
            public void onVideoPlayError(String msg) {
                printStatusMsg("视频onAdClick.");
            }

            @Override
            public void onAdClick(long remainPlayTime) {
                clickAD(AdCompany.FEIMA.ordinal());
                printStatusMsg("视频onAdClick.");
            }

            @Override
            public void onLandingPageOpen() {
                // 落地页打开
                showReward(AdCompany.FEIMA.ordinal());
                printStatusMsg("视频onLandingPageOpen.");
            }

            @Override
            public void onLandingPageClose() {
                // 落地页关闭，开始发奖
                printStatusMsg("视频onLandingPageClose.");
                // The landing-page close is where this network grants the reward, guarded by the
                // one-shot flag in sendReward.
                sendReward(AdCompany.FEIMA.ordinal());
            }

            @Override
            public void onVideoPlayClose(long remainPlayTime) {
                printStatusMsg("视频onVideoPlayClose.");
            }
        });
    }

    /**
     * Stores the OAID and pushes it to the script. The emitted value is read from the static field
     * when the GL thread runs.
     */
    @Override
    public void OnIdsAvalid(String oaid) {
        OAID = oaid;
        Log.e(TAG, "OnIdsAvalid====>" + oaid);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"getOAID\",{\"oaid\":\"" + escapeJsString(String.valueOf(OAID)) + "\"});" ;
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                Log.e("yanlin", "getOAID evalString :" + jsCallStr);
            }
        });
    }

    /**
     * Opens another installed app by package name. An uninstalled package yields a null launch
     * intent; the exception from starting it is caught, and the method returns false.
     */
    public static boolean startAPP(String appPackageName) {
        Log.d("DML", "startAPP：" + appPackageName);
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("DML", "没有安装");
            return false;
        }
        return true;
    }

    // Escapes text for use inside a double-quoted JS string literal
    private static String escapeJsString(String text) {
        // Backslashes are doubled first, so the backslashes added before quotes and line breaks
        // are not doubled again. For example, the text a"b\c becomes a\"b\\c.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void getClipboardData() {
        // Posted to the decor view, so the read runs on the UI thread after onResume has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = cm.getPrimaryClip();
                    if (clipData != null) {
                        Log.d("yanlin", "onResume clipData.getItemCount() :" + clipData.getItemCount());
                    } else {
                        Log.d("yanlin", "onResume clipData == null");
                    }

                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null && item.getText() != null && item.getText().toString() != null) {
                            String content = item.getText().toString();
                            Log.d("yanlin", "onResume content :" + content);
                            // the referral code sits between two " marsplane " markers
                            int begin = content.indexOf(" marsplane ") + 11;
                            // 11 is the length of the marker, so begin points just past the first
                            // marker. A missing marker gives begin 10 and last -1, and the begin <
                            // last test rejects it. A single marker is also rejected, because
                            // begin lands past last. For "xx marsplane AB12 marsplane yy", begin
                            // is 13, last is 17 and the code is AB12.
                            int last = content.lastIndexOf(" marsplane ");
                            if (begin != -1 && begin < last) {
                                Log.d("yanlin", "onResume begin :" + begin);
                                Log.d("yanlin", "onResume last :" + last);
                                String referralCode = content.substring(begin, last);
                                Log.d("yanlin", "onResume ClipData :" + content);
                                Log.d("yanlin", "onResume ClipData :" + referralCode);
                                // Codes of one character or less are ignored.
                                if (referralCode.length() > 1) {
                                    r_code = referralCode;
                                    activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("TAG", "getReferralCode:" + referralCode);
                                            String jsCallStr= "cc.director.emit(\"getReferralCode\",{\"code\":\"" + escapeJsString(referralCode) + "\"});" ;
                                            Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                                            Log.d("TAG", "getReferralCode evalString " + jsCallStr);
                                        }
                                    });
                                    // Replacing the clipboard with the bare code removes the
                                    // markers, so later resumes do not extract and emit the code
                                    // again.
                                    ClipData clip = ClipData.newPlainText("Label", r_code);
                                    cm.setPrimaryClip(clip);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the package name from an APK file on disk, or returns null when the archive cannot be
     * parsed.
     */
    private static String getApkPackageName(String path) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.applicationInfo.packageName;
        }
        return null;
    }

    /**
     * name may be null; it is then sent as the text null.
     */
    public void downloadFinishedCallback(String path) {
        final String name = getApkPackageName(path);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"apkDownloadFinished\",{\"name\":\"" + escapeJsString(String.valueOf(name)) + "\"});" ;
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                Log.e("rainbow", "rewardVideoAd evalString");
            }
        });
    }

    /**
     * Both download entry points hand the work to UpdateAppUtil on the UI thread. downloadApk
     * joins path and file by plain concatenation, so path must end with a separator.
     */
    public static void downLoadNewVesion(String url, String path) {
        Log.d("yanlin", "downLoadNewVesion " + url + " " + path);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateAppUtil.UpdateApk(activity, url, path);
            }
        });
    }

    public static void downloadApk(String url, String path, String file, String packageName) {
        Log.d("rainbow", "downloadApk " + url + " " + packageName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateAppUtil.DownloadApk(activity, url, path+file, packageName, false);
            }
        });
    }

    /**
     * Downloads and saves synchronously on the calling thread. A failed download passes null to
     * SavaImage, which logs the failure.
     */
    public static void downLoadImg(String url, String path) {
        Log.e("yanlin", "url : " + url + " filepath : " + path);
        activity.SavaImage(activity.GetImageInputStream(url), path);
    }


    /**
     * Makes the transaction id unique per millisecond by appending the current time in
     * milliseconds to the type.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Encodes as PNG, where the quality value of 100 has no effect because PNG is lossless. When
     * needRecycle is true, the source bitmap is recycled and must not be used again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shares a web page link with the launcher icon as thumbnail. flag 1 selects the timeline
     * scene; any other value keeps the chat session scene. Requires api to have been set in
     * onCreate.
     */
    public static void wx_share(String title, String desc, String url, int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), icon_ic_launcher);
        // The thumbnail is recycled after encoding, since it was decoded only for this call.
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    NativeExpressAD nativeExpressAD;

    /**
     * Builds a qq.e native express ad 340 wide with automatic height, with video autoplay muted
     * and on Wi-Fi only, and requests one ad. onADLoaded(List) places the result.
     */
    private void refreshAd() {
        nativeExpressAD = new NativeExpressAD(this, new ADSize(340, ADSize.AUTO_HEIGHT), "7051518530764324",this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows a splash at most once per 1000*60*60*5 = 18000000 ms, which is five hours. openType
     * must be a numeric string: 2 selects the TT splash, any other number the qq.e SplashAD, and a
     * non-numeric value makes parseInt throw. When openType is null nothing is shown and openDate
     * stays null.
     */
    public void openAd(){
        Date dateNow = new Date();
        if (openDate == null || dateNow.getTime() - openDate.getTime() > 1000 * 60 * 60 * 5) {
            if (openType!=null) {
                if (Integer.parseInt(openType) == 2) {
                    Log.d("yanlin", " 穿山甲 openType: " + openType);

                    loadSplashAd();
                    // openType is normalised in memory only; the stored preference is unchanged.
                    openType = "2";
                } else {
                    splashAD = new SplashAD(this,"7041066468898005",this);
                    splashAD.fetchAndShowIn(mSplashContainer);
                    openType = "3";
                    Log.d("yanlin", " 广点通 openType: " + openType);
                }
                openDate = new Date();
                Log.d("yanlin", " openType: " + openType);
                Log.d("yanlin", " Integer.parseInt(openType): " + Integer.parseInt(openType));

            }
        }
    }

    /**
     * Persists the splash network choice for the next launch. apply writes asynchronously.
     */
    public static void saveNextOpen(final String ad_type){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getSharedPreferences("openADType", Context.MODE_PRIVATE).edit().putString("openType", ad_type).apply();
                Log.d("yanlin","saveNextOpen" + ad_type);
            }
        });

    }

    /**
     * onNoAD and the splash callbacks below only log, except onADDismissed, which removes the
     * splash view.
     */
    @Override
    public void onNoAD(AdError adError) {
        printStatusMsg("广点通开屏 onNoAD ");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        printStatusMsg("广点通开屏 onADLoaded ");
    }

    @Override
    public void onADExposure() {
        printStatusMsg("广点通开屏 onADExposure ");
    }

    @Override
    public void onADExpose() {

    }

    /**
     * onADShow, onADClick, onReward and onADClose are reward-video callbacks. They emit the same
     * events as the other networks, tagged with the GUANGDIANTONG ordinal.
     */
    @Override
    public void onADShow() {
        showReward(AdCompany.GUANGDIANTONG.ordinal());
    }

    @Override
    public void onADClick() {
        clickAD(AdCompany.GUANGDIANTONG.ordinal());
        // Remembered so that onADClose can report the download as finished.
        GDT_CLICKED = true;
        if (GDT_PACKET_NAME != null) {
            DownloadStart(GDT_PACKET_NAME);
        }
    }

    @Override
    public void onADClose() {
        // A clicked ad with a known package is reported as DownloadFinished when it closes. The
        // next ad is then requested, so showBPAd has one ready.
        if (GDT_CLICKED) {
            if (GDT_PACKET_NAME != null) {
                DownloadFinished(GDT_PACKET_NAME);
            }
        }
        rewardVideoAD.loadAD();
    }

    @Override
    public void onError(AdError adError) {
        printStatusMsg(String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // Any qq.e failure reaching this method is reported to the script as ADErr code 3.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCallStr= "cc.director.emit(\"ADErr\",{\"code\":\"3\"});";
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    @Override
    public void onReward(Map<String, Object> map) {
        sendReward(AdCompany.GUANGDIANTONG.ordinal());
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADDismissed() {
        printStatusMsg("广点通开屏 关闭 onADDismissed ");
        // Removing the view ends the qq.e splash and reveals the game.
        mSplashContainer.removeAllViews();
    }

    @Override
    public void onADClicked() {
        printStatusMsg("广点通开屏 onADClicked ");
    }

    @Override
    public void onADPresent() {
        printStatusMsg("广点通开屏 onADPresent ");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        printStatusMsg("广点通开屏 onADTick ");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onADExposure ");
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onRenderFail ");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onRenderSuccess ");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onADClicked ");
        // Native ad clicks are forwarded to the script in the same way as banner clicks.
        clickBroadAD();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onADClosed ");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生 onADLeftApplication ");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生  onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        printStatusMsg("广点通原生  onADCloseOverlay");
    }

    @Override
    public void onADLoad() {
        // Runs when a qq.e reward ad finishes loading. Every download request is confirmed at
        // once, with DownloadStart reported first when a package is known. The GDT_ state is then
        // rebuilt from the new ad's APK info url.
        activity.rewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity activity, int scenes, String url, DownloadConfirmCallBack downloadConfirmCallBack) {
                Log.d("GDT_Download", "-------- onDownloadConfirm scenes:" + scenes + " info url:" + url);

                if (GDT_PACKET_NAME != null) {
                    Log.d("GDT_Download", "-------- onDownloadConfirm DownloadStart: " + GDT_PACKET_NAME);
                    DownloadStart(GDT_PACKET_NAME);
                }
                // Confirming straight away, with no dialog, lets the download begin immediately.
                downloadConfirmCallBack.onConfirm();
            }
        });
        Log.d("GDT_Download", "-------- onADLoad getApkInfoUrl:" + activity.rewardVideoAD.getApkInfoUrl());

        // Reset so that nothing from the previous ad survives when the new url has no package
        // name.
        GDT_PACKET_NAME = null;
        GDT_DownLoadMode = 0;
        GDT_CLICKED = false;
        String content = activity.rewardVideoAD.getApkInfoUrl();
        if (content != null && content.length() > 0) {
            Log.d("rainbow", "onResume content :" + content);
            // the package name follows "pkgName=" and ends at "&channelId=" or the end of the url
            int found = content.indexOf("pkgName=");
            // 8 is the length of pkgName=. For x?pkgName=com.a&channelId=9, begin is 10 and last
            // is 15, giving com.a. Without &channelId=, the rest of the url is taken and
            // GDT_DownLoadMode becomes 1. When &channelId= comes before the name, nothing is
            // stored.
            int begin = found + 8;
            int last = content.lastIndexOf("&channelId=");
            Log.d("GDT_Download", "--------begin  " + begin);
            Log.d("GDT_Download", "--------last  " + last);

            if(found != -1){
                if (last != -1 && begin < last) {
                    String packageName = content.substring(begin, last);
                    Log.d("GDT_Download", "--------getApkInfoUrl  包名:" + packageName);
                    GDT_PACKET_NAME = packageName;
                } else if (last == -1) {
                    String packageName = content.substring(begin);
                    Log.d("GDT_Download", "--------getApkInfoUrl  包名:" + packageName);
                    GDT_PACKET_NAME = packageName;
                    GDT_DownLoadMode = 1;
                }
            }

        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Places the first native express view at the bottom, with the same width-based height as
        // banners, for example 720 px on a 1080 px wide screen. The view is added only while
        // showExpress is set, and render is called after adding.
        Log.i(TAG,"onADLoaded: "+list.size());
        mExpressContainer.removeAllViews();
        NativeExpressADView adView = list.get(0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = width * 720 / 1080;
        FrameLayout.LayoutParams tt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        tt_params.gravity = Gravity.BOTTOM|Gravity.CENTER;
        adView.setLayoutParams(tt_params);
        if (showExpress) {
            mExpressContainer.addView(adView, tt_params);
        }
        adView.render();
        adView.requestLayout();
        adView.postInvalidate();
    }

}
