/*
 * Holder for a list of strings, which is set and read as a whole.
 */
package com.example.mjlauncher.widget;

import java.util.List;

public class BdAppsBean {
	private List<String> list;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
