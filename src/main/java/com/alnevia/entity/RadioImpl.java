/*
 * Serializable record of one episode: id, name, content text and the audio URL in radio, so that a
 * whole episode can be passed in an Intent or Bundle.
 */
package com.alnevia.entity;

import java.io.Serializable;

/**
 * One episode of a radio; radio is the audio URL.
 */
public class RadioImpl implements Serializable {
	private static final long serialVersionUID = 5475270654777870840L;
	private String id;
	private String name;
	private String content;
	/**
	 * It shares its name with RadioDetail's list field, but here it is a single string.
	 */
	private String radio;

	public RadioImpl() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRadio() {
		return radio;
	}
	public void setRadio(String radio) {
		this.radio = radio;
	}
}
