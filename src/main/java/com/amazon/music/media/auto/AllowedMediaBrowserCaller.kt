/*
 * Defines a fixed table of enum entries, each binding a display title, a release flag, an Android
 * package name, a certificate string and a SubDeviceType. The certificate strings are private
 * file-level constants holding Base64 text broken by \n, and each entry names one of them when the
 * enum class is initialized. Nothing in the table changes after construction: every property is a
 * read-only val, so any reader sees the same values. Titles, package names and certificates each
 * repeat across entries. Some entries are therefore told apart only by a combination of fields,
 * and two of them only by the release flag.
 */
package com.amazon.music.media.auto

import com.amazon.music.media.auto.provider.SubDeviceType

/**
 * subDeviceType defaults to UNKNOWN_INVALID_CLIENT_APP, but every entry below passes its own
 * value, so that default is reached only by an entry added without one. The other four parameters
 * have no default and must be given for each entry. Declaration order fixes each entry's ordinal
 * and the order returned by values(), so inserting or moving an entry shifts the ordinals of every
 * entry after it; anything that stores or compares ordinals would see different numbers.
 */
enum class AllowedMediaBrowserCaller (val title: String, val release: Boolean, val packageName: String, val certificate: String, val subDeviceType: SubDeviceType = SubDeviceType.UNKNOWN_INVALID_CLIENT_APP) {
    /**
     * First of three entries on the same package name, all with the same title and subDeviceType.
     * They differ only in certificate constant and release flag: this row and the next are release
     * = false and the third is release = true. A search by package name alone would therefore find
     * three matches, and a search by title alone would too.
     */
    ANDROID_AUTO("Android Auto", release = false, packageName = "com.google.android.projection.gearhead", certificate = ANDROID_AUTO_CERT, subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * Shares title, package name, subDeviceType and release = false with the entry above; only the
     * certificate constant differs. The table thus lists two certificates for this package under
     * the same release setting, and removing either row leaves one.
     */
    ANDROID_AUTO_2("Android Auto", release = false, packageName = "com.google.android.projection.gearhead", certificate = ANDROID_AUTO_CERT_2 , subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * The release = true counterpart of the two rows above, with its own certificate constant.
     * That constant is also named by the next entry, which sits on another package, so editing it
     * changes both rows at once.
     */
    ANDROID_AUTO_RELEASE("Android Auto", release = true, packageName = "com.google.android.projection.gearhead", certificate = ANDROID_AUTO_RELEASE_CERT, subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * Its certificate is ANDROID_AUTO_RELEASE_CERT rather than a constant of its own. Its package
     * name recurs two rows below with ANDROID_AUTO_CERT, so the two rows on this package differ in
     * title and certificate but both carry release = true.
     */
    MEDIA_BROWSER_SERVICE_SIMULATOR("Media Browser Service Simulator", release = true, packageName = "com.google.android.mediasimulator", certificate = ANDROID_AUTO_RELEASE_CERT, subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * Pairs release = true with ANDROID_AUTO_CERT, the constant the release = false ANDROID_AUTO
     * entry uses. The release flag and the choice of certificate constant therefore do not vary
     * together across the table, and neither can be derived from the other.
     */
    ANDROID_AUTO_SIMULATOR("Android Auto Simulator", release = true, packageName = "com.google.android.autosimulator", certificate = ANDROID_AUTO_CERT, subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * Same package as MEDIA_BROWSER_SERVICE_SIMULATOR but with ANDROID_AUTO_CERT. Because several
     * entries name the same constant, a change to ANDROID_AUTO_CERT alters this row, the one above
     * and ANDROID_AUTO together.
     */
    MEDIA_BROWSER_SIMULATOR("Media Browser Simulator", release = true, packageName = "com.google.android.mediasimulator", certificate = ANDROID_AUTO_CERT, subDeviceType = SubDeviceType.ANDROID_AUTO),
    /**
     * The only entry mapped to ANDROID_MEDIA_CONTROLLER_TEST and the only one naming
     * MEDIA_CONTROLLER_TEST_CERT. Its package name appears nowhere else in the table, so it has no
     * release or debug counterpart.
     */
    MEDIA_CONTROLLER_TEST("Media Controller Test", release = true, packageName = "com.example.android.mediacontroller", certificate = MEDIA_CONTROLLER_TEST_CERT, subDeviceType = SubDeviceType.ANDROID_MEDIA_CONTROLLER_TEST),
    /**
     * The release = false half of a pair on one package name. ANDROID_WEAR_CERT is named by this
     * entry alone.
     */
    ANDROID_WEAR("Android Wear", release = false, packageName = "com.google.android.wearable.app", certificate = ANDROID_WEAR_CERT, subDeviceType = SubDeviceType.ANDROID_WEAR),
    /**
     * The release = true half of that pair; it shares title and subDeviceType with the row above.
     * Its certificate constant is named by no other entry, so it can be replaced without touching
     * any other row.
     */
    ANDROID_WEAR_RELEASE("Android Wear", release = true, packageName = "com.google.android.wearable.app", certificate = ANDROID_WEAR_RELEASE_CERT, subDeviceType = SubDeviceType.ANDROID_WEAR),
    /**
     * The release = false half of a pair on one package name, mapped to the same subDeviceType as
     * the next three entries. The certificate constant named here is used by this entry alone.
     */
    ALEXA_APP("Alexa App", release = false, packageName = "com.amazon.dee.app", certificate = ALEXA_DEBUG_CERT, subDeviceType = SubDeviceType.ALEXA_ANDROID),
    /**
     * The release = true half of the pair above. Its certificate constant is also named by both
     * entries that follow, although they sit on a different package name.
     */
    ALEXA_APP_RELEASE("Alexa App", release = true, packageName = "com.amazon.dee.app", certificate = ALEXA_APP_RELEASE_CERT, subDeviceType = SubDeviceType.ALEXA_ANDROID),
    /**
     * This entry and the next have the same title, package name, certificate constant and
     * subDeviceType and differ only in the release flag, so that flag is the one field telling
     * them apart. Here release = false is paired with the same constant that the release = true
     * row above uses.
     */
    ALEXA_BETA_APP("Alexa Beta App", release = false, packageName = "com.amazon.dee.app.beta", certificate = ALEXA_APP_RELEASE_CERT, subDeviceType = SubDeviceType.ALEXA_ANDROID),
    /**
     * The release = true twin of the entry above. Removing either row leaves that package and
     * certificate pair listed under only one release setting.
     */
    ALEXA_BETA_APP_RELEASE("Alexa Beta App", release = true, packageName = "com.amazon.dee.app.beta", certificate = ALEXA_APP_RELEASE_CERT, subDeviceType = SubDeviceType.ALEXA_ANDROID),
    /**
     * The only entry mapped to its subDeviceType and the only one naming its certificate constant.
     * Its package name appears nowhere else in the table.
     */
    GOOGLE_ASSISTANT_DRIVING_MODE("Google Assistant Driving Mode", release = true, packageName = "com.google.android.googlequicksearchbox", certificate = GOOGLE_ASSISTANT_DRIVING_MODE_CERT, subDeviceType = SubDeviceType.GOOGLE_ASSISTANT),
    /**
     * This entry and the next share title, certificate constant, subDeviceType and release = true;
     * only the package name differs. Both map to ANDROID_AUTOMOTIVE_OS, as do the three rows after
     * them.
     */
    ANDROID_AUTOMOTIVE_OS_LAUNCHER("Android Automotive OS", release = true, packageName = "com.android.car.carlauncher", certificate = ANDROID_AUTOMOTIVE_OS_UNSIGNED_CERT, subDeviceType = SubDeviceType.ANDROID_AUTOMOTIVE_OS),
    /**
     * Its package name recurs in ANDROID_CAR_MEDIA_OS with a different certificate constant and
     * release = false. The table therefore lists this package with two certificates and both
     * release settings.
     */
    ANDROID_AUTOMOTIVE_OS_MEDIA("Android Automotive OS", release = true, packageName = "com.android.car.media", certificate = ANDROID_AUTOMOTIVE_OS_UNSIGNED_CERT, subDeviceType = SubDeviceType.ANDROID_AUTOMOTIVE_OS),
    /**
     * The next three rows all name GOOGLE_ASSISTANT_AUTOMOTIVE_OS_CERT: this row and the next
     * carry release = false, and the third carries release = true. Its package name appears
     * nowhere else in the table.
     */
    VOLVO_OS("Volvo OS", release = false, packageName = "com.volvocars.launcher", certificate = GOOGLE_ASSISTANT_AUTOMOTIVE_OS_CERT, subDeviceType = SubDeviceType.ANDROID_AUTOMOTIVE_OS),
    /**
     * Same package name as ANDROID_AUTOMOTIVE_OS_MEDIA but with a different certificate constant
     * and release flag. With this row, five entries in all map to ANDROID_AUTOMOTIVE_OS.
     */
    ANDROID_CAR_MEDIA_OS("Android Car Media OS", release = false, packageName = "com.android.car.media", certificate = GOOGLE_ASSISTANT_AUTOMOTIVE_OS_CERT, subDeviceType = SubDeviceType.ANDROID_AUTOMOTIVE_OS),
    /**
     * The release = true user of the certificate constant that the two rows above use with release
     * = false. Its package name is unique in the table, and its title is the longest one given.
     */
    GOOGLE_ASSISTANT_AUTOMOTIVE_OS("Google Assistant on Android Automotive OS", release = true, packageName = "com.google.android.carassistant", certificate = GOOGLE_ASSISTANT_AUTOMOTIVE_OS_CERT, subDeviceType = SubDeviceType.ANDROID_AUTOMOTIVE_OS),
    /**
     * The semicolon ends the entry list. The title text is used as it stands.
     */
    WAZE("Waze intergration", release = true, packageName = "com.sollevel", certificate = WAZE_CERT, subDeviceType = SubDeviceType.WAZE_ANDROID);

}

    /**
     * Entry arguments refer to these constants while the entries are built, so they are file-level
     * constants: the compiler does not let enum entries read the enum's own companion object.
     */
        private const val ANDROID_AUTO_CERT = "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYD\n" +
                "VQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4g\n" +
                "VmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UE\n" +
                "AxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAe\n" +
                "Fw0wODA0MTUyMzM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzET\n" +
                "MBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4G\n" +
                "A1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9p\n" +
                "ZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZI\n" +
                "hvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR\n" +
                "24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVy\n" +
                "xW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8X\n" +
                "W8N1+UjFaq6GCJukT4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC\n" +
                "69EH6kWr22ijx4OKXlSIx2xT1AsSHee70w5iDBiK4aph27yH3TxkXy9V89TDdexA\n" +
                "cKk/cVHYNnDBapcavl7y0RiQ4biu8ymM8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkw\n" +
                "HQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6AFI0c\n" +
                "xb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UE\n" +
                "CBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMH\n" +
                "QW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAG\n" +
                "CSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1Ud\n" +
                "EwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrP\n" +
                "zgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXcla\n" +
                "XjoBADb0kkjVEJu/Lh5hgYZnOjvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05a\n" +
                "IskyY0hKI9L8KfqfGTl1lzOv2KoWD0KWwtAWPoGChZxmQ+nBli+gwYMzM1vAkP+a\n" +
                "ayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S/pf7pITEI/tP+MxJTALw9QUW\n" +
                "Ev9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJD9gs="
        /**
         * Named only by ANDROID_AUTO_2. Like each constant here, it is built from string literals
         * joined with +, which Kotlin folds into a single compile-time String. The \n ending each
         * piece is part of the value, and only the final piece lacks one, so the stored text is
         * Base64 split into lines rather than one continuous run.
         */
        private const val ANDROID_AUTO_CERT_2 = "MIIDvTCCAqWgAwIBAgIJAOfkBvDXw5bzMA0GCSqGSIb3DQEBBQUAMHUxCzAJBgNV\n" +
                "BAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBW\n" +
                "aWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1UECwwHQW5kcm9pZDERMA8G\n" +
                "A1UEAwwIZ2VhcmhlYWQwHhcNMTQwNTI3MjMwMjUxWhcNNDExMDEyMjMwMjUxWjB1\n" +
                "MQswCQYDVQQGEwJVUzETMBEGA1UECAwKQ2FsaWZvcm5pYTEWMBQGA1UEBwwNTW91\n" +
                "bnRhaW4gVmlldzEUMBIGA1UECgwLR29vZ2xlIEluYy4xEDAOBgNVBAsMB0FuZHJv\n" +
                "aWQxETAPBgNVBAMMCGdlYXJoZWFkMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB\n" +
                "CgKCAQEAou7wwBKFyznqpRretJ3EVp55/Yr049Ag5wlGvrCnjIP8DrMrU+skfKe1\n" +
                "DmwpsLNtnhhiNH+J000Lok3hc8jdWKeKOopzKGDNvL/HvnS70Zyk26gj9jtMMHz9\n" +
                "2aZdpmwD67FNmTlG2FERr+TwMD5agaPnsFR2zla6ugUvHGzz65YDxpCZsQ/TowyD\n" +
                "LnxgMagvhvS+Oex3yh2FN7pJfwS03KdGdkWPbLqf9Fem09s5jjeZW/O3RgnKoRPI\n" +
                "J4QLK70efjAZqJyBGcDZyQMwOs+8HIknraf8+cRZJDzqOx7rttl8M3KGB2EFljTp\n" +
                "6/FyxJLnAo6QlXn7GrYalTI0yLU9dQIDAQABo1AwTjAdBgNVHQ4EFgQU9QPJ5xJE\n" +
                "DA8MDQMrj0hm2/A2BRkwHwYDVR0jBBgwFoAU9QPJ5xJEDA8MDQMrj0hm2/A2BRkw\n" +
                "DAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEADcr5h1FR8IpmN4hSsUA9\n" +
                "SnCQVyXa1GQhzpQgRbF+npkgOn2Mebp8bd28VpfgooD2OBNQXCUcZkn7pWj++ut9\n" +
                "HhObHVaV5FNg0pdDqLna9QZ9Y4oS+ZrijK70XZ/EjlYUHvhu0pIjZAbD8CmCFlow\n" +
                "SR55qCSjM5iS37LZB32SMr1BBiYrNAvncKjYQVK8ctTRzhpNQQPBgXBA98Xl+d1D\n" +
                "Py00JWQuF0ssmhKcJuvfdEnFF7Hvaxz/gCQ9nzarQI3CJB8dOXVwF8mcyDRBz4JR\n" +
                "+YDpXo6BD+fGt15ov+zmqC8xaT9P1/JgoDXiMhy/6rwgdi9WxPf8mb7TnBC+CksX\n" +
                "0A=="
        /**
         * Named by ANDROID_AUTO_RELEASE and MEDIA_BROWSER_SERVICE_SIMULATOR, both release = true
         * and on different package names. Editing this constant changes the certificate of both
         * entries at once.
         */
        private const val ANDROID_AUTO_RELEASE_CERT = "MIIDvTCCAqWgAwIBAgIJAMePnkuTQTAGMA0GCSqGSIb3DQEBBQUAMHUxCzAJBgNV\n" +
                "BAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBW\n" +
                "aWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1UECwwHQW5kcm9pZDERMA8G\n" +
                "A1UEAwwIZ2VhcmhlYWQwHhcNMTQwNTI3MjMwNTM0WhcNNDExMDEyMjMwNTM0WjB1\n" +
                "MQswCQYDVQQGEwJVUzETMBEGA1UECAwKQ2FsaWZvcm5pYTEWMBQGA1UEBwwNTW91\n" +
                "bnRhaW4gVmlldzEUMBIGA1UECgwLR29vZ2xlIEluYy4xEDAOBgNVBAsMB0FuZHJv\n" +
                "aWQxETAPBgNVBAMMCGdlYXJoZWFkMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB\n" +
                "CgKCAQEA050XDkNIsVRMX2wTvVplpCu4OtnyNK2v5B7PS+DggmH2yuZiwpTurdKD\n" +
                "Q9R9UzxH9U4lsC+mIxXkiBYKIWNVgMtiTgxkEy7cgWvdYHgNYpFu8IxZKYDyXes+\n" +
                "02pfvpu63MIBD/PnvVFipo1oUrbfetj+mroEpjnA71gUS0Ok+H6XWWsmb8xFHQVM\n" +
                "oZWEIzsUJ2nhm8EcnPkAPfNZAG++XLPROoRQCaswyYsd42JuYAP3CwZuhDcUbMWm\n" +
                "k7rBi9BVQ8gmkrbwqo94A7qStLUp3NyCmlKSWHaZ05SspEPwsfctka0oXG5bhgT6\n" +
                "67EMCzQ+YsFN1oJRL7Qq+mMQjFJs3wIDAQABo1AwTjAdBgNVHQ4EFgQUGvBfYNeu\n" +
                "6JSJUnJZCiaBGsnXztswHwYDVR0jBBgwFoAUGvBfYNeu6JSJUnJZCiaBGsnXztsw\n" +
                "DAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAlGsDY0EPu3NBSH5k6iw/\n" +
                "wJh9e3xMwS17ErKGlhyWogxJMzLjAN6g0aCPHxB40IQC+8qAl+RL7VQx6oxttf0m\n" +
                "31yUGQPcNYbt2CxBTCAr885oLK5t2TAi5tQzhd6ZEYihWSUWUd/X8BQRouxboss9\n" +
                "QbBA/iIx0OpDaxiAcq7Cb67TheXZDxGuQ8fmHYbLx84pEvm3DQOB/LIMkkpQSfEC\n" +
                "1f+oP1zB3urPU/dSvED/LCgOdrpxZ5di7SwSyue+Vq/TZQy34tPygEzD2d8hFlh/\n" +
                "yfhWkMizOeIXcayVAQdNn5zpBkuay1skGOjQQ5kTbDcDzigO2R2rqn6HCd9l5Z0W\n" +
                "IQ=="
        /**
         * Named only by MEDIA_CONTROLLER_TEST. Being private at top level, it is visible only
         * inside this file. Other code can reach the text only through that entry's public
         * certificate property.
         */
        private const val MEDIA_CONTROLLER_TEST_CERT = "MIIC5DCCAcwCAQEwDQYJKoZIhvcNAQEFBQAwNzEWMBQGA1UEAwwNQW5kcm9pZCBE\n" +
                "ZWJ1ZzEQMA4GA1UECgwHQW5kcm9pZDELMAkGA1UEBhMCVVMwIBcNMjIxMTAxMTkw\n" +
                "NTU4WhgPMjA1MjEwMjQxOTA1NThaMDcxFjAUBgNVBAMMDUFuZHJvaWQgRGVidWcx\n" +
                "EDAOBgNVBAoMB0FuZHJvaWQxCzAJBgNVBAYTAlVTMIIBIjANBgkqhkiG9w0BAQEF\n" +
                "AAOCAQ8AMIIBCgKCAQEAgc8kI/J1VgDUWCvSnc79iyFUN6OVOjIftWKxAnRumdvY\n" +
                "/8LmHciuuXDIr4kPC9VScT1pRanPKOxMIC5vj7ef6fob5QQc2LXq4db41tUtnUjb\n" +
                "rCaWPoGa/xlRUrETM6pLAJfsJ+beVzkLFr5ymCqA5hFt5Gg7lSy8VyUqjpBg6Du0\n" +
                "toWItf4jg2IG7pO++SRKbBu0xmpWh2l49nEJO+TqOr1ybw1w5mBHHXNeEVw/OxlV\n" +
                "JGdKKb4HIuNSZtca/YrSxHUPLHuZohB887VYMkBWAHh3wnkBdS7ZUb/8QBGWcfFf\n" +
                "Ph4py/TMgoH2Cpai3T2MeiX8ZdPfyHk69mK80KvUpQIDAQABMA0GCSqGSIb3DQEB\n" +
                "BQUAA4IBAQCATrg/ebgttOquXBAie1MdumZUypjkOa6Ym2Heqee8pR97GZrWjfjX\n" +
                "nfsuk3JnsPXEaxXIUxS7PuFm74akjRjuE128lv9p9e87ubQ44v2meb4O//NipHyz\n" +
                "wMM5zruSqAbHQmegKfvReji1GKy+QL61eKh1f+dm3L0rvPv6BvyNDIHwzzUz/Tnl\n" +
                "idTODnf+VUUnI9Ro48lngO21jxmBXdTEedwx9I1+H9XAsGWGLxgBthxgoTUNx+2y\n" +
                "5D+bn52nUsUuLkdYV1IHtBGrrYryjPuVTnz65rpmjAOHZ09CxkwYiXN/Dwpx0CJE\n" +
                "MPcHx9aputZg11S5Jwho1ivJNTAa/r7V"
        /**
         * Named only by ANDROID_WEAR, the release = false entry on its package. Its release
         * counterpart names the next constant instead.
         */
        private const val ANDROID_WEAR_CERT = "MIIDvzCCAqegAwIBAgIJANqYw9kVc9PvMA0GCSqGSIb3DQEBBQUAMHYxCzAJBgNV\n" +
                "BAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBW\n" +
                "aWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1UECwwHQW5kcm9pZDESMBAG\n" +
                "A1UEAwwJQ2xvY2tXb3JrMB4XDTE0MDMwNzIyMDExOFoXDTQxMDcyMzIyMDExOFow\n" +
                "djELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1v\n" +
                "dW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRy\n" +
                "b2lkMRIwEAYDVQQDDAlDbG9ja1dvcmswggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAw\n" +
                "ggEKAoIBAQDcHW9LKO04MBSynIL22v/THd57jB5jCEBlC1ixZaNqrrYscVOVLgRF\n" +
                "Ca+CH5S6n08YZMOntdZTzAAVnQAQ4eVm+jeq/xg2Xa57SoXdsfODzEdwoj6VYpH+\n" +
                "tXLBaTFar0706qWuhh/N1ufl6tQxE3RGRgx8KPsyLJKVXFx6qJV3w3A/l+CYt362\n" +
                "oG6sa3LqoK0hCrAqH9z8dmJ0dEGpPzzqihb0jJciweMyQTJ+wsn3MDEujRvv7ikL\n" +
                "RRo0iSys71sUctbZfvlUKMyK1e8EuMTx9Q3SQtVdclhmhVBbXksbHlmtjB2FL6CC\n" +
                "SBVnO8bmQynsxOrU24RkqWsxg5+f28kHAgMBAAGjUDBOMB0GA1UdDgQWBBSEhUcQ\n" +
                "hKQ8s+r4P6shYqCVAM4sejAfBgNVHSMEGDAWgBSEhUcQhKQ8s+r4P6shYqCVAM4s\n" +
                "ejAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAHOWILon0qD1SIQ60b\n" +
                "YI4cKdkBKIHq/D/WKF9fYmqXPvBX5pfusqxcouYFyj0z9ZCZa4sAMsRH5lAPJb0X\n" +
                "yvmVAzmDQMjubNy1O+3ksfJI59AgmZ6B58rqpTLP2pn+SqXtQEBORPdb79J/yts1\n" +
                "uLIblHhGXhci8nr7KwtuFY5ExKsMT2V7Gdd9j1PJz7nuLU9FtlTgEryN6YHkwuLD\n" +
                "055RkwPYrk0swchijXhXrnU/HXsCo6cFeMYF4wUcbB2pSRrOE7uI0H2BfdSUJlGX\n" +
                "hK6WlaRHNQ2J60BekPKr82auL8pY0va/Hb9LHEie4KABVN/PAiUS9aHHIp5zHePw\n" +
                "R9b4"
        /**
         * Named only by ANDROID_WEAR_RELEASE. No other row shares it, so replacing it affects that
         * one entry.
         */
        private const val ANDROID_WEAR_RELEASE_CERT = "MIIFYTCCA0sCBgFEnpGW0zALBgkqhkiG9w0BAQUwdjELMAkGA1UEBhMCVVMxEzAR\n" +
                "BgNVBAgTCkNhbGlmb3JuaWExFjAUBgNVBAcTDU1vdW50YWluIFZpZXcxFDASBgNV\n" +
                "BAoTC0dvb2dsZSBJbmMuMRAwDgYDVQQLEwdBbmRyb2lkMRIwEAYDVQQDEwlDbG9j\n" +
                "a1dvcmswHhcNMTQwMzA3MjIwMjI1WhcNMzgwMTE5MDMxNDA3WjB2MQswCQYDVQQG\n" +
                "EwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmll\n" +
                "dzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEjAQBgNV\n" +
                "BAMTCUNsb2NrV29yazCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBALo8\n" +
                "fzkL/lmKYrz8izyUxidamRXt3N03OlVqmQvi/UP3nxizAdJAJ+NyfwnO/eKcfCaw\n" +
                "iiDeNn0a3+NOp4+uN/OQ9eAmcnpOCCg773b49kO8FSc2oEg/ybeRq1I8872Ge2Yt\n" +
                "KidMANiQ550R6LAmX+2pddzI5UKZiY6QE2picYwuCy85eVHbJLFXob/nxWvOSjgL\n" +
                "Jfq5JmM+qJQEOOC2lAu5nol+LvoFPDIpm9lhb6S9loIhezdDH83Ygu0hp/LwRn/g\n" +
                "lRy8Wphi40oVa+FaF/8CF5hkRNYTsR7XX4OAGO60/ZTkj1rjHOSvpDY4tpcshVzS\n" +
                "2woBxDJhKOTFGXq+rMxtwuitpEJfD5DVpaVYJGG/eBHhLs4O6gYDP5ZUOe3gcf/E\n" +
                "bCDy374jIzp/ZMHOCa2hy85r9ryiLpuYnErAyWqdbHVP7Bhx2HsQmMGg3mC8fXfe\n" +
                "MNVOuEfOaxJ8GR6nk28KRsFG8za5NOq6Wl8cA2S3UpZVRDJQ/WOq5Xvrq+AmPwkI\n" +
                "TRlEBgw62bu6f3n03jwrLTe6sw1LuRHcUWngr5VS9NOOPbPyy4AcUgJScGG/AbBC\n" +
                "0H6J5I8RqaqgJ/BElZ7aKMXd2FNXpx45u4JRs1frb3IY/MwXGIGmMGdGMeBVlDka\n" +
                "emea8lqgYgHWIrjQCd0R1QaiAw8kJ65n2Bs0N3l5AgMBAAEwCwYJKoZIhvcNAQEF\n" +
                "A4ICAQCkxJaWNGHIlTWlsQrNASQ3aonaJ0OdrDADSGcLICut4z8vuioHZAO1C+hx\n" +
                "yiqym769u8QG2wk5QcmMF2oORv+Q/wAWFgREgG7cguEw/hCGHuMFnbd+PZ2poq00\n" +
                "qdK02hsm/VpbcBzVbP7pZHrkFDuXpnwCgGWxf54U8jKl7xfhZKFJF5KWlBwwvVo2\n" +
                "q/jzQsjjr7xvSUNzB31qnBHXOSINWte1GS+bHP6Wj0pysbhUdeDpiL5ocohmZbEr\n" +
                "9O7DIlZU9eHyK4vrVY6+ZneL1l8JkS35XoCd/u8Px+rKXQ6+HUEEH+cgyzKbMH45\n" +
                "LhOX8SA5VGkwhIt/AhdAiS32x6By5984usPXIjVv5lR/anxXit9nyT0rNYiTVDXw\n" +
                "+aETzi3szW2hncNLQYLsrtYg61KFMCXF4ATstFG8ReFIWsw2f7ZJkq9ZTFUbC8k4\n" +
                "y9Ya1WdZkCD3OmXhqcikiNusgx7rkY8MkikJXt5BBXs8rupOFsW5RUuS4lmKEbSU\n" +
                "oh8/er+DwGf0GC6YQZuk5JOKNIDwhi/tr1dySlUzV4/aX7PN/PlUgH//2MlRd+d1\n" +
                "BKZCvlzboOEAZfx8aBKc7SezqATXpM3ZDNPsywWoyIpgmtBWoE60ih4Flf05XB+n\n" +
                "e7MdpSQ0Xgq9TgG1BoJP6rpC0y3Ukmc+z8AXnYYdJunNXEbv0A=="
        /**
         * Used by a single entry: the release = false row whose release = true counterpart names
         * the next constant.
         */
        private const val ALEXA_DEBUG_CERT = "MIICeTCCAeKgAwIBAgIES8OVozANBgkqhkiG9w0BAQUFADCBgDELMAkGA1UEBhMC\n" +
                "VVMxEzARBgNVBAgTCldhc2hpbmd0b24xEDAOBgNVBAcTB1NlYXR0bGUxEzARBgNV\n" +
                "BAoTCkFtYXpvbi5jb20xGDAWBgNVBAsTD0tDUCBNb2JpbGUgVGVhbTEbMBkGA1UE\n" +
                "AxMSd3d3LmFtYXpvbi5jb20va2NwMB4XDTEwMDQxMjIxNTAyN1oXDTQwMDQxMjIx\n" +
                "NTAyN1owgYAxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpXYXNoaW5ndG9uMRAwDgYD\n" +
                "VQQHEwdTZWF0dGxlMRMwEQYDVQQKEwpBbWF6b24uY29tMRgwFgYDVQQLEw9LQ1Ag\n" +
                "TW9iaWxlIFRlYW0xGzAZBgNVBAMTEnd3dy5hbWF6b24uY29tL2tjcDCBnzANBgkq\n" +
                "hkiG9w0BAQEFAAOBjQAwgYkCgYEAuA1npCgzd5jQ3WV+4jOSWs/DwaVIxJU3yY64\n" +
                "9uXxM73tFnsNutXrlXgJjgYGjXymD/Q4mpVUbN5YyGnNjQ9DHK4qb5RIIp8DoGLG\n" +
                "kni6cmRCVIC4YJcjXcV/jLt2SMirB3KRxDGpvH5in/3KA/HeBensVJ3kJdpmJ4UX\n" +
                "YYKpI5kCAwEAATANBgkqhkiG9w0BAQUFAAOBgQALZ9SHLrciFfKqgZqGHWqRQ3sH\n" +
                "DePVayALiQZMQ3MSA21S6ozZT1V/W+TRVMNHTiGRlZYV0GQZlURCNzvYNIJZAaIZ\n" +
                "u3pyH/AWqb+n1IGlz96LscwUI26oJpvBBCRl1DPHhETCsu6ciU+shl8PZo1IZsDw\n" +
                "GEpICG8JT84SRWz3uw=="
        /**
         * Named by three entries across two package names, with release flags true, false and true
         * in declaration order. Both entries on the second package name this same constant, so
         * their certificates are equal strings.
         */
        private const val ALEXA_APP_RELEASE_CERT = "MIIFYTCCA0kCBgEgASOrVjANBgkqhkiG9w0BAQsFADB0MRQwEgYDVQQIEwtOZXZhZ\n" +
                "GEgQz1VUzE+MDwGA1UECxM1SmF2YSBPYmplY3QgU2lnbmluZyBPPUFtYXpvbiBTZX\n" +
                "J2aWNlcyBMTEMgTD1MYXMgVmVnYXMxHDAaBgNVBAMTE0FtYXpvbiBTZWxmLVNpZ24\n" +
                "gQ0EwHhcNMDkwMzEzMTg0MTI2WhcNMzMxMDIzMDAwMDAwWjB0MRQwEgYDVQQIEwtO\n" +
                "ZXZhZGEgQz1VUzE+MDwGA1UECxM1SmF2YSBPYmplY3QgU2lnbmluZyBPPUFtYXpvb\n" +
                "iBTZXJ2aWNlcyBMTEMgTD1MYXMgVmVnYXMxHDAaBgNVBAMTE0FtYXpvbiBTZXJ2aW\n" +
                "NlcyBMTEMwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQCsYNr+HJYmg+R\n" +
                "qbltcKUXw8ade+PJo9nmUw4Qak2aux4SrG69++MkOlWFicvvHFTWkeIEvhyFj4MB6\n" +
                "VixuWs2kdfEux4ISujlf+QshvIwOT/ySfL3OxpXZHJw2lIGnojCVb/MVD0PlujB8N\n" +
                "FVYCV9SyNgwv9Oyng9Mgefiz3FU3BpK57ZkepgweSVvpQfu+tqMqxxZyCIOZf7uDA\n" +
                "9G8MIBDfh0nUARUI8q6S1z1LFiR+XwaM6CaJf/b+GYal8paRCrQC+MliXe3XrPQOo\n" +
                "V8RsBL2/eFWlSfXYEE509fwcqcXR8a/DeA+T+hPokapzlgfSD0JIuECJecy5jLpiG\n" +
                "FkS/O1kZknCGoqzkQdrsa/ojfZph6kpSkSb31V3edAObrY2/odXFG5yEX1BLJIk6K\n" +
                "FcgKxtunLnx0HRhQLWMSv8ZNEbNILHQNGJYsz3I7W/EVNhy4lXozG01fMRIOxRzrf\n" +
                "ILulJDl5tjN0rpidjBG0ahNsaYxSVYWTvVu8u607XEKnSiuROH0D2VLdhAkKoDPMN\n" +
                "rILh4FxNUSypwSXJfdF2dKEnJ4Bmf9sJ7sAKDHb5Bg7h8rzEYUrxHCRNEF6j09Ih/\n" +
                "AvLFUM/RvN9r+6FRrvQ35LtnqkgxUiTCBSvW4tXC2vUz4A5zgWiF3TDsFvawxetYd\n" +
                "rsvYZmGujD7rWgTnEwIxwIDAQABMA0GCSqGSIb3DQEBCwUAA4ICAQBQyczGo+pUC6\n" +
                "XnoOlyPh6S1OJQ7dMrM7VrNAC5s6lkjCqDDfmQQCJt0iPWT2gIgZIYj3kOCkTbMh9\n" +
                "Id3TxGc6fclKOV7OEVrF97zpZNTIR+j41EFADWeeH4HUAf1Lt85pFzTdqe4mIkQ6+\n" +
                "+5sJwqas5UUmpUCrULrEV+WkXj8XrMJ8L/e+7Wl8QD/cpkOWBX5MN4DiH/R826HLd\n" +
                "XnvcqxsCRfY2tEwg9Zki6QqGvjcUXYljqJl96olVzikKepqQ2PKkxhfuK4XdGhMNj\n" +
                "Omdisi8FgvhE/PTLb+Jm65hqKsAo5ff8jPmdkaw2pVakvp6iUPpECpWOLE+aBTh7M\n" +
                "zuUeuekDhB6jZ3SizJ8VkX15fvdEU8Ddwlw9sKIu3xM5pAgmxxE5oOcQzwsPM65sq\n" +
                "MsmKMxRO09Mjp0newdDs1z4PG9w3//y4nuLBm0E/hEKuryqqoicvVM6IZTvc1cgQc\n" +
                "/MtB5B3UO51sJJEw7uxZTAhV0KJEH+zmr4iInuIJctPvkabesoAe0nj9XcWzJbw+J\n" +
                "dwJUIzy074azyddqeeBAGBbtlpXFtHKL4t84RVBQCRoxgpaL8Cp816fRaZWiRjEWw\n" +
                "rdupyLLVQhkFGxSvr6qOdmtMqLaFVbcVOedfGo9FnVr8mx+tJnm42kXC3MsZ9LuI3\n" +
                "fTjhV/RA58Y2QtWB6mXdHg=="
        /**
         * Used by a single entry, the only one mapped to its subDeviceType. As a const val, it is
         * inlined wherever it is named, so that entry's certificate holds this exact text, \n
         * breaks included.
         */
        private const val GOOGLE_ASSISTANT_DRIVING_MODE_CERT = "MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVB\n" +
                "AYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaW\n" +
                "V3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1U\n" +
                "EAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJ\n" +
                "BgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpb\n" +
                "iBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA\n" +
                "4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKt\n" +
                "WLgDYO6IIrgqWbxJOKdoR8qtW0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qS\n" +
                "GT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/8lGmPav5x\n" +
                "VwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZK\n" +
                "UaRKYCwkkFQVfcAs1fXA5V+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4\n" +
                "Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0zOHKrUiGYXtqw\n" +
                "/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk1\n" +
                "4alMIGmBgNVHSMEgZ4wgZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQ\n" +
                "YDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4\n" +
                "gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAO\n" +
                "BgNVBAMTB0FuZHJvaWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3D\n" +
                "QEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4rkaymUIE0P9KaMftGl\n" +
                "MexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+K\n" +
                "L8W1EyNmgjmyy8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd\n" +
                "239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTbQe3aDQsQcafEQPD+nqAct\n" +
                "ifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Dd\n" +
                "f9uUGGMYldX3WfMBEmh/9iFBDAaTCK"
        /**
         * Named by the two release = true entries that differ only in package name. Editing it
         * changes the certificate of both rows together.
         */
        private const val ANDROID_AUTOMOTIVE_OS_UNSIGNED_CERT = "MIIDhzCCAm+gAwIBAgIVAJzAzNMmsP6r8zM2qgqPgQJ1apP4MA0GCSqGSIb3DQEBC\n" +
                "wUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw\n" +
                "1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5\n" +
                "kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDAeFw0xNjExMDMyMDU2NThaFw00NjExMDMy\n" +
                "MDU2NThaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDV\n" +
                "QQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECx\n" +
                "MHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDCCASIwDQYJKoZIhvcNAQEBBQADggE\n" +
                "PADCCAQoCggEBAMFuPaKApNfs8n0Ce8LCmWzF4MrN/fGLGFM0HHrX4ULpqj5Td0ZS\n" +
                "Z1Z2zkuzCRLGIXlQTPryi+b1sSgkpSOj4R3ubGx6TZrAAyFIbjLj/8Pr53/zEeidS\n" +
                "rEcm619z5dSGhp+2xgj5VA/Ui0FqkaQ77koK0OCubfflAEym4qEAauqydlGdK5nWR\n" +
                "VRIrE4o5TjwapY2+0NMH0nUx6fqAnKU2fIYgx8iPt/oHqw2mO+oO3/pwHA8nCj26e\n" +
                "nOosvnHquu965kCObT9tWIG6wLFicTMff0P1luqa9C/YBgayDumnbyNczVLGBm0Si\n" +
                "5eQzSwDRE59i/ngrB9Qhx+MZzAVqQn0CAwEAAaMQMA4wDAYDVR0TBAUwAwEB/zANB\n" +
                "gkqhkiG9w0BAQsFAAOCAQEAQX9lY7IO1fl5vz7q96GFFOACFYDXfi9ku5s4OCChBF\n" +
                "IlUMDqUyg/2IIu8GDly1HTG/SkBscwzEf6yUrZR+gAfmVCgG0NtZ2rIQetjdlM0Un\n" +
                "9ArWDnfYszGvsh1TavJagvI8zoSHxW8gUOElIOL6k+OaGHwxWPpSTxLSjXFBKdX7X\n" +
                "ibAvV9g/q8rkKbAJltl/cWgiCbzfL6WtAy4CEP2LHLjowIH3jStRWI4au5QwpPIrj\n" +
                "shynd4iYferX5oZJg5bSbCEtKKTRFDDED71qIRHfAZj+70CiuDoQ6DwzP8HvW2AJp\n" +
                "KeunFkn2rSN0Zn/AKwj9EAZyLczAtZtih0MNJlMg=="
        /**
         * Shared by three entries mapped to ANDROID_AUTOMOTIVE_OS, two with release = false and
         * one with release = true. Their package names are all different from one another.
         */
        private const val GOOGLE_ASSISTANT_AUTOMOTIVE_OS_CERT = "MIIECzCCAvOgAwIBAgIUaNcn8CDJPW6AfJ2JJi41fhV9WjswDQYJKoZIhvcNAQELB\n" +
                "QAwgZQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA\n" +
                "1Nb3VudGFpbiBWaWV3MRAwDgYDVQQKDAdBbmRyb2lkMRAwDgYDVQQLDAdBbmRyb2l\n" +
                "kMRAwDgYDVQQDDAdBbmRyb2lkMSIwIAYJKoZIhvcNAQkBFhNhbmRyb2lkQGFuZHJv\n" +
                "aWQuY29tMB4XDTIwMDMyNTEzMjIwNloXDTQ3MDgxMTEzMjIwNlowgZQxCzAJBgNVB\n" +
                "AYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaW\n" +
                "V3MRAwDgYDVQQKDAdBbmRyb2lkMRAwDgYDVQQLDAdBbmRyb2lkMRAwDgYDVQQDDAd\n" +
                "BbmRyb2lkMSIwIAYJKoZIhvcNAQkBFhNhbmRyb2lkQGFuZHJvaWQuY29tMIIBIjAN\n" +
                "BgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwm9wJN24Tit+3JN1rUGZwG3Ld6yO0\n" +
                "+8UtXLGB6+bbzAtUBwYoG6ZzY6p3GlXH1L9NJM3BChh5wZ6WcCv0exSeFRg/6T718\n" +
                "349VAIIOq/BznTf4KBHCc5KY/0Zt3WZlNuxG1CQ/ql5zelnAyaxHxqRfBR7QrSTgX\n" +
                "X9zlBaotDOajTQn3Tf+3Rk/8softueUdjaXwkDxldgfbDexcyYX44u73O2V4BQilQ\n" +
                "zh4X9C+ruqb0jAAg9j7KWpwBt0d3yWmI/wNXTM68rPB3cKNLyLFNUkuuq9L8W2/c/\n" +
                "8Zhu1vHSRly85SgxzcRERz/woRy35cmETNpJTlX6h74RgmhufNl6wIDAQABo1MwUT\n" +
                "AdBgNVHQ4EFgQUfepPJGF8tmW78yhsfUQHRvZkJYgwHwYDVR0jBBgwFoAUfepPJGF\n" +
                "8tmW78yhsfUQHRvZkJYgwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOC\n" +
                "AQEAfpY7s4Fzdjw2JVq0x7N2BvenXhLgczPqj5qRMp4YxVPdQKCuzbPO4ycWcElpi\n" +
                "TWKlJvbaqiCFHIyeHDb/6t6A2DRUm7iEQA0mDiwY08jug+NTeyg1E/470yCJB4UNL\n" +
                "aWyXCdoRKVl6EaDdF5jmw9yPkaxPJZ+o7PhVWBnScvcndHCAY5ibWE7pK1Uoz1+pY\n" +
                "B4ewIs9qIA37hPzJzuDkdx5oS5NpiODGrPH284S6qF1IiWapDPHn4wMU1SzPGNFfK\n" +
                "U93q8FkkS6NvWK3TOLALu01D8FlSOHv2Z3Q3ormiiZ4eNn/AtXowl/eyyhXmMElVG\n" +
                "tFg5kj3X8WV2xvs/+W0Jg=="
        /**
         * Used only by the final entry. A const val must be a String or primitive known at compile
         * time, so its pieces may use only literals and +; building it through a function call
         * would not compile as const.
         */
        private const val WAZE_CERT = "MIIDFDCCAtKgAwIBAgIESYBt4TALBgcqhkjOOAQDBQAwbDEPMA0GA1UEBhMGSXNyY\n" +
                "WVsMQ8wDQYDVQQIEwZJc3JhZWwxEDAOBgNVBAcTB1JhYW5hbmExDTALBgNVBAoTBF\n" +
                "dhemUxDTALBgNVBAsTBFdhemUxGDAWBgNVBAMTD0FsZXggQWdyYW5vdmljaDAgFw0\n" +
                "wOTAxMjgxNDM4MjVaGA8yMDYzMTEwMTE0MzgyNVowbDEPMA0GA1UEBhMGSXNyYWVs\n" +
                "MQ8wDQYDVQQIEwZJc3JhZWwxEDAOBgNVBAcTB1JhYW5hbmExDTALBgNVBAoTBFdhe\n" +
                "mUxDTALBgNVBAsTBFdhemUxGDAWBgNVBAMTD0FsZXggQWdyYW5vdmljaDCCAbgwgg\n" +
                "EsBgcqhkjOOAQBMIIBHwKBgQD9f1OBHXUSKVLfSpwu7OTn9hG3UjzvRADDHj+AtlE\n" +
                "maUVdQCJR+1k9jVj6v8X1ujD2y5tVbNeBO4AdNG/yZmC3a5lQpaSfn+gEexAiwk+7\n" +
                "qdf+t8Yb+DtX58aophUPBPuD9tPFHsMCNVQTWhaRMvZ1864rYdcq7/IiAxmd0UgBx\n" +
                "wIVAJdgUI8VIwvMspK5gqLrhAvwWBz1AoGBAPfhoIXWmz3ey7yrXDa4V7l5lK+7+j\n" +
                "rqgvlXTAs9B4JnUVlXjrrUWU/mcQcQgYC0SRZxI+hMKBYTt88JMozIpuE8FnqLVHy\n" +
                "NKOCjrh4rs6Z1kW6jfwv6ITVi8ftiegEkO8yk8b6oUZCJqIPf4VrlnwaSi2ZegHtV\n" +
                "JWQBTDv+z0kqA4GFAAKBgQDOEfbUAq30pqzq9v6BIZ7Sgpnjf/3KhGJB59IeW/Nci\n" +
                "TjuIM5q3pkHw48SVW1XQTXrs2pWfHywAdddOVK8ymFvStIyVj5AdwbJW8R/LtEVBS\n" +
                "1TieuEeZlW5apEgb4jEtNHxiACmyuJA7VVOEkRHakjcs1Q4vmnwVbV0Q89g7uvAzA\n" +
                "LBgcqhkjOOAQDBQADLwAwLAIURtmC6PHqg10G9Ek0v2AkHl+L5cQCFH03KvaBSR81\n" +
                "TzTEqxpvMEdeaXZ+"
