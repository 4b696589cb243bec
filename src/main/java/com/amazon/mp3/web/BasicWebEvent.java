/*
 * Implements WebEvent by returning the identifier passed to its constructor.
 */
package com.amazon.mp3.web;

public class BasicWebEvent implements WebEvent {
    private String mId;
    public BasicWebEvent(String id) {
        mId = id;
    }

    @Override
    public String id() {
        return mId;
    }
}
