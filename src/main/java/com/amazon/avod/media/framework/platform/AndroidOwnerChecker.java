package com.amazon.avod.media.framework.platform;

/**
 * Provide owner ID of the process
 *
 */
public class AndroidOwnerChecker {

    //Android's device owner ID with multiple accounts for the main account is 0,
    //the second is 1, etc.
    private static int getProcessUserId() {
        // The user ID is derived from the process uid by division by 100000.
        int uid = android.os.Process.myUid();
        // Integer division drops the per-user app offset, so any uid below 100000 gives 0 and uid
        // 1010123 gives 10.
        return  uid / 100000;
    }
}
