// Stand-in for the device crash manager library (com.amazon.device.crashmanager), which no registry
// serves: the crash-report service stage that reports would be sent to.
package com.amazon.device.crashmanager;

public enum Domain {
    PROD,
}
