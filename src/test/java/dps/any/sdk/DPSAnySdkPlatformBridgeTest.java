/*
 * Drives DPSAnySdkPlatformBridge's static API under Robolectric and checks two things: what it
 * hands SQwanCore, which is read back from the recorded calls through last and count, and which
 * native callbacks it fires, which are read from ShadowNativeEngine.received. Results put into
 * sdk.results decide whether SQwanCore answers a listener with onSuccess. Each result is removed
 * when used, so a repeat call with no new result fails with NO_RESULT. Callbacks are awaited on
 * the queue rather than read at once. Each test starts from setUp, which clears both records,
 * resets the bridge's static flags and calls onCreate.
 */
package dps.any.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;

import com.sqwan.msdk.SQwanCore;
import com.yaoyue.release.YYReleaseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Native graphics, as on a device: the legacy BitmapFactory shadow throws on a null stream instead of returning null. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DPSAnySdkPlatformBridgeTest
{
	/**
	 * One SQwanCore instance serves every test, so its calls and results would carry over between
	 * tests if setUp did not clear them.
	 */
	private final SQwanCore sdk = SQwanCore.getInstance();
	/**
	 * Filled by the init callback from setUp, as "success" or "fail <code>".
	 */
	private final List<String> initResults = new ArrayList<String>();
	private Activity activity;
	private GLSurfaceView view;

	/** The host's part: a GL view with a renderer as the Activity's content, handed to onCreate. */
	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new GLSurfaceView(activity);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
			public void onSurfaceChanged(GL10 gl, int width, int height) {}
			public void onDrawFrame(GL10 gl) {}
		});
		activity.setContentView(view);
		// Runs the main-looper tasks left by activity setup and setContentView before the bridge
		// is handed the view.
		shadowOf(Looper.getMainLooper()).idle();
		// The clearing must come before onCreate, so that the calls onCreate makes are the only
		// ones a test sees from setUp.
		sdk.calls.clear();
		sdk.results.clear();
		ShadowNativeEngine.received.clear();
		// These flags are static fields of the bridge and outlive a test, so they are reset by
		// reflection to keep one test's login or logout state out of the next.
		ReflectionHelpers.setStaticField(DPSAnySdkPlatformBridge.class, "isLogin", false);
		ReflectionHelpers.setStaticField(DPSAnySdkPlatformBridge.class, "isZhuxiao", false);
		DPSAnySdkPlatformBridge.setInitCallback(new DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit() {
			public void onInitSuccess() {
				initResults.add("success");
			}

			public void onInitFail(int errorCode) {
				initResults.add("fail " + errorCode);
			}
		});
		// onCreate calls performFeature with type "authResultCheck", and SQwanCore answers by that
		// type. This empty Bundle makes the check succeed, so the setUp onCreate sends no logout.
		sdk.results.put("authResultCheck", new Bundle());
		DPSAnySdkPlatformBridge.onCreate(null, activity, activity.getIntent(), view);
	}

	/**
	 * Builds a result under the token, gid and pid keys; the tests expect the bridge to pass these
	 * three to the engine in that order.
	 */
	private static Bundle account(String token, String gid, String pid) {
		Bundle account = new Bundle();
		account.putString("token", token);
		account.putString("gid", gid);
		account.putString("pid", pid);
		return account;
	}

	/**
	 * Waits up to five seconds for the next callback in arrival order and compares its
	 * "name(args)" text; a callback that never comes gives null and fails the check.
	 */
	private static void expect(String callback) throws InterruptedException {
		assertEquals(callback, ShadowNativeEngine.next());
	}

	/**
	 * Passes only when no callback arrives within 300 ms.
	 */
	private static void expectNothing() throws InterruptedException {
		assertNull(ShadowNativeEngine.received.poll(300, TimeUnit.MILLISECONDS));
	}

	/**
	 * Counts recorded calls with this name, which shows whether a repeated bridge call reached
	 * SQwanCore again or was answered without it.
	 */
	private int count(String name) {
		int n = 0;
		for (Object[] call : sdk.calls) {
			n += call[0].equals(name) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void onCreateRegistersTheListenersAndAFailedRealNameCheckLogsOut() throws InterruptedException {
		// The real-name check is made with the activity, the type and a null URL.
		assertArrayEquals(new Object[] {activity, "authResultCheck", null}, sdk.last("performFeature"));
		assertNotNull(sdk.switchAccountListener);
		assertNotNull(sdk.backToGameLoginListener);
		assertNotNull(sdk.screenshotListener);
		expectNothing();

		sdk.results.put("login", account("t1", "g1", "p1"));
		DPSAnySdkPlatformBridge.login();
		expect("nativeOnLoginSuccess(t1, g1, p1)");
		// setUp used up the "authResultCheck" result, so this second check gets onFailture, and
		// the test expects a logout.
		DPSAnySdkPlatformBridge.onCreate(null, activity, activity.getIntent(), view);
		expect("nativeOnLogOutSuccess()");
		sdk.results.put("login", account("t2", "g2", "p2"));
		DPSAnySdkPlatformBridge.login();
		expect("nativeOnLoginSuccess(t2, g2, p2)");
		// Two login calls means that after the logout the bridge did not answer with the cached t1
		// account and asked SQwanCore again.
		assertEquals(2, count("login"));
	}

	@Test
	public void initReportsSuccessAndFetchesTheAgeIcon() {
		// The empty Bundle under "init" makes SQwanCore call the bridge's listener with onSuccess.
		sdk.results.put("init", new Bundle());
		DPSAnySdkPlatformBridge.init(activity);
		assertEquals(activity, sdk.last("init")[0]);
		assertEquals("YOUR_SQWAN_APP_KEY", sdk.last("init")[1]);
		assertEquals(List.of("success"), initResults);
		// After init the bridge fetches the age icon through performFeature with type
		// "age_appropriate_icon".
		assertEquals("age_appropriate_icon", sdk.last("performFeature")[1]);
	}

	@Test
	public void initFailurePassesTheCodeAndStillFetchesTheIconAndNeedsNoCallback() {
		// With no "init" result the listener gets onFailture(NO_RESULT, ...), which reaches the
		// callback as "fail -1".
		DPSAnySdkPlatformBridge.init(activity);
		assertEquals(List.of("fail " + SQwanCore.NO_RESULT), initResults);
		assertEquals("age_appropriate_icon", sdk.last("performFeature")[1]);

		// A null callback must not stop init: the second init still reaches SQwanCore, making two
		// calls.
		DPSAnySdkPlatformBridge.setInitCallback(null);
		DPSAnySdkPlatformBridge.init(activity);
		assertEquals(2, count("init"));
	}

	@Test
	public void loginReportsTheAccount() throws InterruptedException {
		sdk.results.put("login", account("t1", "g1", "p1"));
		DPSAnySdkPlatformBridge.login();
		assertArrayEquals(new Object[] {activity}, sdk.last("login"));
		expect("nativeOnLoginSuccess(t1, g1, p1)");
	}

	@Test
	public void loginFailsThenReplaysTheCacheAndSwitchesAfterBackToGame() throws InterruptedException {
		DPSAnySdkPlatformBridge.login();
		// No "login" result is present, so the failure carries NO_RESULT.
		expect("nativeOnLoginFailture(" + SQwanCore.NO_RESULT + ")");

		sdk.results.put("login", account("t1", "g1", "p1"));
		DPSAnySdkPlatformBridge.login();
		expect("nativeOnLoginSuccess(t1, g1, p1)");
		// The account from the previous login is replayed without asking SQwanCore again, so only
		// two login calls are recorded.
		DPSAnySdkPlatformBridge.login();
		expect("nativeOnLoginSuccess(t1, g1, p1)");
		assertEquals(2, count("login"));

		// Playing the SDK's return-to-login screen: the listener registered in onCreate is fired
		// directly.
		sdk.backToGameLoginListener.onSuccess(new Bundle());
		expect("nativeOnLogOutSuccess()");
		sdk.results.put("changeAccount", account("t2", "g2", "p2"));
		// After that logout, login goes through changeAccount and reports a custom switch instead
		// of calling login.
		DPSAnySdkPlatformBridge.login();
		expect("nativeOnCustomSwitchAccountSuccess(t2, g2, p2)");
		DPSAnySdkPlatformBridge.login();
		// The switched account t2 is now cached, so this login replays it without a third
		// SQwanCore login call.
		expect("nativeOnLoginSuccess(t2, g2, p2)");
		assertEquals(2, count("login"));
	}

	@Test
	public void switchAccountReportsAndCachesTheNewAccount() throws InterruptedException {
		sdk.results.put("changeAccount", account("t3", "g3", "p3"));
		DPSAnySdkPlatformBridge.switchAccount();
		expect("nativeOnCustomSwitchAccountSuccess(t3, g3, p3)");
		// The new account is kept in the bridge's public static token, gid and pid fields.
		assertEquals("t3 g3 p3", DPSAnySdkPlatformBridge.token + " " + DPSAnySdkPlatformBridge.gid + " " + DPSAnySdkPlatformBridge.pid);

		// The "changeAccount" result was used up by the first switch, so this one fails with
		// NO_RESULT.
		DPSAnySdkPlatformBridge.switchAccount();
		expect("nativeOnCustomSwitchAccountFailture(" + SQwanCore.NO_RESULT + ")");
	}

	@Test
	public void aSwitchFromTheSdkScreensReportsAndCachesTheAccount() throws InterruptedException {
		// Unlike switchAccount, a switch begun on the SDK's own screens arrives through
		// switchAccountListener and reports nativeOnSwitchAccountSuccess, not the custom variant.
		sdk.switchAccountListener.onSuccess(account("t4", "g4", "p4"));
		expect("nativeOnSwitchAccountSuccess(t4, g4, p4)");
		assertEquals("t4 g4 p4", DPSAnySdkPlatformBridge.token + " " + DPSAnySdkPlatformBridge.gid + " " + DPSAnySdkPlatformBridge.pid);
	}

	@Test
	public void aFailedSwitchFromTheSdkScreensReportsItsCode() throws InterruptedException {
		sdk.switchAccountListener.onFailture(5, "cancelled");
		expect("nativeOnSwitchAccountFailture(5)");
	}

	@Test
	public void backToGameLoginLogsOut() throws InterruptedException {
		sdk.backToGameLoginListener.onSuccess(new Bundle());
		expect("nativeOnLogOutSuccess()");
	}

	@Test
	public void payOffHandsEveryArgumentAndStaysUnpaid() throws InterruptedException {
		DPSAnySdkPlatformBridge.payOff("o1", "600", "gem", "s1", "Server", "ext", "r1", "Role", 12, 6.5f, 10);
		// The activity comes first, then the eleven arguments in their own order;
		// assertArrayEquals compares the boxed 12, 6.5f and 10 with equals.
		assertArrayEquals(new Object[] {activity, "o1", "600", "gem", "s1", "Server", "ext", "r1", "Role", 12, 6.5f, 10}, sdk.last("pay"));
		// No "pay" result was put in, so the payment fails with NO_RESULT.
		expect("nativeOnPayOffFailture(" + SQwanCore.NO_RESULT + ")");
	}

	@Test
	public void payOffSucceedsWhenTheSdkPaid() throws InterruptedException {
		sdk.results.put("pay", new Bundle());
		DPSAnySdkPlatformBridge.payOff("o1", "600", "gem", "s1", "Server", "ext", "r1", "Role", 12, 6.5f, 10);
		expect("nativeOnPayOffSuccess()");
	}

	@Test
	public void roleInfoHandsTheSdkEveryKey() {
		// Each value is its key plus "!", so two arguments passed under swapped keys show up as a
		// map mismatch.
		String[] keys = {"serverId", "serverName", "roleId", "roleName", "roleLevel", "balance", "partyName", "vipLevel", "roleCTime", "roleLevelMTime"};
		Map<String, String> expected = new HashMap<String, String>();
		for (String key : keys) {
			expected.put(key, key + "!");
		}
		DPSAnySdkPlatformBridge.upgradeRoleInfo("serverId!", "serverName!", "roleId!", "roleName!", "roleLevel!", "balance!", "partyName!", "vipLevel!", "roleCTime!", "roleLevelMTime!");
		assertEquals(expected, sdk.last("upgradeRoleInfo")[0]);

		// Role creation and submission take a server time as well, which the upgrade call does
		// not.
		expected.put("serverTime", "serverTime!");
		DPSAnySdkPlatformBridge.createRoleInfo("serverId!", "serverName!", "serverTime!", "roleId!", "roleName!", "roleLevel!", "balance!", "partyName!", "vipLevel!", "roleCTime!", "roleLevelMTime!");
		// SQwanCore's method for role creation is named creatRoleInfo, and it is recorded under
		// that name.
		assertEquals(expected, sdk.last("creatRoleInfo")[0]);
		DPSAnySdkPlatformBridge.submitRoleInfo("serverId!", "serverName!", "serverTime!", "roleId!", "roleName!", "roleLevel!", "balance!", "partyName!", "vipLevel!", "roleCTime!", "roleLevelMTime!");
		assertEquals(expected, sdk.last("submitRoleInfo")[0]);
	}

	/** No test confirms the dialog: System.exit would end the test JVM. A failed dialog leaves this test running. */
	@Test
	public void exitShowsTheSdkDialog() {
		DPSAnySdkPlatformBridge.onExit();
		DPSAnySdkPlatformBridge.onClickBack();
		// Both entry points make the same dialog call, each with only the activity.
		assertEquals(2, count("showExitDailog"));
		assertArrayEquals(new Object[] {activity}, sdk.last("showExitDailog"));
	}

	@Test
	public void showSQWebDialogHandsTheUrl() {
		DPSAnySdkPlatformBridge.showSQWebDialog("https://example.com/news");
		assertArrayEquals(new Object[] {"https://example.com/news"}, sdk.last("showSQWebDialog"));
	}

	@Test
	public void showUAgreementReachesTheSdk() {
		DPSAnySdkPlatformBridge.showUAgreement();
		assertArrayEquals(new Object[] {activity}, sdk.last("showUAgreement"));
	}

	@Test
	public void performFeatureHandsTypeAndUrl() {
		DPSAnySdkPlatformBridge.performFeature("openUrl", "https://example.com/a");
		assertArrayEquals(new Object[] {activity, "openUrl", "https://example.com/a"}, sdk.last("performFeature"));
	}

	@Test
	public void openReminderIconShowsTheAgeNotice() {
		DPSAnySdkPlatformBridge.openReminderIcon();
		// The age notice goes through performFeature with type "showAgeAppropriate" and a null
		// URL.
		assertArrayEquals(new Object[] {activity, "showAgeAppropriate", null}, sdk.last("performFeature"));
	}

	@Test
	public void shareShowsWhetherItWorked() {
		// Only the first share finds this result. The second share finds none, gets onFailture,
		// and shows the other toast text.
		sdk.results.put("share", new Bundle());
		DPSAnySdkPlatformBridge.shareInviteCodeToVX("CODE7");
		assertArrayEquals(new Object[] {"CODE7"}, sdk.last("share"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		DPSAnySdkPlatformBridge.shareInviteCodeToVX("CODE7");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launchOrDownloadAppStartsTheAppOrItsStorePage() {
		DPSAnySdkPlatformBridge.launchOrDownloadApp("com.example.partner");
		// Without the package installed, PackageManager gives no launch intent, so a market
		// ACTION_VIEW intent for the package is started.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.partner", store.getDataString());

		installPartnerApp();
		DPSAnySdkPlatformBridge.launchOrDownloadApp("com.example.partner");
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.partner", launch.getComponent().getPackageName());
	}

	@Test
	public void isAppInstalledTellsTheEngine() throws InterruptedException {
		// YYReleaseSDK is a singleton, so this partner package stays set for later tests.
		YYReleaseSDK.getInstance().partnerPackage = "com.example.partner";
		DPSAnySdkPlatformBridge.isAppInstalled();
		expect("nativeOnInstalled(false)");

		installPartnerApp();
		DPSAnySdkPlatformBridge.isAppInstalled();
		expect("nativeOnInstalled(true)");
	}

	/**
	 * Installing a package is not enough here. getPackageInfo needs the PackageInfo, and
	 * getLaunchIntentForPackage also needs an activity with a MAIN/LAUNCHER filter.
	 */
	private void installPartnerApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.partner";
		shadowOf(activity.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName("com.example.partner", "com.example.partner.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void getRightAgeURLPassesTheIconFetchedAtInit() throws InterruptedException {
		Bundle icon = new Bundle();
		icon.putString("age_appropriate_icon", "https://example.com/age-16.png");
		// init fetches the icon through performFeature, and this result carries the URL under the
		// same key as the type. getRightAgeURL is expected to report that stored URL later,
		// without a second fetch.
		sdk.results.put("age_appropriate_icon", icon);
		DPSAnySdkPlatformBridge.init(activity);
		DPSAnySdkPlatformBridge.getRightAgeURL();
		expect("nativeOnGetReminderIconSuccess(https://example.com/age-16.png)");
	}

	@Test
	public void screenshotGivesTheSdkTheCapturedFrame() throws InterruptedException {
		// The engine is asked to capture. The shadow then writes a PNG of the view's size on the
		// GL thread and calls captureScreenSucceed with its path, and the returned Bitmap is
		// expected to have that same size.
		Bitmap frame = sdk.screenshotListener.createScreenshot();
		expect("nativeCaptureScreen()");
		assertEquals(view.getWidth() + "x" + view.getHeight(), frame.getWidth() + "x" + frame.getHeight());
	}

	@Test
	public void aScreenshotWithNoFileGivesNull() {
		File frameFile = ShadowNativeEngine.frameFile;
		// A path below the frame file cannot be written, so the reported path names no file and
		// the listener must return null.
		ShadowNativeEngine.frameFile = new File(frameFile, "missing/frame.png");
		try {
			assertNull(sdk.screenshotListener.createScreenshot());
		} finally {
			// frameFile is static, so it is restored even when the assertion fails.
			ShadowNativeEngine.frameFile = frameFile;
		}
	}

	@Test
	public void lifecycleAndActivityEventsReachTheSdk() {
		Intent intent = new Intent("game.event");
		Configuration config = new Configuration();
		String[] permissions = {"android.permission.CAMERA"};
		int[] grants = {0};
		// Drops the calls made by setUp, so the array below must match the whole list exactly, in
		// order, with nothing recorded in between.
		sdk.calls.clear();
		DPSAnySdkPlatformBridge.onStart();
		DPSAnySdkPlatformBridge.onRestart();
		DPSAnySdkPlatformBridge.onResume();
		DPSAnySdkPlatformBridge.onPause();
		DPSAnySdkPlatformBridge.onStop();
		DPSAnySdkPlatformBridge.onDestroy();
		DPSAnySdkPlatformBridge.onActivityResult(1, 2, intent);
		DPSAnySdkPlatformBridge.onNewIntent(intent);
		DPSAnySdkPlatformBridge.onRequestPermissionsResult(3, permissions, grants);
		DPSAnySdkPlatformBridge.onWindowFocusChanged(true);
		DPSAnySdkPlatformBridge.onConfigurationChanged(config);
		DPSAnySdkPlatformBridge.startActivity(intent);
		DPSAnySdkPlatformBridge.startActivityForResult(intent, 4);
		assertArrayEquals(new Object[][] {{"onStart"}, {"onRestart"}, {"onResume"}, {"onPause"}, {"onStop"}, {"onDestroy"},
				{"onActivityResult", 1, 2, intent}, {"onNewIntent", intent}, {"onRequestPermissionsResult", 3, permissions, grants},
				{"onWindowFocusChanged", true}, {"onConfigurationChanged", config}, {"startActivity", intent},
				{"startActivityForResult", intent, 4}}, sdk.calls.toArray());
		// Resources and the class loader come back as the very objects passed in.
		assertSame(activity.getResources(), DPSAnySdkPlatformBridge.getResources(activity.getResources()));
		assertSame(activity.getClassLoader(), DPSAnySdkPlatformBridge.getClassLoader(activity.getClassLoader()));
	}

	@Test
	public void handleNativeInitResultsReachTheEngine() throws InterruptedException {
		// The init outcome reaches the engine only through these handlers; the init callback in
		// setUp does not call them.
		DPSAnySdkPlatformBridge.handleNativeOnInitSuccess();
		expect("nativeOnInitSuccess()");
		DPSAnySdkPlatformBridge.handleNativeOnInitFailture(9);
		expect("nativeOnInitFailture(9)");
	}

	@Test
	public void handleNativeWithNoViewDeliversNothing() throws InterruptedException {
		// mView is the bridge's static view field, which ShadowNativeEngine also uses. With it
		// null, these handlers are expected to deliver nothing within 300 ms.
		DPSAnySdkPlatformBridge.mView = null;
		DPSAnySdkPlatformBridge.handleNativeOnInitSuccess();
		DPSAnySdkPlatformBridge.handleNativeOnInitFailture(9);
		expectNothing();
	}
}
