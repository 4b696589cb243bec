package com.amazon.music.metrics.mts.event;

/**
 * Interface to provide internal device network connectivity information. 
 * It can have different underline implementation to return correctly for different platform.
 */
public interface ConnectivityInfoProvider {

    /**
     * @return a boolean value indicating whether this device is connected via WiFi
     */
    boolean isWifiConnected();
    
    /**
     * @return a boolean value indicating whether this device is connected via ethernet network
     */
    boolean isEthernetConnected();
    
    /**
     * @return a boolean value indicating whether this device is a strict WiFi only device
     */
    boolean isWifiOnlyDevice();
    
    /**
     * @return cellular carrier name
     */
    String getCarrierName();  
    
}
