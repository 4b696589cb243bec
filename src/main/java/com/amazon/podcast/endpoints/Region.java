/*
 * Service regions; Endpoints puts each region's name into its URL paths.
 */
package com.amazon.podcast.endpoints;

enum Region {
    NA,
    EU,
    FE
}
