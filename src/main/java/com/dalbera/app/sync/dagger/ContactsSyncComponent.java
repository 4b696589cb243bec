/*
 * Declares the one entry point for getting a wired ContactsSyncManager.
 */
package com.dalbera.app.sync.dagger;

import com.dalbera.app.sync.core.ContactsSyncManager;

public interface ContactsSyncComponent {

    ContactsSyncManager getContactsSyncManager();
}
