/*
 * Abstract base for this package's playback element types. It layers a type check and a class-name
 * hash over SOAObject's equality, ordering and hashing. PlaybackSpeedElement builds on these by
 * calling super in each.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public abstract class PlaybackElement
    extends SOAObject
{

    /**
     * Folded into hashCode below; it is computed once, when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PlaybackElement");

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any non-null SOAObject outside this hierarchy compares as smaller, so it sorts before a
        // PlaybackElement.
        if (!(o instanceof PlaybackElement)) {
            return 1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PlaybackElement)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public abstract static class Builder
        extends SOAObject.Builder
    {

        protected void populate(PlaybackElement obj) {
            super.populate(obj);
        }

    }

}
