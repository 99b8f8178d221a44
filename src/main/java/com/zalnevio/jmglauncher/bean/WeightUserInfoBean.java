/*
 * Serializable holder of one user's profile and the body-composition values from a measurement.
 * sex, age and height are ints, while every measured value is a String kept as received, so empty
 * or non-numeric text has to be handled before any arithmetic. There are only getters and setters,
 * with no validation and no derived values.
 */
package com.zalnevio.jmglauncher.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization with no serialVersionUID declared. Adding or removing a field
 * changes the computed identifier, and copies serialized before the change no longer load.
 */
public class WeightUserInfoBean implements Serializable {
	private String name;
	private int sex;
	private int age;
	private int height;
	private String weight;
	private String mubiaoWeight;
	private String bodyType;
	private String fatRate;
	private String fatMass;
	private String water;
	private String moisture;
	private String boneRate;
	private String bmi;
	private String bmr;
	private String visceralFatGrade;
	private String muscleMass;
	/**
	 * Gson maps fields by their names, so the JSON key, the getter and the setter all use this
	 * exact spelling, muscleRrate.
	 */
	private String muscleRrate;
	private String proteinRate;
	private String fatFreeBodyWeight;
	private String physicalAge;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getWeight() { return weight; }
	public void setWeight(String weight) { this.weight = weight; }
	public String getMubiaoWeight() { return mubiaoWeight; }
	public void setMubiaoWeight(String mubiaoWeight) { this.mubiaoWeight = mubiaoWeight; }
	public String getBodyType() { return bodyType; }
	public void setBodyType(String bodyType) { this.bodyType = bodyType; }
	public String getFatRate() { return fatRate; }
	public void setFatRate(String fatRate) { this.fatRate = fatRate; }
	public String getFatMass() { return fatMass; }
	public void setFatMass(String fatMass) { this.fatMass = fatMass; }
	public String getWater() { return water; }
	public void setWater(String water) { this.water = water; }
	public String getMoisture() { return moisture; }
	public void setMoisture(String moisture) { this.moisture = moisture; }
	public String getBoneRate() { return boneRate; }
	public void setBoneRate(String boneRate) { this.boneRate = boneRate; }
	public String getBmi() { return bmi; }
	public void setBmi(String bmi) { this.bmi = bmi; }
	public String getBmr() { return bmr; }
	public void setBmr(String bmr) { this.bmr = bmr; }
	public String getVisceralFatGrade() { return visceralFatGrade; }
	public void setVisceralFatGrade(String visceralFatGrade) { this.visceralFatGrade = visceralFatGrade; }
	public String getMuscleMass() { return muscleMass; }
	public void setMuscleMass(String muscleMass) { this.muscleMass = muscleMass; }
	public String getMuscleRrate() { return muscleRrate; }
	public void setMuscleRrate(String muscleRrate) { this.muscleRrate = muscleRrate; }
	public String getProteinRate() { return proteinRate; }
	public void setProteinRate(String proteinRate) { this.proteinRate = proteinRate; }
	public String getFatFreeBodyWeight() { return fatFreeBodyWeight; }
	public void setFatFreeBodyWeight(String fatFreeBodyWeight) { this.fatFreeBodyWeight = fatFreeBodyWeight; }
	public String getPhysicalAge() { return physicalAge; }
	public void setPhysicalAge(String physicalAge) { this.physicalAge = physicalAge; }
}
