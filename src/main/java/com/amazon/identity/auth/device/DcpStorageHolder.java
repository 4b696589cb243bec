/*
 * Resolves the app-wide context and its account store once, keeping both as final fields.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public class DcpStorageHolder {
    public final Context context;
    public final AccountStore storage;
    
    public DcpStorageHolder(Context applicationContext) {
        super();
        applicationContext = AmazonAppContext.getInstance(applicationContext.getApplicationContext());
        this.context = applicationContext;
        // These casts assume the wrapped context returns an IDataStorageFactory for this service
        // name.
        this.storage = ((IDataStorageFactory)((AmazonAppContext)applicationContext).getSystemService("dcp_data_storage_factory")).getState();
    }
}
