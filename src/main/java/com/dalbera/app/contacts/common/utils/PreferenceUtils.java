/*
 * Maps the configured app name, through Client.get, to the owner preference target and the
 * preference namespace for that client. Each method handles the same three client cases and throws
 * ClientNotSupportedException with the app name for any other. Client.get is called again on every
 * call.
 */
package com.dalbera.app.contacts.common.utils;

import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactsOwnerPreferenceTarget;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;

public class PreferenceUtils {

    private final String appName;

    public PreferenceUtils( String appName ) {
        this.appName = appName;
    }

    public ContactsOwnerPreferenceTarget getContactsOwnerPreferenceTargetForClient() throws ClientNotSupportedException {
        Client client = Client.get( appName );

        // The switch needs a non-null client, because a null from Client.get throws
        // NullPointerException before the default case is reached.
        switch ( client ) {
            case PhotosApp:
                return ContactsOwnerPreferenceTarget.AMAZON_PHOTOS;
            case MusicApp:
                return ContactsOwnerPreferenceTarget.AMAZON_MUSIC;
            case AlexaApp:
                return ContactsOwnerPreferenceTarget.ALEXA_COMMS;
            default:
                throw new ClientNotSupportedException( appName );
        }
    }

    /**
     * Uses the same three cases as the target method, so a new client must be added to both
     * switches.
     */
    public PreferenceNameSpace getPreferenceNameSpaceForClient() throws ClientNotSupportedException {
        Client client = Client.get( appName );

        switch ( client ) {
            case PhotosApp:
                return PreferenceNameSpace.PHOTOS;
            case MusicApp:
                return PreferenceNameSpace.MUSIC;
            case AlexaApp:
                return PreferenceNameSpace.COMMS;
            default:
                throw new ClientNotSupportedException( appName );
        }
    }
}
