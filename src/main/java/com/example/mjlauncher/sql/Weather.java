package com.example.mjlauncher.sql;

import java.io.Serializable;

/**
 * Holds a city, date and day text, a codeDay string, and high and low temperatures as ints. It is
 * Serializable, so it can travel as an Intent or Bundle extra.
 */
public class Weather implements Serializable {
	private String city;
	private String textDate;
	private String textDay;
	/**
	 * codeDay is public, so it can be changed directly as well as through setCodeDay.
	 */
	public String codeDay;
	private int highTemperature;
	private int lowTemperature;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTextDate() {
		return textDate;
	}

	public void setTextDate(String textDate) {
		this.textDate = textDate;
	}

	public String getTextDay() {
		return textDay;
	}

	public void setTextDay(String textDay) {
		this.textDay = textDay;
	}

	public String getCodeDay() {
		return codeDay;
	}

	public void setCodeDay(String codeDay) {
		this.codeDay = codeDay;
	}

	public int getHighTemperature() {
		return highTemperature;
	}

	public void setHighTemperature(int highTemperature) {
		this.highTemperature = highTemperature;
	}

	public int getLowTemperature() {
		return lowTemperature;
	}

	public void setLowTemperature(int lowTemperature) {
		this.lowTemperature = lowTemperature;
	}
}
