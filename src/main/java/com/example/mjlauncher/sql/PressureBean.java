/*
 * Holds an id, a userId, two pressure readings and a pulse as ints, and a time string. Each is a
 * plain getter/setter pair, so nothing checks ranges or that heighPressure is above lowPressure.
 */
package com.example.mjlauncher.sql;

public class PressureBean {
	private int id;
	private int userId;
	private int heighPressure;
	private int lowPressure;
	private int pulse;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getHeighPressure() {
		return heighPressure;
	}

	public void setHeighPressure(int heighPressure) {
		this.heighPressure = heighPressure;
	}

	public int getLowPressure() {
		return lowPressure;
	}

	public void setLowPressure(int lowPressure) {
		this.lowPressure = lowPressure;
	}

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
