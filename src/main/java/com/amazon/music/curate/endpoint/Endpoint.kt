/*
 * Builds service base URLs from a stage and a realm. The public getters append a service path to
 * the base chosen by the private lookup. The realm-only overloads default to PROD. Only PROD is
 * mapped, so any other stage, or an unmapped realm, throws IllegalArgumentException.
 */
package com.amazon.music.curate.endpoint

class Endpoint {
    companion object {
        @Throws(IllegalArgumentException::class)
        private fun getMusicBaseEndpoint(stage: Stage, realm: Realm) : String {
            when(stage) {
                Stage.PROD -> {
                    return when(realm) {
                        Realm.NA -> "https://music.amazon.com:443/NA/api/"
                        Realm.EU -> "https://music.amazon.com:443/EU/api/"
                        Realm.FE -> "https://music.amazon.com:443/FE/api/"
                        else -> {
                            throw IllegalArgumentException("Not supported Realm ${realm.name}")
                        }
                    }
                }
                else -> {
                    // GAMMA and DEV always land here, so passing either to any getter throws.
                    throw IllegalArgumentException("Not supported Stage ${stage.name}")
                }
            }
        }


        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun getPlaylistServiceEndpoint(realm: Realm) : String {
            // Pins the stage to PROD, the one stage the base lookup accepts.
            return getPlaylistServiceEndpoint(Stage.PROD, realm)
        }

        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun getPlaylistServiceEndpoint(stage: Stage, realm: Realm) : String {
            // For example, PROD with EU gives the EU base followed by "playlists/", which keeps
            // the trailing slash.
            return getMusicBaseEndpoint(stage, realm) + "playlists/"
        }

        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun getRecentsServiceEndpoint(realm: Realm) : String {
            return getRecentsServiceEndpoint(Stage.PROD, realm)
        }

        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun getRecentsServiceEndpoint(stage: Stage, realm: Realm) : String {
            return getMusicBaseEndpoint(stage, realm) + "nimbly/"
        }
    }
}
