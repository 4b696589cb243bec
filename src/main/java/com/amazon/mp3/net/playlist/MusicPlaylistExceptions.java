/*
 * Turns error-type strings from the playlist service into typed Java exceptions. A static map,
 * filled once when the class loads, pairs each fully qualified service error name with a subclass
 * of PlaylistServiceException. getMappedException looks up the name, creates an instance through
 * reflection using the no-argument constructor, and attaches the service's message. Names that are
 * not in the map yield null.
 */
package com.amazon.mp3.net.playlist;

import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MusicPlaylistExceptions {
    /**
     * The map is private and only written in the static block. Keys carry the
     * "com.amazon.musicplaylist.model#" prefix, so lookups must pass the full, case-exact name
     * rather than the bare class name.
     */
    private static final Map<String, Class<? extends PlaylistServiceException>> EXCEPTION_TYPE_MAP = new HashMap();

    /**
     * These subclasses declare no fields or constructors, so each is built through the base
     * class's no-argument constructor and differs from the others only by type.
     */
    public static class AccountNotFoundException extends PlaylistServiceException {
    }

    public static class ExpiredPageTokenException extends PlaylistServiceException {
    }

    public static class InvalidPageTokenException extends PlaylistServiceException {
    }

    public static class TooManyPlaylistsException extends PlaylistServiceException {
    }

    public static class TrackIdNotFoundException extends PlaylistServiceException {
    }

    /**
     * Base of every mapped error; the service's message is held in its own field, separate from
     * the error code passed to ServiceException.
     */
    public static class PlaylistServiceException extends ServiceException {
        private String mServiceErrorMessage = null;

        public PlaylistServiceException() {
        }

        /**
         * Used as the fallback when reflection fails: the service error-type string becomes
         * ServiceException's error code, and the message is kept here.
         */
        public PlaylistServiceException(String errorCode, String serviceErrorMessage) {
            super(errorCode);
            this.mServiceErrorMessage = serviceErrorMessage;
        }

        public void setServiceErrorMessage(String serviceErrorMessage) {
            this.mServiceErrorMessage = serviceErrorMessage;
        }
    }

    public static class PlaylistNotFoundException extends PlaylistServiceException {
    }

    public static class InvalidCheckpointException extends PlaylistServiceException {
    }

    public static class PlaylistVersionException extends PlaylistServiceException {
    }

    public static class PlaylistFullException extends PlaylistServiceException {
    }

    public static class PermissionsException extends PlaylistServiceException {
    }

    public static class PrimeTrackRestrictionsViolatedException extends PlaylistServiceException {
    }

    public static class TitleModerationDenialException extends PlaylistServiceException {
    }

    public static class HiddenProfileException extends PlaylistServiceException {
    }

    public static class PlaylistFilteredException extends PlaylistServiceException {
    }

    public static class EntryIdNotFoundException extends PlaylistServiceException {
    }

    public static class DependencyException extends PlaylistServiceException {
    }

    /**
     * For example, "com.amazon.musicplaylist.model#PlaylistFullException" with message "full"
     * returns a PlaylistFullException carrying "full", while "PlaylistFullException" alone, or any
     * unmapped name, returns null.
     */
    public static PlaylistServiceException getMappedException(String exceptionType, String exceptionMessage) {
        Class<? extends PlaylistServiceException> mappedException = EXCEPTION_TYPE_MAP.get(exceptionType);
        if (mappedException != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor, which every
                // mapped public static subclass has implicitly.
                PlaylistServiceException serviceException = mappedException.newInstance();
                serviceException.setServiceErrorMessage(exceptionMessage);
                return serviceException;
            } catch (Exception e) {
                Log.error(MusicPlaylistExceptions.class.getSimpleName(), "Unable to instantiate mapped PlaylistServiceException", e);
                // If instantiation still fails, the base type is returned with the type string as
                // its code, so the caller still gets an exception instead of null.
                return new PlaylistServiceException(exceptionType, exceptionMessage);
            }
        } else {
            return null;
        }
    }

    static {
        // Each entry maps the service's "package#Name" identifier to the subclass of the same
        // name; a new subclass is never produced until it has an entry here.
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#AccountNotFoundException", AccountNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#TrackIdNotFoundException", TrackIdNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#EntryIdNotFoundException", EntryIdNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#InvalidCheckpointException", InvalidCheckpointException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#ExpiredPageTokenException", ExpiredPageTokenException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#InvalidPageTokenException", InvalidPageTokenException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PlaylistFullException", PlaylistFullException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PlaylistNotFoundException", PlaylistNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PlaylistVersionException", PlaylistVersionException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#TooManyPlaylistsException", TooManyPlaylistsException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PermissionsException", PermissionsException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PrimeTrackRestrictionsViolatedException", PrimeTrackRestrictionsViolatedException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#DependencyException", DependencyException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#HiddenProfileException", HiddenProfileException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#TitleModerationDenialException", TitleModerationDenialException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.musicplaylist.model#PlaylistFilteredException", PlaylistFilteredException.class);
    }
}
