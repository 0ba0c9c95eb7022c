/*
 * Plain serializable holder for a user's account and session fields, read and written directly as
 * public members.
 */
package com.velnovia.quduibatongji;

import java.io.Serializable;

public class UserModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cookie;
	public String corporate;

	public int firstLogin;

	public int id;

	public String loginName;
	public String mobile;

	public String name;
	public String password;
	public String routeId;
	public int supplierId;
}
