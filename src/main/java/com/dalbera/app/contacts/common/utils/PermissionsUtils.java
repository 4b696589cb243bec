/*
 * Reports whether every permission in a request is currently granted to the stored context.
 */
package com.dalbera.app.contacts.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.dalbera.app.contacts.interfaces.models.data.enums.PermissionAuthStatus;
import com.dalbera.app.contacts.interfaces.models.data.enums.PermissionRequestInfo;

public class PermissionsUtils {

    /**
     * Static, so one array is shared by all instances.
     */
    private static SparseArray<Object> requestListeners = new SparseArray<>();

    private final ActivityLifecycleUtil mActivityLifecycleUtil;
    private Context mContext;

    private static final ContactsLogger LOG = ContactsLogger.getLogger( "TAG", PermissionsUtils.class );

    public PermissionsUtils( ActivityLifecycleUtil activityLifecycleUtil, Context context ) {
        this.mActivityLifecycleUtil = activityLifecycleUtil;
        this.mContext = context;
    }

    /**
     * Returns DENIED if any permission is not granted, and the loop checks them all without
     * stopping early. An empty permissions array gives GRANTED, and a null array throws
     * NullPointerException in the for-each.
     */
    public PermissionAuthStatus getPermissionAuthStatus( PermissionRequestInfo permissionRequestInfo ) {

        boolean permissionDenied = false;
        for ( String permission : permissionRequestInfo.permissions ) {
            if ( ContextCompat.checkSelfPermission( mContext, permission ) != PackageManager.PERMISSION_GRANTED ) {
                permissionDenied = true;
            }
        }

        if ( permissionDenied ) {
            return PermissionAuthStatus.DENIED;
        } else {
            return PermissionAuthStatus.GRANTED;
        }
    }
}
