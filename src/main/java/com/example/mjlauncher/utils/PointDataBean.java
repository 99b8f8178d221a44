/*
 * Holds a userId, one double value with its text form in valueStr, and a day string; the two value
 * forms are separate fields that nothing keeps in step.
 */
package com.example.mjlauncher.utils;

public class PointDataBean {
	private int userId;
	private double value;
	private String valueStr;
	private String toDay;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getValueStr() {
		return valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	public String getToDay() {
		return toDay;
	}

	public void setToDay(String toDay) {
		this.toDay = toDay;
	}
}
