package com.cyberia.test.event;

/**
 * The field i is public and mutable, so it can change after the event is posted.
 */
public class NavEvent {
    public  int i;

    public NavEvent(int i) {
        this.i = i;
    }
}
