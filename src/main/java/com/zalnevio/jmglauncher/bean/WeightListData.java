/*
 * One statistics record with time, weight and bodyFat, all kept as strings exactly as supplied, so
 * callers must parse them before doing arithmetic.
 */
package com.zalnevio.jmglauncher.bean;

public class WeightListData {
	private String time;
	private String weight;
	private String bodyFat;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getWeight() { return weight; }
	public void setWeight(String weight) { this.weight = weight; }
	public String getBodyFat() { return bodyFat; }
	public void setBodyFat(String bodyFat) { this.bodyFat = bodyFat; }
}
