package com.amazon.avod.userdownload;

import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

/**
 * The state enumeration of a single download.
 * 
 */
public enum UserDownloadState {

    /**
     * This download is queueing.
     */
    QUEUEING("Queueing"),

    /**
     * Download request has entered queue.
     */
    QUEUED("Queued"),

    /**
     * The download is in progress.
     */
    DOWNLOADING("Downloading"),

    /**
     * The download has completed.
     */
    DOWNLOADED("Downloaded"),

    /**
     * An error has occurred.
     */
    ERROR("Error"),
    
    /**
     * The download is waiting.
     */
    WAITING("Waiting"),

    /**
     * The download was paused.
     */
    PAUSED("Paused"),

    /**
     * The download is deletion requested.
     */
    DELETE_REQUESTED("DeleteRequested"),
    
    /**
     * The download is deleting.
     */
    DELETING("Deleting"),

    /**
     * The download is deleted.
     */
    DELETED("Deleted");

    /**
     * The set of all states where the download has more work to do but is currently idle.
     */
    public static final ImmutableSet<UserDownloadState> IDLE_WORK_IN_PROGRESS_STATES = ImmutableSet.of(PAUSED, QUEUED, WAITING);

    /**
     * The set of all states where the download has more work to do.
     */
    public static final ImmutableSet<UserDownloadState> WORK_NEEDED_STATES = ImmutableSet.<UserDownloadState>builder()
                .addAll(IDLE_WORK_IN_PROGRESS_STATES)
                .add(QUEUEING, DOWNLOADING, ERROR)
                .build();

    /**
     * A download is complete when it is DOWNLOADED.
     */
    public static final ImmutableSet<UserDownloadState> COMPLETE_STATES = ImmutableSet.<UserDownloadState>builder()
                .add(DOWNLOADED)
                .build();

    /**
     * States for a download that is being removed or has been removed.
     */
    public static final ImmutableSet<UserDownloadState> DELETION_STATES = ImmutableSet.<UserDownloadState>builder()
            .add(DELETE_REQUESTED, DELETING, DELETED)
            .build();

    /** The persistence name for this download state as used in persistence after serialization */
    private final String mPersistenceName;
    
    private UserDownloadState(final String persistenceName) {
        this.mPersistenceName = Preconditions.checkNotNull(persistenceName, "persistenceName");
    }
    
    static {
        // Checks when the class loads that every state falls into work-needed, complete or
        // deletion sets, so a new constant left out of all of them causes a failure here.
        Preconditions2.<UserDownloadState>checkFullSetWithBlacklist(UserDownloadState.class,
                     ImmutableSet.<UserDownloadState>builder()
                        .addAll(WORK_NEEDED_STATES)
                        .addAll(COMPLETE_STATES)
                        .addAll(DELETION_STATES)
                        .build(),
                    ImmutableSet.<UserDownloadState>of());
    }
    
    /**
     * @param persistenceName the serialized form of a persisted {@link UserDownloadState}
     * @return a corresponding {@link UserDownloadState}, or {@link UserDownloadState#QUEUED} if none found
     */
    public static UserDownloadState fromPersistenceName(final String persistenceName) {
        Preconditions.checkNotNull(persistenceName, "persistenceName");
        for (final UserDownloadState status : UserDownloadState.values()) {
            // Matching ignores case, so "downloaded" and "Downloaded" give the same state;
            // persistence names must stay unique regardless of case.
            if (status.getPersistenceName().equalsIgnoreCase(persistenceName)) {
                return status;
            }
        }
        
        // Unknown names resolve to QUEUED after a weak failure, which places the download in a
        // work-needed state.
        Preconditions2.failWeakly("DownloadStatus corresponding to persistenceName %s was not found returning %s", persistenceName, QUEUED);
        return QUEUED;
    }

    public String getPersistenceName() {
        return this.mPersistenceName;
    }   
}
