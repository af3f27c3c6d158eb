/*
 * Describes one list entry: an int resource id, a title, a content line and a Class object, with a
 * constructor that sets all four at once.
 */
package com.alnevia.entity;

public class DiscoveryItem {
	private int resId;
	private String title;
	private String content;
	/**
	 * Holds any class token; nothing here checks which kind of class it is or creates an instance
	 * of it.
	 */
	private Class<?> cls;

	public DiscoveryItem() {}
	public DiscoveryItem(int resId, String title, String content, Class<?> cls) {
		this.resId = resId;
		this.title = title;
		this.content = content;
		this.cls = cls;
	}

	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Class<?> getCls() {
		return cls;
	}
	public void setCls(Class<?> cls) {
		this.cls = cls;
	}
}
