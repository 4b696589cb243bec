/*
 * Maps short environment and region codes to API base URLs; looking up an unknown code returns
 * null.
 */
package com.mimelor.touchpointkit.commons

object TouchPointConfig {

    /**
     * A mutable HashMap shared by the whole process, so any entry added or changed here affects
     * every later lookup.
     */
    val apiMap: HashMap<String, String> = hashMapOf(
        "dev1" to "https://api.dev1.staging.example",
        "dev2" to "https://api.dev2.staging.example",
        "sit1" to "https://api.sit1.staging.example",
        "na1" to "https://api.na1.service.example",
        "na2" to "https://api.na2.service.example",
        "eu1" to "https://api.eu1.service.example",
        "eu2" to "https://api.eu2.service.example",
        "ap2" to "https://api.ap2.service.example",
        "ap3" to "https://api.ap3.service.example",
        "pub" to "https://api.pub.service.example"
    )

}
