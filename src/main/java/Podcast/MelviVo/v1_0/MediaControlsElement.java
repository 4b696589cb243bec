/*
 * Holds the five playback control sub-elements (rewind, sleep timer, play/pause, fast forward,
 * playback speed) on top of the state inherited from PlaybackElement. equals, hashCode and
 * compareTo each combine these five fields with the superclass result, so the three stay
 * consistent. Instances are built either through setters or through the nested Builder. The
 * Builder collects values and copies them onto a fresh object in populate.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class MediaControlsElement
    extends PlaybackElement
{

    /**
     * All five fields may be null; no setter or builder method checks or copies its argument.
     */
    private RewindElement rewind;
    private SleepTimerElement sleepTimer;
    private PlayPauseElement playPause;
    private FastForwardElement fastForward;
    private PlaybackSpeedElement playbackSpeed;
    /**
     * Mixed into hashCode alongside the superclass hash and the five fields.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.MediaControlsElement");

    public static MediaControlsElement.Builder builder() {
        return new MediaControlsElement.Builder();
    }

    @Deprecated
    @Override
    public int compareTo(
        @Deprecated
        SOAObject that) {
        if (that == null) {
            return - 1;
        } else {
            if (that == this) {
                return 0;
            } else {
                if (!(that instanceof MediaControlsElement)) {
                    return 1;
                }
            }
        }
        MediaControlsElement thatResolved = ((MediaControlsElement) that);
        RewindElement thisRewind = this.getRewind();
        RewindElement thatRewind = thatResolved.getRewind();
        // The same reference, or both null, counts as a tie, and comparison moves on to the next
        // field.
        if (thisRewind!= thatRewind) {
            if (thisRewind!= null) {
                if (thatRewind!= null) {
                    // A Comparable field decides the order by its own compareTo. Otherwise the
                    // field falls back to equals and then to hash order. For example, hashes 5 and
                    // 9 give -1, while unequal objects with equal hashes are treated as a tie.
                    if (thisRewind instanceof Comparable) {
                        int result = ((Comparable)(thisRewind)).compareTo(thatRewind);
                        if (result!= 0) {
                            return result;
                        }
                    } else {
                        if (thisRewind.equals(thatRewind)) {
                            // An empty statement: equal values fall through to the next field.
                            ;
                        } else {
                            int thisRewindHash = thisRewind.hashCode();
                            int thatRewindHash = thatRewind.hashCode();
                            if (thisRewindHash < thatRewindHash) {
                                return - 1;
                            } else {
                                if (thisRewindHash > thatRewindHash) {
                                    return 1;
                                }
                            }
                        }
                    }
                } else {
                    return 1;
                }
            } else {
                return - 1;
            }
        }
        SleepTimerElement thisSleepTimer = this.getSleepTimer();
        SleepTimerElement thatSleepTimer = thatResolved.getSleepTimer();
        if (thisSleepTimer!= thatSleepTimer) {
            if (thisSleepTimer!= null) {
                if (thatSleepTimer!= null) {
                    if (thisSleepTimer instanceof Comparable) {
                        int result = ((Comparable)(thisSleepTimer)).compareTo(thatSleepTimer);
                        if (result!= 0) {
                            return result;
                        }
                    } else {
                        if (thisSleepTimer.equals(thatSleepTimer)) {
                            ;
                        } else {
                            int thisSleepTimerHash = thisSleepTimer.hashCode();
                            int thatSleepTimerHash = thatSleepTimer.hashCode();
                            if (thisSleepTimerHash < thatSleepTimerHash) {
                                return - 1;
                            } else {
                                if (thisSleepTimerHash > thatSleepTimerHash) {
                                    return 1;
                                }
                            }
                        }
                    }
                } else {
                    return 1;
                }
            } else {
                return - 1;
            }
        }
        PlayPauseElement thisPlayPause = this.getPlayPause();
        PlayPauseElement thatPlayPause = thatResolved.getPlayPause();
        if (thisPlayPause!= thatPlayPause) {
            if (thisPlayPause!= null) {
                if (thatPlayPause!= null) {
                    if (thisPlayPause instanceof Comparable) {
                        int result = ((Comparable)(thisPlayPause)).compareTo(thatPlayPause);
                        if (result!= 0) {
                            return result;
                        }
                    } else {
                        if (thisPlayPause.equals(thatPlayPause)) {
                            ;
                        } else {
                            int thisPlayPauseHash = thisPlayPause.hashCode();
                            int thatPlayPauseHash = thatPlayPause.hashCode();
                            if (thisPlayPauseHash < thatPlayPauseHash) {
                                return - 1;
                            } else {
                                if (thisPlayPauseHash > thatPlayPauseHash) {
                                    return 1;
                                }
                            }
                        }
                    }
                } else {
                    return 1;
                }
            } else {
                return - 1;
            }
        }
        FastForwardElement thisFastForward = this.getFastForward();
        FastForwardElement thatFastForward = thatResolved.getFastForward();
        if (thisFastForward!= thatFastForward) {
            if (thisFastForward!= null) {
                if (thatFastForward!= null) {
                    if (thisFastForward instanceof Comparable) {
                        int result = ((Comparable)(thisFastForward)).compareTo(thatFastForward);
                        if (result!= 0) {
                            return result;
                        }
                    } else {
                        if (thisFastForward.equals(thatFastForward)) {
                            ;
                        } else {
                            int thisFastForwardHash = thisFastForward.hashCode();
                            int thatFastForwardHash = thatFastForward.hashCode();
                            if (thisFastForwardHash < thatFastForwardHash) {
                                return - 1;
                            } else {
                                if (thisFastForwardHash > thatFastForwardHash) {
                                    return 1;
                                }
                            }
                        }
                    }
                } else {
                    return 1;
                }
            } else {
                return - 1;
            }
        }
        PlaybackSpeedElement thisPlaybackSpeed = this.getPlaybackSpeed();
        PlaybackSpeedElement thatPlaybackSpeed = thatResolved.getPlaybackSpeed();
        if (thisPlaybackSpeed!= thatPlaybackSpeed) {
            if (thisPlaybackSpeed!= null) {
                if (thatPlaybackSpeed!= null) {
                    if (thisPlaybackSpeed instanceof Comparable) {
                        int result = ((Comparable)(thisPlaybackSpeed)).compareTo(thatPlaybackSpeed);
                        if (result!= 0) {
                            return result;
                        }
                    } else {
                        if (thisPlaybackSpeed.equals(thatPlaybackSpeed)) {
                            ;
                        } else {
                            int thisPlaybackSpeedHash = thisPlaybackSpeed.hashCode();
                            int thatPlaybackSpeedHash = thatPlaybackSpeed.hashCode();
                            if (thisPlaybackSpeedHash < thatPlaybackSpeedHash) {
                                return - 1;
                            } else {
                                if (thisPlaybackSpeedHash > thatPlaybackSpeedHash) {
                                    return 1;
                                }
                            }
                        }
                    }
                } else {
                    return 1;
                }
            } else {
                return - 1;
            }
        }
        // This is reached only when all five fields tie, so the inherited state settles the order.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null and for any other type. The superclass check runs first, and each
        // field is then compared null-safely.
        if (!(o instanceof MediaControlsElement)) {
            return false;
        }
        MediaControlsElement that = ((MediaControlsElement) o);
        return super.equals(that)&&internalEqualityCheck(this.getRewind(), that.getRewind())&&internalEqualityCheck(this.getSleepTimer(), that.getSleepTimer())&&internalEqualityCheck(this.getPlayPause(), that.getPlayPause())&&internalEqualityCheck(this.getFastForward(), that.getFastForward())&&internalEqualityCheck(this.getPlaybackSpeed(), that.getPlaybackSpeed());
    }

    public FastForwardElement getFastForward() {
        return fastForward;
    }

    public PlayPauseElement getPlayPause() {
        return playPause;
    }

    public PlaybackSpeedElement getPlaybackSpeed() {
        return playbackSpeed;
    }

    public RewindElement getRewind() {
        return rewind;
    }

    public SleepTimerElement getSleepTimer() {
        return sleepTimer;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that
        // element's hash, with 0 for a null. Two objects that are equal under equals therefore get
        // the same hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getRewind(), this.getSleepTimer(), this.getPlayPause(), this.getFastForward(), this.getPlaybackSpeed());
    }

    public void setFastForward(FastForwardElement fastForward) {
        this.fastForward = fastForward;
    }

    public void setPlayPause(PlayPauseElement playPause) {
        this.playPause = playPause;
    }

    public void setPlaybackSpeed(PlaybackSpeedElement playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void setRewind(RewindElement rewind) {
        this.rewind = rewind;
    }

    public void setSleepTimer(SleepTimerElement sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    /**
     * Varargs allow one call to fold the superclass hash, the class-name hash and all five fields
     * together.
     */
    private static int internalHashCodeCompute(Object... values) {
        int result = 0;
        result = Arrays.hashCode(values);
        return result;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Two nulls are equal, and a null compared with a non-null is unequal; lhs.equals is
        // called only when lhs is non-null.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Keeps pending field values until build. Each build call creates a new instance, so one
     * builder can produce several objects with the same settings.
     */
    public static class Builder
        extends PlaybackElement.Builder
    {

        protected RewindElement rewind;
        protected SleepTimerElement sleepTimer;
        protected PlayPauseElement playPause;
        protected FastForwardElement fastForward;
        protected PlaybackSpeedElement playbackSpeed;

        public MediaControlsElement build() {
            MediaControlsElement result = new MediaControlsElement();
            // populate is separate from build so that subclass builders can fill their own result
            // type and still reuse this field copying.
            populate(result);
            return result;
        }

        protected void populate(MediaControlsElement result) {
            // The inherited fields are set first, then this class's five fields are copied over,
            // including any that were never set and are still null.
            super.populate(result);
            result.setRewind(rewind);
            result.setSleepTimer(sleepTimer);
            result.setPlayPause(playPause);
            result.setFastForward(fastForward);
            result.setPlaybackSpeed(playbackSpeed);
        }

        /**
         * Returns this so calls can be chained; calling it again replaces the earlier value.
         */
        public MediaControlsElement.Builder withFastForward(FastForwardElement fastForward) {
            this.fastForward = fastForward;
            return this;
        }

        public MediaControlsElement.Builder withPlayPause(PlayPauseElement playPause) {
            this.playPause = playPause;
            return this;
        }

        public MediaControlsElement.Builder withPlaybackSpeed(PlaybackSpeedElement playbackSpeed) {
            this.playbackSpeed = playbackSpeed;
            return this;
        }

        public MediaControlsElement.Builder withRewind(RewindElement rewind) {
            this.rewind = rewind;
            return this;
        }

        public MediaControlsElement.Builder withSleepTimer(SleepTimerElement sleepTimer) {
            this.sleepTimer = sleepTimer;
            return this;
        }

    }

}
