package com.amazon.music.connect.providers

import java.io.File

/**
 * Interface which should return any environment specific variables the implementation needs.
 */
interface EnvironmentProvider {
    /** The authority to be used by the file provider. */
    val fileProviderAuthority: String

    /** The path where files are stored. */
    val fileStoragePath: File
}
