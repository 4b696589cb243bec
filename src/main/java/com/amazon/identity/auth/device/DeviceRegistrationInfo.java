/*
 * Plain mutable holder for ten registration strings, a key pair and signature data, with public
 * unchecked fields and enabled starting as true.
 */
package com.amazon.identity.auth.device;

public class DeviceRegistrationInfo {
    public static final String TAG = "com.amazon.identity.auth.device.fc";
    public String firstValue;
    public String ninthValue;
    public String tenthValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
    public String seventhValue;
    public String eighthValue;
    public KeyData keyPair;
    public SignatureData signatureInfo;
    public boolean enabled = true;
}
