/*
 * A sign-in task that builds three service configurations from the context and hands them to the
 * shared account manager as a signed-in user. It then asks the manager to update the user's
 * marketplace. A provisioning failure is rethrown as the checked
 * MusicUnsupportedMarketplaceException, which the execute signature allows. Any other exception
 * from these calls propagates unchanged.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;

import com.amazon.mp3.account.AccountManagerFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountServiceConfiguration;
import com.amazon.music.account.MarketplaceProvisionFailedException;
import com.amazon.music.account.MusicIdentityServiceConfiguration;
import com.amazon.music.account.StratusServiceConfiguration;
import com.amazon.music.signin.SignInTask;

public class BuildUserAccount implements SignInTask {
    private static final String TAG = BuildUserAccount.class.getSimpleName();
    private Context mContext;

    public BuildUserAccount(Context context) {
        mContext = context;
    }

    @Override
    public void execute() throws Exception {
        Log.debug(TAG, "Executing sign in task " + TAG);
        AccountManagerFactory accountManagerFactory = new AccountManagerFactory();
        AccountServiceConfiguration accountServiceConfig = accountManagerFactory.buildAccountServiceConfiguration(mContext);
        StratusServiceConfiguration stratusServiceConfig = accountManagerFactory.buildStratusServiceConfiguration(mContext);
        MusicIdentityServiceConfiguration musicIdentityServiceConfig = accountManagerFactory.buildMusicIdentityServiceConfiguration(mContext);

        AccountManager accountManager = AccountManagerSingleton.get();
        // The configurations are registered first, and the marketplace update below then runs on
        // the same singleton instance.
        accountManager.onUserSignedIn(accountServiceConfig, stratusServiceConfig, musicIdentityServiceConfig);

        try {
            accountManager.updateUserMarketplace();

        } catch (MarketplaceProvisionFailedException e) {
            // the user's marketplace could not be provisioned
            throw new MusicUnsupportedMarketplaceException();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
