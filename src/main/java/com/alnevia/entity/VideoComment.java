/*
 * One comment under a video: the comment id, the writer's username and avatar URL, the text, and
 * the time it was added, all as strings.
 */
package com.alnevia.entity;

public class VideoComment {
	private String id;
	private String username;
	private String content;
	private String headimgurl;
	/**
	 * Kept as the raw string, so sorting by it compares text, not time.
	 */
	private String add_time;

	public VideoComment() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
