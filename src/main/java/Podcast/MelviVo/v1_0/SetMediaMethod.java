/*
 * Holds the settings of one set-media command as a mutable value object on top of Method, with
 * nine nullable fields that the setters, the nested Builder and the JSON reader fill and the
 * getters expose. The equals, hashCode and compareTo methods all read these fields through the
 * getters in the same fixed order, then add the state inherited from Method. A new field therefore
 * has to be added to each of them, and to the Builder's populate step, to take part. The Builder
 * keeps values in its own fields and copies them into a new instance only when build is called.
 */
package Podcast.MelviVo.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Method to set up the rendering a piece of media (audio) on the device, providing descriptive information and defining platform interfaces used to control and react to media events.
 *
 */
public class SetMediaMethod
    extends Method
{

    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into every
     * hashCode so the type itself feeds the hash. Arrays.hashCode on this one-element array gives
     * 31 plus the string's own hashCode.
     */
    private final static int classNameHashCode = SetMediaMethod.internalHashCodeCompute("Podcast.MelviVo.v1_0.SetMediaMethod");
    /**
     * Actions element for this media instance.
     * 
     */
    private MediaActionsElement actions;
    /**
     * Nullable flag with three states: true, false or unset. compareTo ranks unset before either
     * value and false before true.
     */
    private Boolean ignorable;
    /**
     * Metadata for this piece of media.
     * 
     */
    private MediaMetadataElement metadata;
    /**
     * Events on this media channel that should be listened for.
     * 
     */
    private MediaEventsElement events;
    /**
     * Platform media interface control commands this media instance declares support for.
     * 
     */
    private MediaControlsElement controls;
    /**
     * Gets the value of the onRestore property.
     * 
     */
    private List<Method> onRestore;
    /**
     * Episode options from the EpisodeOptionsInterface package, held by reference and compared,
     * hashed and written like the other fields.
     */
    private EpisodeOptionsElement episodeOptions;
    /**
     * Gets on restore and start.
     * 
     */
    private List<Method> onRestoreAndStart;
    /**
     * Got why a different media content is encountered.
     * 
     */
    private String mediaChangeReason;

    /**
     * Creates a new instance of SetMediaMethod
     * 
     * 
     */
    public SetMediaMethod() {
        // Every field starts null until a setter, the Builder or the deserializer fills it.
        super();
    }

    /**
     * Orders two instances field by field in declaration order and returns at the first field that
     * differs. Method's ordering is used only when all nine fields tie. A null argument puts this
     * object first (-1), and any object of another type puts it after (1). Within a field, null
     * ranks before non-null. Comparable values use their own compareTo, and unequal non-Comparable
     * values are ranked by hashCode.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject _other) {
        if (_other == null) {
            return -1;
        }
        if (_other == this) {
            return 0;
        }
        // A non-null object of another type always ranks this one after it, whatever either holds.
        if (!(_other instanceof SetMediaMethod)) {
            return 1;
        }
        SetMediaMethod _other_1 = ((SetMediaMethod) _other);
        MediaActionsElement _actionsX = this.getActions();
        MediaActionsElement _actionsX_other = _other_1 .getActions();
        // The reference check comes first, so identical references, including both null, skip to
        // the next field without any call.
        if (_actionsX != _actionsX_other) {
            // A null on one side decides the order: -1 when only this side is null, 1 when only
            // the other side is.
            if (_actionsX == null) {
                return -1;
            }
            if (_actionsX_other == null) {
                return 1;
            }
            // Comparable elements set the order themselves. A zero result moves on to the next
            // field instead of returning.
            if (_actionsX instanceof Comparable) {
                int _idx0 = ((Comparable) _actionsX).compareTo(_actionsX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                // Equal non-Comparable values count as a tie. Unequal ones are ranked by hash, so
                // hashes 7 and 12 give -1, and equal hashes fall through as a tie.
                if (_actionsX.equals(_actionsX_other)) {
                } else {
                    int _idx1 = _actionsX.hashCode();
                    int _idx2 = _actionsX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        Boolean _ignorableX = this.isIgnorable();
        Boolean _ignorableX_other = _other_1 .isIgnorable();
        if (_ignorableX != _ignorableX_other) {
            if (_ignorableX == null) {
                return -1;
            }
            if (_ignorableX_other == null) {
                return 1;
            }
            // Boolean is Comparable, so a non-null pair always takes this branch, and
            // Boolean.compareTo puts false below true.
            if (_ignorableX instanceof Comparable) {
                int _idx0 = ((Comparable) _ignorableX).compareTo(_ignorableX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_ignorableX.equals(_ignorableX_other)) {
                } else {
                    int _idx1 = _ignorableX.hashCode();
                    int _idx2 = _ignorableX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        MediaMetadataElement _metadataX = this.getMetadata();
        MediaMetadataElement _metadataX_other = _other_1 .getMetadata();
        if (_metadataX != _metadataX_other) {
            if (_metadataX == null) {
                return -1;
            }
            if (_metadataX_other == null) {
                return 1;
            }
            if (_metadataX instanceof Comparable) {
                int _idx0 = ((Comparable) _metadataX).compareTo(_metadataX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_metadataX.equals(_metadataX_other)) {
                } else {
                    int _idx1 = _metadataX.hashCode();
                    int _idx2 = _metadataX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        MediaEventsElement _eventsX = this.getEvents();
        MediaEventsElement _eventsX_other = _other_1 .getEvents();
        if (_eventsX != _eventsX_other) {
            if (_eventsX == null) {
                return -1;
            }
            if (_eventsX_other == null) {
                return 1;
            }
            if (_eventsX instanceof Comparable) {
                int _idx0 = ((Comparable) _eventsX).compareTo(_eventsX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_eventsX.equals(_eventsX_other)) {
                } else {
                    int _idx1 = _eventsX.hashCode();
                    int _idx2 = _eventsX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        MediaControlsElement _controlsX = this.getControls();
        MediaControlsElement _controlsX_other = _other_1 .getControls();
        if (_controlsX != _controlsX_other) {
            if (_controlsX == null) {
                return -1;
            }
            if (_controlsX_other == null) {
                return 1;
            }
            if (_controlsX instanceof Comparable) {
                int _idx0 = ((Comparable) _controlsX).compareTo(_controlsX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_controlsX.equals(_controlsX_other)) {
                } else {
                    int _idx1 = _controlsX.hashCode();
                    int _idx2 = _controlsX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        List<Method> _onRestoreX = this.getOnRestore();
        List<Method> _onRestoreX_other = _other_1 .getOnRestore();
        if (_onRestoreX != _onRestoreX_other) {
            if (_onRestoreX == null) {
                return -1;
            }
            if (_onRestoreX_other == null) {
                return 1;
            }
            // A List takes this branch only if its implementation is Comparable. Otherwise it goes
            // to the equals branch, where List.equals compares elements pairwise in order.
            if (_onRestoreX instanceof Comparable) {
                int _idx0 = ((Comparable) _onRestoreX).compareTo(_onRestoreX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_onRestoreX.equals(_onRestoreX_other)) {
                } else {
                    int _idx1 = _onRestoreX.hashCode();
                    int _idx2 = _onRestoreX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        EpisodeOptionsElement _episodeOptionsX = this.getEpisodeOptions();
        EpisodeOptionsElement _episodeOptionsX_other = _other_1 .getEpisodeOptions();
        if (_episodeOptionsX != _episodeOptionsX_other) {
            if (_episodeOptionsX == null) {
                return -1;
            }
            if (_episodeOptionsX_other == null) {
                return 1;
            }
            if (_episodeOptionsX instanceof Comparable) {
                int _idx0 = ((Comparable) _episodeOptionsX).compareTo(_episodeOptionsX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_episodeOptionsX.equals(_episodeOptionsX_other)) {
                } else {
                    int _idx1 = _episodeOptionsX.hashCode();
                    int _idx2 = _episodeOptionsX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        List<Method> _onRestoreAndStartX = this.getOnRestoreAndStart();
        List<Method> _onRestoreAndStartX_other = _other_1 .getOnRestoreAndStart();
        if (_onRestoreAndStartX != _onRestoreAndStartX_other) {
            if (_onRestoreAndStartX == null) {
                return -1;
            }
            if (_onRestoreAndStartX_other == null) {
                return 1;
            }
            if (_onRestoreAndStartX instanceof Comparable) {
                int _idx0 = ((Comparable) _onRestoreAndStartX).compareTo(_onRestoreAndStartX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_onRestoreAndStartX.equals(_onRestoreAndStartX_other)) {
                } else {
                    int _idx1 = _onRestoreAndStartX.hashCode();
                    int _idx2 = _onRestoreAndStartX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        String _mediaChangeReasonX = this.getMediaChangeReason();
        String _mediaChangeReasonX_other = _other_1 .getMediaChangeReason();
        if (_mediaChangeReasonX != _mediaChangeReasonX_other) {
            if (_mediaChangeReasonX == null) {
                return -1;
            }
            if (_mediaChangeReasonX_other == null) {
                return 1;
            }
            // String is Comparable, so reasons are ordered lexicographically by UTF-16 code unit;
            // "a" against "b" returns -1.
            if (_mediaChangeReasonX instanceof Comparable) {
                int _idx0 = ((Comparable) _mediaChangeReasonX).compareTo(_mediaChangeReasonX_other);
                if (_idx0 != 0) {
                    return _idx0;
                }
            } else {
                if (_mediaChangeReasonX.equals(_mediaChangeReasonX_other)) {
                } else {
                    int _idx1 = _mediaChangeReasonX.hashCode();
                    int _idx2 = _mediaChangeReasonX_other.hashCode();
                    if (_idx1 < _idx2) {
                        return -1;
                    }
                    if (_idx1 > _idx2) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all nine fields tie, so the inherited state decides, given the already
        // cast object.
        return super.compareTo(_other_1);
    }

    /**
     * The instanceof test also returns false for null. Method's equality is checked first, then
     * each field through the null-safe helper, and the && chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object _other) {
        if ( !(_other instanceof SetMediaMethod)) {
            return false;
        }
        SetMediaMethod _castOther = ((SetMediaMethod) _other);
        return (((((((((super.equals(_other)&&SetMediaMethod.internalEqualityCheck(this.getActions(), _castOther.getActions()))&&SetMediaMethod.internalEqualityCheck(this.isIgnorable(), _castOther.isIgnorable()))&&SetMediaMethod.internalEqualityCheck(this.getMetadata(), _castOther.getMetadata()))&&SetMediaMethod.internalEqualityCheck(this.getEvents(), _castOther.getEvents()))&&SetMediaMethod.internalEqualityCheck(this.getControls(), _castOther.getControls()))&&SetMediaMethod.internalEqualityCheck(this.getOnRestore(), _castOther.getOnRestore()))&&SetMediaMethod.internalEqualityCheck(this.getEpisodeOptions(), _castOther.getEpisodeOptions()))&&SetMediaMethod.internalEqualityCheck(this.getOnRestoreAndStart(), _castOther.getOnRestoreAndStart()))&&SetMediaMethod.internalEqualityCheck(this.getMediaChangeReason(), _castOther.getMediaChangeReason()));
    }

    /**
     * Actions element for this media instance.
     * 
     */
    public MediaActionsElement getActions() {
        return this.actions;
    }

    /**
     * Platform media interface control commands this media instance declares support for.
     * 
     */
    public MediaControlsElement getControls() {
        return this.controls;
    }

    /**
     * Gets the value of the episodeOptions property.
     * 
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        return this.episodeOptions;
    }

    /**
     * Events on this media channel that should be listened for.
     * 
     */
    public MediaEventsElement getEvents() {
        return this.events;
    }

    /**
     * Got why a different media content is encountered.
     * 
     */
    public String getMediaChangeReason() {
        return this.mediaChangeReason;
    }

    /**
     * Metadata for this piece of media.
     * 
     */
    public MediaMetadataElement getMetadata() {
        return this.metadata;
    }

    /**
     * Gets the value of the onRestore property.
     * 
     */
    public List<Method> getOnRestore() {
        return this.onRestore;
    }

    /**
     * Gets on restore and start.
     * 
     */
    public List<Method> getOnRestoreAndStart() {
        return this.onRestoreAndStart;
    }

    @Override
    public int hashCode() {
        // Hashes the inherited hash, the class-name hash and the nine fields in the same order
        // that equals compares them. Objects that are equal under equals then get equal hashes, as
        // long as Method's own equals and hashCode agree. The int from super.hashCode is boxed to
        // an Integer, whose hash is the int itself.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getActions(), this.isIgnorable(), this.getMetadata(), this.getEvents(), this.getControls(), this.getOnRestore(), this.getEpisodeOptions(), this.getOnRestoreAndStart(), this.getMediaChangeReason());
    }

    /**
     * Checks if is ignorable.
     * 
     */
    public Boolean isIgnorable() {
        return this.ignorable;
    }

    /**
     * Actions element for this media instance.
     * 
     */
    public void setActions(MediaActionsElement actions) {
        this.actions = actions;
    }

    /**
     * Platform media interface control commands this media instance declares support for.
     * 
     */
    public void setControls(MediaControlsElement controls) {
        this.controls = controls;
    }

    /**
     * Sets the value of the episodeOptions property.
     * 
     */
    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    /**
     * Events on this media channel that should be listened for.
     * 
     */
    public void setEvents(MediaEventsElement events) {
        this.events = events;
    }

    /**
     * Sets ignorable.
     * 
     */
    public void setIgnorable(Boolean ignorable) {
        this.ignorable = ignorable;
    }

    /**
     * Got why a different media content is encountered.
     * 
     */
    public void setMediaChangeReason(String mediaChangeReason) {
        this.mediaChangeReason = mediaChangeReason;
    }

    /**
     * Metadata for this piece of media.
     * 
     */
    public void setMetadata(MediaMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * Sets the value of the onRestore property.
     * 
     */
    public void setOnRestore(List<Method> onRestore) {
        this.onRestore = onRestore;
    }

    /**
     * Sets on restore and start.
     * 
     */
    public void setOnRestoreAndStart(List<Method> onRestoreAndStart) {
        this.onRestoreAndStart = onRestoreAndStart;
    }

    /**
     * Start of chained construction, such as builder().withIgnorable(true).build(). Any field left
     * unset stays null.
     */
    public static SetMediaMethod.Builder builder() {
        return new SetMediaMethod.Builder();
    }

    /**
     * True when both sides are the same reference, which covers both null, or when the left side
     * is non-null and equals the right. A null on only one side gives false.
     */
    private static boolean internalEqualityCheck(Object _lhsAttr, Object _rhsAttr) {
        return ((_lhsAttr == _rhsAttr)||(_lhsAttr!= null && _lhsAttr.equals(_rhsAttr)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + element hash, using 0
     * for null. For a single element e the result is 31 + e.hashCode().
     */
    private static int internalHashCodeCompute(Object... _paramHashes) {
        return Arrays.hashCode(_paramHashes);
    }

    /**
     * Mutable staging area: each with call overwrites one field and returns this builder, and
     * nothing reaches a SetMediaMethod until build runs.
     */
    public static class Builder
        extends Method.Builder
    {

        protected MediaActionsElement actions;
        protected Boolean ignorable;
        protected MediaMetadataElement metadata;
        protected MediaEventsElement events;
        protected MediaControlsElement controls;
        protected List<Method> onRestore;
        protected EpisodeOptionsElement episodeOptions;
        protected List<Method> onRestoreAndStart;
        protected String mediaChangeReason;

        /**
         * Each call makes a fresh instance, so one builder can produce several objects. Those
         * objects share the same list and element references that the builder holds.
         */
        public SetMediaMethod build() {
            SetMediaMethod newObject = new SetMediaMethod();
            this.populate(newObject);
            return newObject;
        }

        /**
         * Values inherited from Method are copied first through Method.Builder's populate, then
         * this class's nine fields. The lists are handed over as the same references, with no copy
         * made here, so later changes to a list passed in show up in the built object.
         */
        protected void populate(SetMediaMethod newObject) {
            super.populate(newObject);
            newObject.setActions(this.actions);
            newObject.setIgnorable(this.ignorable);
            newObject.setMetadata(this.metadata);
            newObject.setEvents(this.events);
            newObject.setControls(this.controls);
            newObject.setOnRestore(this.onRestore);
            newObject.setEpisodeOptions(this.episodeOptions);
            newObject.setOnRestoreAndStart(this.onRestoreAndStart);
            newObject.setMediaChangeReason(this.mediaChangeReason);
        }

        public SetMediaMethod.Builder withActions(MediaActionsElement value) {
            this.actions = value;
            return this;
        }

        public SetMediaMethod.Builder withControls(MediaControlsElement value) {
            this.controls = value;
            return this;
        }

        public SetMediaMethod.Builder withEpisodeOptions(EpisodeOptionsElement value) {
            this.episodeOptions = value;
            return this;
        }

        public SetMediaMethod.Builder withEvents(MediaEventsElement value) {
            this.events = value;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain can keep calling this builder's
         * own with methods after setting the inherited value.
         */
        @Override
        public SetMediaMethod.Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        public SetMediaMethod.Builder withIgnorable(Boolean value) {
            this.ignorable = value;
            return this;
        }

        public SetMediaMethod.Builder withMediaChangeReason(String value) {
            this.mediaChangeReason = value;
            return this;
        }

        public SetMediaMethod.Builder withMetadata(MediaMetadataElement value) {
            this.metadata = value;
            return this;
        }

        /**
         * The list is stored by reference, and null is accepted and leaves the built field null.
         */
        public SetMediaMethod.Builder withOnRestore(List<Method> value) {
            this.onRestore = value;
            return this;
        }

        public SetMediaMethod.Builder withOnRestoreAndStart(List<Method> value) {
            this.onRestoreAndStart = value;
            return this;
        }

        /**
         * Narrows the return type in the same way as withForced, for the inherited queue value.
         */
        @Override
        public SetMediaMethod.Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

    }

}
