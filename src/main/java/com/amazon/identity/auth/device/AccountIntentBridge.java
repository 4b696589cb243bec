/*
 * Declares the operations a bridge offers for one account, keyed by its directed id. They send
 * intents as broadcasts, directly, to a set of integer targets or by forwarding, each under a
 * permission string. They also send bundles with options, check whether an account is authorized
 * and read account mapping types for a user id.
 */
package com.amazon.identity.auth.device;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MultipleAccountManager;

import java.util.Set;

public interface AccountIntentBridge
{
    public String getDirectedId();

    public void sendBroadcastIntent(final String directedId, final Intent intent, final String permission);

    public void sendIntent(final String directedId, final Intent intent, final String permission);

    /**
     * Targets are given as Integer values, not as package name strings.
     */
    public void sendIntentToPackages(final String directedId, final Set<Integer> targets, final Intent intent, final String permission);

    public boolean isAuthorized(final String directedId);

    public MultipleAccountManager.AccountMappingType[] getAccountMappings(final String directedId, final int userId);

    public void sendBundle(String directedId, Bundle bundle, Bundle options);

    public void forwardIntent(String directedId, Intent intent, String permission);
}
