/*
 * Robolectric tests that launch AppActivity and make the static calls the game's scripts make.
 * They check what reaches the engine by reading it back as log lines under the JavaScript bridge's
 * tag. The helpers launch the activity and idle the main looper, so posted work runs before
 * anything is asserted. waitFor polls for work done on download threads, and serve runs a local
 * HTTP server that hands out the build's APK and the launcher icon. Ad tests swap in their own ad
 * objects by reflection or subclassing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXApp;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.marsplane.yanlin.wxapi.WXEntryActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    // the APK the build makes, and the launcher icon, as download data
    static final File APK = new File("target/resources.ap_");
    static final File IMAGE = new File("src/main/res/mipmap/ic_launcher.png");

    /**
     * Joins the message of each log entry under the tag, one per line, in the order logged.
     * Entries stay until ShadowLog.clear, so a check can match output from earlier steps of the
     * same test.
     */
    static String logs(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /**
     * The bridge's log is where these tests see what was sent to the scripts, such as
     * cc.director.emit calls.
     */
    static String emitted() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * Runs every main-looper task due by the current fake time; delayed tasks wait until a test
     * moves the clock on with idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start, postCreate, resume and visible. The idle then runs what those
     * steps posted, so the activity is fully up on return.
     */
    static ActivityController<AppActivity> launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    static AppActivity start() {
        return launch().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T content(AppActivity activity, int index) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each round so
     * that work posted back from download threads runs. On time-out the assertion fails with the
     * bridge log as its message.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(emitted(), done.getAsBoolean());
    }

    static HttpServer serve() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /app.apk and /icon.png get the whole file with its exact length. Any other path gets
            // a 404 with no body (length -1), which the download code treats as a failed download.
            File file = path.equals("/app.apk") ? APK : path.equals("/icon.png") ? IMAGE : null;
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // a Pangolin reward ad of the test's own, handed over through the ad loader's callback
    static class OwnRewardAd extends TTRewardVideoAd {
        /**
         * Kept so a test can fire the ad's playback and download callbacks itself, once
         * AppActivity has set them.
         */
        RewardAdInteractionListener listener;
        TTAppDownloadListener download;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            download = listener;
        }
    }

    /**
     * Uses reflection to swap the activity's private mTTAdNative for a loader that passes this ad
     * to the load callback at once. It then asks AppActivity to load, so the ad ends up holding
     * the listeners AppActivity sets. A renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    static OwnRewardAd handOverRewardAd(AppActivity activity) throws Exception {
        OwnRewardAd ad = new OwnRewardAd();
        Field loader = AppActivity.class.getDeclaredField("mTTAdNative");
        loader.setAccessible(true);
        loader.set(activity, new TTAdNative(activity) {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onRewardVideoAdLoad(ad);
            }
        });
        activity.loadAd(AppActivity.CSJ_ID, TTAdConstant.VERTICAL);
        return ad;
    }

    @Test
    public void start_showsEngineViewAdContainersAndEmitsOnResume() {
        AppActivity activity = start();
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(AppActivityTest.<View>content(activity, 0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(emitted().contains("cc.director.emit(\"onResume\");"));
    }

    @Test
    public void rewardVideo_eachCompanyShowsAndRewardsOnce() {
        start();
        AppActivity.callRewardAD(2);
        idle();
        assertTrue(emitted().contains("\"showReward\",{\"company\":\"2\"}"));
        // Splitting with limit -1 gives one more piece than there are matches ('a X b X c' splits
        // into three pieces for two matches). So 1 means company 2 was rewarded exactly once.
        assertEquals(1, emitted().split("\"sendReward\",\\{\"company\":\"2\"}", -1).length - 1);

        AppActivity.callRewardAD(3);
        idle();
        assertTrue(emitted().contains("\"showReward\",{\"company\":\"3\"}"));
        assertTrue(emitted().contains("\"sendReward\",{\"company\":\"3\"}"));

        AppActivity.callRewardAD(1);
        idle();
        assertTrue(emitted().contains("\"sendReward\",{\"company\":\"1\"}"));

        // Cleared so the showReward check below can only match output from callPegasus, not from
        // callRewardAD(1).
        ShadowLog.clear();
        AppActivity.callPegasus("uuid");
        idle();
        assertTrue(emitted().contains("\"showReward\",{\"company\":\"1\"}"));

        // nothing loaded: the second Pangolin show only logs
        AppActivity.callPangolin();
        AppActivity.callPangolin();
        assertTrue(logs("cocos").contains("请先加载广告"));
    }

    @Test
    public void rewardVideo_gdtShownOrExpiredFallsBackToPangolin() {
        start();
        AppActivity.callRewardAD(3);
        // Both company 3 requests run in the same idle, after which the log must also show a
        // company 2 ad.
        AppActivity.callRewardAD(3);
        idle();
        assertTrue(emitted().contains("\"showReward\",{\"company\":\"2\"}"));

        ShadowLog.clear();
        // Moves fake time on 31 minutes, running delayed work due in that span. Earlier output was
        // cleared, so the checks see only the next request, which must show company 2 and never
        // company 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        AppActivity.callRewardAD(3);
        idle();
        assertTrue(emitted().contains("\"showReward\",{\"company\":\"2\"}"));
        assertFalse(emitted().contains("\"showReward\",{\"company\":\"3\"}"));
    }

    @Test
    public void pangolinRewardAd_reportsVideoErrorAndAppDownload() throws Exception {
        OwnRewardAd ad = handOverRewardAd(start());
        ad.listener.onVideoError();
        // The arguments are total bytes, current bytes, file name and app name; the start and
        // failure events carry the app name.
        ad.download.onDownloadActive(100, 10, "a.apk", "Some App");
        ad.download.onDownloadFailed(100, 10, "a.apk", "Some App");
        ad.download.onDownloadFinished(100, APK.getAbsolutePath(), "Some App");
        String out = emitted();
        assertTrue(out.contains("\"ADErr\",{\"code\":\"2\"}"));
        assertTrue(out.contains("\"DownloadStart\",{\"name\":\"Some App\"}"));
        assertTrue(out.contains("\"DownloadFaild\",{\"name\":\"Some App\"}"));
        // The finished event names org.marsplane.yanlin, the package of the build's APK passed as
        // the file, not the app name given.
        assertTrue(out.contains("\"DownloadFinished\",{\"name\":\"org.marsplane.yanlin\"}"));
    }

    @Test
    public void gdtRewardAd_reportsDownloadOfPackageFromApkInfoUrl() {
        AppActivity activity = start();
        // pkgName comes first in one query and last in the other, giving com.a.b and com.c.d.
        String[] urls = {"https://a/apk?pkgName=com.a.b&channelId=7", "https://a/apk?id=1&pkgName=com.c.d"};
        for (String apkInfoUrl : urls) {
            // A new ad per URL, with the activity as its listener. The test then calls that
            // listener in load, click, close order, as the SDK would.
            activity.rewardVideoAD = new RewardVideoAD(activity, AppActivity.GDT_ID, activity) {
                @Override
                public String getApkInfoUrl() {
                    return apkInfoUrl;
                }
            };
            activity.onADLoad();
            activity.onADClick();
            activity.onADClose();
        }
        String out = emitted();
        assertTrue(out.contains("\"DownloadStart\",{\"name\":\"com.a.b\"}"));
        assertTrue(out.contains("\"DownloadFinished\",{\"name\":\"com.a.b\"}"));
        assertTrue(out.contains("\"DownloadStart\",{\"name\":\"com.c.d\"}"));
    }

    @Test
    public void adIds_nextRewardAdsLoadWithNewIds() {
        start();
        // Empty first three ids make the Pangolin reward load fail, which shows up as ADErr code 3
        // and a logged onError. A later company 1 request then emits nothing for company 1.
        AppActivity.setAdcomponyCode("", "", "", "s", "y", "b", "w", "m", "k");
        idle();
        assertTrue(emitted().contains("\"ADErr\",{\"code\":\"3\"}"));
        assertTrue(logs("cocos").contains("loadRewardVideoAd onError"));
        AppActivity.callRewardAD(1);
        idle();
        assertFalse(emitted().contains("\"company\":\"1\""));
        // Ends with non-empty ids in those three places, so none stay empty after the test.
        AppActivity.setAdcomponyCode("3810", "945880281", "7031868408090132", "s", "y", "b", "w", "m", "k");
        idle();
    }

    @Test
    public void bannerAd_showsAtBottomReportsClickAndCloses() {
        AppActivity activity = start();
        AppActivity.callBannerAd(1);
        idle();
        ViewGroup container = content(activity, 1);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        // A click on the banner reaches the scripts as clickBroadAD. closeBannerAd empties the
        // container at once, with no idle needed.
        ad.performClick();
        assertTrue(emitted().contains("cc.director.emit(\"clickBroadAD\");"));
        AppActivity.closeBannerAd("uuid");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialAd_isShown() {
        start();
        AppActivity.callMidAD(2);
        idle();
        assertTrue(logs("TTAdSdk").contains("interstitial shown"));
    }

    @Test
    public void fullScreenVideoAd_isShown() {
        start();
        AppActivity.callMid2AD(2);
        idle();
        assertTrue(logs("TTAdSdk").contains("full-screen video played for GAME_GIFT_BONUS"));
    }

    @Test
    public void splashAd_savedTypePicksNextSplashUntilItEnds() {
        start();
        // With no saved choice, the first launch leaves the splash container, child 2, empty.
        assertEquals(0, AppActivityTest.<ViewGroup>content(AppActivity.activity, 2).getChildCount());
        // The saved value picks the splash for the next launch. 2 and 3 give different splashes,
        // told apart by their TAG log lines.
        AppActivity.saveNextOpen("2");
        idle();
        ActivityController<AppActivity> controller = launch();
        ViewGroup splash = content(controller.get(), 2);
        assertEquals(1, splash.getChildCount());
        assertTrue(logs("TAG").contains("开屏广告展示"));
        // Three seconds of fake time end the splash and remove its view; a later pause and resume
        // must not bring it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, splash.getChildCount());
        controller.pause().resume();
        idle();
        assertEquals(0, splash.getChildCount());

        AppActivity.saveNextOpen("3");
        idle();
        splash = content(start(), 2);
        assertEquals(1, splash.getChildCount());
        assertTrue(logs("TAG").contains("广点通开屏 onADPresent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void wechatLogin_emitsTheCodeWeChatAnswered() {
        AppActivity activity = start();
        AppActivity.callWXLogin("");
        // The intent the login call started is fed to WXEntryActivity as WeChat's answer, and the
        // code the scripts receive must equal its EXTRA_CODE.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        idle();
        assertTrue(emitted().contains("\"getWXcode\",{\"code\":\"" + answer.getStringExtra(WXApp.EXTRA_CODE) + "\"}"));

        ShadowLog.clear();
        // A copy marked ERR_AUTH_DENIED with no code. WXEntryActivity drops answers that are not
        // ERR_OK, so no getWXcode follows the clear.
        Intent denied = new Intent(answer).putExtra(WXApp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
        denied.removeExtra(WXApp.EXTRA_CODE);
        Robolectric.buildActivity(WXEntryActivity.class, denied).setup();
        idle();
        assertFalse(emitted().contains("getWXcode"));
    }

    @Test
    public void wechatShare_sendsWebpageWithIconToTheFlaggedScene() {
        start();
        // The last argument is the scene. Each call logs one share line under WXApp.TAG, and a
        // thumb of 0 bytes would mean the icon was not attached.
        AppActivity.wx_share("Title", "Desc", "https://example.org/p", 0);
        AppActivity.wx_share("Title", "Desc", "https://example.org/p", 1);
        String sent = logs(WXApp.TAG);
        assertTrue(sent, sent.contains("share scene=0 title=Title description=Desc url=https://example.org/p thumb="));
        assertTrue(sent.contains("share scene=1 title=Title"));
        assertFalse(sent.contains("thumb=0 bytes"));
    }

    @Test
    public void referralCode_readFromMarkedClipboardOnResume() {
        ActivityController<AppActivity> controller = launch();
        ClipboardManager clipboard = controller.get().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "no code here"));
        controller.pause().resume();
        idle();
        assertEquals("", AppActivity.getReferralCode(""));

        // The code is the text between two marsplane markers, here AB12. It is emitted, kept for
        // getReferralCode, and written back as the whole clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "join me marsplane AB12 marsplane now"));
        controller.pause().resume();
        idle();
        assertTrue(emitted().contains("\"getReferralCode\",{\"code\":\"AB12\"}"));
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("AB12", AppActivity.getReferralCode(""));

        AppActivity.copyMasterUrl("https://example.org/m");
        assertEquals("https://example.org/m", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceInfo_readFromTheAppAndTheDevice() {
        // Set before launch, since the MSA stub reports ANDROID_ID as the OAID and the activity
        // asks for ids while it starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "2.0.1";
        start();
        assertTrue(emitted().contains("\"getOAID\",{\"oaid\":\"a1b2c3\"}"));
        assertEquals("a1b2c3", AppActivity.getOAID());
        assertEquals("2.0.1", AppActivity.getVersionName());
        assertEquals(1, AppActivity.getChannelId());
        assertEquals(1, AppActivity.getChannelSubId());
        assertEquals(Build.MODEL, AppActivity.getSysMODEL(""));
        assertEquals(Build.VERSION.RELEASE, AppActivity.getSysVersion(""));
        String deviceId = AppActivity.getDeviceID("");
        // 36 is the length of a random UUID string (32 hex digits plus 4 hyphens), as
        // IDUtil.getDeviceUUID makes. The second call must return the same string.
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, AppActivity.getDeviceID(""));
    }

    @Test
    public void appUpdate_downloadsApkAndStartsInstaller() throws Exception {
        AppActivity activity = start();
        HttpServer server = serve();
        File file = new File(activity.getCacheDir(), "new.apk");
        AppActivity.downLoadNewVesion(url(server, "/app.apk"), file.getPath());
        // The download runs on its own thread, so the test polls until the install intent has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        server.stop(0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(file.toPath()));
        // An update sends no Download event of any kind to the scripts.
        assertFalse(emitted().contains("Download"));
    }

    @Test
    public void adAppApk_downloadReportsPackageOrFailure() throws Exception {
        AppActivity activity = start();
        HttpServer server = serve();
        String dir = activity.getCacheDir() + "/";
        AppActivity.downloadApk(url(server, "/app.apk"), dir, "ad.apk", "com.ad.app");
        // Success names org.marsplane.yanlin, the package inside the served APK, not the
        // com.ad.app that was given.
        waitFor(() -> emitted().contains("\"apkDownloadFinished\",{\"name\":\"org.marsplane.yanlin\"}"));
        AppActivity.downloadApk(url(server, "/missing.apk"), dir, "missing.apk", "com.ad.missing");
        // /missing.apk gets a 404, so the download fails: the given package goes out through
        // DownloadFaild and the partial file is deleted.
        waitFor(() -> emitted().contains("\"DownloadFaild\",{\"name\":\"com.ad.missing\"}"));
        server.stop(0);
        assertFalse(new File(dir, "missing.apk").exists());
    }

    @Test
    public void imageDownload_savesJpegAndSurvivesBadUrl() throws Exception {
        AppActivity activity = start();
        HttpServer server = serve();
        File image = new File(activity.getCacheDir(), "icon.jpg");
        // The calls run on a plain thread and return only when done, so joining it is enough
        // before the file is read.
        Thread js = new Thread(() -> {
            AppActivity.downLoadImg(url(server, "/icon.png"), image.getPath());
            AppActivity.downLoadImg(url(server, "/missing.png"), image.getPath() + ".bad");
        });
        js.start();
        js.join();
        server.stop(0);
        byte[] jpeg = Files.readAllBytes(image.toPath());
        // 0xFF 0xD8 opens every JPEG file, so the PNG icon was saved as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void startApp_startsInstalledAppOnly() {
        AppActivity activity = start();
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher filter on a registered activity makes com.other.game count as installed and
        // launchable. startAPP then starts that exact component, while an unknown package gives
        // false.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
        assertTrue(AppActivity.startAPP("com.other.game"));
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(AppActivity.startAPP("com.not.installed"));
    }

    @Test
    public void checkCode_givesTheFormulasNumber() {
        start();
        // seed 2003005; 2003005 * 735 % 73152533 + 35723 = 9193738; 9193738 * 19 - 37170757
        assertEquals(137510265, AppActivity.checkCode(1, 2, 3, 4));
    }

    @Test
    public void jsFinish_finishesTheActivity() {
        AppActivity activity = start();
        AppActivity.JSfinish("");
        assertTrue(activity.isFinishing());
    }
}
