// Plain stand-in for the SQwan sign-in and billing SDK (com.sqwan.msdk.SQwanCore), an outside
// service that no registry serves; see the README. It signs nobody in and takes no payment: it
// records each call with its arguments, and answers a listener only from a result that a caller
// put in beforehand, playing the SDK's screens. With none, the answer is a failure: pay stays unpaid.
package com.sqwan.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SQwanCore
{
	/** The code a listener gets when no result was put in for its call. */
	public static final int NO_RESULT = -1;

	private static final SQwanCore instance = new SQwanCore();

	/** Each call received, in order: its name, then its arguments. */
	public final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
	/** Results put in by a caller, each used once, under the call's name (performFeature: its type). */
	public final Map<String, Bundle> results = new ConcurrentHashMap<String, Bundle>();

	public SQResultListener switchAccountListener;
	public SQResultListener backToGameLoginListener;
	public IScreenshotListener screenshotListener;

	public static SQwanCore getInstance() {
		return instance;
	}

	/** The arguments of the latest call with this name, or null when there was none. */
	public Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			Object[] call = calls.get(i);
			if (call[0].equals(name)) {
				return Arrays.copyOfRange(call, 1, call.length);
			}
		}
		return null;
	}

	private void record(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
	}

	private void answer(String name, SQResultListener listener) {
		Bundle result = results.remove(name);
		if (result != null) {
			listener.onSuccess(result);
		} else {
			listener.onFailture(NO_RESULT, "no result for " + name);
		}
	}

	public static void sendLog(String log) {
		instance.record("sendLog", log);
	}

	public void setDebug(boolean debug) {
		record("setDebug", debug);
	}

	public void init(Context context, String appKey, SQResultListener listener) {
		record("init", context, appKey);
		answer("init", listener);
	}

	public void login(Context context, SQResultListener listener) {
		record("login", context);
		answer("login", listener);
	}

	public void changeAccount(Context context, SQResultListener listener) {
		record("changeAccount", context);
		answer("changeAccount", listener);
	}

	public void pay(Context context, String doid, String dpt, String dcn, String dsid, String dsname, String dext,
			String drid, String drname, int drlevel, float dmoney, int dradio, SQResultListener listener) {
		record("pay", context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio);
		answer("pay", listener);
	}

	public void creatRoleInfo(HashMap<String, String> params) {
		record("creatRoleInfo", params);
	}

	public void submitRoleInfo(HashMap<String, String> params) {
		record("submitRoleInfo", params);
	}

	public void upgradeRoleInfo(HashMap<String, String> params) {
		record("upgradeRoleInfo", params);
	}

	public void showExitDailog(Context context, SQResultListener listener) {
		record("showExitDailog", context);
		answer("showExitDailog", listener);
	}

	public void showSQWebDialog(String url) {
		record("showSQWebDialog", url);
	}

	public void showUAgreement(Context context) {
		record("showUAgreement", context);
	}

	public void share(String inviteCode, SQResultListener listener) {
		record("share", inviteCode);
		answer("share", listener);
	}

	public void performFeature(Context context, String type, String url, SQResultListener listener) {
		record("performFeature", context, type, url);
		answer(type, listener);
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
	}

	public void setScreenshotListener(IScreenshotListener listener) {
		screenshotListener = listener;
	}

	public void onStart() {
		record("onStart");
	}

	public void onRestart() {
		record("onRestart");
	}

	public void onResume() {
		record("onResume");
	}

	public void onPause() {
		record("onPause");
	}

	public void onStop() {
		record("onStop");
	}

	public void onDestroy() {
		record("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		record("onActivityResult", requestCode, resultCode, data);
	}

	public void onNewIntent(Intent data) {
		record("onNewIntent", data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		record("onRequestPermissionsResult", requestCode, permissions, grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		record("onWindowFocusChanged", hasFocus);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		record("onConfigurationChanged", newConfig);
	}

	public void startActivity(Intent data) {
		record("startActivity", data);
	}

	public void startActivityForResult(Intent data, int requestCode) {
		record("startActivityForResult", data, requestCode);
	}

	public Resources getResources(Resources res) {
		record("getResources", res);
		return res;
	}

	public ClassLoader getClassLoader(ClassLoader parent) {
		record("getClassLoader", parent);
		return parent;
	}
}
