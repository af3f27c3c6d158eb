/*
 * Serializable record of one news item: id, title, description, logo and add_time, with getters
 * and setters and no logic of its own.
 */
package com.alnevia.entity;

import java.io.Serializable;

public class Information implements Serializable {
	private static final long serialVersionUID = 7674918311415852851L;
	private String id;
	private String title;
	private String desc;
	private String logo;
	/**
	 * Stored as the server's string; nothing here parses it, so format checks belong to whoever
	 * reads it.
	 */
	private String add_time;

	public Information() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
