/*
 * Serializable record of one lesson video: id, title, description, logo, visit and comment values,
 * and an add time. HistoryClass and HistoryComment each keep one of these and forward their
 * display getters to it.
 */
package com.alnevia.entity;

import java.io.Serializable;

public class LanguageVideo implements Serializable {
	private static final long serialVersionUID = 3741603982383516983L;
	private String id;
	private String title;
	private String desc;
	private String logo;
	/**
	 * visit and comment are held as strings, and nothing here checks that they are numeric.
	 */
	private String visit;
	private String comment;
	private String add_time;

	public LanguageVideo() {}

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
	public String getVisit() {
		return visit;
	}
	public void setVisit(String visit) {
		this.visit = visit;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
