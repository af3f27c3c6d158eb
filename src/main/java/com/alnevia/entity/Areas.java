/*
 * Holds one node of a nested place tree: province, city and district names, plus a list of child
 * Areas of the same type, so a whole region hierarchy can be built from this one type.
 */
package com.alnevia.entity;

import java.util.List;

public class Areas {
	private String proviceName;
	private String cityName;
	private String districtName;
	/**
	 * Null until setSubAreas is called, so code walking the tree must check it before iterating.
	 */
	private List<Areas> subAreas;

	public Areas() {}

	public String getProviceName() {
		return proviceName;
	}
	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public List<Areas> getSubAreas() {
		return subAreas;
	}
	public void setSubAreas(List<Areas> subAreas) {
		this.subAreas = subAreas;
	}
}
