/*
 * Event payload that pairs a string message with an int action code.
 */
package com.bravolin.user.eventbus;

public class EventModel {
    public String message;

    public int action;


}
