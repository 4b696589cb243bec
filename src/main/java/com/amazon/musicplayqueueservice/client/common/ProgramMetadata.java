/*
 * Holds a program id and a media content id as a value object. equals and hashCode use both
 * fields, and compareTo orders by programId, then mediaContentId, with null ids sorting before
 * non-null ones, so equality and ordering agree. Both fields start null and change only through
 * their setters.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Program and media content ids associated with the current audio playback.
 */
public class ProgramMetadata implements Comparable<ProgramMetadata> {

    /**
     * Two nulls are equal, null never equals a non-null id, and otherwise String.equals decides.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || left != null && left.equals(right);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Arrays.hashCode of the single class name, mixed into hashCode so the hash also depends on
     * the class.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.ProgramMetadata");
    /**
    *
    * ProgramId associated with the current audio playback.
    * 
    */
    private String programId = null;
    /**
    *
    * MediaContentId currently associated to the audio playback.
    * 
    */
    private String mediaContentId = null;

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            ProgramMetadata obj) {
        // Check if the same object instance
        if (null == obj) {
            // A null argument sorts after this object; comparing with itself gives 0.
            return -1;
        } else if (obj == this) {
            return 0;
        }

        // Check the fields in order to determine the result
        final int PROGRAM_ID_RESULT;
        final String programIdOurs = getProgramId();
        final String programIdTheirs = obj.getProgramId();
        // The reference test also catches two nulls. Otherwise a null programId sorts first and
        // non-null ids compare by String.compareTo, so "p1" against "p2" is negative and returned
        // without looking at mediaContentId.
        if (programIdOurs == programIdTheirs) {
            PROGRAM_ID_RESULT = 0;
        } else if (programIdOurs == null) {
            PROGRAM_ID_RESULT = -1;
        } else if (programIdTheirs == null) {
            PROGRAM_ID_RESULT = 1;
        } else if (programIdOurs instanceof Comparable) {
            PROGRAM_ID_RESULT =
                    ((Comparable<String>)programIdOurs).compareTo(programIdTheirs);
        } else if (!programIdOurs.equals(programIdTheirs)) {
            final int hashOurs = programIdOurs.hashCode();
            final int hashTheirs = programIdTheirs.hashCode();
            PROGRAM_ID_RESULT = hashOurs < hashTheirs ? -1 : (hashOurs > hashTheirs ? 1 : 0);
        } else {
            PROGRAM_ID_RESULT = 0;
        }

        if (PROGRAM_ID_RESULT != 0) {
            return PROGRAM_ID_RESULT;
        }
        final int MEDIA_CONTENT_ID_RESULT;
        final String mediaContentIdOurs = getMediaContentId();
        final String mediaContentIdTheirs = obj.getMediaContentId();
        // Reached only when the program ids compare equal; the media content id then decides with
        // the same null-first rule.
        if (mediaContentIdOurs == mediaContentIdTheirs) {
            MEDIA_CONTENT_ID_RESULT = 0;
        } else if (mediaContentIdOurs == null) {
            MEDIA_CONTENT_ID_RESULT = -1;
        } else if (mediaContentIdTheirs == null) {
            MEDIA_CONTENT_ID_RESULT = 1;
        } else if (mediaContentIdOurs instanceof Comparable) {
            MEDIA_CONTENT_ID_RESULT =
                    ((Comparable<String>)mediaContentIdOurs).compareTo(mediaContentIdTheirs);
        } else if (!mediaContentIdOurs.equals(mediaContentIdTheirs)) {
            final int hashOurs = mediaContentIdOurs.hashCode();
            final int hashTheirs = mediaContentIdTheirs.hashCode();
            MEDIA_CONTENT_ID_RESULT = hashOurs < hashTheirs ? -1 : (hashOurs > hashTheirs ? 1 : 0);
        } else {
            MEDIA_CONTENT_ID_RESULT = 0;
        }

        if (MEDIA_CONTENT_ID_RESULT != 0) {
            return MEDIA_CONTENT_ID_RESULT;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Check if they are an instance of the same object
        if (!(obj instanceof ProgramMetadata)) {
            return false;
        }
        final ProgramMetadata DATA = (ProgramMetadata) obj;
        final boolean PROGRAM_ID_LOCAL_RETURN_VALUE =
                internalEqualityCheck(getProgramId(), DATA.getProgramId());
        final boolean MEDIA_CONTENT_ID_LOCAL_RETURN_VALUE =
                internalEqualityCheck(getMediaContentId(), DATA.getMediaContentId());

        return PROGRAM_ID_LOCAL_RETURN_VALUE
                && MEDIA_CONTENT_ID_LOCAL_RETURN_VALUE;
    }

    /**
     * 
     * MediaContentId currently associated to the audio playback.
     * 
     */
    public String getMediaContentId() {
        return mediaContentId;
    }

    /**
     * 
     * ProgramId associated with the current audio playback.
     * 
     */
    public String getProgramId() {
        return programId;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class constant and both ids, in that order; a null id
        // contributes 0, so metadata with both ids null still hashes to a fixed value derived from
        // the class name.
        return internalHashCodeCompute(classNameHashCode,
                getProgramId(),
                getMediaContentId());
    }

    /**
     * 
     * MediaContentId currently associated to the audio playback.
     * 
     */
    public void setMediaContentId(String mediaContentId) {
        this.mediaContentId = mediaContentId;
    }

    /**
     * 
     * ProgramId associated with the current audio playback.
     * 
     */
    public void setProgramId(String programId) {
        // Stored as given, including null or empty strings, with no validation.
        this.programId = programId;
    }
}
