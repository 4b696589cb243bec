package com.amazon.identity.auth.device.api;

/**
 * Represents a change of the associated account.
 */
public class AccountChangeEvent {
	/**
	 * The fields are public and final, so callers may read them directly, and the getters return
	 * the same values.
	 */
	public final String previousAccount;
	public final String currentAccount;

	/**
	 * Neither argument is checked, so either account may be null.
	 */
	public AccountChangeEvent(String previousAccount, String currentAccount) {
		this.previousAccount = previousAccount;
		this.currentAccount = currentAccount;
	}

	/**
	 * @return The currently associated account.
	 */
	public String getCurrentAccount() {
		return currentAccount;
	}

	/**
	 * @return The previously associated account.
	 */
	public String getPreviousAccount() {
		return previousAccount;
	}
}
