package com.amazon.mp3.account.signintasks;

import com.amazon.music.signin.RxSignInTaskIdStream;
import com.amazon.music.signin.SignInTaskId;

import rx.subjects.Subject;

/**
 * Singleton holder for the initial sign-in flow {@link rx.subjects.Subject} which is used to publish
 * data streams out to controllers listening for sign-in state changes.
  */
public class SignInTaskStream {

	/**
	 * Lazily created without synchronization; callers are expected to use it from one thread.
	 */
	private static SignInTaskStream signInTaskStream;
	private RxSignInTaskIdStream signInTaskIdStream;

	private SignInTaskStream() { }

	public static SignInTaskStream get() {
		if (signInTaskStream == null) {
			signInTaskStream = new SignInTaskStream();
		}

		return signInTaskStream;
	}

	public void clearRxSubject() {
		signInTaskIdStream = null;
	}

	/**
	 * Returns null if there is no initial sign-in flow running, otherwise the
	 * {@link rx.subjects.Subject} of type {@link SignInTaskId} for the running flow.
	 * @return the sign-in task subject, or null
	 */
	public Subject<SignInTaskId, SignInTaskId> getRxSubject() {
		if (signInFlowIsInProgress()) {
			// Reads through the singleton field, which is the same instance as this.
			return signInTaskStream.signInTaskIdStream.toObservable();
		}

		return null;
	}

	public boolean noSignInFlowIsInProgress() {
		// Exact negation of signInFlowIsInProgress; a flow counts as running only while a stream
		// is set.
		return signInTaskIdStream == null || signInTaskStream == null;
	}

	public void setRxSubject(RxSignInTaskIdStream signInTaskIdStream) {
		this.signInTaskIdStream = signInTaskIdStream;
	}

	public boolean signInFlowIsInProgress() {
		return signInTaskIdStream != null && signInTaskStream != null;
	}
}
