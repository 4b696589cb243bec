/*
 * Wraps reading the account's user in a Result, capturing any thrown exception.
 */
package com.amazon.music.curate.extension

import com.amazon.music.account.AccountManager

inline fun AccountManager.userResult() = runCatching { user }
