package com.example.mjlauncher.sql;

import java.io.Serializable;

/**
 * One day's entry in a weather report: date, weekday, image string, and low and high temperatures.
 * All are stored as text with no parsing, and the class is Serializable so a list of these
 * serializes with WeatherJISUBean.
 */
public class WeatherDay implements Serializable {
	private String date;
	private String week;
	private String img;
	private String templow;
	private String temphigh;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTemplow() {
		return templow;
	}

	public void setTemplow(String templow) {
		this.templow = templow;
	}

	public String getTemphigh() {
		return temphigh;
	}

	public void setTemphigh(String temphigh) {
		this.temphigh = temphigh;
	}
}
