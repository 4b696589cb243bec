/*
 * Completes a device registration request. Errors are passed to the account manager's handleError
 * with this request's callback. On success, a task queued on MainHandlerHolder.executor builds the
 * account's userdata from the registration result and the caller's extras. On a recovery that
 * switched accounts, it removes the existing accounts. It then stores the account with its
 * cookies, either beside the existing accounts or replacing them all, flushes sync work and
 * reports a result bundle to the callback. Any failing step reports an error and stops before
 * onSuccess.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.attributes.CORPFMResponse;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.identity.auth.device.env.EnvironmentUtils;
import com.amazon.identity.auth.device.storage.BackwardsCompatiableDataStorage;
import com.amazon.identity.auth.device.token.MAPCookie;
import com.amazon.identity.kcpsdk.auth.RegisterDeviceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the request's manager, registration type, extras, callback and read options so that the
 * asynchronous completion task can use them after the request call has returned.
 */
public class RegisterAccountCallback implements DeviceAuthCore.RegistrationCallback {
    public final AttributeReadOptions authContext;
    public final Callback callback;
    public final Bundle extras;
    public final AccountManager2 manager;
    public final RegistrationType registrationType;

    public RegisterAccountCallback(AccountManager2 paramAccountManager,
                                   RegistrationType paramRegistrationType,
                                   Bundle paramBundle, Callback paramCallback,
                                   AttributeReadOptions paramAttributeReadOptions) {
        this.manager = paramAccountManager;
        this.registrationType = paramRegistrationType;
        this.extras = paramBundle;
        this.callback = paramCallback;
        this.authContext = paramAttributeReadOptions;
    }

    @Override
    public void onRegistrationError(MAPError paramMAPError, String paramString1, MAPAccountManager.RegistrationError paramRegistrationError, String paramString2, Bundle paramBundle) {
        LogTags.tag(AccountManager2.TAG);
        // The arguments are reordered for handleError: the callback goes in fourth, and the second
        // string moves to last, after the bundle.
        this.manager.handleError(paramMAPError, paramString1, paramRegistrationError, this.callback, paramBundle, paramString2);
    }

    public void reportError(String paramString) {
        CallbackHelper2.reportAccountError(this.callback, paramString);
    }

    @Override
    public void onAccountRegistered(final String accountId,
                                    final String directedId,
                                    final Bundle userdata) {
        // All account work runs inside this task on MainHandlerHolder.executor, so
        // onAccountRegistered returns at once and the callback fires later from the executor.
        Runnable task = new Runnable() {
            public void run() {
                final AccountManager2 manager = RegisterAccountCallback.this.manager;
                RegistrationType registrationType = RegisterAccountCallback.this.registrationType;
                Bundle extrasCopy = RegisterAccountCallback.this.extras;
                Callback callbackCopy = RegisterAccountCallback.this.callback;
                String directedIdCopy = directedId;
                Bundle userdataCopy = userdata;
                AttributeReadOptions authContextCopy = RegisterAccountCallback.this.authContext;
                DeregistrationApi localDeregisterAccountAction = AccountManager2.deregistrationApi;

                // Without userdata there is no account id or data to store, so the callback gets
                // BAD_REQUEST and nothing is written.
                if (userdataCopy == null) {
                    Log.e(LogTags.tag(AccountManager2.TAG), "No userdata returned. The account cannot be created.");
                    CallbackHelper2.reportError(callbackCopy, MAPError.CommonError.BAD_REQUEST,
                            "No userdata given. Cannot construct an account", 7, "No userdata given. Cannot construct an account");
                } else {
                    // The account id used from here on comes from the returned userdata, not from
                    // the accountId argument.
                    String newAccountId = userdataCopy.getString("com.amazon.dcp.sso.property.account.acctId");
                    Bundle bundle = new Bundle();
                    // Bundle.getBoolean gives false when the key is absent, so requests that do
                    // not flag a recovery take the normal path.
                    boolean accountRecoverAttempt = extrasCopy.getBoolean("account_recover_attempt");
                    DataStorage localDataStorage = manager.dataStorage;

                    // When no session accounts exist yet, the account being added is marked as the
                    // session user.
                    if (((HashSet) manager.accountStore.getSessionAccounts()).isEmpty()) {
                        userdataCopy.putString("com.amazon.dcp.sso.property.sessionuser", "true");
                    }

                    Bundle userInfoAttrs = extrasCopy.getBundle("com.amazon.dcp.sso.extra.client_event_context");
                    userdataCopy.putString("isAnonymous", Boolean.valueOf(registrationType == RegistrationType.ANONYMOUS).toString());
                    // Compares the registered account with the account id the caller put in
                    // extras. For example, extras holding A and userdata holding B give true, and
                    // a missing extras value also gives true.
                    boolean primaryChanged = !newAccountId.equals(extrasCopy.getString("com.amazon.dcp.sso.property.account.acctId"));

                    // A recovery that ends in a different account removes every existing account,
                    // and the result records the new account id.
                    if (accountRecoverAttempt) {
                        bundle.putBoolean("account_recover_attempt", true);
                        if (primaryChanged) {
                            Set<String> accountIdSet = manager.accountStore.getAccounts();
                            if (accountIdSet != null) {
                                Iterator<String> accountIdIterator = accountIdSet.iterator();

                                while (accountIdIterator.hasNext()) {
                                    String id = accountIdIterator.next();
                                    // Each pass removes one id from storage and then calls
                                    // removeAccounts for the whole set, so removeAccounts runs
                                    // once for every account in the set.
                                    manager.accountStore.dataStorage.remove(id);
                                    manager.removeAccounts(manager.buildAccountList(accountIdSet), userInfoAttrs);
                                }
                                manager.syncHelper.flush();
                            }
                            bundle.putString("account_recovery_by_using_new_account", newAccountId);
                        }
                    }

                    // Boolean.parseBoolean accepts only a case-insensitive "true", so a missing or
                    // other value leaves the flag out of the result.
                    if (Boolean.parseBoolean(userdataCopy.getString("isBusinessAccount"))) {
                        bundle.putBoolean("isBusinessAccount", true);
                    }
                    manager.accountRegistrar.populateUserdata(newAccountId, extrasCopy, userdataCopy);

                    // The account is marked secondary only when a primary exists, the caller is
                    // adding a secondary, the new id differs from the primary, and the request is
                    // either not a recovery or carries neither link-code key. AddAsPrimary then
                    // also sets the device account role to PRIMARY.
                    if (manager.accountStore.hasPrimaryAccount() && manager.isAddingSecondary(extrasCopy) && !TextUtils.equals(manager.accountStore.getPrimaryAccount(), newAccountId) && (!accountRecoverAttempt || (!extrasCopy.containsKey("link_code") && !extrasCopy.containsKey("pre_authorized_link_code")))) {
                        userdataCopy.putString("com.amazon.dcp.sso.property.secondary", "true");
                        if (extrasCopy.getBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsPrimary")) {
                            userdataCopy.putString("com.amazon.dcp.sso.property.deviceaccountrole", RegisterDeviceRequest.DeviceAccountRole.PRIMARY.name());
                        }
                    }
                    // Registering an account that already exists updates its userdata. Outside a
                    // recovery this is reported as an account error and the task stops; during a
                    // recovery it goes on to the store step.
                    if (manager.accountStore.hasAccount(newAccountId)) {
                        manager.updateAccount(newAccountId, null, userdataCopy);
                        if (!accountRecoverAttempt) {
                            Log.w(LogTags.tag(AccountManager2.TAG), "An account has been registered multiple times and this is not a recovery.");
                            CallbackHelper2.reportAccountError(callbackCopy, newAccountId);
                            return;
                        }
                    }
                    BackwardsCompatiableDataStorage uds = new BackwardsCompatiableDataStorage(manager.context, localDataStorage);
                    // Every successful pass through here stores a fresh random UUID, even for an
                    // account that already existed.
                    userdataCopy.putString("com.amazon.dcp.sso.property.account.UUID", UUID.randomUUID().toString());
                    // Only extras whose keys start with the extratokens prefix are copied into
                    // userdata, read as strings.
                    for (String extraKey : extrasCopy.keySet()) {
                        if (extraKey.startsWith("com.amazon.dcp.sso.property.account.extratokens")) {
                            userdataCopy.putString(extraKey, extrasCopy.getString(extraKey));
                        }
                    }
                    userdataCopy.putString("force_refresh_dms_to_oauth_done_once", "true");
                    // Delegated registrations record the delegatee account from extras, and also
                    // the delegation domain when it is non-empty.
                    if (registrationType == RegistrationType.REGISTER_DELEGATED_ACCOUNT) {
                        userdataCopy.putString("com.amazon.dcp.sso.property.account.delegateeaccount", extrasCopy.getString("com.amazon.dcp.sso.property.account.delegateeaccount"));
                        String delegationDomain = DelegationHelper.getDelegationDomain(extrasCopy);
                        if (!TextUtils.isEmpty(delegationDomain)) {
                            userdataCopy.putString("com.amazon.dcp.sso.property.account.delegationDomain", delegationDomain);
                        }
                    }
                    manager.applyExtras(extrasCopy, userdataCopy);
                    String directedId = DirectedIdResolver.resolve(manager.dataStorage, directedIdCopy);
                    CORPFMResponse corpfmResult = manager.extractCorPfmResponse(userdataCopy);
                    Map<String, Map<String, String>> domainCookies = manager.getDomainCookies(userdataCopy);
                    List<MAPCookie> listMapCookies = manager.getCookies(newAccountId, userdataCopy);
                    Map<String, String> cookiesMap = null;
                    String clientId = null;
                    // A cookie map is built only when userdata held a cookie bundle. clientId is
                    // then the resolved delegation domain; otherwise it stays null, which also
                    // skips the attribute refresh after storing.
                    Bundle cookieBundle = manager.extractCookieBundle(userdataCopy);
                    if (!cookieBundle.isEmpty()) {
                        clientId = EnvironmentUtils.instance.resolveDomain(DelegationHelper.getDelegationDomain(extrasCopy));
                        cookiesMap = manager.buildCookieMap(newAccountId, cookieBundle, listMapCookies, clientId, null);
                    }
                    Map<String, String> mapUserInfoAttrs = IntentFactory.toStringMap(userdataCopy);
                    SyncLogTags localSyncLogTags = manager.syncLogTags;
                    // A missing Cor/PFM response is only logged, and the account is still stored.
                    if (corpfmResult == null) {
                        Log.w(LogTags.tag(SyncLogTags.TAG), "Cor/PFM response given to set is null. Not setting.");
                    } else {
                        localSyncLogTags.setCorPfm(null, corpfmResult, mapUserInfoAttrs);
                    }
                    // The request carries the userdata as a string map plus any cookie map, and
                    // per-domain cookies are added to it one domain at a time.
                    AccountRequest accountRequest = new AccountRequest(newAccountId, mapUserInfoAttrs, cookiesMap, null);
                    Iterator<Map.Entry<String,Map<String,String>>> domainCookiesElementIt = domainCookies.entrySet().iterator();

                    while (domainCookiesElementIt.hasNext()) {
                        Map.Entry<String, Map<String, String>> domainCookiesElementIt2 = domainCookiesElementIt.next();
                        AccountDataHelper.addDomainCookies(manager.context, accountRequest, domainCookiesElementIt2.getKey(), domainCookiesElementIt2.getValue());
                    }

                    boolean newAccount = extrasCopy.getBoolean("com.amazon.identity.auth.device.accountManager.newaccount", false);
                    if (extrasCopy.getBoolean("deregisterall_register_this_as_primary", false)) {
                        // replace all existing accounts on the device with this one
                        ArrayList<String> setId = new ArrayList(manager.accountStore.getAccounts());
                        List<AccountManager2.AccountEntry> accountEntries = manager.buildAccountList(manager.accountStore.getAccounts());
                        CorpPfmUpdateTask task = new CorpPfmUpdateTask(manager, accountRecoverAttempt, primaryChanged, newAccountId, userdataCopy, accountEntries, userInfoAttrs, newAccount);
                        // Pending sync work is flushed before the replace, and again after a
                        // successful store.
                        manager.syncHelper.flush();
                        if (!uds.store.replaceAccounts(directedId, accountRequest, task, setId)) {
                            CallbackHelper2.reportErrorWithExtras(callbackCopy, MAPError.AccountError.REPLACE_ACCOUNTS_FAILED,
                                    "Failed to replace accounts on device",
                                    MAPAccountManager.RegistrationError.INTERNAL_ERROR.value(),
                                    "Failed to replace accounts on device", null);
                            return;
                        }
                    } else {
                        // The add path gives the update task an empty entry list, while the
                        // replace path gives it every existing account.
                        List<AccountManager2.AccountEntry> appsNotToLogout = Collections.emptyList();
                        boolean success = uds.addAccount(
                                directedId,
                                accountRequest,
                                new CorpPfmUpdateTask(manager, accountRecoverAttempt,
                                        primaryChanged, newAccountId, userdataCopy,
                                        appsNotToLogout, userInfoAttrs, newAccount)
                        );
                        if (!success) {
                            // A failed add is reported as an account error for the new id, and the
                            // task stops before any result is built.
                            CallbackHelper2.reportAccountError(callbackCopy, newAccountId);
                            return;
                        }
                    }
                    // Flushed again after a successful store, before the directed-id result is
                    // written into the bundle.
                    manager.syncHelper.flush();
                    DirectedIdResolver.populateResult(directedId, newAccountId, bundle);
                    // When a client domain was resolved and the attribute service holds no valid
                    // value for it, a refresh is requested for that client id.
                    if (clientId != null && !IntentFactory.isValid(manager.attributeService.get(null, clientId, null))) {
                        manager.attributeService.refresh((String) null, clientId, (String) null, (List<String>) null);
                    }
                    Log.i(LogTags.tag(AccountManager2.TAG),
                            "MAP finished adding account locally and will do the other necessary work asynchronously in the data propogation callback");

                    // Unless the extras disable it, a user-name suggestion task is queued with the
                    // stored OAuth access token. A missing token is logged and skipped without
                    // failing the registration.
                    if (!extrasCopy.getBoolean("disable_user_name_auto_suggestion")) {
                        String accessToken = accountRequest.getToken("com.amazon.dcp.sso.token.oauth.amazon.access_token");
                        if (TextUtils.isEmpty(accessToken)) {
                            Log.e(LogTags.tag(AccountManager2.TAG), "access token is null after sign in!");
                        } else {
                            UserNameSuggestionTask h1 = new UserNameSuggestionTask(manager, accessToken, extrasCopy, authContextCopy);
                            MainHandlerHolder.executor.execute(h1);
                        }
                    }
                    // Success is reported only after the account is stored. The bundle holds any
                    // recovery and business-account flags plus whatever populateResult added.
                    callbackCopy.onSuccess(bundle);
                }
            }
        };
        MainHandlerHolder.executor.execute(task);
        return;
    }
}
