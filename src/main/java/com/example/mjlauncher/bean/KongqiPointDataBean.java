/*
 * Holds six integer readings, each paired with a String field of the same name plus Str, and a day
 * kept both as a String and as a long. Every field is a plain getter/setter pair. Setting a number
 * never updates its String twin, or the reverse, so callers must fill both forms themselves.
 */
package com.example.mjlauncher.bean;

public class KongqiPointDataBean {
	/**
	 * The numeric readings read 0 until set, so an unset value looks the same as a zero reading.
	 */
	private int temperature;
	private int humidity;
	private int co2;
	private int tvoc;
	private int arofene;
	private int pmTwoFive;
	private String temperatureStr;
	private String humidityStr;
	private String co2Str;
	private String tvocStr;
	private String arofeneStr;
	private String pmTwoFiveStr;
	/**
	 * toDay and toDayTime are separate fields, and nothing keeps them describing the same day.
	 */
	private String toDay;
	private long toDayTime;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getCo2() {
		return co2;
	}

	public void setCo2(int co2) {
		this.co2 = co2;
	}

	public int getTvoc() {
		return tvoc;
	}

	public void setTvoc(int tvoc) {
		this.tvoc = tvoc;
	}

	public int getArofene() {
		return arofene;
	}

	public void setArofene(int arofene) {
		this.arofene = arofene;
	}

	public int getPmTwoFive() {
		return pmTwoFive;
	}

	public void setPmTwoFive(int pmTwoFive) {
		this.pmTwoFive = pmTwoFive;
	}

	public String getTemperatureStr() {
		return temperatureStr;
	}

	public void setTemperatureStr(String temperatureStr) {
		this.temperatureStr = temperatureStr;
	}

	public String getHumidityStr() {
		return humidityStr;
	}

	public void setHumidityStr(String humidityStr) {
		this.humidityStr = humidityStr;
	}

	public String getCo2Str() {
		return co2Str;
	}

	public void setCo2Str(String co2Str) {
		this.co2Str = co2Str;
	}

	public String getTvocStr() {
		return tvocStr;
	}

	public void setTvocStr(String tvocStr) {
		this.tvocStr = tvocStr;
	}

	public String getArofeneStr() {
		return arofeneStr;
	}

	public void setArofeneStr(String arofeneStr) {
		this.arofeneStr = arofeneStr;
	}

	public String getPmTwoFiveStr() {
		return pmTwoFiveStr;
	}

	public void setPmTwoFiveStr(String pmTwoFiveStr) {
		this.pmTwoFiveStr = pmTwoFiveStr;
	}

	public String getToDay() {
		return toDay;
	}

	public void setToDay(String toDay) {
		this.toDay = toDay;
	}

	public long getToDayTime() {
		return toDayTime;
	}

	public void setToDayTime(long toDayTime) {
		this.toDayTime = toDayTime;
	}
}
