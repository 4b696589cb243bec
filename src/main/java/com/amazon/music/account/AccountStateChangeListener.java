package com.amazon.music.account;

import java.util.Set;

/**
 * A listener to account related events.
 */
public interface AccountStateChangeListener {
	/**
	 * Called when account state changes.
	 * 
	 * @param changedAccountStateFields A set of {@link AccountStateField} that indicate which account state fields have changed.
	 */
	public void onAccountStateChange(Set<AccountStateField> changedAccountStateFields);
}
