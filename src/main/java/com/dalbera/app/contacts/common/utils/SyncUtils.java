/*
 * Maps the configured app name, through Client.get, to client-specific sync facts: the client
 * itself, its contact source type and whether it counts as a 2p client.
 */
package com.dalbera.app.contacts.common.utils;

import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactSourceType;

public class SyncUtils {

    private final String appName;

    public SyncUtils( String appName ) {
        this.appName = appName;
    }

    public Client getClient() {
        return Client.get( appName );
    }

    /**
     * Only two clients have a source type. The third client handled by the other utilities falls
     * to the default case and throws ClientNotSupportedException.
     */
    public ContactSourceType getContactSourceTypeForClient() throws ClientNotSupportedException {
        Client client = Client.get( appName );

        switch ( client ) {
            case PhotosApp:
                return ContactSourceType.AmazonPhotos;
            case MusicApp:
                return ContactSourceType.AmazonMusic;
            default:
                throw new ClientNotSupportedException( appName );
        }
    }

    /**
     * An empty appName returns false without calling Client.get, a null appName throws
     * NullPointerException, and otherwise the result is true for any client except the one
     * compared against.
     */
    public Boolean is2pClient() {
        return !appName.isEmpty() && Client.get( appName ) != Client.AlexaApp ? Boolean.TRUE : Boolean.FALSE;
    }
}
