package com.amazon.mp3.account.details;

/** Account details to be stored */
public final class AccountDetails {

    private final String mAccountStatus;
    private final boolean mPrimeMusicAccessible;
    private final boolean mAccountVerified;

    /**
     * The status string is stored as is; AccountDetailStorage.getAccountStatus later parses it
     * with CloudAccountStatus.fromString.
     */
    public AccountDetails(String accountStatus,
                          boolean primeMusicAccessible,
                          boolean accountVerified) {
        mAccountStatus = accountStatus;
        mPrimeMusicAccessible = primeMusicAccessible;
        mAccountVerified = accountVerified;
    }

    /**
     * @return the status of the account, as a string form of
     * {@link com.amazon.music.account.User.CloudAccountStatus}.
     */
    public String getAccountStatus() {
        return mAccountStatus;
    }

    /**
     * @return true if the account was verified
     */
    public boolean getAccountVerified() {
        return mAccountVerified;
    }

    /**
     * @return true if Prime Music is accessible to the user
     */
    public boolean isPrimeMusicAccessible() {
        return mPrimeMusicAccessible;
    }
}
