/*
 * Holds two int values, icon and type, with plain getters and setters.
 */
package com.zalnevio.jmglauncher.bean;

public class ViewManageBean {
	private int icon;
	private int type;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
