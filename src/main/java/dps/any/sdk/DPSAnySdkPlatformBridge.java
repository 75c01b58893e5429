/*
 * Connects a native game engine, which runs on a GLSurfaceView render thread, to the SQwanCore SDK
 * on Android. Most calls from native code are posted to the activity's UI thread with
 * runOnUiThread and passed to SQwanCore with an SQResultListener. SDK results go back through
 * handleNative helpers, which queue the matching native method on the GL thread with
 * mView.queueEvent. onCreate must run first: it stores mActivity and mView, which most methods
 * dereference, and registers the switch-account, back-to-game, screenshot and real-name listeners.
 * Static fields hold the shared state: the cached token, gid and pid, the login flags, the age
 * icon URL, and a lock and bitmap used to hand a screenshot from native code to the SDK.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Every member is static, so there is one bridge state per process, and the last onCreate call
 * decides which activity and view are used.
 */
public class DPSAnySdkPlatformBridge
{
	public static final String TAG = "DPSAnySdkPlatformBridge";

	/**
	 * Assigned in onCreate. It supplies the UI thread for runOnUiThread and the context for every
	 * SQwanCore call that takes an activity.
	 */
	public static Activity mActivity;
	/**
	 * Assigned in onCreate. Its queueEvent runs each native callback on the render thread. Each
	 * handleNative helper catches and prints any exception thrown while queuing, and in that case
	 * the native side hears nothing.
	 */
	public static GLSurfaceView mView;

	/**
	 * Optional listener for the outcome of init. When it is null, init results are only logged.
	 */
	private static OnDPSAnySdkPlatformBridgeThirdInit initCallback;

	/**
	 * mLock and mScreenCaptureBitmap form the screenshot handshake. createScreenshot waits on
	 * mLock after asking native code to capture. captureScreenSucceed stores the decoded bitmap
	 * and only then notifies, so the waiter wakes to the new image.
	 */
	public static Object mLock = new Object();
	public static Bitmap mScreenCaptureBitmap = null;

	public static void initSDK()
	{
	}

	/**
	 * Set by a successful getReminderIcon lookup and read by getRightAgeURL. It stays "" until a
	 * lookup succeeds, and becomes null if the result bundle has no age_appropriate_icon key.
	 */
	private static String iconUrl = "";
	private static boolean isLogin = false;

	// 返回到游戏界面时的切换账号标志
	private static boolean isZhuxiao = false;

	/**
	 * The last credentials reported by SDK login, by changeAccount or by the switch-account
	 * listener. Any of these overwrites them, so a cached login replays whichever account was
	 * reported most recently.
	 */
	static String token = "";
	static String gid = "";
	static String pid = "";

	/**
	 * 创建角色时调用
	 *
	 * @param serverId       服务器Id
	 * @param serverName     服务器名称
	 * @param serverTime     开服时间
	 * @param roleId         角色Id
	 * @param roleName       角色名称
	 * @param roleLevel      角色等级
	 * @param balance        角色游戏币
	 * @param partyName      所属帮派
	 * @param vipLevel       vip等级
	 * @param roleCTime      角色创建时间
	 * @param roleLevelMTime 角色等级变化时间
	 */
	public static void createRoleInfo(String serverId, String serverName, String serverTime, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {
		Log.i(TAG, "【createRoleInfo】roleId : " + roleId + "  roleCTime ：" + roleCTime + "  openCTime ： " + serverTime);
		// The parameters are captured by the Runnable, so the map is built later on the UI thread.
		// Values are passed as given, and null is allowed because HashMap accepts null values. The
		// key names are the ones passed to the SDK's creatRoleInfo.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("serverId", serverId);
				params.put("serverName", serverName);
				params.put("roleId", roleId);
				params.put("roleName", roleName);
				params.put("roleLevel", roleLevel);
				params.put("balance", balance);
				params.put("partyName", partyName);
				params.put("vipLevel", vipLevel);
				params.put("roleCTime", roleCTime);
				params.put("serverTime", serverTime);
				params.put("roleLevelMTime", roleLevelMTime);
				SQwanCore.getInstance().creatRoleInfo(params);
			}
		});
	}

	/**
	 * 进入游戏时调用
	 *
	 * @param serverId       服务器Id
	 * @param serverName     服务器名称
	 * @param serverTime     开服时间
	 * @param roleId         角色Id
	 * @param roleName       角色名称
	 * @param roleLevel      角色等级
	 * @param balance        角色游戏币
	 * @param partyName      所属帮派
	 * @param vipLevel       vip等级
	 * @param roleCTime      角色创建时间
	 * @param roleLevelMTime 角色等级变化时间
	 */
	public static void submitRoleInfo(String serverId, String serverName, String serverTime, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {

		Log.i(TAG, "【submitRoleInfo】roleId : " + roleId + "  roleCTime ： " + roleCTime + "  openCTime ： " + serverTime);

		// Uses the same eleven keys as createRoleInfo and sends them through the SDK's
		// submitRoleInfo.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("serverId", serverId);
				params.put("serverName", serverName);
				params.put("serverTime", serverTime);
				params.put("roleId", roleId);
				params.put("roleName", roleName);
				params.put("roleLevel", roleLevel);
				params.put("balance", balance);
				params.put("partyName", partyName);
				params.put("vipLevel", vipLevel);
				params.put("roleCTime", roleCTime);
				params.put("roleLevelMTime", roleLevelMTime);

				SQwanCore.getInstance().submitRoleInfo(params);
			}
		});

	}

	/**
	 * 升级角色时调用
	 *
	 * @param serverId       服务器Id
	 * @param serverName     服务器名称
	 * @param roleId         角色Id
	 * @param roleName       角色名称
	 * @param roleLevel      角色等级
	 * @param balance        角色游戏币
	 * @param partyName      所属帮派
	 * @param vipLevel       vip等级
	 * @param roleCTime      角色创建时间
	 * @param roleLevelMTime 角色等级变化时间
	 */
	public static void upgradeRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime, String roleLevelMTime) {
		Log.i(TAG, "【upgradeRoleInfo】roleId : " + roleId + "  roleCTime ： " + roleCTime);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the same map as submitRoleInfo minus serverTime, because this method takes
				// no server time parameter.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("serverId", serverId);
				params.put("serverName", serverName);
				params.put("roleId", roleId);
				params.put("roleName", roleName);
				params.put("roleLevel", roleLevel);
				params.put("balance", balance);
				params.put("partyName", partyName);
				params.put("vipLevel", vipLevel);
				params.put("roleCTime", roleCTime);
				params.put("roleLevelMTime", roleLevelMTime);

				SQwanCore.getInstance().upgradeRoleInfo(params);
			}
		});
	}

	public static void onClickBack() {
		// Shows the SDK exit dialog from the calling thread. Only onSuccess ends the game.
		// onFailture does nothing, so the game keeps running.
		SQwanCore.getInstance().showExitDailog(mActivity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				// Ends the whole process at once instead of finishing the activity.
				System.exit(0);

			}

			@Override
			public void onFailture(int code, String msg) {

			}
		});

	}

	public static void showSQWebDialog(String url) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().showSQWebDialog(url);
			}
		});
	}

	/**
	 * Receives the result of init. onInitFail gets the SDK's error code, and the message text is
	 * dropped.
	 */
	public interface OnDPSAnySdkPlatformBridgeThirdInit{
		void onInitSuccess();
		void onInitFail(int errorCode);
	}

	public static void init(Activity activity)
	{
		// Debug is turned off before init. Results go to initCallback, not straight to native
		// code. Both the success and failure paths then request the age icon, so iconUrl can be
		// filled even when init fails.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SQwanCore.getInstance().setDebug(false);
				SQwanCore.getInstance().init(activity,appkey, new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						try {
							// Sends the app's versionName to the SDK log. A NameNotFoundException
							// is only printed, and the rest of the success path still runs.
							PackageManager pm=activity.getPackageManager();
							PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
							SQwanCore.sendLog(info.versionName);

						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						Log.i(TAG, "【init】onSuccess");
						// The callback is read through the getter at the moment the result
						// arrives, so a listener set after init was called but before the SDK
						// answers is still notified.
						if(getInitCallback() != null){
							getInitCallback().onInitSuccess();
						}
						//获取年龄提示图标
						getReminderIcon();
					}

					@Override
					public void onFailture(int code, String msg) {
						Log.i(TAG, "【init】onFailture");
						if(getInitCallback() != null){
							getInitCallback().onInitFail(code);
						}
						//获取年龄提示图标
						getReminderIcon();
					}
				});
			}
		});
	}
	/**
	 * The key passed to SQwanCore.init. Static initializers finish before any method of the class
	 * runs, so it is set even though it is declared below init.
	 */
	private static String appkey = "YOUR_SQWAN_APP_KEY";
	/**
	 * Takes the path of an image file, decodes it into mScreenCaptureBitmap, closes the stream,
	 * and then releases the thread blocked in createScreenshot. That thread must be a different
	 * one, because the waiter stays blocked until this method notifies.
	 */
	public static void captureScreenSucceed(String path)
	{
		Log.i(TAG,"【init】onFailture : " + path);

		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mScreenCaptureBitmap = BitmapFactory.decodeStream(fileInputStream);
		try {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// notifyAll needs the monitor of mLock. Otherwise it throws IllegalMonitorStateException
		// and the screenshot thread never wakes.
		synchronized(mLock) {
			mLock.notifyAll();
		}
	}
	/**
	 * 登录
	 */
	public static void login()
	{
		Log.i(TAG,"【login】");
		// The back-to-game flag is checked before the cached login. After the SDK sends the player
		// back to the login screen, the next login call starts an account switch instead of
		// replaying the old credentials.
		if (isZhuxiao){
			switchAccount();
			// switchAccount only posts work to the UI thread and returns, so the flag is cleared
			// before the switch result arrives. One flag set by the back-to-game listener triggers
			// one switch.
			isZhuxiao = false;
			return;
		}
		// isLogin is set only after the first successful SDK login, and only a failed real-name
		// check sets it back to false. Until then every later login call replays the cached token,
		// gid and pid to native code without contacting the SDK.
		if (isLogin){
			Log.i(TAG,"【login】..." + isLogin);
			handleNativeOnLoginSuccess(token,gid,pid);
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().login(mActivity,new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						// The credentials are stored before notifying, so a later cached login
						// replays exactly these values.
						token = result.getString("token");
						gid = result.getString("gid");
						pid = result.getString("pid");
						// Native code is notified first and isLogin is set afterwards, on the UI
						// thread. A login call that arrives before this Runnable runs still goes
						// to the SDK.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handleNativeOnLoginSuccess(token,gid,pid);
								isLogin = true;
							}
						});
					}

					@Override
					public void onFailture(int code, String msg) {
						// A failure leaves isLogin false, so the next login call asks the SDK
						// again. Only the error code reaches native code.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								handleNativeOnLoginFailture(code);
							}
						});
					}
				});
			}
		});
	}





	/**
	 * 支付
	 * @param doid 订单号，
	 * @param dpt 金额,基础货币单位
	 * @param dcn 产品id
	 * @param dsid 服务器id
	 * @param dsname 服务器名字
	 * @param dext 透传参数
	 * @param drid 角色id
	 * @param drname 角色名字
	 */
	public static void payOff(String doid, String dpt, String dcn, String dsid, String dsname, String dext,String drid,String drname,int drlevel,float dmoney,int dradio)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All arguments are passed unchanged in the SDK's order. Native code hears only
				// success, or failure with its code. The message is dropped.
				SQwanCore.getInstance().pay(mActivity,doid,dpt,dcn,dsid,dsname,dext,drid,drname,drlevel,dmoney,dradio, new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						handleNativeOnPayOffSuccess();
					}

					@Override
					public void onFailture(int code, String msg) {
						handleNativeOnPayOffFailture(code);
					}
				});
			}
		});
	}

	/**
	 * 切换账号
	 */
	public static void switchAccount() {

		Log.i(TAG,"【switchAccount】");

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the native callbacks marked Custom, which are kept separate from the
				// nativeOnSwitchAccount callbacks driven by the SDK listener in onCreate. A
				// success overwrites the cached credentials but leaves isLogin unchanged.
				SQwanCore.getInstance().changeAccount(mActivity,new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						token = result.getString("token");
						gid = result.getString("gid");
						pid = result. getString("pid");
						handleNativeOnCustomSwitchAccountSuccess(token,gid,pid);
					}

					@Override
					public void onFailture(int code, String msg) {
						handleNativeOnCustomSwitchAccountFailture(code);
					}
				});

			}
		});
	}

	public static void onDestroy(){
		SQwanCore.getInstance().onDestroy();
	}


	/**
	 * Replaces any earlier listener, and null clears it. It has to be set before init's SDK result
	 * arrives to receive that result.
	 */
	public static void setInitCallback(OnDPSAnySdkPlatformBridgeThirdInit callback){
		initCallback = callback;
	}
	public static OnDPSAnySdkPlatformBridgeThirdInit getInitCallback() {
		return initCallback;
	}

	/**
	 * Each handleNative helper has this shape. queueEvent defers the JNI call to the GL render
	 * thread, so native code never runs on the SDK's or the UI thread through these paths.
	 */
	public static void handleNativeOnInitSuccess() {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnInitSuccess();
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Declared native, so the body lives in the loaded native library. The same holds for every
	 * native method below.
	 */
	public static native void nativeOnInitSuccess();

	public static void handleNativeOnInitFailture(int code) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnInitFailture(code);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnInitFailture(int code);

	private static void handleNativeOnLoginSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnLoginSuccess(token, gid, pid);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnLoginSuccess(String token,String gid,String pid);

	/**
	 * Called by isAppInstalled to report the boolean it gets through reflection.
	 */
	private static void handleNativeInstalled(final boolean installed) {
		try {
			mView.queueEvent(new Runnable() {
				public void run() {
					nativeOnInstalled(installed);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnInstalled(boolean installed);

	private static void handleNativeOnCustomSwitchAccountFailture(final int code) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnCustomSwitchAccountFailture(code);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnCustomSwitchAccountFailture(int code);

	private static void handleNativeOnCustomSwitchAccountSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnCustomSwitchAccountSuccess(token,gid,pid);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnCustomSwitchAccountSuccess(String token,String gid,String pid);

	private static void handleNativeOnLoginFailture(final int code) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnLoginFailture(code);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnLoginFailture(int code);

	private static void handleNativeOnSwitchAccountSuccess(final String token, final String gid, final String pid) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnSwitchAccountSuccess(token, gid, pid);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnSwitchAccountSuccess(String token,String gid,String pid);

	private static void handleNativeOnSwitchAccountFailture(final int code) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnSwitchAccountFailture(code);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnSwitchAccountFailture(int code);

	/**
	 * Reached from two places: the back-to-game listener and a failed real-name check in onCreate.
	 * Native code cannot tell the two apart.
	 */
	private static void handleNativeOnLogOutSuccess() {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnLogOutSuccess();
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnLogOutSuccess();

	private static void handleNativeOnLogOutServerSuccess() {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnLogOutServerSuccess();
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnLogOutServerSuccess();


	/**
	 * The pay result is forwarded without the SDK bundle. On failure only the code is passed.
	 */
	private static void handleNativeOnPayOffSuccess() {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnPayOffSuccess();
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnPayOffSuccess();

	private static void handleNativeOnPayOffFailture(final int code) {
		try {
			mView.queueEvent(new Runnable() {
                public void run() {
                    nativeOnPayOffFailture(code);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static native void nativeOnPayOffFailture(int code);

	/**
	 * The invite code is passed to SQwanCore.share. The result shows a toast on mActivity and is
	 * never reported to native code.
	 */
	public static void shareInviteCodeToVX(String popularInviteCode) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().share(popularInviteCode, new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						Toast.makeText(mActivity,"分享成功",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailture(int code, String msg) {
						Toast.makeText(mActivity,"分享失败",Toast.LENGTH_LONG).show();
					}
				});
			}
		});

	}

	 /**
	  * Reflection means the release SDK class is needed only at runtime. If it or either method is
	  * missing, the exception is caught and printed and nothing else happens.
	  */
	 public static void launchOrDownloadApp(String app) {
		  mActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  try {
					  // 1. 加载 YYReleaseSDK 类
					  Class<?> yySDKClass = Class.forName("com.yaoyue.release.YYReleaseSDK");

					  // 2. 获取 getInstance 方法并调用
					  Method getInstanceMethod = yySDKClass.getMethod("getInstance");
					  // getInstance is static, so null is passed as the receiver.
					  Object sdkInstance = getInstanceMethod.invoke(null);

					  // 3. 获取 launchOrDownloadApp 方法并调用
					  Method launchOrDownloadAppMethod = yySDKClass.getMethod("launchOrDownloadApp", Activity.class, String.class);
					  launchOrDownloadAppMethod.invoke(sdkInstance, mActivity, app);

					  Log.d("Reflect", "launchOrDownloadApp invoked with " + app);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			  }
		  });
	 }

	/**
	 * Runs on the caller's thread, unlike most methods here. The result is unboxed from Object
	 * with a Boolean cast. If the call throws, or returns null or a non-Boolean, the exception is
	 * caught and native code is never notified.
	 */
	public static void isAppInstalled() {
		try {
			Class<?> yySDKClass = Class.forName("com.yaoyue.release.YYReleaseSDK");

			// 2. 获取 getInstance 方法并调用
			Method getInstanceMethod = yySDKClass.getMethod("getInstance");
			Object sdkInstance = getInstanceMethod.invoke(null);

			// 3. 获取 isAppInstalled 方法并调用
			Method isAppInstalledMethod = yySDKClass.getMethod("isAppInstalled", Activity.class);
			Object res = isAppInstalledMethod.invoke(sdkInstance, mActivity);
			handleNativeInstalled((boolean) res);
			Log.d("Reflect", "isAppInstalled = " + res);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A generic SDK feature call chosen by the type string. Both outcomes are only logged.
	 */
	public static void performFeature(String type,String url){
		Log.i(TAG,"【performFeature】type ：" + type +" url : " + url);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().performFeature(mActivity, type, url, new SQResultListener() {
					@Override
					public void onSuccess(Bundle result) {
						Log.i(TAG,"【performFeature】onSuccess ：" + type );

					}
					@Override
					public void onFailture(int code, String msg) {
						Log.i(TAG,"【performFeature】onFailture ：" + type + "  msg ：" + msg);
					}
				});
			}
		});
	}
	public static void showUAgreement(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().showUAgreement(mActivity);
			}
		});
	}


	/**
	 * Called from both init callbacks on whatever thread the SDK delivers them. It only stores the
	 * URL, and getRightAgeURL hands it to native code later.
	 */
	public static void getReminderIcon() {
		Log.i(TAG, "【getReminderIcon】");
		SQwanCore.getInstance().performFeature(mActivity, "age_appropriate_icon", null, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				iconUrl = bundle.getString("age_appropriate_icon");
				Log.i(TAG, "【getReminderIcon】iconUrl : " + iconUrl);
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.i(TAG, "【getReminderIcon】onFailture ： " + msg);
			}
		});
	}

	/**
	 * 将已获取的年龄提示图标url回传给原生层
	 */
	public static void getRightAgeURL() {
		Log.i(TAG, "【getRightAgeURL】");
		// Calls native code directly on the caller's thread, not through queueEvent. It passes
		// whatever iconUrl holds now: "" if the lookup has not yet succeeded.
		nativeOnGetReminderIconSuccess(iconUrl);
	}

	/**
	 * 打开悬浮窗中的防沉迷提示内容
	 */
	public static void openReminderIcon() {
		Log.i(TAG, "【openReminderIcon】");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().performFeature(mActivity, "showAgeAppropriate", null, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.i(TAG, "【openReminderIcon】onSuccess");
					}

					@Override
					public void onFailture(int code, String msg) {
						Log.i(TAG, "【openReminderIcon】onFailture : " + msg);
					}
				});
			}
		});
	}

	private static native void nativeOnGetReminderIconFailed();

	private static native void nativeOnGetReminderIconSuccess(String iconUrl);

	/**
	 * Must run before any other bridge method, because it sets mActivity and mView and registers
	 * the SDK listeners each time it is called.
	 */
	public static void onCreate(Bundle savedInstanceState, Activity activity, Intent intent, GLSurfaceView view) {

		mActivity = activity;
		mView = view;
		// Handles account switches reported by the SDK itself. It updates the cached credentials
		// that a cached login replays and reports through the non-Custom native callbacks.
		SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle result) {
				Log.i(TAG, "【SwitchAccount】onSuccess");
				token = result.getString("token");
				gid = result.getString("gid");
				pid = result.getString("pid");
				handleNativeOnSwitchAccountSuccess(token,gid,pid);
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.i(TAG, "【SwitchAccount】onFailture : " + msg);
				handleNativeOnSwitchAccountFailture(code);
			}
		});

		// Sets isZhuxiao so the next login becomes an account switch, and tells native code the
		// player was logged out. onFailture is ignored.
		SQwanCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle result) {
				Log.i(TAG, "【BackToGameLogin】返回游戏界面");
				isZhuxiao = true;
				handleNativeOnLogOutSuccess();
			}

			@Override
			public void onFailture(int code, String msg) {

			}
		});
		// The screenshot handshake. This thread holds mLock, asks native code to capture, and wait
		// releases the lock. captureScreenSucceed then takes the lock, stores the bitmap and
		// notifies, and this thread reacquires the lock and returns it. If interrupted, it returns
		// whatever bitmap is stored at that moment, which may be an earlier one or null.
		SQwanCore.getInstance().setScreenshotListener(new IScreenshotListener() {
			@Override
			public Bitmap createScreenshot() {
				synchronized (mLock) {
					// Called directly rather than queued. It has to be made while holding mLock
					// and before wait, so the notify from captureScreenSucceed cannot happen
					// before this thread is waiting.
					nativeCaptureScreen();
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				return mScreenCaptureBitmap;
			}
		});
		// A failed real-name check is reported to native code as a logout, the same callback the
		// back-to-game listener uses, and drops the cached login so the next login asks the SDK.
		SQwanCore.getInstance().performFeature(mActivity, "authResultCheck", null, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				Log.i(TAG, "【performFeature】实名认证  : onSuccess");
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.i(TAG, "【performFeature】实名认证  onFailture : " + msg);
				// 实名认证检查失败时执行注销，回到登录页面
				isLogin = false;
				handleNativeOnLogOutSuccess();
			}
		});

	}
	/**
	 * The exit path is the same as the back button: the SDK exit dialog, and a process exit only
	 * on its success.
	 */
	public static void onExit() {
		onClickBack();
	}
	/**
	 * This and the Activity hooks below each pass the matching host event straight to SQwanCore,
	 * with no bridge state involved.
	 */
	public static void onStart() {
		SQwanCore.getInstance().onStart();
	}
	public static void onRestart() {
		SQwanCore.getInstance().onRestart();
	}
	public static void onResume() {
		SQwanCore.getInstance().onResume();
	}
	public static void onPause() {
		SQwanCore.getInstance().onPause();
	}
	public static void onStop() {
		SQwanCore.getInstance().onStop();
	}



	/**
	 * Asks native code for a capture. The blocked createScreenshot resumes only when
	 * captureScreenSucceed notifies mLock.
	 */
	private static native void nativeCaptureScreen();




	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SQwanCore.getInstance().onActivityResult( requestCode, resultCode, data);
	}
	public static void onNewIntent(Intent data) {
		SQwanCore.getInstance().onNewIntent(data);
	}
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SQwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Returns the SDK's version of the host's resources. getClassLoader below does the same with
	 * the parent loader.
	 */
	public static Resources getResources(Resources res) {
		return SQwanCore.getInstance().getResources(res);
	}

	public static ClassLoader getClassLoader(ClassLoader parent) {
		return SQwanCore.getInstance().getClassLoader(parent);
	}

	public static void startActivity(Intent data) {
		SQwanCore.getInstance().startActivity(data);
	}

	public static void startActivityForResult(Intent data, int requestCode) {
		SQwanCore.getInstance().startActivityForResult(data, requestCode);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		SQwanCore.getInstance().onWindowFocusChanged( hasFocus);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		SQwanCore.getInstance().onConfigurationChanged(newConfig);
	}


}
