/*
 * Sends follow and unfollow requests for artists and profiles to the social service and returns
 * the controller's Observable for each. Every call builds a RelationsInputRequest holding one
 * FOLLOWS relation to the target, plus this device's ID and type from AccountCredentialStorage.
 * Following and unfollowing differ only in whether addRelation or removeRelation is called. The
 * child-request flag is instance state: followArtist stores its argument there, and every request
 * this instance builds afterwards, of any kind, carries the last stored value, which is false
 * before any followArtist call.
 */
package com.amazon.mp3.social;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.music.social.model.Relation;
import com.amazon.music.social.model.RelationsInputRequest;
import com.amazon.music.social.model.RelationshipEntity;
import com.amazon.music.social.rx.RxSocialServiceController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MusicRelationshipProviderImpl implements MusicRelationshipProvider {

    private final Context context;
    private final RxSocialServiceController rxSocialServiceController;
    private boolean isChildRequest;

    public MusicRelationshipProviderImpl(
            final Context context,
            final RxSocialServiceController rxSocialServiceController) {
        super();

        this.context = context;
        this.rxSocialServiceController = rxSocialServiceController;
    }

    public Relation createRelation(RelationshipEntity.ObjectType objectType, String objectId) {
        RelationshipEntity relationShip = new RelationshipEntity(objectId, objectType);
        // Unfollow requests carry the same FOLLOWS edge; the controller method called, not the
        // edge type, decides whether the relation is added or removed.
        return Relation.createBuilder(Relation.EdgeType.FOLLOWS, relationShip).build();
    }

    public RelationsInputRequest createRelationsRequest(
            RelationshipEntity.ObjectType objectType, String objectId) {
        // Device ID and type are read from credential storage each time a request is built, not
        // cached.
        AccountCredentialStorage accountCredentialStore = AccountCredentialStorage.get(context);
        List<Relation> relations = new ArrayList<Relation>();

        relations.add(createRelation(objectType, objectId));

        RelationsInputRequest request = RelationsInputRequest.builder()
                .deviceId(accountCredentialStore.getDeviceId())
                .deviceType(accountCredentialStore.getDeviceType())
                .isChildRequest(isChildRequest)
                .relations(relations)
                .build();
        return request;
    }

    @Override
    public Observable<Void> followArtist(String artistId, boolean isChildAccount) {
        // The flag has to be set before createRelationsRequest runs, because the request copies
        // the field at the moment it is built.
        isChildRequest = isChildAccount;
        return rxSocialServiceController
                .addRelation(createRelationsRequest(RelationshipEntity.ObjectType.ARTIST,
                        artistId));
    }

    @Override
    public Observable<Void> followProfile(final String profileId) {
        return rxSocialServiceController
                .addRelation(createRelationsRequest(RelationshipEntity.ObjectType.PROFILE,
                        profileId));
    }

    @Override
    public Observable<Void> unFollowArtist(final String artistId) {
        return rxSocialServiceController
                .removeRelation(createRelationsRequest(RelationshipEntity.ObjectType.ARTIST,
                        artistId));
    }

    @Override
    public Observable<Void> unFollowProfile(String profileId) {
        return rxSocialServiceController
                .removeRelation(createRelationsRequest(RelationshipEntity.ObjectType.PROFILE,
                        profileId));
    }
}
