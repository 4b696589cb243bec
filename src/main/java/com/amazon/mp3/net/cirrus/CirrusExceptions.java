/*
 * Turns error codes returned by the Cirrus library service into typed exceptions. A static map
 * sends each code, in both its package-qualified form and its short form, to a CirrusException
 * subclass. getMappedException looks the code up, builds that subclass by reflection, stores the
 * service's error message on it and passes it to BlueMoonExceptionsUtil for detection. Codes with
 * no entry become a plain CirrusException whose detail message is the code itself. Several
 * subclasses also keep a persistent detected flag in settings through static hasBeenDetected and
 * setDetected methods, each bound to its own preference key.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.HashMap;

public abstract class CirrusExceptions {
    /**
     * Base for every mapped type; besides the usual detail message it holds the error message text
     * the service returned, which can be set after construction because reflective creation goes
     * through the no-argument constructor.
     */
    public static class CirrusException extends ServiceException {
        private String mAwsErrorMessage = null;

        /**
         * Leaves the detail message null; the empty subclasses reach it through their implicit
         * public constructors, which Class.newInstance in getMappedException calls.
         */
        CirrusException() {}

        /**
         * Used where no service message is known, such as the generic wrapper thrown by
         * CirrusRequestDelegate.
         */
        CirrusException(String detailMessage) {
            this(detailMessage, null);
        }

        CirrusException(String detailMessage, String awsErrorMessage) {
            super(detailMessage);
            mAwsErrorMessage = awsErrorMessage;
        }

        /**
         * Null until it is set, either by the two-argument constructor or by getMappedException
         * right after reflective creation.
         */
        public String getAwsErrorMessage() {
            return mAwsErrorMessage;
        }

        /**
         * Sets the AWS error message to the specified string
         * @param awsErrorMessage The new string to set the AWS error message to
         */
        public void setAwsErrorMessage(String awsErrorMessage) {
            mAwsErrorMessage = awsErrorMessage;
        }
    }
    
    /**
     * These marker types carry no state of their own; they exist so callers can catch each service
     * error separately, and each must keep a public no-argument constructor or the reflective
     * creation fails and falls back to the generic type.
     */
    public static class AuthenticationException extends CirrusException { }
    public static class MalformedInputException extends CirrusException { }
    public static class InvalidParameterException extends CirrusException { }
    public static class CirrusGeneralException extends CirrusException { }
    public static class StorageException extends CirrusException { }
    public static class InvalidTermsOfServiceException extends CirrusException { }
    public static class InvalidCustomerException extends CirrusException { }
    public static class FileBinaryDataNotFoundException extends CirrusException { }
    public static class MetadataNotFoundException extends CirrusException { }
    public static class StorageLimitException extends CirrusException { }
    
    public static class DownloadLimitationBreachException extends CirrusException { }
    
    public static class PurchaseException extends CirrusException { }
    public static class OrderNotFoundException extends CirrusException { }
    public static class ConcurrentStreamingDeviceException extends CirrusException { }
    public static class MessageNotFoundException extends CirrusException { }
    public static class StreamingDeviceNotAuthorizedException extends CirrusException { }
    
    /**
     * Besides being thrown, this type keeps a boolean in app settings under its own
     * string-resource key, so whether it was seen persists beyond the exception object;
     * setDetected(false) clears it. The other types with these two static methods follow the same
     * pattern with different keys.
     */
    public static class DeviceNotAuthorizedException extends CirrusException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_device_authorized_exception);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_device_authorized_exception, detected);
        }
    }
    
    public static class AccountNotVerifiedException extends CirrusException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_account_not_verified_exception);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_account_not_verified_exception, detected);
        }
    }
    
    public static class DeviceException extends CirrusException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_device_exception);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_device_exception, detected);
        }
    }
    
    public static class DependencyFailureException extends CirrusException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_dependency_failure_exception);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_dependency_failure_exception, detected);
        }
    }
    
    public static class DependencyTimeoutException extends CirrusException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_dependency_timeout_exception);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_dependency_timeout_exception, detected);
        }
    }
    
    /**
     * Abstract, so it has no map entry and cannot be built by reflection; it lets callers handle
     * all the account problems below with one catch clause.
     */
    public static abstract class InvalidAccountException extends CirrusException {
        InvalidAccountException() { }
    }
    
    public static class AccountNotFoundException extends InvalidAccountException { }
    
    public static class AccountLockedException extends InvalidAccountException { }
    
    public static class InvalidPaymentMethodException extends InvalidAccountException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_invalid_payment_method_detected);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_invalid_payment_method_detected, detected);
        }
    }
    
    public static class CloudPlayerHomeChangedException extends InvalidAccountException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_cloud_player_home_changed);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_cloud_player_home_changed, detected);
        }
    }
    
    /**
     * Its flag key differs from the one DeviceException uses, so the two detected states are
     * stored and cleared separately.
     */
    public static class DeviceRegistrationException extends InvalidAccountException {
        public static boolean hasBeenDetected() {
            return SettingsUtil.getBooleanPref(R.string.setting_key_device_exception_detected);
        }
        
        public static void setDetected(boolean detected) {
            SettingsUtil.setBooleanPref(R.string.setting_key_device_exception_detected, detected);
        }
    }
    
    /**
     * Filled once in the static block and only read afterwards. Both spellings of a code map to
     * one class, so "StorageException" and "com.amazon.cirrus.libraryservice#StorageException"
     * give the same type.
     */
    private static final HashMap<String, Class<? extends CirrusException>> EXCEPTION_TYPE_MAP;
    static {
        EXCEPTION_TYPE_MAP = new HashMap<String, Class<? extends CirrusException>>();
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#AuthenticationException",
                AuthenticationException.class);
        EXCEPTION_TYPE_MAP.put("AuthenticationException", AuthenticationException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#InvalidParameterException",
                InvalidParameterException.class);
        EXCEPTION_TYPE_MAP.put("InvalidParameterException", InvalidParameterException.class);
        
        // Only the short code is mapped for this type, and the key has no "Exception" suffix, so a
        // package-qualified form of this code falls through to a plain CirrusException.
        EXCEPTION_TYPE_MAP.put("MalformedInput",
                MalformedInputException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#StorageException",
                StorageException.class);
        EXCEPTION_TYPE_MAP.put("StorageException", StorageException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#CirrusGeneralException",
                CirrusGeneralException.class);
        EXCEPTION_TYPE_MAP.put("CirrusGeneralException", CirrusGeneralException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#InvalidPaymentMethodException",
                InvalidPaymentMethodException.class);
        EXCEPTION_TYPE_MAP.put("InvalidPaymentMethodException", InvalidPaymentMethodException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DeviceException",
                DeviceRegistrationException.class);
        EXCEPTION_TYPE_MAP.put("DeviceException", DeviceRegistrationException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#InvalidTermsOfServiceException",
                InvalidTermsOfServiceException.class);
        EXCEPTION_TYPE_MAP.put("InvalidTermsOfServiceException", InvalidTermsOfServiceException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#AccountNotFoundException",
                AccountNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("AccountNotFoundException", AccountNotFoundException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#AccountLockedException",
                AccountLockedException.class);
        EXCEPTION_TYPE_MAP.put("AccountLockedException", AccountLockedException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#InvalidCustomerException",
                InvalidCustomerException.class);
        EXCEPTION_TYPE_MAP.put("InvalidCustomerException", InvalidCustomerException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#FileBinaryDataNotFoundException",
                FileBinaryDataNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("FileBinaryDataNotFoundException", FileBinaryDataNotFoundException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#MetadataNotFoundException",
                MetadataNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("MetadataNotFoundException", MetadataNotFoundException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#StorageLimitException",
                StorageLimitException.class);
        EXCEPTION_TYPE_MAP.put("StorageLimitException", StorageLimitException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DownloadLimitationBreachException",
                DownloadLimitationBreachException.class);
        EXCEPTION_TYPE_MAP.put("DownloadLimitationBreachException", DownloadLimitationBreachException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#PurchaseException",
                PurchaseException.class);
        EXCEPTION_TYPE_MAP.put("PurchaseException", PurchaseException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#OrderNotFoundException",
                OrderNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("OrderNotFoundException", OrderNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#ConcurrentStreamingDeviceException",
                ConcurrentStreamingDeviceException.class);
        EXCEPTION_TYPE_MAP.put("ConcurrentStreamingDeviceException", ConcurrentStreamingDeviceException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#MessageNotFoundException",
                MessageNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("MessageNotFoundException", MessageNotFoundException.class);
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#StreamingDeviceNotAuthorizedException",
                StreamingDeviceNotAuthorizedException.class);
        EXCEPTION_TYPE_MAP.put("StreamingDeviceNotAuthorizedException", StreamingDeviceNotAuthorizedException.class);
        
        // Exceptions with blue moon detection
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DeviceNotAuthorizedException",
                DeviceNotAuthorizedException.class);
        EXCEPTION_TYPE_MAP.put("DeviceNotAuthorizedException", DeviceNotAuthorizedException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#AccountNotVerifiedException",
                AccountNotVerifiedException.class);
        EXCEPTION_TYPE_MAP.put("AccountNotVerifiedException", AccountNotVerifiedException.class);
        
        // Both DeviceException keys were already put with DeviceRegistrationException.class above;
        // HashMap.put replaces the value, so these later entries are what lookups return, and
        // moving this block above the earlier one would swap the result.
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DeviceException",
                DeviceException.class);
        EXCEPTION_TYPE_MAP.put("DeviceException", DeviceException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DependencyFailureException",
                DependencyFailureException.class);
        EXCEPTION_TYPE_MAP.put("DependencyFailureException", DependencyFailureException.class);
        
        EXCEPTION_TYPE_MAP.put("com.amazon.cirrus.libraryservice#DependencyTimeoutException",
                DependencyTimeoutException.class);
        EXCEPTION_TYPE_MAP.put("DependencyTimeoutException", DependencyTimeoutException.class);
    }

    /**
     * Creates and detects an exception using the given exception code
     * After the exception has been created we will use the current account to
     * check if the exception mean blue moon.
     * @param code The exception code returned by the service
     * @param errorMessage The error message returned by the service
     * @return Either the newly created detected exception or blue moon exception
     */
    public static CirrusException getMappedException(String code, String errorMessage) {
        // Always asks for detection, so every code that has a map entry goes through
        // BlueMoonExceptionsUtil; unmapped codes never do, because the private overload returns
        // them before detection.
        return getMappedException(code, errorMessage, BlueMoonExceptionsUtil.DetectType.Detect);
    }

    
    /**
     * Gets an exception by from its type map based on the specified code
     * 
     * @param code The code to use to find an exception, mapped form Cirrus
     * @param errorMessage The error message returned by the service
     * @param detectType use blue moon exception detector or not
     * @return Either the exception or a new generic CirrusException
     */
    private static CirrusException getMappedException(String code, String errorMessage, BlueMoonExceptionsUtil.DetectType detectType) {

        // An unknown or null code gets null here, since no null key is ever stored, and takes the
        // generic branch.
        Class<? extends CirrusException> exceptionClass = EXCEPTION_TYPE_MAP.get(code);
        if (exceptionClass != null) {
        

            CirrusException exception;
            try {
                // newInstance runs the no-argument constructor, so the detail message stays null
                // and only the service message is set; code "StorageException" with message
                // "quota" gives a StorageException whose getAwsErrorMessage() returns "quota".
                exception = (CirrusException) exceptionClass.newInstance();
                exception.setAwsErrorMessage(errorMessage);

            } catch (Exception e) {
                Log.error("CirrusExceptions", "Unable to instantiate a child CirrusException", e);
                // If reflection fails, the code becomes the detail message of a plain
                // CirrusException, and detection below still runs on that fallback object.
                exception = new CirrusException(code, errorMessage);
            }

            // detect blue moon exceptions
            if (detectType != BlueMoonExceptionsUtil.DetectType.Dont_Detect)
                BlueMoonExceptionsUtil.detectBlueMoonException(exception, detectType);
            Log.verbose("CirrusExceptions", "Throwing type specific, subclassed CirrusException");
            return exception;
        } else {
            // Unmapped codes skip detection; for example code "FooException" with message "m"
            // yields a CirrusException whose detail message is "FooException" and whose AWS
            // message is "m".
            return new CirrusException(code, errorMessage);
        }
    }

}
