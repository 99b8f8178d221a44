// Stand-in for the board vendor's device API com.jmg.api.JmgApiManager (not available off the device):
// keeps the PIR (motion sensor) switch state in memory.
package com.jmg.api;

public class JmgApiManager {
	private int mPirSwitch = 1;

	public int getPirSwitchState() {
		return mPirSwitch;
	}

	public void setPirSwitch(int state) {
		mPirSwitch = state;
	}
}
