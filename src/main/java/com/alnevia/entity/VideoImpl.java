/*
 * One part of a video: its id, a name, a time string and a video string, held with plain getters
 * and setters.
 */
package com.alnevia.entity;

public class VideoImpl {
	private String id;
	private String name;
	private String time;
	private String video;

	public VideoImpl() {}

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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
}
