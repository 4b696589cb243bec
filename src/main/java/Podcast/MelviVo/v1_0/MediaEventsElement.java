/*
 * Holds sixteen lists of Method values, one per playback event, on top of the fields inherited
 * from PlaybackElement. Instances are usually made through Builder: builder() returns an empty
 * Builder, the with-methods record lists, and build() creates a blank object and copies everything
 * into it through populate, base fields first. The overridden equals and hashCode, and the
 * deprecated compareTo, all walk the sixteen lists in the same fixed order, starting with
 * onFinished and ending with onStarted, and then defer to or mix in the superclass result. Setters
 * and with-methods store the list reference they are given without copying it, so a list passed in
 * stays shared with the caller and with any object built from it.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * A mutable value object: every list field starts out null and may stay null, and each setter can
 * replace a list at any time, which changes the results of equals, hashCode and compareTo for this
 * object.
 */
public class MediaEventsElement extends PlaybackElement{
    //Fields
    private List<Method> onCompletedThresholdElapsed;
    /**
     * Null and an empty list are different values here: equals treats them as unequal, hashCode
     * gives 0 for null but 1 for an empty list, and compareTo sorts the null one first.
     */
    private List<Method> onError;
    private List<Method> onFastForward;
    private List<Method> onFinished;
    private List<Method> onPaused;
    private List<Method> onPlaybackSpeedModified;
    private List<Method> onRebuffered;
    private List<Method> onResumed;
    private List<Method> onRewind;
    private List<Method> onScrubbed;
    private List<Method> onSleepTimerElapsed;
    private List<Method> onSleepTimerSet;
    private List<Method> onStarted;
    private List<Method> onStopped;
    private List<Method> onWriteAndReportFrequencyReached;
    private List<Method> onWriteFrequencyReached;

    //********************HELPER METHODS*********************************
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.MediaEventsElement");
    
    /**
     * Null-safe equality used by equals: two nulls or the same reference give true, a null against
     * a non-null gives false without calling equals, and two lists otherwise compare by
     * List.equals, element by element and in order.
     */
    private static boolean internalEqualityCheck (Object lhs, Object rhs) { return lhs == rhs || (lhs != null && lhs.equals(rhs)); }

    /**
     * Arrays.hashCode starts at 1 and folds each argument as 31 * h + element hash, with null
     * elements counting as 0, so argument order matters; the class-name constant above is this
     * formula applied to the single string, that is 31 plus the string's hash.
     */
    private static int internalHashCodeCompute(Object... objects) { return Arrays.hashCode(objects); }

    //Builder factory
    public static Builder builder() { return new Builder(); }

    /**
     * Orders by the sixteen lists in the fixed order of the blocks below, stopping at the first
     * one that decides, and only when all tie does it fall through to the superclass comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhsObject) {
        // A null argument makes this object sort before it rather than throwing.
        if (rhsObject == null) { return -1; }
        // The same instance is equal to itself, so no field is read.
        if (rhsObject == this) { return 0; }
        // Any other SOAObject type is placed before this one, which also keeps the cast below from
        // failing.
        if (!(rhsObject instanceof MediaEventsElement)) { return 1; }
        MediaEventsElement rhs = (MediaEventsElement)rhsObject;

        {
            // First key: the onFinished lists; every later block repeats this exact pattern for
            // one more list.
            List<Method> lhsValue = getOnFinished();
            List<Method> rhsValue = rhs.getOnFinished();

            // Identical references, including both null, count as a tie, so the null checks below
            // only ever see one null side.
            if (lhsValue != rhsValue) {
                // A null list sorts before any non-null list, for example a null onFinished
                // against an empty one returns -1.
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                // Used only when the list object itself implements Comparable; an unchecked raw
                // call, so a mismatch in element types would only show up at run time.
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    // For lists that differ, the hash codes decide: hashes 7 and 12 give -1, 12
                    // and 7 give 1, while equal hashes are treated as a tie and the next list
                    // decides.
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // Second key, reached only when the onFinished lists tie.
            List<Method> lhsValue = getOnSleepTimerSet();
            List<Method> rhsValue = rhs.getOnSleepTimerSet();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnFastForward();
            List<Method> rhsValue = rhs.getOnFastForward();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // Fourth key; the sequence so far is onFinished, onSleepTimerSet, onFastForward, then
            // onStopped.
            List<Method> lhsValue = getOnStopped();
            List<Method> rhsValue = rhs.getOnStopped();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnError();
            List<Method> rhsValue = rhs.getOnError();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // The sequence continues with onError and then this onCompletedThresholdElapsed block,
            // matching the order used in equals and hashCode.
            List<Method> lhsValue = getOnCompletedThresholdElapsed();
            List<Method> rhsValue = rhs.getOnCompletedThresholdElapsed();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnPlaybackSpeedModified();
            List<Method> rhsValue = rhs.getOnPlaybackSpeedModified();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnSleepTimerElapsed();
            List<Method> rhsValue = rhs.getOnSleepTimerElapsed();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // Ninth key; this and the later blocks only run when every earlier list has tied.
            List<Method> lhsValue = getOnWriteFrequencyReached();
            List<Method> rhsValue = rhs.getOnWriteFrequencyReached();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnPaused();
            List<Method> rhsValue = rhs.getOnPaused();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // Eleventh key, followed by onRewind, onResumed, onRebuffered, onScrubbed and
            // onStarted.
            List<Method> lhsValue = getOnWriteAndReportFrequencyReached();
            List<Method> rhsValue = rhs.getOnWriteAndReportFrequencyReached();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnRewind();
            List<Method> rhsValue = rhs.getOnRewind();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnResumed();
            List<Method> rhsValue = rhs.getOnResumed();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnRebuffered();
            List<Method> rhsValue = rhs.getOnRebuffered();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            List<Method> lhsValue = getOnScrubbed();
            List<Method> rhsValue = rhs.getOnScrubbed();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        {
            // Last of the sixteen list keys; a non-zero result here is final.
            List<Method> lhsValue = getOnStarted();
            List<Method> rhsValue = rhs.getOnStarted();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }

                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) { return result; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHashCode = lhsValue.hashCode();
                    int rhsHashCode = rhsValue.hashCode();
                    if (lhsHashCode < rhsHashCode) { return -1; } else if (lhsHashCode > rhsHashCode) { return 1; }
                }
            }
        }

        // Reached only when all sixteen lists tie, by reference, by Comparable order or by equal
        // hash codes.
        return super.compareTo(rhsObject);
    }

    /**
     * Equality needs the superclass fields and all sixteen lists to match; the instanceof test
     * means a subclass instance can also be accepted here.
     */
    @Override
    public boolean equals(Object object) {
        //Implicitly handles null check
        if (!(object instanceof MediaEventsElement)) { return false; }
        // Base-class fields are checked first; once result is false, each later && skips its
        // internalEqualityCheck call.
        boolean result = super.equals(object);
        // The cast cannot fail, because the instanceof test above has already passed.
        MediaEventsElement rhs = (MediaEventsElement)object;

        // Lists are compared in the same order as in compareTo and hashCode, each with null-safe
        // equality.
        result = result && internalEqualityCheck(getOnFinished(), rhs.getOnFinished());
        result = result && internalEqualityCheck(getOnSleepTimerSet(), rhs.getOnSleepTimerSet());
        result = result && internalEqualityCheck(getOnFastForward(), rhs.getOnFastForward());
        result = result && internalEqualityCheck(getOnStopped(), rhs.getOnStopped());
        result = result && internalEqualityCheck(getOnError(), rhs.getOnError());
        result = result && internalEqualityCheck(getOnCompletedThresholdElapsed(), rhs.getOnCompletedThresholdElapsed());
        result = result && internalEqualityCheck(getOnPlaybackSpeedModified(), rhs.getOnPlaybackSpeedModified());
        result = result && internalEqualityCheck(getOnSleepTimerElapsed(), rhs.getOnSleepTimerElapsed());
        result = result && internalEqualityCheck(getOnWriteFrequencyReached(), rhs.getOnWriteFrequencyReached());
        result = result && internalEqualityCheck(getOnPaused(), rhs.getOnPaused());
        result = result && internalEqualityCheck(getOnWriteAndReportFrequencyReached(), rhs.getOnWriteAndReportFrequencyReached());
        result = result && internalEqualityCheck(getOnRewind(), rhs.getOnRewind());
        result = result && internalEqualityCheck(getOnResumed(), rhs.getOnResumed());
        result = result && internalEqualityCheck(getOnRebuffered(), rhs.getOnRebuffered());
        result = result && internalEqualityCheck(getOnScrubbed(), rhs.getOnScrubbed());
        result = result && internalEqualityCheck(getOnStarted(), rhs.getOnStarted());

        // True only when the super check and every one of the sixteen list checks passed.
        return result;
    }

    //Getters
    public List<Method> getOnCompletedThresholdElapsed() {
        // Getters return the stored reference itself, so changing the returned list changes this
        // object's equals, hashCode and compareTo results; the result is null if nothing was ever
        // set.
        return this.onCompletedThresholdElapsed;
    }

    public List<Method> getOnError() {
        return this.onError;
    }

    public List<Method> getOnFastForward() {
        return this.onFastForward;
    }

    public List<Method> getOnFinished() {
        return this.onFinished;
    }

    public List<Method> getOnPaused() {
        return this.onPaused;
    }

    public List<Method> getOnPlaybackSpeedModified() {
        return this.onPlaybackSpeedModified;
    }

    public List<Method> getOnRebuffered() {
        return this.onRebuffered;
    }

    public List<Method> getOnResumed() {
        return this.onResumed;
    }

    public List<Method> getOnRewind() {
        return this.onRewind;
    }

    public List<Method> getOnScrubbed() {
        return this.onScrubbed;
    }

    public List<Method> getOnSleepTimerElapsed() {
        return this.onSleepTimerElapsed;
    }

    public List<Method> getOnSleepTimerSet() {
        return this.onSleepTimerSet;
    }

    public List<Method> getOnStarted() {
        return this.onStarted;
    }

    public List<Method> getOnStopped() {
        return this.onStopped;
    }

    public List<Method> getOnWriteAndReportFrequencyReached() {
        return this.onWriteAndReportFrequencyReached;
    }

    public List<Method> getOnWriteFrequencyReached() {
        // Last getter; the getters are what equals, hashCode and compareTo read, never the fields
        // directly.
        return this.onWriteFrequencyReached;
    }

    /**
     * Hashes an 18-slot array: the superclass hash, the class-name constant, then the sixteen
     * lists in the equals order, so objects that equals accepts share every list hash; a null list
     * adds 0 and an empty one adds 1.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnFinished(), this.getOnSleepTimerSet(), this.getOnFastForward(), this.getOnStopped(), this.getOnError(), this.getOnCompletedThresholdElapsed(), this.getOnPlaybackSpeedModified(), this.getOnSleepTimerElapsed(), this.getOnWriteFrequencyReached(), this.getOnPaused(), this.getOnWriteAndReportFrequencyReached(), this.getOnRewind(), this.getOnResumed(), this.getOnRebuffered(), this.getOnScrubbed(), this.getOnStarted());
    }

    //********************SETTERS******************************
    public void setOnCompletedThresholdElapsed(List<Method> onCompletedThresholdElapsed) {
        // Setters keep the caller's list reference and accept null, which compareTo then sorts
        // before any list.
        this.onCompletedThresholdElapsed = onCompletedThresholdElapsed;
    }

    public void setOnError(List<Method> onError) {
        this.onError = onError;
    }

    public void setOnFastForward(List<Method> onFastForward) {
        this.onFastForward = onFastForward;
    }

    public void setOnFinished(List<Method> onFinished) {
        this.onFinished = onFinished;
    }

    public void setOnPaused(List<Method> onPaused) {
        this.onPaused = onPaused;
    }

    public void setOnPlaybackSpeedModified(List<Method> onPlaybackSpeedModified) {
        this.onPlaybackSpeedModified = onPlaybackSpeedModified;
    }

    public void setOnRebuffered(List<Method> onRebuffered) {
        this.onRebuffered = onRebuffered;
    }

    public void setOnResumed(List<Method> onResumed) {
        this.onResumed = onResumed;
    }

    public void setOnRewind(List<Method> onRewind) {
        this.onRewind = onRewind;
    }

    public void setOnScrubbed(List<Method> onScrubbed) {
        this.onScrubbed = onScrubbed;
    }

    public void setOnSleepTimerElapsed(List<Method> onSleepTimerElapsed) {
        this.onSleepTimerElapsed = onSleepTimerElapsed;
    }

    public void setOnSleepTimerSet(List<Method> onSleepTimerSet) {
        this.onSleepTimerSet = onSleepTimerSet;
    }

    public void setOnStarted(List<Method> onStarted) {
        this.onStarted = onStarted;
    }

    public void setOnStopped(List<Method> onStopped) {
        this.onStopped = onStopped;
    }

    public void setOnWriteAndReportFrequencyReached(List<Method> onWriteAndReportFrequencyReached) {
        this.onWriteAndReportFrequencyReached = onWriteAndReportFrequencyReached;
    }

    public void setOnWriteFrequencyReached(List<Method> onWriteFrequencyReached) {
        // Setters are also how the builder's populate step fills a new object.
        this.onWriteFrequencyReached = onWriteFrequencyReached;
    }

    /**
     * Collects list values before an object exists; the fields are protected so a subclass builder
     * can read or set them, and a builder may be reused, with each build sharing the same list
     * references.
     */
    public static class Builder extends PlaybackElement.Builder {
        //Fields
        protected List<Method> onCompletedThresholdElapsed;
        protected List<Method> onError;
        protected List<Method> onFastForward;
        protected List<Method> onFinished;
        protected List<Method> onPaused;
        protected List<Method> onPlaybackSpeedModified;
        protected List<Method> onRebuffered;
        protected List<Method> onResumed;
        protected List<Method> onRewind;
        protected List<Method> onScrubbed;
        protected List<Method> onSleepTimerElapsed;
        protected List<Method> onSleepTimerSet;
        protected List<Method> onStarted;
        protected List<Method> onStopped;
        protected List<Method> onWriteAndReportFrequencyReached;
        protected List<Method> onWriteFrequencyReached;

        //Methods
        public MediaEventsElement build() {
            // A fresh object per call, so two builds from one builder are distinct objects that
            // share the builder's lists.
            MediaEventsElement result = new MediaEventsElement();

            // All copying happens in populate, so a subclass builder can override it and add its
            // own fields.
            this.populate(result);

            return result;
        }

        /**
         * Fills an object that already exists; a field never set on the builder passes null to the
         * matching setter.
         */
        protected void populate(MediaEventsElement result) {
            // Base-class fields are copied first, so the sixteen list setters below run after
            // them.
            super.populate(result);

            // Copies the lists in the same order used by equals and hashCode; the order carries no
            // meaning here, since each setter touches only its own field.
            result.setOnFinished(this.onFinished);
            result.setOnSleepTimerSet(this.onSleepTimerSet);
            result.setOnFastForward(this.onFastForward);
            result.setOnStopped(this.onStopped);
            result.setOnError(this.onError);
            result.setOnCompletedThresholdElapsed(this.onCompletedThresholdElapsed);
            result.setOnPlaybackSpeedModified(this.onPlaybackSpeedModified);
            result.setOnSleepTimerElapsed(this.onSleepTimerElapsed);
            result.setOnWriteFrequencyReached(this.onWriteFrequencyReached);
            result.setOnPaused(this.onPaused);
            result.setOnWriteAndReportFrequencyReached(this.onWriteAndReportFrequencyReached);
            result.setOnRewind(this.onRewind);
            result.setOnResumed(this.onResumed);
            result.setOnRebuffered(this.onRebuffered);
            result.setOnScrubbed(this.onScrubbed);
            result.setOnStarted(this.onStarted);
        }

        /**
         * Each with-method stores the reference and returns this builder for chaining; calling one
         * twice keeps only the last list, and passing null clears the value.
         */
        public Builder withOnCompletedThresholdElapsed(List<Method> onCompletedThresholdElapsed) {
            this.onCompletedThresholdElapsed = onCompletedThresholdElapsed;
            return this;
        }

        public Builder withOnError(List<Method> onError) {
            this.onError = onError;
            return this;
        }

        public Builder withOnFastForward(List<Method> onFastForward) {
            this.onFastForward = onFastForward;
            return this;
        }

        public Builder withOnFinished(List<Method> onFinished) {
            this.onFinished = onFinished;
            return this;
        }

        public Builder withOnPaused(List<Method> onPaused) {
            this.onPaused = onPaused;
            return this;
        }

        public Builder withOnPlaybackSpeedModified(List<Method> onPlaybackSpeedModified) {
            this.onPlaybackSpeedModified = onPlaybackSpeedModified;
            return this;
        }

        public Builder withOnRebuffered(List<Method> onRebuffered) {
            this.onRebuffered = onRebuffered;
            return this;
        }

        public Builder withOnResumed(List<Method> onResumed) {
            this.onResumed = onResumed;
            return this;
        }

        public Builder withOnRewind(List<Method> onRewind) {
            this.onRewind = onRewind;
            return this;
        }

        public Builder withOnScrubbed(List<Method> onScrubbed) {
            this.onScrubbed = onScrubbed;
            return this;
        }

        public Builder withOnSleepTimerElapsed(List<Method> onSleepTimerElapsed) {
            this.onSleepTimerElapsed = onSleepTimerElapsed;
            return this;
        }

        public Builder withOnSleepTimerSet(List<Method> onSleepTimerSet) {
            this.onSleepTimerSet = onSleepTimerSet;
            return this;
        }

        public Builder withOnStarted(List<Method> onStarted) {
            this.onStarted = onStarted;
            return this;
        }

        public Builder withOnStopped(List<Method> onStopped) {
            this.onStopped = onStopped;
            return this;
        }

        public Builder withOnWriteAndReportFrequencyReached(List<Method> onWriteAndReportFrequencyReached) {
            this.onWriteAndReportFrequencyReached = onWriteAndReportFrequencyReached;
            return this;
        }

        /**
         * Like the other with-methods, stores nothing on any object until build is called.
         */
        public Builder withOnWriteFrequencyReached(List<Method> onWriteFrequencyReached) {
            this.onWriteFrequencyReached = onWriteFrequencyReached;
            return this;
        }
    }
}
