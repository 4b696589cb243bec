/*
 * Decides whether a calling app may connect by checking, in order, its UID, its single signing
 * certificate plus package name against a fixed allow-list, the platform signature, and its
 * granted permissions. The allow-list is built once per instance from every
 * AllowedMediaBrowserCaller entry. The same pass also fills a package-to-SubDeviceType map. Each
 * return in isCallerAllowed first records a SubDeviceType through SubDeviceTypeProvider, so a
 * yes/no answer always comes with a category for the caller.
 */
package com.amazon.music.media.auto

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process
import android.util.Base64
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider
import com.amazon.music.media.auto.util.AutoLog

class PackageValidator {
    /**
     * Filled as a side effect of readValidCertificates, so it must stay declared above
     * validCertificates to be initialized before that initializer writes into it.
     */
    private val validSubDeviceTypes: MutableMap<String, SubDeviceType> = mutableMapOf()
    private val validCertificates: Map<String, ArrayList<AllowedMediaBrowserCaller>> =
        readValidCertificates()


    /**
     * Requests signatures and permissions together because isCallerAllowed later needs both from
     * the same PackageInfo; unknown packages raise NameNotFoundException.
     */
    private fun getPackageInfo(
        callingPackage: String,
        context: Context
    ): PackageInfo? {
        return context.packageManager.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES or PackageManager.GET_PERMISSIONS)
    }

    /**
     * Uses NO_WRAP so the text matches the whitespace-stripped allow-list keys; a package with
     * zero or several signatures yields null and is then rejected.
     */
    private fun getSignature(packageInfo: PackageInfo): String? {
        return packageInfo.signatures?.let { signatures ->
            if (signatures.size == 1) {
                Base64.encodeToString(signatures[0].toByteArray(), Base64.NO_WRAP)
            } else {
                null
            }
        }
    }
    /**
     * Throws instead of returning null, so a failure here escapes isCallerAllowed rather than
     * denying the caller.
     */
    private fun getSystemSignature(context: Context): String {
        return getPackageInfo("android", context)?.let(::getSignature)
            ?: throw IllegalStateException("Platform signature not found")
    }

    private fun readValidCertificates(): Map<String, ArrayList<AllowedMediaBrowserCaller>> {
        val certificateMap = mutableMapOf<String, ArrayList<AllowedMediaBrowserCaller>>()
        for (allowedCaller in AllowedMediaBrowserCaller.values()) {
            // Strips whitespace and line breaks so the stored certificate compares equal to the
            // Base64 text from getSignature.
            val signature = allowedCaller.certificate.replace("\\s|\\n".toRegex(), "")
            // Several callers can share one certificate, so each key maps to a list that grows per
            // entry.
            val callerList = certificateMap[signature] ?: ArrayList<AllowedMediaBrowserCaller>().also {
                certificateMap[signature] = it
            }
            AutoLog.verbose(
                TAG, "Adding allowed caller: ${allowedCaller.name}, " +
                    "package=${allowedCaller.packageName}, " +
                        "release=${allowedCaller.release}, " +
                        "certificate=$signature")
            callerList.add(allowedCaller)
            // If two entries share a package name, the later entry's SubDeviceType wins.
            validSubDeviceTypes[allowedCaller.packageName] = allowedCaller.subDeviceType
        }
        return certificateMap
    }

    /**
     * The first decisive check returns; for example, a caller whose certificate is listed but
     * whose package is not falls through to the platform-signature and permission checks instead
     * of being denied at once.
     */
    fun isCallerAllowed(context: Context, callingPackage: String, callingUid: Int): Boolean {
        val appContext = context
        val packageName = callingPackage

        // Calls from the system UID (1000) are always allowed.
        if (1000 == callingUid) {
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_SYSTEM_APP_CALLING_ID)
            return true
        } else if(Process.myUid() == callingUid) {
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.SELF)
            return true
        }
        val packageInfo = try {
            getPackageInfo(packageName, appContext)
        } catch (e: PackageManager.NameNotFoundException) {
            AutoLog.warning(TAG, "Package manager can't find package: $packageName", e)
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_PACKAGE_MANAGER)
            return false
        } ?: run {
            AutoLog.warning(TAG, "Cannot validate null packageInfo")
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_PACKAGE_INFO)
            return false
        }

        val signature = getSignature(packageInfo) ?: run {
            AutoLog.warning(TAG, "Signature of client package $packageName is null")
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_CLIENT_SIGNATURE)
            return false
        }
        // look up the allowed callers for the given signature
        val expectedCallerList = validCertificates[signature]
        AutoLog.debug(TAG, "isCallerAllowed $expectedCallerList")
        if (expectedCallerList != null) {
            for (expectedCaller in expectedCallerList) {
                // A certificate match alone is not enough; the package name must also belong to
                // that certificate's entries.
                if (packageName == expectedCaller.packageName) {
                    AutoLog.debug(
                        TAG,
                        "isCallerAllowed: found match for caller $packageName, returning true")
                    validSubDeviceTypes[packageName]?.let { subDeviceType ->
                        SubDeviceTypeProvider.initializeSubDeviceType(subDeviceType)
                    } ?: run {
                        // Fallback when no SubDeviceType is stored for the package; the caller is
                        // then denied despite matching.
                        SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_INVALID_CLIENT_APP)
                        return false
                    }
                    return true
                }
            }
        }

        // Accepts a caller signed with the platform key only when this app itself runs under the
        // one package name given here.
        if(getSystemSignature(appContext) == signature &&
                        appContext.packageName == "com.amazon.mp3.automotiveOS"){
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.ANDROID_AUTOMOTIVE_OS)
            return true
        }

        // Otherwise allow callers that were granted media content control or notification listener permissions.
        val requestedPermissions = packageInfo.requestedPermissions
        val flags = packageInfo.requestedPermissionsFlags
        val grantedPermissions = mutableSetOf<String>()
        if (requestedPermissions != null) {
            // The flags array is parallel to requestedPermissions, so index i pairs a permission
            // with its grant bit.
            for (i in requestedPermissions.indices) {
                if (flags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) {
                    grantedPermissions.add(requestedPermissions[i])
                }
            }
        }
        // Either permission is enough; a caller holding neither is denied and tagged as a valid
        // package of unknown kind.
        return if (!grantedPermissions.contains("android.permission.MEDIA_CONTENT_CONTROL") &&
            !grantedPermissions.contains("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            AutoLog.debug(
                TAG,
                "Caller has a valid certificate, but its package doesn't match any expected package " +
                    "for the given certificate. Caller's package is $packageName. " +
                    "Expected packages as defined in AllowedMediaBrowserCallers are ($expectedCallerList). " +
                    "This caller's certificate is: \n" +
                    signature
            )
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_VALID_PACKAGE)
            false
        } else {
            SubDeviceTypeProvider.initializeSubDeviceType(SubDeviceType.UNKNOWN_SYSTEM_APP)
            true
        }
    }

    companion object {
        private val TAG = PackageValidator::class.java.simpleName
    }

}
