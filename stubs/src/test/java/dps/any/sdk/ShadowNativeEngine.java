// Plain stand-in for the game's native engine, the host that implements the bridge's native methods
// through JNI; see the README. A Robolectric shadow of DPSAnySdkPlatformBridge: each native callback
// that the bridge calls is printed with its arguments and queued in received, where a caller waits for
// it, since most arrive on the GL thread. nativeCaptureScreen captures a plain frame, as the engine does.
package dps.any.sdk;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@Implements(DPSAnySdkPlatformBridge.class)
public class ShadowNativeEngine
{
	/** Each callback received, as "name(arg, ...)". */
	public static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	/** Where nativeCaptureScreen writes the frame. */
	public static File frameFile = new File(System.getProperty("java.io.tmpdir"), "dps-frame.png");

	/** The next callback, waiting up to five seconds; null when none arrives. */
	public static String next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	private static void receive(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String line = call.append(')').toString();
		System.out.println("[engine] " + line);
		received.add(line);
	}

	@Implementation
	protected static void nativeOnInitSuccess() {
		receive("nativeOnInitSuccess");
	}

	@Implementation
	protected static void nativeOnInitFailture(int code) {
		receive("nativeOnInitFailture", code);
	}

	@Implementation
	protected static void nativeOnLoginSuccess(String token, String gid, String pid) {
		receive("nativeOnLoginSuccess", token, gid, pid);
	}

	@Implementation
	protected static void nativeOnLoginFailture(int code) {
		receive("nativeOnLoginFailture", code);
	}

	@Implementation
	protected static void nativeOnInstalled(boolean installed) {
		receive("nativeOnInstalled", installed);
	}

	@Implementation
	protected static void nativeOnCustomSwitchAccountSuccess(String token, String gid, String pid) {
		receive("nativeOnCustomSwitchAccountSuccess", token, gid, pid);
	}

	@Implementation
	protected static void nativeOnCustomSwitchAccountFailture(int code) {
		receive("nativeOnCustomSwitchAccountFailture", code);
	}

	@Implementation
	protected static void nativeOnSwitchAccountSuccess(String token, String gid, String pid) {
		receive("nativeOnSwitchAccountSuccess", token, gid, pid);
	}

	@Implementation
	protected static void nativeOnSwitchAccountFailture(int code) {
		receive("nativeOnSwitchAccountFailture", code);
	}

	@Implementation
	protected static void nativeOnLogOutSuccess() {
		receive("nativeOnLogOutSuccess");
	}

	@Implementation
	protected static void nativeOnPayOffSuccess() {
		receive("nativeOnPayOffSuccess");
	}

	@Implementation
	protected static void nativeOnPayOffFailture(int code) {
		receive("nativeOnPayOffFailture", code);
	}

	@Implementation
	protected static void nativeOnGetReminderIconSuccess(String iconUrl) {
		receive("nativeOnGetReminderIconSuccess", iconUrl);
	}

	/** On the GL thread, writes the current frame (a plain image of the view's size) and reports its path. */
	@Implementation
	protected static void nativeCaptureScreen() {
		receive("nativeCaptureScreen");
		final GLSurfaceView view = DPSAnySdkPlatformBridge.mView;
		view.queueEvent(new Runnable() {
			public void run() {
				String path = frameFile.getPath();
				try {
					ImageIO.write(new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB), "png", frameFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				DPSAnySdkPlatformBridge.captureScreenSucceed(path);
			}
		});
	}
}
