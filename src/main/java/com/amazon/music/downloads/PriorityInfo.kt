/*
 * Pairs a priority value with its reason, both kept as plain strings.
 */
package com.amazon.music.downloads

data class PriorityInfo(val priority: String, val reason: String)
