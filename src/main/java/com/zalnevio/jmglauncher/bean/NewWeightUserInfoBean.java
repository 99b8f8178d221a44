/*
 * Plain data holder for one weight user: name, age, height, mubiaoWeight text, sex and a chosen
 * flag, with getters and setters only.
 */
package com.zalnevio.jmglauncher.bean;

public class NewWeightUserInfoBean {
	private String name;
	private int age;
	private int height;
	private String mubiaoWeight;
	/**
	 * WeightUserListAdapter shows 0 as nv_txt and any other value as nan_txt.
	 */
	private int sex;
	/**
	 * WeightUserListAdapter treats 1 as chosen and any other value as not chosen.
	 */
	private int isChoose;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getMubiaoWeight() { return mubiaoWeight; }
	public void setMubiaoWeight(String mubiaoWeight) { this.mubiaoWeight = mubiaoWeight; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getIsChoose() { return isChoose; }
	public void setIsChoose(int isChoose) { this.isChoose = isChoose; }
}
