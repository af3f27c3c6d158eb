/*
 * Marker event with no data; FragHomeMine refreshes its user panel when one arrives.
 */
package com.alnevia.event;

public class LoginEvent {

}
