package com.cyberia.test.event;

/**
 * The field index (the tab) is public and mutable, so it can change after the event is posted.
 */
public class NavEvent {
    public  int index;

    public NavEvent(int index) {
        this.index = index;
    }
}
