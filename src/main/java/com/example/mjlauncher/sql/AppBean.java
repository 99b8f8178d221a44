/*
 * Holds an id, a userId, a news string and four app string slots, app1 to app4. Each is a plain
 * getter/setter pair, with ints defaulting to 0 and Strings to null.
 */
package com.example.mjlauncher.sql;

public class AppBean {
	private int id;
	private int userId;
	private String news;
	/**
	 * The four slots are independent fields; nothing orders, fills or deduplicates them.
	 */
	private String app1;
	private String app2;
	private String app3;
	private String app4;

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

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getApp1() {
		return app1;
	}

	public void setApp1(String app1) {
		this.app1 = app1;
	}

	public String getApp2() {
		return app2;
	}

	public void setApp2(String app2) {
		this.app2 = app2;
	}

	public String getApp3() {
		return app3;
	}

	public void setApp3(String app3) {
		this.app3 = app3;
	}

	public String getApp4() {
		return app4;
	}

	public void setApp4(String app4) {
		this.app4 = app4;
	}
}
