/*
 * Declares a PlaylistServiceException subtype with no members of its own.
 */
package com.amazon.musicplaylist.model;

public class PlaylistVersionException extends PlaylistServiceException
{
}
