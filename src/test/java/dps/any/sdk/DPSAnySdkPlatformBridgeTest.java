package dps.any.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sqwan.msdk.SQwanCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DPSAnySdkPlatformBridgeTest
{
	private final SQwanCore sdk = SQwanCore.getInstance();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.results.put("authResultCheck", new android.os.Bundle());
		DPSAnySdkPlatformBridge.onCreate(null, activity, activity.getIntent(), null);
	}

	@Test
	public void createRoleInfoHandsTheSdkEveryKey() {
		DPSAnySdkPlatformBridge.createRoleInfo("s1", "Server", "t0", "r1", "Role", "10", "99", "Party", "3", "t1", "t2");

		Map<String, String> expected = new HashMap<String, String>();
		String[] keys = {"serverId", "serverName", "serverTime", "roleId", "roleName", "roleLevel", "balance", "partyName", "vipLevel", "roleCTime", "roleLevelMTime"};
		String[] values = {"s1", "Server", "t0", "r1", "Role", "10", "99", "Party", "3", "t1", "t2"};
		for (int i = 0; i < keys.length; i++) {
			expected.put(keys[i], values[i]);
		}
		assertEquals(expected, sdk.last("creatRoleInfo")[0]);
	}
}
