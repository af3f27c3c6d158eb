/*
 * One radio's detail: a logo string and the list of RadioImpl episodes under it, both null until
 * set.
 */
package com.alnevia.entity;

import java.util.List;

public class RadioDetail {
	private String logo;
	private List<RadioImpl> radio;

	public RadioDetail() {}

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public List<RadioImpl> getRadio() {
		return radio;
	}
	public void setRadio(List<RadioImpl> radio) {
		this.radio = radio;
	}
}
