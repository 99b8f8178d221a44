package com.example.mjlauncher.sql;

import java.io.Serializable;

/**
 * One named index of a weather report, holding a name, a value and detail text. It is Serializable
 * so it serializes within WeatherJISUBean's list.
 */
public class WeatherIndex implements Serializable {
	private String iname;
	private String ivalue;
	private String detail;

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public String getIvalue() {
		return ivalue;
	}

	public void setIvalue(String ivalue) {
		this.ivalue = ivalue;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
