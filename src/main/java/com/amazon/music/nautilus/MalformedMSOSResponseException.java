/*
 * Checked exception raised when an offer-service response cannot be built into a schedule; it
 * carries only a message.
 */
package com.amazon.music.nautilus;

public class MalformedMSOSResponseException extends Exception {

    public MalformedMSOSResponseException(String str){
        super(str);
    }
}
