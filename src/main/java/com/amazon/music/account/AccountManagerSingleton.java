package com.amazon.music.account;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Use Singletons judiciously.
 *  Create the AccountManager in the Application and pass it around using constructor injection.
 */
@Deprecated
public final class AccountManagerSingleton {

    /**
     * Written once under the class lock and read under the same lock, so get always sees the value
     * stored by initialize.
     */
    private static AccountManager accountManager;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Will initialize the AccountManager Singleton.
     * @see <code>AccountManagerBuilder</code>
     * @param accountManager instance of AccountManager
     */
	@Deprecated
    public static synchronized void initialize(AccountManager accountManager) {
        // getAndSet makes a second call fail even when the first call passed null. In that case
        // get returns null without throwing.
        if (initialized.getAndSet(true)) {
            throw new IllegalStateException("Cannot call initialize more than once");
        }
        AccountManagerSingleton.accountManager = accountManager;
    }

	/**
	 * Returns the AccountManager where you can register a AccountStateChangeListener, which
	 * will listen to events that indicate the account state has changed; or query the currently
	 * signed in user's account state.
	 *
	 * @return the instance of AccountManager if one was created using {@link #initialize(AccountManager)}
	 */
	@Deprecated
	public static synchronized AccountManager get() {
	    // Throws until initialize has run; after that, get always returns the same instance.
	    if (!initialized.get()) {
	        throw new IllegalStateException("Cannot call get without first calling initialize");
	    }
	    return accountManager;
	}

}
