/*
 * Returns a task's base-intent categories, or null if any link is missing.
 */
@file:JvmName("ActivityManagerExtensions")

package com.amazon.mp3.util.extensions

import android.app.ActivityManager

fun ActivityManager.AppTask.getCategories(): Set<String>? = this.taskInfo
    ?.baseIntent
    ?.categories
