/*
 * Declares views that can toggle a prime mark and a new mark.
 */
package com.amazon.mp3.view;

public interface IPrimeMarkableView {
    public void markAsPrime(boolean enable);
    public void markAsNew(boolean enable);
}
