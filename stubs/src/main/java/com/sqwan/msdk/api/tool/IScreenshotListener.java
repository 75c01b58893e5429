// Stand-in for the SQwan SDK's screenshot listener (com.sqwan.msdk.api.tool.IScreenshotListener),
// an outside sign-in and billing SDK that no registry serves; see the README.
package com.sqwan.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener
{
	Bitmap createScreenshot();
}
