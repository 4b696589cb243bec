/*
 * Wraps reading the account's user in a Result that captures any thrown exception.
 */
package com.amazon.mp3.util.extensions

import com.amazon.music.account.AccountManager

fun AccountManager.userResult() = runCatching { user }
