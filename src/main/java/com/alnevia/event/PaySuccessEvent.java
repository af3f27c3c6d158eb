/*
 * Marker event type with no fields, so only its type carries meaning.
 */
package com.alnevia.event;

public class PaySuccessEvent {

}
