// Plain stand-in for the release SDK (com.yaoyue.release.YYReleaseSDK), an outside SDK that no registry
// serves; see the README. It has exactly the members that the bridge looks up by reflection.
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class YYReleaseSDK
{
	private static final YYReleaseSDK instance = new YYReleaseSDK();

	/** The partner app's package that the SDK is set up for, as the real SDK's configuration gives it; null for none. */
	public String partnerPackage;

	public static YYReleaseSDK getInstance() {
		return instance;
	}

	/** Starts the app when the device has it, else opens its store page. */
	public void launchOrDownloadApp(Activity activity, String app) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app);
		if (launch == null) {
			launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app));
		}
		activity.startActivity(launch);
	}

	public boolean isAppInstalled(Activity activity) {
		if (partnerPackage == null) {
			return false;
		}
		try {
			activity.getPackageManager().getPackageInfo(partnerPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
