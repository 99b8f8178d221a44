package com.example.mjlauncher.sql;

/**
 * Holds an id, a userId, an int type code, a skinValue string and a time string; nothing here
 * validates the code or parses the value or time.
 */
public class SkinBean {
	private int id;
	private int userId;
	private int type;
	private String skinValue;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSkinValue() {
		return skinValue;
	}

	public void setSkinValue(String skinValue) {
		this.skinValue = skinValue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
