/*
 * Entry point for adding and removing relations. Each call validates the caller's request and
 * translates its relations into the service's edge model. It then sends the request through a
 * MusicRelationshipService bound to the production environment and checks the response for
 * per-edge failures. Input errors, reported failures and VolleyErrors all come back as
 * SocialException. Endpoint lookup and URL errors from SocialUrls are unchecked and pass through
 * unwrapped.
 */
package com.amazon.music.social;

import com.amazon.music.social.model.Relation;
import com.amazon.music.social.model.RelationsInputRequest;
import com.amazon.music.social.model.RelationshipEntity;
import com.amazon.musicrelationshipservice.model.Edge;
import com.amazon.musicrelationshipservice.model.EdgesRequest;
import com.amazon.musicrelationshipservice.model.EdgesResponse;
import com.amazon.musicrelationshipservice.model.ObjectIdentifier;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialServiceController {
    private static final Logger LOG = LoggerFactory.getLogger(SocialServiceController.class);
    private final SocialService service;
    private final Configuration configuration;

    public SocialServiceController(final Configuration configuration) {

        this.configuration = configuration;

        // Always uses the production environment
        this.service = new MusicRelationshipService(configuration, new ServiceEnvironment_Prod());
    }

    /**
     * Copies the device fields and the child flag as they are, and converts relations in list
     * order, so the edges line up with the input relations. It relies on validateInputs having
     * rejected a null or empty list.
     */
    private EdgesRequest createRequestPayload(final RelationsInputRequest relationsRequest) {
        final EdgesRequest edgesRequest = new EdgesRequest();
        final List<Edge> edges = new ArrayList<>();

        edgesRequest.setDeviceId(relationsRequest.getDeviceId());
        edgesRequest.setDeviceType(relationsRequest.getDeviceType());

        // for child directed requests
        edgesRequest.setChildRequest(relationsRequest.getChildRequest());

        for (Relation relation : relationsRequest.getRelations()) {
            edges.add(translate(relation));
        }
        edgesRequest.setEdges(edges);

        return edgesRequest;
    }

    /**
     * The source is optional and stays unset when absent; validateRelation has already checked the
     * target and edge type. The edge type is sent as its enum name, for example FOLLOWS.
     */
    private Edge translate(final Relation relation) {
        final Edge edge = new Edge();

        if (relation.getSource() != null) {
            edge.setSource(translate(relation.getSource()));
        }
        edge.setTarget(translate(relation.getTarget()));
        edge.setType(relation.getEdgeType().name());

        return edge;
    }

    /**
     * The type is sent as the enum constant name, such as ARTIST, and the id is copied without
     * checks.
     */
    private ObjectIdentifier translate(final RelationshipEntity relationshipEntity) {
        final ObjectIdentifier oId = new ObjectIdentifier();

        oId.setId(relationshipEntity.getId());
        oId.setType(relationshipEntity.getType().name());

        return oId;
    }

    /**
     * Stops at the first problem found, checking in order: a null request, a null or empty
     * relation list, then each relation. A bad third relation is therefore reported even when the
     * first two are valid.
     */
    private void validateInputs(final RelationsInputRequest relationsInputRequest) throws SocialException {
        if (relationsInputRequest == null) {
            throw new SocialException("request object is null");
        }

        final List<Relation> relationsList = relationsInputRequest.getRelations();
        if (relationsList == null || relationsList.size() < 1) {
            throw new SocialException("No relation specified in the input request");
        } else {
            for (Relation relation : relationsList) {
                validateRelation(relation);
            }
        }
    }

    private void validateRelation(final Relation relation) throws SocialException {
        if (relation == null) {
            throw new SocialException("Relation object is null");
        }

        if (relation.getEdgeType() == null || relation.getTarget() == null) {
            throw new SocialException("Mandatory inputs are missing from the Relation object");
        }
    }

    /**
     * A null response passes without error, and so does an empty or null failure list. One failure
     * yields a message carrying that edge's exception. Two or more yield only a count, for example
     * three failures give Failed to add 3 edges in Social service.
     */
    private void validateResponse(final EdgesResponse response) throws SocialException {

        if (response != null) {
            LOG.info("Number of edges processed : " + response.getEdgeCount());

            List<Edge> edgeFailures = response.getFailures();
            if (edgeFailures != null && !edgeFailures.isEmpty()) {
                if (edgeFailures.size() > 1) {
                    throw new SocialException(
                            "Failed to add " + response.getFailures().size() + " edges in Social service");
                } else {
                    Edge failedEdge = edgeFailures.get(0);
                    throw new SocialException("Failed to add edge in Social Service due to "
                            + failedEdge.getException());
                }
            }
        }
    }

    /**
     * Adds relations
     * 
     * @param relationsInputRequest
     * @throws SocialException
     *         if failed to make request to social or if its results are not
     *         good, or an invalid input request for processing
     */
    public void addRelation(final RelationsInputRequest relationsInputRequest) throws SocialException {
        validateInputs(relationsInputRequest);

        try {
            // Validation runs before anything is sent, so rejected input never reaches the
            // network. Only VolleyError is caught and wrapped, and its reason is derived from the
            // error type.
            this.validateResponse(service.addEdges(createRequestPayload(relationsInputRequest)));
        } catch (VolleyError exception) {
            throw new SocialException(exception);
        }

    }

    /**
     * Removes relations
     * 
     * @param relationsInputRequest
     * @throws SocialException
     *             if failed to make request to social or if its results are not good, or an invalid input request for processing
     */
    public void removeRelation(final RelationsInputRequest relationsInputRequest) throws SocialException {
        validateInputs(relationsInputRequest);

        try {
            // Mirrors addRelation, sending the same payload shape to the remove operation.
            this.validateResponse(service.removeEdges(createRequestPayload(relationsInputRequest)));
        } catch (VolleyError exception) {
            throw new SocialException(exception);
        }
    }
}
