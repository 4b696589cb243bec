/*
 * An empty subclass of PlaylistServiceException that adds no members of its own.
 */
package com.amazon.musicplaylist.model;

public class InvalidBenefitsException
        extends PlaylistServiceException
{

}
