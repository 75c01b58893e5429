// Stand-in for the SQwan SDK's result listener (com.sqwan.msdk.api.SQResultListener), an outside
// sign-in and billing SDK that no registry serves; see the README.
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener
{
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
