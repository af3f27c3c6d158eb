/*
 * Wraps a LanguageVideo lesson with a history id and a checked flag; the title, description, logo,
 * visit and comment getters read straight through to that lesson.
 */
package com.alnevia.entity;

/**
 * A course history entry: its own id and the lesson it is about.
 */
public class HistoryClass {
	private String id;
	/**
	 * Starts false, and only setChecked changes it.
	 */
	private boolean checked;
	private LanguageVideo lesson;

	public HistoryClass() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public LanguageVideo getLesson() {
		return lesson;
	}
	public void setLesson(LanguageVideo lesson) {
		this.lesson = lesson;
	}
	public LanguageVideo getLanguageVideo() {
		return lesson;
	}
	/**
	 * Each pass-through getter dereferences lesson, so it throws NullPointerException until
	 * setLesson has been given a non-null value.
	 */
	public String getTitle() {
		return lesson.getTitle();
	}
	public String getDesc() {
		return lesson.getDesc();
	}
	public String getLogo() {
		return lesson.getLogo();
	}
	public String getVisit() {
		return lesson.getVisit();
	}
	public String getComment() {
		return lesson.getComment();
	}
}
