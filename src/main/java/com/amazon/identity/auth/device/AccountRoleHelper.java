/*
 * Answers account-role questions: the constructor fetches the account manager and data store from
 * the app-wide service locator, and the primary check reads a per-account stored property.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.accounts.AmazonAccountManager;
import com.amazon.identity.kcpsdk.auth.RegisterDeviceRequest;

public class AccountRoleHelper {
	public final AmazonAccountManager accountManager;
	public final AccountStore dataStorage;
	public final AmazonAppContext serviceLocator;

	public AccountRoleHelper(Context context) {
		this.serviceLocator = AmazonAppContext.getInstance(context);
		this.accountManager = (AmazonAccountManager)this.serviceLocator.getSystemService("dcp_amazon_account_man");
		this.dataStorage = ((IDataStorageFactory)this.serviceLocator.getSystemService("dcp_data_storage_factory")).getState();
	}

	public static boolean isDeregistering(Bundle b) {
		if (b == null) return false;
		// True when the whole device deregisters, or when the default primary is removed and no
		// new default primary is named (null or empty).
		return b.getBoolean("DeregisteringDevice") || ((b.getBoolean("DeregisteringDefaultPrimary")) && (TextUtils.isEmpty(b.getString("NewDefaultPrimary"))));
	}

	public boolean isPrimaryAccount(String directedId) {
		String dar = this.dataStorage.getData(directedId, "com.amazon.dcp.sso.property.deviceaccountrole");
		// Only a stored value exactly matching PRIMARY's name counts; missing or empty gives
		// false.
		return !TextUtils.isEmpty(dar) && RegisterDeviceRequest.DeviceAccountRole.PRIMARY.name().equals(dar);
	}
}
