package com.amazon.music.downloads.notification;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Abstract class used for clients to track the progress of a download. The
 * client is informed about its downloads through this implementation once it
 * is registered with the {@link NotificationProvider}
 * <p>
 * A {@link DownloadListener} may be set to receive download callbacks for all
 * downloads, or for specific downloads.
 */
public abstract class DownloadListener implements DownloadCallbacks {
	// The ids of interest for the download callbacks
	private Set<String> mRequestIds;

	// whether to notify for all download requests
	private boolean mShouldNotifyAll;

	/**
	 * Creates a new download listener
	 *
	 * @param notifyAll
	 *            set to true if all download callbacks should go to this
	 *            listener, otherwise false
	 */
	public DownloadListener(boolean notifyAll) {
		// In notify-all mode the id set stays empty: addRequestId and removeRequestId do nothing,
		// and hasRequestId answers true for every id.
		mShouldNotifyAll = notifyAll;
		mRequestIds = Collections.synchronizedSet(new HashSet<String>());
	}

	/**
	 * Creates a new download listener
	 *
	 * @param requests
	 *            the requests that this listener should track
	 */
	public DownloadListener(Collection<String> requests) {
		Objects.requireNonNull(requests, "Must provide a non null collection of request ids");
		// The ids are copied into a new set, so later changes to the caller's collection have no
		// effect. The set is synchronized because ids may change while the delivery thread calls
		// hasRequestId.
		mRequestIds = Collections.synchronizedSet(new HashSet<String>(requests));
	}

	/**
	 * Adds a request id to be monitored
	 * @param id The requestID of interest
	 */
	public final void addRequestId(String id) {
		if (mShouldNotifyAll) {
			return;
		}
		// Adding an id already present has no effect because the ids are held in a set.
		mRequestIds.add(id);
	}

	/**
	 * Checks whether or not a {@link DownloadListener} wants to receive a
	 * callback for the given request id
	 * @param id The request ID
	 * @return Whether or not this listener wants a callback for the given download request id
	 */
	public final boolean hasRequestId(String id) {
		if (mShouldNotifyAll || (mRequestIds != null && mRequestIds.contains(id))) {
			return true;
		}
		return false;
	}

	/**
	 * Removes a request id.
	 * @param id The download id
	 */
	public final void removeRequestId(String id) {
		if (mShouldNotifyAll) {
			return;
		}

		mRequestIds.remove(id);
	}
}
