// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta (not served): the update service
// cannot be reached here, so a check always finds no update.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
	private static final String TAG = "Beta";

	private Beta() {
	}

	public static void checkUpgrade() {
		Log.i(TAG, "checkUpgrade: no update service available, no update found");
	}
}
