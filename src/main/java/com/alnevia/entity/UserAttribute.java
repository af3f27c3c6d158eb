/*
 * One labelled attribute: an int type, a display label, the current value and the key it belongs
 * to; the four-argument constructor fills all of them.
 */
package com.alnevia.entity;

public class UserAttribute {
	/**
	 * No meaning is attached to type values here; readers decide what each int selects.
	 */
	private int type;
	private String label;
	private String value;
	private String key;

	public UserAttribute() {}
	public UserAttribute(int type, String label, String value, String key) {
		this.type = type;
		this.label = label;
		this.value = value;
		this.key = key;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
