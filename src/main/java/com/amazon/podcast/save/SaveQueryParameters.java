package com.amazon.podcast.save;

import com.amazon.podcast.appsync.QueryParameters;

/**
 * Empty placeholder that is needed as Template argument of {@link SyncData}
 * All Save reads are loaded locally and don't require parameters.
 **/
public final class SaveQueryParameters extends QueryParameters {
}
