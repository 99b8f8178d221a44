/*
 * Wraps a list of KongqiPointDataBean readings; the list is null until set.
 */
package com.example.mjlauncher.bean;

import java.util.List;

public class KongqiBean {
	private List<KongqiPointDataBean> list;

	public List<KongqiPointDataBean> getList() {
		return list;
	}

	public void setList(List<KongqiPointDataBean> list) {
		this.list = list;
	}
}
