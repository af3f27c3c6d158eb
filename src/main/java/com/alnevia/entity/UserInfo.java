/*
 * Account record holding id, username, real name, email, birthday, sex, QQ number, avatar URL,
 * session token and login date, all as strings with plain getters and setters and no checks.
 */
package com.alnevia.entity;

public class UserInfo {
	private String id;
	private String username;
	private String realname;
	private String email;
	/**
	 * Like login_date, this is kept as the server's string and is never parsed or validated here.
	 */
	private String birthday;
	/**
	 * A string code; this class enforces no set of allowed values.
	 */
	private String sex;
	private String qq;
	private String headimgurl;
	/**
	 * Nothing in this class clears the token, so it lives as long as the object that holds it.
	 */
	private String token;
	private String login_date;

	public UserInfo() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getLogin_date() {
		return login_date;
	}
	public void setLogin_date(String login_date) {
		this.login_date = login_date;
	}
}
