/*
 * Holder for a list of PointDataBean entries, which is set and read as a whole.
 */
package com.example.mjlauncher.utils;

import java.util.List;

public class XuetangDataBean {
	private List<PointDataBean> list;

	public List<PointDataBean> getList() {
		return list;
	}

	public void setList(List<PointDataBean> list) {
		this.list = list;
	}
}
