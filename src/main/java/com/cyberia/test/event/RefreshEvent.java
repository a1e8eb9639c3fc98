/*
 * Event carrying one public, mutable int type chosen by the sender.
 */
package com.cyberia.test.event;

public class RefreshEvent {
    public  int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
