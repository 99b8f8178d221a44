/*
 * Wraps a list of WeightListData records. The list stays null until setList is called.
 */
package com.zalnevio.jmglauncher.bean;

import java.util.List;

public class WeightStatisticsBean {
	private List<WeightListData> list;

	public List<WeightListData> getList() { return list; }
	public void setList(List<WeightListData> list) { this.list = list; }
}
