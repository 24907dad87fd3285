package com.daldeno.genericclasses.events;

/**
 * A message for the user; action (may be null) undoes what the message reports, args holds the
 * event bits.
 */
public class MessageEvent {
    public final String message;
    public final Runnable action;
    public final int args;

    public MessageEvent(String message, Runnable action, int args) {
        this.message = message;
        this.action = action;
        this.args = args;
    }
}
