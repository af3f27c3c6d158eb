/*
 * One radio group on the radio tab: an id, a title drawn as the group header, and the FMRadio list
 * that FragHomeRadio lays out in one row.
 */
package com.alnevia.entity;

import java.util.List;

public class FMRadioTypeData {
	private String id;
	private String title;
	/**
	 * FragHomeRadio.showGroups reads this with no null check, so it must be set.
	 */
	private List<FMRadio> radios;

	public FMRadioTypeData() {}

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
	public List<FMRadio> getRadios() {
		return radios;
	}
	public void setRadios(List<FMRadio> radios) {
		this.radios = radios;
	}
}
