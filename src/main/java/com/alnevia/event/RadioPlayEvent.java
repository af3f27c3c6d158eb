package com.alnevia.event;

/**
 * Posted by the radio player: event 1 asks for the previous radio, 2 for the next one, relative
 * to position.
 */
public class RadioPlayEvent {

	private int event;
	private int position;

	public RadioPlayEvent(int event, int position) {
		this.event = event;
		this.position = position;
	}

	public int getEvent() {
		return event;
	}

	public int getPosition() {
		return position;
	}
}
