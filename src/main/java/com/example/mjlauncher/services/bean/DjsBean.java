/*
 * Holds a unit code, a number kept as text and an open flag read through getOpen; unset fields
 * read 0, null and false.
 */
package com.example.mjlauncher.services.bean;

public class DjsBean {
	private int unit;
	private String number;
	private boolean open;

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean getOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
