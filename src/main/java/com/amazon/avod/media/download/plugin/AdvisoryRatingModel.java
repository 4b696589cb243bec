/*
 * Declares an empty type with no members, which the plugin context holds optionally.
 */
package com.amazon.avod.media.download.plugin;

public class AdvisoryRatingModel {
}
