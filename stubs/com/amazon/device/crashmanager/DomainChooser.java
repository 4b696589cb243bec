// Stand-in for the device crash manager library (com.amazon.device.crashmanager), which no registry
// serves: picks the crash-report service stage.
package com.amazon.device.crashmanager;

public interface DomainChooser {
    Domain chooseDomain();
}
