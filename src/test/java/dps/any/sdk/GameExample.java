/*
 * Hosts a game Activity the way a real app would, with its lifecycle wired to the bridge, and runs
 * one session under Robolectric. onCreate sets up a GL view as content, hands it with the intent
 * to the bridge, registers an init callback that passes the outcome to the engine through the
 * handleNativeOnInit methods, and then calls init. The run test puts SQwanCore's results in before
 * building the Activity, since onCreate and init use them right away. It then walks through a
 * login, role creation, a payment and the age icon URL, waiting for an engine callback after each
 * step.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.sqwan.msdk.SQwanCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The README's example, the start: the game's host part under Robolectric, with the engine stand-in
 * (ShadowNativeEngine). Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
	/** The game's Activity: a GL view with a renderer, its lifecycle forwarded to the bridge. */
	public static class GameActivity extends Activity
	{
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			GLSurfaceView view = new GLSurfaceView(this);
			view.setRenderer(new GLSurfaceView.Renderer() {
				public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
				public void onSurfaceChanged(GL10 gl, int width, int height) {}
				public void onDrawFrame(GL10 gl) {}
			});
			setContentView(view);
			DPSAnySdkPlatformBridge.onCreate(savedInstanceState, this, getIntent(), view);
			// The callback must be set before init, because SQwanCore answers init's listener
			// within the init call itself.
			DPSAnySdkPlatformBridge.setInitCallback(new DPSAnySdkPlatformBridge.OnDPSAnySdkPlatformBridgeThirdInit() {
				public void onInitSuccess() {
					DPSAnySdkPlatformBridge.handleNativeOnInitSuccess();
				}

				public void onInitFail(int errorCode) {
					DPSAnySdkPlatformBridge.handleNativeOnInitFailture(errorCode);
				}
			});
			DPSAnySdkPlatformBridge.init(this);
		}

		@Override
		protected void onStart() {
			super.onStart();
			DPSAnySdkPlatformBridge.onStart();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			DPSAnySdkPlatformBridge.onRestart();
		}

		@Override
		protected void onResume() {
			super.onResume();
			DPSAnySdkPlatformBridge.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
			DPSAnySdkPlatformBridge.onPause();
		}

		@Override
		protected void onStop() {
			super.onStop();
			DPSAnySdkPlatformBridge.onStop();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			DPSAnySdkPlatformBridge.onDestroy();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			DPSAnySdkPlatformBridge.onNewIntent(intent);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			DPSAnySdkPlatformBridge.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onBackPressed() {
			// super is not called, so back never finishes the Activity directly; onExit shows the
			// SDK's exit dialog instead.
			DPSAnySdkPlatformBridge.onExit();
		}
	}

	@Test
	public void run() throws InterruptedException {
		// Plays the SDK's user: the real-name check passes, init succeeds, the age icon and an account are there.
		SQwanCore sdk = SQwanCore.getInstance();
		sdk.results.put("authResultCheck", new Bundle());
		sdk.results.put("init", new Bundle());
		Bundle icon = new Bundle();
		icon.putString("age_appropriate_icon", "https://example.com/age-12.png");
		sdk.results.put("age_appropriate_icon", icon);
		Bundle account = new Bundle();
		account.putString("token", "token-42");
		account.putString("gid", "1001");
		account.putString("pid", "7");
		sdk.results.put("login", account);

		// setup runs create, start and resume, so onCreate, init and the start and resume forwards
		// all happen here, and the first await gets the init success.
		Robolectric.buildActivity(GameActivity.class).setup();
		await();

		// As the engine would; no pay result is put in, so the payment stays unpaid.
		DPSAnySdkPlatformBridge.login();
		await();
		// Role creation gives the engine no callback, so no await follows it.
		DPSAnySdkPlatformBridge.createRoleInfo("1", "S1", "1700000000", "r9", "Hero", "1", "0", "", "0", "1700000100", "1700000100");
		DPSAnySdkPlatformBridge.payOff("order-1", "600", "gem_60", "1", "S1", "", "r9", "Hero", 1, 6.0f, 10);
		// No "pay" result exists, so the callback awaited here is the payment failure.
		await();
		DPSAnySdkPlatformBridge.getRightAgeURL();
		await();
	}

	/**
	 * Accepts any callback within five seconds without checking its text, and fails only when none
	 * comes.
	 */
	private static void await() throws InterruptedException {
		if (ShadowNativeEngine.next() == null) {
			throw new AssertionError("the engine heard nothing");
		}
	}
}
