package com.amazon.music.alps.liveevent.ktx

import com.amazon.music.platform.graphql.generated.fragment.Lineup
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import org.joda.time.DateTime

// Function forms of the extension properties in LiveEventKt and LineupKt, for callers that read
// them as getters.

fun LiveEvent.getCurrentLineup(): Lineup? = currentLineup

/**
 * Each function returns the property unchanged, nulls included. No default or copy step is added.
 */
fun LiveEvent.getNextLineup(): Lineup? = nextLineup

fun LiveEvent.getLineups(): List<Lineup>? = lineups

fun LiveEvent.getStartDateTime(): DateTime? = startDateTime

fun LiveEvent.getEndDateTime(): DateTime? = endDateTime

fun LiveEvent.getThumbnail(): String? = thumbnail

fun Lineup.getPrimeVideoLink(): String? = primeVideoLink

fun Lineup.getTwitchLink(): String? = twitchLink
