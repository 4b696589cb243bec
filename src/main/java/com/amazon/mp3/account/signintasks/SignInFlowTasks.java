/*
 * Builds the ordered list of sign-in tasks and uses a persistent task cache to tell whether a flow
 * has completed. Completion is decided by comparing the cache's last executed task name with the
 * name of the list's final task. Each getSignInTasks call creates new task instances and reads the
 * current and previous account ids from storage at that moment.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.account.activity.AcceptTermsOfUseJob;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.music.signin.SignInTask;
import com.amazon.music.signin.SignInTaskCache;

import java.util.ArrayList;
import java.util.List;

public class SignInFlowTasks {

	private final SignInTaskCache mTaskCache;
	private final Context mContext;

	public SignInFlowTasks(Context context) {
		mContext = context;
		mTaskCache = new SignInTaskCache(mContext);
	}

	private SignInTask getFinalTaskInList() {
		// Index 9 is the tenth and last entry, WeblabTreatmentsTask, so adding or removing tasks
		// means updating this index.
		return getSignInTasks().get(9);
	}

	public boolean allSignInTasksHaveExecuted() throws InvalidSignInCacheStateException {
		SignInTask finalTaskToExecute = getFinalTaskInList();
		// A null or empty name means no task was recorded, and this is reported as an error rather
		// than as false.
		if (TextUtils.isEmpty(mTaskCache.getLastExecutedTaskName())) {
			throw new InvalidSignInCacheStateException("Last Executed Task Name is invalid, cannot determine if all sign in tasks have executed.");
		}

		return mTaskCache.isLastExecutedTask(finalTaskToExecute.getName());
	}

	public void clearExecutedTasks() {
		mTaskCache.clear();
	}

	public List<SignInTask> getSignInTasks() {
		final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(mContext);

		// An anonymous ArrayList subclass filled by an instance initializer; the order of the adds
		// decides which task counts as final.
		List<SignInTask> signInTaskList = new ArrayList<SignInTask>(10) {{
			add(new BuildUserAccount(mContext));
			add(new GetHomeMarketplace(mContext));
			add(new AcceptTermsOfUseJob());
			add(new UpdatePlayerWidgetService());

			add(new BroadcastCredentialsChanged(mContext, accountCredentialStorage.getAccountId(), accountCredentialStorage.getLastAccountId()));

			add(new InitializeSubscriptionManager(mContext));
			add(new UpdatePushMessagingDeviceAttributeToSignedIn(mContext.getApplicationContext()));
			add(new UpdatePlaybackConfig(mContext));
			add(new GetRecentActivity(mContext));
			add(new WeblabTreatmentsTask());
		}};
		return signInTaskList;
	}
}
