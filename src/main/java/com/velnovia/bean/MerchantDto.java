/*
 * Read-only holder of a merchant's account record: nothing in the class assigns its fields, so
 * callers only read what was filled in from outside.
 */
package com.velnovia.bean;

public class MerchantDto {
	private Long id;
	private String login;
	private String name;
	private String mobile;
	private String password;
	private int firstLogin;

	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public int getFirstLogin() {
		return firstLogin;
	}
}
