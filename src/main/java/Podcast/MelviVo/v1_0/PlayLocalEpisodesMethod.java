package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 *Object type for the PlayLocalEpisodesMethod.
 */
public class PlayLocalEpisodesMethod
    extends Method
{

    /**
     * Mixed into hashCode so that this class and a plain Method with the same inherited fields
     * rarely hash alike.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod");

    /**
     * Constructs a new Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final java.lang.Object left, final java.lang.Object right) {
        return ((left == right) || ((left != null) && left.equals(right)));
    }

    /**
     * Arrays.hashCode tolerates null elements, so unset lists or ids hash as zero.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares by onLocalEpisodeNotFound, episodeId and onLocalEpisodeFound,
     * then by the properties of the superclass.
     */
    @Deprecated
    @java.lang.Override
    public int compareTo(final @Deprecated SOAObject other) {
        // A null argument sorts after this object.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other SOAObject type sorts before this one.
        if (! (other instanceof PlayLocalEpisodesMethod)) {
            return 1;
        }

        final PlayLocalEpisodesMethod localTypedObject = (PlayLocalEpisodesMethod) other;
        int cmp = 0;
        final java.util.List<Method> thisOnLocalEpisodeNotFound = getOnLocalEpisodeNotFound();
        final java.util.List<Method> otherOnLocalEpisodeNotFound = localTypedObject.getOnLocalEpisodeNotFound();

        // The reference check covers both-null and the same list, so those cases skip straight to
        // the next property.
        if (thisOnLocalEpisodeNotFound != otherOnLocalEpisodeNotFound) {
            // Within a property, a null value sorts before a non-null one, which is the reverse of
            // the null-argument rule above.
            if (thisOnLocalEpisodeNotFound == null) {
                return -1;
            }

            if (otherOnLocalEpisodeNotFound == null) {
                return 1;
            }

            // Lists are not Comparable, so in practice the hash-code branch decides the order
            // here.
            if (thisOnLocalEpisodeNotFound instanceof Comparable) {
                cmp = ((Comparable) thisOnLocalEpisodeNotFound).compareTo(otherOnLocalEpisodeNotFound);
                if (cmp != 0) {
                    return cmp;
                }
            }
            else {
                // Unequal lists are ordered by hash code; if their hashes collide, they count as
                // equal here and comparison falls through to the next property.
                if (! thisOnLocalEpisodeNotFound.equals(otherOnLocalEpisodeNotFound)) {
                    final int thisHashCode = thisOnLocalEpisodeNotFound.hashCode();
                    final int otherHashCode = otherOnLocalEpisodeNotFound.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        final java.lang.String thisEpisodeId = getEpisodeId();
        final java.lang.String otherEpisodeId = localTypedObject.getEpisodeId();

        if (thisEpisodeId != otherEpisodeId) {
            if (thisEpisodeId == null) {
                return -1;
            }

            if (otherEpisodeId == null) {
                return 1;
            }

            // Strings are Comparable, so episode ids are compared lexicographically.
            if (thisEpisodeId instanceof Comparable) {
                cmp = ((Comparable) thisEpisodeId).compareTo(otherEpisodeId);
                if (cmp != 0) {
                    return cmp;
                }
            }
            else {
                if (! thisEpisodeId.equals(otherEpisodeId)) {
                    final int thisHashCode = thisEpisodeId.hashCode();
                    final int otherHashCode = otherEpisodeId.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        final java.util.List<Method> thisOnLocalEpisodeFound = getOnLocalEpisodeFound();
        final java.util.List<Method> otherOnLocalEpisodeFound = localTypedObject.getOnLocalEpisodeFound();

        if (thisOnLocalEpisodeFound != otherOnLocalEpisodeFound) {
            if (thisOnLocalEpisodeFound == null) {
                return -1;
            }

            if (otherOnLocalEpisodeFound == null) {
                return 1;
            }

            // Lists are not Comparable; unequal lists are ordered by hash code, and colliding
            // hashes fall through.
            if (thisOnLocalEpisodeFound instanceof Comparable) {
                cmp = ((Comparable) thisOnLocalEpisodeFound).compareTo(otherOnLocalEpisodeFound);
                if (cmp != 0) {
                    return cmp;
                }
            }
            else {
                if (! thisOnLocalEpisodeFound.equals(otherOnLocalEpisodeFound)) {
                    final int thisHashCode = thisOnLocalEpisodeFound.hashCode();
                    final int otherHashCode = otherOnLocalEpisodeFound.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // The inherited properties decide only when all three local properties tie.
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object other) {
        if (! (other instanceof PlayLocalEpisodesMethod)) {
            return false;
        }

        final PlayLocalEpisodesMethod localTypedObject = (PlayLocalEpisodesMethod) other;
        // The local properties must stay in step with hashCode and compareTo; adding a field means
        // updating all three.
        return super.equals(other)
            &&
            internalEqualityCheck(getOnLocalEpisodeNotFound(), localTypedObject.getOnLocalEpisodeNotFound())
            && internalEqualityCheck(getEpisodeId(), localTypedObject.getEpisodeId())
            && internalEqualityCheck(getOnLocalEpisodeFound(), localTypedObject.getOnLocalEpisodeFound());
    }

    /**
     * @return The EpisodeId.
     */
    public java.lang.String getEpisodeId() {
        return episodeId;
    }

    /**
     * The Methods for the case that the local episode is found.
     * @return The OnLocalEpisodeFound.
     */
    public java.util.List<Method> getOnLocalEpisodeFound() {
        return onLocalEpisodeFound;
    }

    /**
     * The Methods for the case that the local episode is not found.
     * @return The OnLocalEpisodeNotFound.
     */
    public java.util.List<Method> getOnLocalEpisodeNotFound() {
        return onLocalEpisodeNotFound;
    }

    @java.lang.Override
    public int hashCode() {
        // The lists take part by their contents, so changing a list after the object is put in a
        // hash set breaks lookup.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnLocalEpisodeNotFound(), getEpisodeId(), getOnLocalEpisodeFound());
    }

    /**
     * @param EpisodeId The EpisodeId.
     */
    public void setEpisodeId(final java.lang.String EpisodeId) {
        this.episodeId = EpisodeId;
    }

    /**
     * The Methods for the case that the local episode is found.
     * @param OnLocalEpisodeFound The OnLocalEpisodeFound.
     */
    public void setOnLocalEpisodeFound(final java.util.List<Method> OnLocalEpisodeFound) {
        // The list is stored by reference, so later changes by the caller show through this
        // object.
        this.onLocalEpisodeFound = OnLocalEpisodeFound;
    }

    /**
     * The Methods for the case that the local episode is not found.
     * @param OnLocalEpisodeNotFound The OnLocalEpisodeNotFound.
     */
    public void setOnLocalEpisodeNotFound(final java.util.List<Method> OnLocalEpisodeNotFound) {
        this.onLocalEpisodeNotFound = OnLocalEpisodeNotFound;
    }

    private java.lang.String episodeId;
    private java.util.List<Method> onLocalEpisodeFound;
    private java.util.List<Method> onLocalEpisodeNotFound;

    /**
     * Builder object used to construct {@code PlayLocalEpisodesMethod} instances.
     */
    public static class Builder
        extends Method.Builder
    {

        protected java.lang.String episodeId;

        protected java.util.List<Method> onLocalEpisodeFound;

        protected java.util.List<Method> onLocalEpisodeNotFound;

        /**
         * Sets the episodeId property and returns this builder.
         * @param episodeId The episodeId value.
         * @return This builder instance, for call chaining.
         */
        public PlayLocalEpisodesMethod.Builder withEpisodeId(final java.lang.String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        /**
         * Sets the forced property and returns this builder.
         * @param forced The forced value.
         * @return This builder instance, for call chaining.
         */
        @java.lang.Override()
        public PlayLocalEpisodesMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        /**
         * Sets the onLocalEpisodeFound property and returns this builder.
         * @param onLocalEpisodeFound The onLocalEpisodeFound value.
         * @return This builder instance, for call chaining.
         */
        public PlayLocalEpisodesMethod.Builder withOnLocalEpisodeFound(final java.util.List<Method> onLocalEpisodeFound) {
            // Stored by reference; build() passes the same list to each object it creates.
            this.onLocalEpisodeFound = onLocalEpisodeFound;
            return this;
        }

        /**
         * Sets the onLocalEpisodeNotFound property and returns this builder.
         * @param onLocalEpisodeNotFound The onLocalEpisodeNotFound value.
         * @return This builder instance, for call chaining.
         */
        public PlayLocalEpisodesMethod.Builder withOnLocalEpisodeNotFound(final java.util.List<Method> onLocalEpisodeNotFound) {
            this.onLocalEpisodeNotFound = onLocalEpisodeNotFound;
            return this;
        }

        /**
         * Sets the queue property and returns this builder.
         * @param queue The queue value.
         * @return This builder instance, for call chaining.
         */
        @java.lang.Override()
        public PlayLocalEpisodesMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

        /**
         * Creates a {@code PlayLocalEpisodesMethod} object from the values set on the
         * builder.
         *
         * @return A new {@code PlayLocalEpisodesMethod} instance with the provided properties.
         */
        public PlayLocalEpisodesMethod build() {
            final PlayLocalEpisodesMethod localTypedObject = new PlayLocalEpisodesMethod();
            // Each call creates a new object, but any lists are shared between builds.
            populate(localTypedObject);
            return localTypedObject;
        }

        /**
         * Populates a {@code PlayLocalEpisodesMethod} object from the values set
         * on the builder. This method should be used from subclass' builders.
         *
         * @param obj The {@code PlayLocalEpisodesMethod} to populate.
         */
        protected void populate(final PlayLocalEpisodesMethod obj) {
            // The inherited fields are set first, then this class's three properties; unset
            // builder fields leave them null.
            super.populate(obj);
            obj.setOnLocalEpisodeNotFound(onLocalEpisodeNotFound);
            obj.setEpisodeId(episodeId);
            obj.setOnLocalEpisodeFound(onLocalEpisodeFound);
        }
    }
}
