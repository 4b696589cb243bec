/*
 * Holds eight optional playback-feature flags as a subtype of Method, with fluent construction,
 * value equality and a field-by-field ordering. Callers either chain with... calls on builder()
 * and finish with build(), or create an instance and call the setters. The Builder copies its own
 * fields into a fresh object after Method.Builder's populate has run. equals, hashCode and
 * compareTo all read the flags through the is... getters and then defer to Method for inherited
 * state, so a subclass that overrides a getter changes all three. Each flag is a Boolean, so null
 * is a third state beside true and false.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetPlaybackCapabilitiesMethod
    extends Method
{

    /**
     * Computed once at class initialization as Arrays.hashCode of a one-element array, which is 31
     * plus the class name's String hash. Mixing it into hashCode helps instances of different
     * Method subtypes with the same inherited state hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute(SetPlaybackCapabilitiesMethod.class.getName());
    /**
     * Each flag stays null until set. Null is kept as its own value rather than read as false: it
     * equals only another null, and compareTo sorts it before both true and false.
     */
    private Boolean fastForward;
    private Boolean lockScreen;
    private Boolean miniplayer;
    private Boolean playbackSpeed;
    private Boolean rewind;
    private Boolean scrubber;
    private Boolean sleepTimer;
    private Boolean transcript;

    /**
     * Each call returns a new, empty Builder, so all flags start null.
     */
    public static SetPlaybackCapabilitiesMethod.Builder builder() {
        return new SetPlaybackCapabilitiesMethod.Builder();
    }

    /**
     * Equality test used by equals that accepts nulls. It is true when both arguments are the same
     * reference, including both null. It is false when only lhs is null. Otherwise it returns
     * lhs.equals(rhs), which for a non-null Boolean against null is false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and, for each element, multiplies by 31 and
     * adds that element's hash, counting null as 0; a lone null element therefore gives 31.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by the flags in a fixed sequence: miniplayer, rewind, scrubber, playbackSpeed,
     * lockScreen, sleepTimer, fastForward, transcript. It returns at the first flag that differs,
     * and only when all of them match does it fall back to Method's compareTo for inherited state.
     * A null argument yields -1 and an argument of another type yields 1. The method is marked
     * deprecated.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return -1;
        } else {
            if (object == this) {
                return 0;
            } else {
                if (!(object instanceof SetPlaybackCapabilitiesMethod)) {
                    return 1;
                } else {
                    // comp holds each Comparable result so a nonzero one can be returned at once;
                    // every flag block reassigns it.
                    int comp;
                    {
                        Boolean thisMiniplayer;
                        thisMiniplayer = this.isMiniplayer();
                        Boolean otherMiniplayer;
                        otherMiniplayer = ((SetPlaybackCapabilitiesMethod) object).isMiniplayer();
                        // Reference test only: both null, or the same Boolean instance, skips
                        // straight to the next flag. Two distinct instances with equal values
                        // enter this block, and compareTo returns 0 for them, so the next flag is
                        // still compared.
                        if (thisMiniplayer != otherMiniplayer) {
                            // A null flag sorts before any non-null one: this null against other
                            // true gives -1, and this true against other null gives 1.
                            if (thisMiniplayer == null) {
                                return -1;
                            } else {
                                if (otherMiniplayer == null) {
                                    return 1;
                                } else {
                                    if (thisMiniplayer instanceof Comparable) {
                                        // Boolean's natural order puts false before true: this
                                        // false against other true returns -1, and the reverse
                                        // returns 1.
                                        comp = ((Comparable) thisMiniplayer).compareTo(otherMiniplayer);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisMiniplayer.equals(otherMiniplayer)) {
                                            int thisHashCode;
                                            thisHashCode = thisMiniplayer.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherMiniplayer.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        // Reached only when miniplayer tied. Each later block repeats the same
                        // null-first, false-before-true test on the next flag, so an earlier flag
                        // always outranks a later one. For example, miniplayer false against true
                        // decides the result even if every other flag differs the other way.
                        Boolean thisRewind;
                        thisRewind = this.isRewind();
                        Boolean otherRewind;
                        otherRewind = ((SetPlaybackCapabilitiesMethod) object).isRewind();
                        if (thisRewind != otherRewind) {
                            if (thisRewind == null) {
                                return -1;
                            } else {
                                if (otherRewind == null) {
                                    return 1;
                                } else {
                                    if (thisRewind instanceof Comparable) {
                                        comp = ((Comparable) thisRewind).compareTo(otherRewind);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisRewind.equals(otherRewind)) {
                                            int thisHashCode;
                                            thisHashCode = thisRewind.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherRewind.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        Boolean thisScrubber;
                        thisScrubber = this.isScrubber();
                        Boolean otherScrubber;
                        otherScrubber = ((SetPlaybackCapabilitiesMethod) object).isScrubber();
                        if (thisScrubber != otherScrubber) {
                            if (thisScrubber == null) {
                                return -1;
                            } else {
                                if (otherScrubber == null) {
                                    return 1;
                                } else {
                                    if (thisScrubber instanceof Comparable) {
                                        comp = ((Comparable) thisScrubber).compareTo(otherScrubber);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisScrubber.equals(otherScrubber)) {
                                            int thisHashCode;
                                            thisHashCode = thisScrubber.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherScrubber.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        Boolean thisPlaybackSpeed;
                        thisPlaybackSpeed = this.isPlaybackSpeed();
                        Boolean otherPlaybackSpeed;
                        otherPlaybackSpeed = ((SetPlaybackCapabilitiesMethod) object).isPlaybackSpeed();
                        if (thisPlaybackSpeed != otherPlaybackSpeed) {
                            if (thisPlaybackSpeed == null) {
                                return -1;
                            } else {
                                if (otherPlaybackSpeed == null) {
                                    return 1;
                                } else {
                                    if (thisPlaybackSpeed instanceof Comparable) {
                                        comp = ((Comparable) thisPlaybackSpeed).compareTo(otherPlaybackSpeed);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisPlaybackSpeed.equals(otherPlaybackSpeed)) {
                                            int thisHashCode;
                                            thisHashCode = thisPlaybackSpeed.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherPlaybackSpeed.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        Boolean thisLockScreen;
                        thisLockScreen = this.isLockScreen();
                        Boolean otherLockScreen;
                        otherLockScreen = ((SetPlaybackCapabilitiesMethod) object).isLockScreen();
                        if (thisLockScreen != otherLockScreen) {
                            if (thisLockScreen == null) {
                                return -1;
                            } else {
                                if (otherLockScreen == null) {
                                    return 1;
                                } else {
                                    if (thisLockScreen instanceof Comparable) {
                                        comp = ((Comparable) thisLockScreen).compareTo(otherLockScreen);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisLockScreen.equals(otherLockScreen)) {
                                            int thisHashCode;
                                            thisHashCode = thisLockScreen.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherLockScreen.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        Boolean thisSleepTimer;
                        thisSleepTimer = this.isSleepTimer();
                        Boolean otherSleepTimer;
                        otherSleepTimer = ((SetPlaybackCapabilitiesMethod) object).isSleepTimer();
                        if (thisSleepTimer != otherSleepTimer) {
                            if (thisSleepTimer == null) {
                                return -1;
                            } else {
                                if (otherSleepTimer == null) {
                                    return 1;
                                } else {
                                    if (thisSleepTimer instanceof Comparable) {
                                        comp = ((Comparable) thisSleepTimer).compareTo(otherSleepTimer);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisSleepTimer.equals(otherSleepTimer)) {
                                            int thisHashCode;
                                            thisHashCode = thisSleepTimer.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherSleepTimer.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        Boolean thisFastForward;
                        thisFastForward = this.isFastForward();
                        Boolean otherFastForward;
                        otherFastForward = ((SetPlaybackCapabilitiesMethod) object).isFastForward();
                        if (thisFastForward != otherFastForward) {
                            if (thisFastForward == null) {
                                return -1;
                            } else {
                                if (otherFastForward == null) {
                                    return 1;
                                } else {
                                    if (thisFastForward instanceof Comparable) {
                                        comp = ((Comparable) thisFastForward).compareTo(otherFastForward);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisFastForward.equals(otherFastForward)) {
                                            int thisHashCode;
                                            thisHashCode = thisFastForward.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherFastForward.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    {
                        // Last flag in the sequence; if transcript also ties, control leaves every
                        // block and reaches the Method comparison below.
                        Boolean thisTranscript;
                        thisTranscript = this.isTranscript();
                        Boolean otherTranscript;
                        otherTranscript = ((SetPlaybackCapabilitiesMethod) object).isTranscript();
                        if (thisTranscript != otherTranscript) {
                            if (thisTranscript == null) {
                                return -1;
                            } else {
                                if (otherTranscript == null) {
                                    return 1;
                                } else {
                                    if (thisTranscript instanceof Comparable) {
                                        comp = ((Comparable) thisTranscript).compareTo(otherTranscript);
                                        if (comp != 0) {
                                            return comp;
                                        }
                                    } else {
                                        if (!thisTranscript.equals(otherTranscript)) {
                                            int thisHashCode;
                                            thisHashCode = thisTranscript.hashCode();
                                            int otherHashCode;
                                            otherHashCode = otherTranscript.hashCode();
                                            if (thisHashCode < otherHashCode) {
                                                return -1;
                                            } else {
                                                if (thisHashCode > otherHashCode) {
                                                    return 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all eight flags tie, so the outcome then depends solely on how
        // Method's compareTo orders the inherited state.
        return super.compareTo(object);
    }

    /**
     * Requires a SetPlaybackCapabilitiesMethod argument, and null fails that instanceof test. It
     * then requires Method's equals and equality of all eight flags, with null matching only null.
     * Because && short-circuits, the flags are not read once super.equals has failed.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SetPlaybackCapabilitiesMethod)) {
            return false;
        } else {
            SetPlaybackCapabilitiesMethod rhs = ((SetPlaybackCapabilitiesMethod) o);
            return ((((((((((super.equals(o)&&internalEqualityCheck(this.isMiniplayer(), rhs.isMiniplayer()))&&internalEqualityCheck(this.isRewind(), rhs.isRewind()))&&internalEqualityCheck(this.isScrubber(), rhs.isScrubber()))&&internalEqualityCheck(this.isPlaybackSpeed(), rhs.isPlaybackSpeed()))&&internalEqualityCheck(this.isLockScreen(), rhs.isLockScreen()))&&internalEqualityCheck(this.isSleepTimer(), rhs.isSleepTimer()))&&internalEqualityCheck(this.isFastForward(), rhs.isFastForward()))&&internalEqualityCheck(this.isTranscript(), rhs.isTranscript()))&&true));
        }
    }

    /**
     * Combines Method's hash, the class-name constant and the eight flags. Since equals compares
     * exactly these flags plus Method's equals, equal objects hash alike as long as Method's own
     * equals and hashCode agree. The setters change this value, so an instance changed while it is
     * held in a HashSet, or used as a HashMap key, is no longer found there.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isMiniplayer(), this.isRewind(), this.isScrubber(), this.isPlaybackSpeed(), this.isLockScreen(), this.isSleepTimer(), this.isFastForward(), this.isTranscript());
    }

    /**
     * Getters return the stored Boolean as is, null included; a caller that unboxes the result
     * without a null check gets a NullPointerException when the flag was never set.
     */
    public Boolean isFastForward() {
        return fastForward;
    }

    public Boolean isLockScreen() {
        return lockScreen;
    }

    public Boolean isMiniplayer() {
        return miniplayer;
    }

    public Boolean isPlaybackSpeed() {
        return playbackSpeed;
    }

    public Boolean isRewind() {
        return rewind;
    }

    public Boolean isScrubber() {
        return scrubber;
    }

    public Boolean isSleepTimer() {
        return sleepTimer;
    }

    public Boolean isTranscript() {
        return transcript;
    }

    /**
     * Setters accept null, which returns the flag to its unset state and changes the results of
     * equals, hashCode and compareTo.
     */
    public void setFastForward(Boolean fastForward) {
        this.fastForward = fastForward;
    }

    public void setLockScreen(Boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public void setMiniplayer(Boolean miniplayer) {
        this.miniplayer = miniplayer;
    }

    public void setPlaybackSpeed(Boolean playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void setRewind(Boolean rewind) {
        this.rewind = rewind;
    }

    public void setScrubber(Boolean scrubber) {
        this.scrubber = scrubber;
    }

    public void setSleepTimer(Boolean sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    public void setTranscript(Boolean transcript) {
        this.transcript = transcript;
    }

    /**
     * Collects flag values in mutable fields and copies them into a new
     * SetPlaybackCapabilitiesMethod on each build(). One builder can therefore produce several
     * independent instances, and later with... calls do not touch objects already built.
     */
    public static class Builder
        extends Method.Builder
    {

        /**
         * These start null; any flag without a with... call reaches the built object as null.
         */
        protected Boolean fastForward;
        protected Boolean lockScreen;
        protected Boolean miniplayer;
        protected Boolean playbackSpeed;
        protected Boolean rewind;
        protected Boolean scrubber;
        protected Boolean sleepTimer;
        protected Boolean transcript;

        public Builder() {
            super();
        }

        /**
         * Uses the no-argument constructor and then populate, so the object has its values only
         * once populate returns.
         */
        public SetPlaybackCapabilitiesMethod build() {
            SetPlaybackCapabilitiesMethod v = new SetPlaybackCapabilitiesMethod();
            populate(v);
            return v;
        }

        /**
         * Method.Builder's populate runs first for inherited state. Each flag is then set through
         * the public setters, so a subclass that overrides a setter sees these calls.
         */
        protected void populate(SetPlaybackCapabilitiesMethod v) {
            super.populate(v);
            v.setMiniplayer(miniplayer);
            v.setRewind(rewind);
            v.setScrubber(scrubber);
            v.setPlaybackSpeed(playbackSpeed);
            v.setLockScreen(lockScreen);
            v.setSleepTimer(sleepTimer);
            v.setFastForward(fastForward);
            v.setTranscript(transcript);
        }

        /**
         * Overwrites any earlier value, storing null as given, and returns this builder for
         * chaining.
         */
        public SetPlaybackCapabilitiesMethod.Builder withFastForward(Boolean value) {
            fastForward = value;
            return this;
        }

        /**
         * Delegates to Method.Builder but returns this typed as
         * SetPlaybackCapabilitiesMethod.Builder, so flag methods such as withRewind stay callable
         * in a chain after withForced.
         */
        @Override
        public SetPlaybackCapabilitiesMethod.Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withLockScreen(Boolean value) {
            lockScreen = value;
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withMiniplayer(Boolean value) {
            miniplayer = value;
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withPlaybackSpeed(Boolean value) {
            playbackSpeed = value;
            return this;
        }

        /**
         * Same pattern as withForced: the queue is stored by Method.Builder, and the narrowed
         * return type keeps the chain on this Builder.
         */
        @Override
        public SetPlaybackCapabilitiesMethod.Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withRewind(Boolean value) {
            rewind = value;
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withScrubber(Boolean value) {
            scrubber = value;
            return this;
        }

        public SetPlaybackCapabilitiesMethod.Builder withSleepTimer(Boolean value) {
            sleepTimer = value;
            return this;
        }

        /**
         * As with every flag method here, calling it twice keeps only the last value.
         */
        public SetPlaybackCapabilitiesMethod.Builder withTranscript(Boolean value) {
            transcript = value;
            return this;
        }

    }

}
