package com.amazon.music.ghostlistening.domain;

/**
 * Simple POJO to contain information about the current track so we can pass all the values to the
 * increment method.
 */
public class TrackInfo {

    private long duration;
    /**
     * Boxed so null can mean unspecified; InactivityTimer treats null owned as false and null
     * prime as true.
     */
    private Boolean owned;
    private Boolean prime;
    /**
     * Subtracted from duration in seconds by InactivityTimer, so both must use the same unit.
     */
    private long startingPosition;

    public long getDuration() {
        return duration;
    }
    public long getStartingPosition() {
        return startingPosition;
    }
    public Boolean isOwned() {
        return owned;
    }
    public Boolean isPrime() {
        return prime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setOwned(Boolean owned) {
        this.owned = owned;
    }
    public void setPrime(Boolean prime) {
        this.prime = prime;
    }
    public void setStartingPosition(long startingPosition) {
        this.startingPosition = startingPosition;
    }
}
