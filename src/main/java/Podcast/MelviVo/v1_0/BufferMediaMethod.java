package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that asks the playback service to buffer the media at the given uri.
 *
 */
public class BufferMediaMethod
    extends Method
{

    /**
     * Fixed per-class hash mixed into hashCode so a BufferMediaMethod and another Method subclass
     * with equal base fields still tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.BufferMediaMethod");
    private String audioUri;
    private Boolean ignorable;
    private String audioStreamFormat;
    private String mediaId;

    /**
     * Creates a new builder for this class
     * 
     * @return a new instance of the builder for this class
     */
    public static BufferMediaMethod.Builder builder() {
        return new BufferMediaMethod.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return ((a == b)||((a != null)&&a.equals(b)));
    }

    /**
     * Arrays.hashCode over the varargs, so the order of the values changes the result and null
     * entries hash as 0.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            // A null argument sorts after this object rather than throwing.
            return  -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof BufferMediaMethod)) {
             return  1;
        }
        BufferMediaMethod other = ((BufferMediaMethod) o);
        int lastComparison = 0;
        Object thisAudioUri = this.getAudioUri();
        Object otherAudioUri = other.getAudioUri();
        // Reference check first, so two nulls or the same instance skip to the next field.
        if (thisAudioUri!= otherAudioUri) {
            if (thisAudioUri == null) {
                return  -1;
            }
            if (otherAudioUri == null) {
                return  1;
            }
            // All four fields are String or Boolean, so this branch is the one taken; the
            // hash-code branch only orders non-Comparable values and returns 0 on a hash tie.
            if (thisAudioUri instanceof Comparable<?>) {
                lastComparison = ((Comparable<Object>)thisAudioUri).compareTo(otherAudioUri);
                if (lastComparison!= 0) {
                    return lastComparison;
                }
            }
            else {
                if (!thisAudioUri.equals(otherAudioUri)) {
                    int thisHashCode = thisAudioUri.hashCode();
                    int otherHashCode = otherAudioUri.hashCode();
                    if (thisHashCode < otherHashCode) {
                        lastComparison = -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            lastComparison = 1;
                        }
                    }
                    if (lastComparison!= 0) {
                        return lastComparison;
                    }
                }
            }
        }
        Object thisIgnorable = this.isIgnorable();
        Object otherIgnorable = other.isIgnorable();
        if (thisIgnorable!= otherIgnorable) {
            if (thisIgnorable == null) {
                return  -1;
            }
            if (otherIgnorable == null) {
                return  1;
            }
            if (thisIgnorable instanceof Comparable<?>) {
                // Boolean ordering puts false before true.
                lastComparison = ((Comparable<Object>)thisIgnorable).compareTo(otherIgnorable);
                if (lastComparison!= 0) {
                    return lastComparison;
                }
            }
            else {
                if (!thisIgnorable.equals(otherIgnorable)) {
                    int thisHashCode = thisIgnorable.hashCode();
                    int otherHashCode = otherIgnorable.hashCode();
                    if (thisHashCode < otherHashCode) {
                        lastComparison = -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            lastComparison = 1;
                        }
                    }
                    if (lastComparison!= 0) {
                        return lastComparison;
                    }
                }
            }
        }
        Object thisAudioStreamFormat = this.getAudioStreamFormat();
        Object otherAudioStreamFormat = other.getAudioStreamFormat();
        if (thisAudioStreamFormat!= otherAudioStreamFormat) {
            if (thisAudioStreamFormat == null) {
                return  -1;
            }
            if (otherAudioStreamFormat == null) {
                return  1;
            }
            if (thisAudioStreamFormat instanceof Comparable<?>) {
                lastComparison = ((Comparable<Object>)thisAudioStreamFormat).compareTo(otherAudioStreamFormat);
                if (lastComparison!= 0) {
                    return lastComparison;
                }
            }
            else {
                if (!thisAudioStreamFormat.equals(otherAudioStreamFormat)) {
                    int thisHashCode = thisAudioStreamFormat.hashCode();
                    int otherHashCode = otherAudioStreamFormat.hashCode();
                    if (thisHashCode < otherHashCode) {
                        lastComparison = -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            lastComparison = 1;
                        }
                    }
                    if (lastComparison!= 0) {
                        return lastComparison;
                    }
                }
            }
        }
        Object thisMediaId = this.getMediaId();
        Object otherMediaId = other.getMediaId();
        if (thisMediaId!= otherMediaId) {
            if (thisMediaId == null) {
                return  -1;
            }
            if (otherMediaId == null) {
                return  1;
            }
            if (thisMediaId instanceof Comparable<?>) {
                lastComparison = ((Comparable<Object>)thisMediaId).compareTo(otherMediaId);
                if (lastComparison!= 0) {
                    return lastComparison;
                }
            }
            else {
                if (!thisMediaId.equals(otherMediaId)) {
                    int thisHashCode = thisMediaId.hashCode();
                    int otherHashCode = otherMediaId.hashCode();
                    if (thisHashCode < otherHashCode) {
                        lastComparison = -1;
                    }
                    else {
                        if (thisHashCode > otherHashCode) {
                            lastComparison = 1;
                        }
                    }
                    if (lastComparison!= 0) {
                        return lastComparison;
                    }
                }
            }
        }
        // Only reached when all four fields compare equal, so the base fields decide the order
        // last.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false without a separate check.
        if (!(other instanceof BufferMediaMethod)) {
            return false;
        }
        BufferMediaMethod castOther = ((BufferMediaMethod) other);
        // Base Method fields are checked first, then each field with null-safe equality; this must
        // stay in step with hashCode.
        return (((((super.equals(other)&&internalEqualityCheck(this.getAudioUri(), castOther.getAudioUri()))&&internalEqualityCheck(this.isIgnorable(), castOther.isIgnorable()))&&internalEqualityCheck(this.getAudioStreamFormat(), castOther.getAudioStreamFormat()))&&internalEqualityCheck(this.getMediaId(), castOther.getMediaId())));
    }

    /**
     * The format of the audio data at the stream URI.
     * 
     */
    public String getAudioStreamFormat() {
        return audioStreamFormat;
    }

    /**
     * The URI of the audio stream to buffer.
     * 
     */
    public String getAudioUri() {
        return audioUri;
    }

    /**
     * The id of the media item.
     * 
     */
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals plus the class-name hash, so equal objects hash equally.
        return internalHashCodeCompute(super.hashCode(), BufferMediaMethod.classNameHashCode, this.getAudioUri(), this.isIgnorable(), this.getAudioStreamFormat(), this.getMediaId());
    }

    /**
     * Whether this buffer request is flagged as ignorable.
     * 
     */
    public Boolean isIgnorable() {
        return ignorable;
    }

    /**
     * The format of the audio data at the stream URI.
     * 
     */
    public void setAudioStreamFormat(String audioStreamFormat) {
        this.audioStreamFormat = audioStreamFormat;
    }

    /**
     * The URI of the audio stream to buffer.
     * 
     */
    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    /**
     * Whether this buffer request is flagged as ignorable.
     * 
     */
    public void setIgnorable(Boolean ignorable) {
        this.ignorable = ignorable;
    }

    /**
     * The id of the media item.
     * 
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * implementation of a builder pattern for the type BufferMediaMethod
     * 
     */
    public static class Builder
        extends Method.Builder
    {

        protected String audioUri;
        protected Boolean ignorable;
        protected String audioStreamFormat;
        protected String mediaId;

        /**
         * Builds a new object of the type BufferMediaMethod with all the parameters specified in the builder.
         * 
         * @return a new object of the type BufferMediaMethod
         */
        public BufferMediaMethod build() {
            // Each build returns a fresh object, so one builder can build several independent
            // instances.
            BufferMediaMethod result = new BufferMediaMethod();
            populate(result);
            return result;
        }

        /**
         * populates the object built by the builder with all properties set from the builder.
         * 
         * @param result 
         *     The object being built
         */
        protected void populate(BufferMediaMethod result) {
            // Base fields (queue, forced) are set first, then this class's fields; unset builder
            // fields are copied as null.
            super.populate(result);
            result.setAudioUri(this.audioUri);
            result.setIgnorable(this.ignorable);
            result.setAudioStreamFormat(this.audioStreamFormat);
            result.setMediaId(this.mediaId);
        }

        /**
         * see {@link BufferMediaMethod#getAudioStreamFormat()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        public BufferMediaMethod.Builder withAudioStreamFormat(String val) {
            this.audioStreamFormat = val;
            return this;
        }

        /**
         * see {@link BufferMediaMethod#getAudioUri()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        public BufferMediaMethod.Builder withAudioUri(String val) {
            this.audioUri = val;
            return this;
        }

        /**
         * see {@link Method#isForced()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        @Override
        public BufferMediaMethod.Builder withForced(Boolean val) {
            // Overridden only to return this builder type so chained calls keep the
            // BufferMediaMethod setters.
            super.withForced(val);
            return this;
        }

        /**
         * see {@link BufferMediaMethod#isIgnorable()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        public BufferMediaMethod.Builder withIgnorable(Boolean val) {
            this.ignorable = val;
            return this;
        }

        /**
         * see {@link BufferMediaMethod#getMediaId()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        public BufferMediaMethod.Builder withMediaId(String val) {
            this.mediaId = val;
            return this;
        }

        /**
         * see {@link Method#getQueue()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        @Override
        public BufferMediaMethod.Builder withQueue(Queue val) {
            // Overridden only to return this builder type so chained calls keep the
            // BufferMediaMethod setters.
            super.withQueue(val);
            return this;
        }

    }

}
