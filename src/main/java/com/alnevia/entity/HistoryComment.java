/*
 * Pairs a comment's id and text with the LanguageVideo it was left on, plus a checked flag;
 * getTitle and getLogo forward to that lesson so the lesson can be shown beside the comment.
 */
package com.alnevia.entity;

/**
 * A comment the user wrote: the comment's id and text, and the lesson it is on.
 */
public class HistoryComment {
	private String id;
	private String content;
	private boolean checked;
	private LanguageVideo lesson;

	public HistoryComment() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	/**
	 * Returns the same reference as getLesson, since both names read the one field.
	 */
	public LanguageVideo getLanguageVideo() {
		return lesson;
	}
	/**
	 * Like getLogo, this throws NullPointerException while lesson is null.
	 */
	public String getTitle() {
		return lesson.getTitle();
	}
	public String getLogo() {
		return lesson.getLogo();
	}
}
