/*
 * Declares the artist detail parser on top of UnimplementedDeeplinkParser, adding no parsing of
 * its own.
 */
package com.amazon.music.destination.parser

import com.amazon.music.destination.ArtistDetailDestination

class ArtistDetailDeeplinkParser : UnimplementedDeeplinkParser<ArtistDetailDestination>()
