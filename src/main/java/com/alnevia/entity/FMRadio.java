/*
 * Serializable holder for one radio station's id, title and logo; FragHomeRadio puts one into the
 * "radio" Intent extra when a station is tapped, which is why it must be Serializable.
 */
package com.alnevia.entity;

import java.io.Serializable;

public class FMRadio implements Serializable {
	private static final long serialVersionUID = 968196408185819179L;
	private String id;
	private String title;
	private String logo;

	public FMRadio() {}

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
