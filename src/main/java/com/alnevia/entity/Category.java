/*
 * Holds one category's id, name and logo and is Serializable, so it can be put into an Intent or
 * Bundle; the two-argument constructor leaves logo null.
 */
package com.alnevia.entity;

import java.io.Serializable;

public class Category implements Serializable {
	/**
	 * Fixed so that serialized Category objects stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 8842514861359412280L;
	private String id;
	private String name;
	private String logo;

	public Category() {}
	public Category(String id, String name) {
		this.id = id;
		this.name = name;
	}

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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
