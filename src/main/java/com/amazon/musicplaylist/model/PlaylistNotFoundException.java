/*
 * Exception subtype of PlaylistServiceException that declares no members of its own.
 */
package com.amazon.musicplaylist.model;

public class PlaylistNotFoundException extends PlaylistServiceException {}
