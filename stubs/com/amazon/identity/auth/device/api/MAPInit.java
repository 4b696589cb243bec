// Stand-in for the MAP sign-in library's initialisation entry (com.amazon.identity), which no
// registry serves: whether this process runs as a functional test of the sign-in library, which the
// host marks with the system property local.signin.functionalTest.
package com.amazon.identity.auth.device.api;

public final class MAPInit {
    private MAPInit() {
    }

    public static boolean isRunningInFunctionalTest() {
        return Boolean.getBoolean("local.signin.functionalTest");
    }
}
