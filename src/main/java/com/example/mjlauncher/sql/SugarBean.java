package com.example.mjlauncher.sql;

/**
 * Holds an id, a userId, a sugar reading kept as text and its time as text; neither string is
 * parsed or checked here.
 */
public class SugarBean {
	private int id;
	private int userId;
	private String sugar;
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

	public String getSugar() {
		return sugar;
	}

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
