package com.example.mjlauncher.sql;

import java.io.Serializable;

/**
 * One hourly entry: time, weather, temperature and image string, all as text. It is Serializable
 * so it serializes within WeatherJISUBean's list.
 */
public class WeatherHourly implements Serializable {
	private String time;
	private String weather;
	/**
	 * The temperature is text, so it must be parsed before any arithmetic.
	 */
	private String temp;
	private String img;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
