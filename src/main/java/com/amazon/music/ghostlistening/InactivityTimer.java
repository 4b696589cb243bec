package com.amazon.music.ghostlistening;

import com.amazon.music.ghostlistening.domain.InactivityTimerStatus;
import com.amazon.music.ghostlistening.domain.TrackInfo;
import com.amazon.music.ghostlistening.exception.InactivityThresholdReachedException;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p> The InactivityTimer implementation allows us to have a timer that tracks how much a user has
 * been inactively playing tracks and also gives us the ability to turn the timer off if we desire.
 * Additionally, the timer will change the status to THRESHOLD_REACHED for the user has been
 * listening passively for the specified amount of time. The means a user has not been using the APK
 * or any other actions that we specified would reset the timer and therefore meant they are active.
 * IMPORTANT NOTE: This class would be used to track inactive time solely for Prime, non-owned
 * tracks. Calling increment for non-Prime or owned tracks will result in a no-op on
 * your inactive time. </p>
 */
public class InactivityTimer {

    /**
     * This is the default inactivity threshold which is used when the InactivityTimer is constructed
     * without supplying a threshold to the constructor.
     */
    private static final long DEFAULT_INACTIVITY_THRESHOLD_SECONDS = TimeUnit.HOURS.toSeconds(3);
    private final Logger logger = LoggerFactory.getLogger(InactivityTimer.class.getSimpleName());
    /** The total amount of inactive playtime tracked with this instance of InactivityTimer.*/
    private long inactiveTime;
    /** The maximum amount of inactive playback before a user has reached the threshold.*/
    private final long inactivityThreshold;
    /** Tracks the current status of the InactivityTimer; DISABLED, THRESHOLD_REACHED, or ENABLED.*/
    private InactivityTimerStatus status;

    /**
     * Constructor that uses the default inactivity threshold of 3hrs.
     */
    public InactivityTimer() {
        // Three hours, i.e. 10800 seconds.
        this(DEFAULT_INACTIVITY_THRESHOLD_SECONDS);
    }

    /**
     * Constructor to pass in an inactivity threshold to use when this timer is active
     * @param inactivityThreshold The threshold or max allowed inactive time before user inactivity
     * stops the current and all subsequent track plays. -1 or -2 means this instance of InactivityTimer
     * will never be turned on.
     */
    public InactivityTimer(final long inactivityThreshold) {
        // The threshold is a primitive long that is autoboxed, so this check never fails.
        Validate.notNull(inactivityThreshold);
        this.inactivityThreshold = inactivityThreshold;

        // Only -1 and -2 disable the timer; any other negative value is rejected. Zero is
        // accepted, and the first counted Prime, non-owned track then reaches the threshold.
        if (inactivityThreshold == -1 || inactivityThreshold == -2) {
            status = InactivityTimerStatus.DISABLED;
        } else if (inactivityThreshold < 0) {
            throw new IllegalArgumentException("InactivityTimer must have a threshold of a positive number for an enabled timer or -1 or -2 for a disabled timer.");
        } else {
            status = InactivityTimerStatus.ENABLED;
        }

        // Register this class to handle Events when they happen, so the InactivityTimer can start tracking user activity
        EventBus.getDefault().register(new GhostListeningAppEventSubscriber(this));
    }

    /**
     * Increase the amount of inactive play time.
     * @param timeInSeconds Time to add to total inactive time, must be in seconds!
     */
    private void incrementInactiveTime(final long timeInSeconds) {
        // No overflow check; the total only grows until reset.
        inactiveTime += timeInSeconds;
    }

    /**
     * Get the total inactive playtime.
     * @return time in seconds
     */
    long getInactiveTime() {
        return inactiveTime;
    }

    /**
     * Get the threshold for this timer instance.
     * @return the threshold time in seconds, -1 or -2 if timer is never triggered, or a positive number for
     * the amount of inactive playtime allowed before the timer is triggered.
     */
    long getInactivityThreshold() {
        return inactivityThreshold;
    }

    /**
     * Get the current status of this timer.
     * @return the InactivityTimerStatus indicating the current status: DISABLED, ENABLED, THRESHOLD_REACHED.
     */
    InactivityTimerStatus getStatus() {
        return status;
    }

    /**
     * Checks status of timer and whether we are tracking a prime and unowned track before incrementing the
     * current inactive time.
     * @param trackInformation Information about the current track used to determine whether this inactivity is
     * relevant at the time.
     */
    void increment(final TrackInfo trackInformation) {
        // Missing flags are written back into the caller's TrackInfo, so the object passed in is
        // changed.
        Validate.notNull(trackInformation);
        // These values are optional, so we assume a Prime, non-owned track if not specified.
        if (trackInformation.isPrime() == null) {
            trackInformation.setPrime(true);
        }
        if (trackInformation.isOwned() == null) {
            trackInformation.setOwned(false);
        }

        if (getStatus() == InactivityTimerStatus.ENABLED && !trackInformation.isOwned() && trackInformation.isPrime()) {
            // Counts the rest of the track from where playback started, e.g. duration 240 and
            // start 60 adds 180 seconds. A start past the duration adds a negative amount.
            incrementInactiveTime(trackInformation.getDuration() - trackInformation.getStartingPosition());

            // the threshold has been reached, so mark the timer accordingly
            if (getInactiveTime() >= getInactivityThreshold()) {
                setStatus(InactivityTimerStatus.THRESHOLD_REACHED);
            }
        }
    }

    /**
     * Tracks inactive time for a track played. This is the only outside-accessible increase method because is applies extra logic.
     * @param trackInformation holds basic information about the current song. Must be extracted before calling
     *                         this method. Especially the "isOwned" and "isPrime" attributes.
     */
    public void incrementForTrack(final TrackInfo trackInformation) throws InactivityThresholdReachedException {
        Validate.notNull(trackInformation);

        // Once the threshold is reached, each further track throws until a user event resets the
        // timer. The track that crosses the threshold is still counted without throwing.
        if (InactivityTimerStatus.THRESHOLD_REACHED == getStatus()) {
            throw new InactivityThresholdReachedException("Time of inactivity is " + this.getInactiveTime(), this.getInactivityThreshold(), this.getInactiveTime());
        } else {
            this.increment(trackInformation);
        }
        // Not reached when the exception is thrown.
        logger.info("InactivityTimer incremented to " + getInactiveTime());
    }

    /**
     * Resets the inactive time to 0
     */
    void reset() {
        logger.trace("InactivityTimer about to be reset from " + getInactiveTime());
        setInactiveTime(0);
    }

    /**
     * Reset the timer to as though the app just started with the user on the default homepage. In this state, it will not be triggered
     */
    public void resetTimerToDefaultState() {
        // Reset before start: the inactive time is cleared and THRESHOLD_REACHED goes back to
        // ENABLED.
        this.reset();
        this.start();
    }

    /**
     * Allows us to set a specific value for InactiveTime
     * @param inactiveTime The value to set for inactive time.
     */
    void setInactiveTime(final long inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

    /**
     * Set the status for this timer.
     * @param status the new status
     */
    void setStatus(final InactivityTimerStatus status) {
        this.status = status;
    }

    /**
     * Set the status of this timer to enabled, unless the timer has been completely disabled.
     * Meaning status values are no long able to be modified.
     */
    void start() {
        // DISABLED is final here; start never enables a timer created with -1 or -2.
        if (getStatus() != InactivityTimerStatus.DISABLED) {
            setStatus(InactivityTimerStatus.ENABLED);

            logger.trace("Inactivity timer status has been set to " + InactivityTimerStatus.ENABLED.toString());
        }
    }
}
