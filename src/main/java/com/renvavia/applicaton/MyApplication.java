/*
 * Keeps the app-wide session for as long as the process lives: the login result, the member's
 * username, id and type, and a list of children. Every field is null until its setter runs, and
 * nothing here clears or persists them.
 */
package com.renvavia.applicaton;

import android.app.Application;

import com.renvavia.pojo.LoginReturnPojo;
import com.renvavia.pojo.children;

import java.util.List;

/**
 * Holds the session: the log-in data, the member's phone, id and type, and the sub-categories
 * passed on to the category list.
 */
public class MyApplication extends Application {
	/**
	 * Read by FragmentOne for the default city, which it also changes in place after a city pick.
	 */
	private LoginReturnPojo loginReturnPojo;
	private String username;
	private String id;
	private String usernametype;
	private List<children> children;

	public LoginReturnPojo getLoginReturnPojo() {
		return loginReturnPojo;
	}

	public void setLoginReturnPojo(LoginReturnPojo loginReturnPojo) {
		this.loginReturnPojo = loginReturnPojo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsernametype() {
		return usernametype;
	}

	public void setUsernametype(String usernametype) {
		this.usernametype = usernametype;
	}

	public List<children> getChildren() {
		return children;
	}

	public void setChildren(List<children> children) {
		this.children = children;
	}
}
