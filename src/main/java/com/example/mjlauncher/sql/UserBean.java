package com.example.mjlauncher.sql;

/**
 * Holds a user's id, name, icon type code, age, height, sex code and password, each a plain field
 * with a getter and setter and no checks. Int fields read 0 and Strings null until set.
 */
public class UserBean {
	private int id;
	private String name;
	private int iconTpye;
	private int age;
	private int height;
	private int sex;
	/**
	 * The password is held exactly as given, in a plain String.
	 */
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconTpye() {
		return iconTpye;
	}

	public void setIconTpye(int iconTpye) {
		this.iconTpye = iconTpye;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
