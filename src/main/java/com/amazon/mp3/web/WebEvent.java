package com.amazon.mp3.web;

/**
 * - A WebEvent is a notification to the application that something on the web side has taken place.
 */
public interface WebEvent {
   /**
    * Identifies which web-side event took place.
    */
   public String id();
}
