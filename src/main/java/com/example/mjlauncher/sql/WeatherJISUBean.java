/*
 * Carries one full weather report as Strings: city, date, weekday, conditions, temperatures,
 * humidity, wind, pressure and quality. It also holds lists of WeatherIndex, WeatherDay and
 * WeatherHourly entries. ArrayList and all three element classes are Serializable, so a whole
 * report, lists included, can be serialized in one piece, for example as an Intent extra. The
 * setters store the given list object itself, so later changes to that list show through the bean.
 */
package com.example.mjlauncher.sql;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherJISUBean implements Serializable {
	private String city;
	private String date;
	private String week;
	private String weather;
	/**
	 * Temperatures are kept as text, so comparing or averaging them needs parsing first; no format
	 * is enforced here.
	 */
	private String temp;
	private String temphigh;
	private String templow;
	private String img;
	private String humidity;
	private String winddirect;
	private String windpower;
	private String pressure;
	private String quality;
	/**
	 * Any of the three lists is null until set, so callers must check before iterating.
	 */
	private ArrayList<WeatherIndex> weatherIndex;
	private ArrayList<WeatherDay> weatherDay;
	private ArrayList<WeatherHourly> weatherHourly;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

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

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getTemphigh() {
		return temphigh;
	}

	public void setTemphigh(String temphigh) {
		this.temphigh = temphigh;
	}

	public String getTemplow() {
		return templow;
	}

	public void setTemplow(String templow) {
		this.templow = templow;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getWinddirect() {
		return winddirect;
	}

	public void setWinddirect(String winddirect) {
		this.winddirect = winddirect;
	}

	public String getWindpower() {
		return windpower;
	}

	public void setWindpower(String windpower) {
		this.windpower = windpower;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public ArrayList<WeatherIndex> getWeatherIndex() {
		return weatherIndex;
	}

	public void setWeatherIndex(ArrayList<WeatherIndex> weatherIndex) {
		this.weatherIndex = weatherIndex;
	}

	public ArrayList<WeatherDay> getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(ArrayList<WeatherDay> weatherDay) {
		this.weatherDay = weatherDay;
	}

	public ArrayList<WeatherHourly> getWeatherHourly() {
		return weatherHourly;
	}

	public void setWeatherHourly(ArrayList<WeatherHourly> weatherHourly) {
		this.weatherHourly = weatherHourly;
	}
}
