/*
 * A ClientState subtype that adds one nullable Boolean flag, alreadyPlaying, to the inherited
 * state. It is built through the nested Builder, which lets the parent builder fill inherited
 * state before copying the flag, or through the setter. equals and hashCode cover the inherited
 * state plus the flag. compareTo orders first by the flag and then by the superclass order.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class LocalEpisodeAlreadyPlayingClientState
    extends ClientState
{
    
    /**
     * Arrays.hashCode over a one-element array, which is 31 plus the string's hash. It is folded
     * into every hashCode of this type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState");
    
    /**
     * Boxed, so there are three states: true, false and unset (null).
     */
    private Boolean alreadyPlaying;
    
    public static LocalEpisodeAlreadyPlayingClientState.Builder builder() {
        return (new LocalEpisodeAlreadyPlayingClientState.Builder());
    }
    
    /**
     * True when both arguments are the same reference or both are null, otherwise defers to
     * objectA.equals.
     */
    private static boolean internalEqualityCheck(Object objectA, Object objectB) {
        return ((objectA == objectB)||((objectA!= null)&&objectA.equals(objectB)));
    }
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument ranks after this element, and an instance of another type ranks before
        // it.
        if (null == o) {
            return -1;
        }
        if (o == this) {
            return  0;
        }
        if (!(o instanceof LocalEpisodeAlreadyPlayingClientState)) {
            return 1;
        }
        LocalEpisodeAlreadyPlayingClientState otherObject = ((LocalEpisodeAlreadyPlayingClientState) o);
        Boolean thisAlreadyPlaying = this.isAlreadyPlaying();
        Boolean otherAlreadyPlaying = otherObject.isAlreadyPlaying();
        // A reference test. Autoboxed values share the cached Boolean.TRUE and Boolean.FALSE, but
        // a separately created Boolean with the same value still reaches compareTo below, gets 0
        // and falls through.
        if (thisAlreadyPlaying!= otherAlreadyPlaying) {
            // An unset flag sorts before any set flag.
            if (thisAlreadyPlaying == null) {
                return -1;
            }
            if (otherAlreadyPlaying == null) {
                return 1;
            }
            // Boolean is Comparable, and false sorts before true. With this false and the other
            // true, the result is negative and returned at once.
            if (thisAlreadyPlaying instanceof Comparable) {
                int c = ((Comparable) thisAlreadyPlaying).compareTo(otherAlreadyPlaying);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (!thisAlreadyPlaying.equals(otherAlreadyPlaying)) {
                    int h1 = thisAlreadyPlaying.hashCode();
                    int h2 = otherAlreadyPlaying.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // Reached when the flags match, so the inherited state decides the order.
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalEpisodeAlreadyPlayingClientState)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LocalEpisodeAlreadyPlayingClientState rhs = ((LocalEpisodeAlreadyPlayingClientState) o);
        if (!internalEqualityCheck(this.isAlreadyPlaying(), rhs.isAlreadyPlaying())) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Combines the parent hash, the class constant and the flag. A null flag contributes 0,
        // Boolean.TRUE 1231 and Boolean.FALSE 1237.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isAlreadyPlaying());
    }
    
    /**
     * Despite the is- prefix, this returns the boxed value, so a caller that unboxes it must
     * handle null.
     */
    public Boolean isAlreadyPlaying() {
        return alreadyPlaying;
    }
    
    public void setAlreadyPlaying(Boolean alreadyPlaying) {
        this.alreadyPlaying = alreadyPlaying;
    }
    
    public static class Builder
        extends ClientState.Builder
    {
        
        protected Boolean alreadyPlaying;
        
        /**
         * Each call yields a new instance, so the builder can be reused.
         */
        public LocalEpisodeAlreadyPlayingClientState build() {
            LocalEpisodeAlreadyPlayingClientState build = new LocalEpisodeAlreadyPlayingClientState();
            populate(build);
            return build;
        }
        
        protected void populate(LocalEpisodeAlreadyPlayingClientState build) {
            // Inherited fields are filled before the flag is copied.
            super.populate(build);
            build.setAlreadyPlaying(alreadyPlaying);
        }
        
        public LocalEpisodeAlreadyPlayingClientState.Builder withAlreadyPlaying(Boolean alreadyPlaying) {
            this.alreadyPlaying = alreadyPlaying;
            return this;
        }
        
    }
    
}
