/*
 * Decides once, at class load, whether the code runs in a unit test. Both a mock-context class and
 * a marker class must be loadable. isRunningUnderTest also requires that the code is not running
 * in a functional test.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

import com.amazon.identity.auth.device.api.MAPInit;

public final class UnitTestDetector
{
    public static final boolean runningInUnitTest;

    static {
        final String name = UnitTestDetector.class.getName();
        boolean runningInUnitTest2;
        try {
            // If either class is missing, a ClassNotFoundException yields false. Only when both
            // load is the error logged and the flag set to true.
            Class.forName("android.test.mock.MockContext");
            Class.forName("com.amazon.identity.auth.unittest.IsRunningInUnitTest");
            Log.e(LogTags.tag(name), "Is running in unit test!");
            runningInUnitTest2 = true;
        }
        catch (ClassNotFoundException ex) {
            runningInUnitTest2 = false;
        }
        runningInUnitTest = runningInUnitTest2;
    }

    public static boolean isRunningUnderTest() {
        // A functional test run overrides unit-test detection and gives false.
        return UnitTestDetector.runningInUnitTest && !MAPInit.isRunningInFunctionalTest();
    }
}
