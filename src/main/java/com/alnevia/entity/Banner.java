/*
 * Plain holder for one banner entry, with an id, a title and a logo string, exposed through
 * getters and setters.
 */
package com.alnevia.entity;

public class Banner {
	private String id;
	private String title;
	private String logo;

	public Banner() {}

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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
