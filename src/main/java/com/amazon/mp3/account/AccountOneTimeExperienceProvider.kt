/*
 * Remembers, for each experience key, which customer IDs have already had a one-time experience,
 * storing them as a string set in the app's default shared preferences.
 * `isExperienceMarkedForAccount` checks the signed-in customer against that set, and
 * `markExperienceForAccount` adds them to it. Both read the customer ID from the account singleton
 * and log and give up when none is available.
 */
package com.amazon.mp3.account

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.userResult
import com.amazon.music.account.AccountManagerSingleton

open class AccountOneTimeExperienceProvider(private val context: Context) {
    companion object {
        private val TAG = AccountOneTimeExperienceProvider::class.java.simpleName
    }

    /**
     * This is set while the base class is being built, so an override of `getSharedPreferences`
     * must not rely on the subclass's own fields.
     */
    private val sharedPref: SharedPreferences = getSharedPreferences()

    open fun getSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    open fun isExperienceMarkedForAccount(experienceKey: String) : Boolean {
        val currentCustomerId = AccountManagerSingleton.get().userResult().getOrNull()?.customerId

        if (currentCustomerId == null) {
            Log.error(TAG, "isExperienceMarkedForAccount: current customerId is null")
            return false
        }

        // A key that was never written gives the empty default, so the check returns false.
        val alreadyCompletedCustomerIds = sharedPref.getStringSet(experienceKey, emptySet())

        return alreadyCompletedCustomerIds?.any { it ==  currentCustomerId} ?: false
    }

    open fun markExperienceForAccount(experienceKey: String) {
        val alreadyCompletedCustomerIds = sharedPref.getStringSet(experienceKey, emptySet())
        val currentCustomerId = AccountManagerSingleton.get().userResult().getOrNull()?.customerId

        if (currentCustomerId == null) {
            Log.error(TAG, "markExperienceForAccount: current customerId is null")
            return
        }
        if (alreadyCompletedCustomerIds?.contains(currentCustomerId) == true) return

        // A new set is built because the instance returned by `getStringSet` must not be changed;
        // for example, stored {A} and current B gives {B, A}.
        val newCompletedCustomerIds = mutableSetOf(currentCustomerId)
        alreadyCompletedCustomerIds?.forEach { newCompletedCustomerIds.add(it) }

        val editor = sharedPref.edit();
        editor.putStringSet(experienceKey, newCompletedCustomerIds)
        // `apply` updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }
}
