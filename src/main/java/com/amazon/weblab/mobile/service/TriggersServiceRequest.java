package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that records triggered treatment assignments; it adds a path, a JSON body and a
 * content-type header to the base request.
 */
class TriggersServiceRequest extends ServiceRequest {

	private Collection<TreatmentAssignment> mTriggers;

	TriggersServiceRequest(IMobileWeblabClientAttributes clientAttributes,
			SessionInfo info, CustomerInfo customerInfo,
			Collection<TreatmentAssignment> triggers) {
		super(clientAttributes, info, customerInfo);

		// An empty collection is rejected, so the payload always has at least one trigger.
		if (triggers == null) {
			throw new IllegalArgumentException("triggers can't null.");
		}

		if (triggers.isEmpty()) {
			throw new IllegalArgumentException("triggers can't be empty.");
		}

		// The collection is kept by reference, not copied, and is only read when the payload is
		// built.
		mTriggers = triggers;

	}

	@Override
	void appendParamToUrl(Uri.Builder builder) {
		// base class adds on the common parameters
		super.appendParamToUrl(builder);

		// adds the encoded path for the TriggersService
		builder.appendEncodedPath("triggers/v2");
	}

	/**
	 * A trigger service server expects a payload like so:
	 * {"Triggers": [ {"Weblab": weblab_name, "Treatment": treatment_name,
	 * "AllocationVersion": treatment_assignment_version }, .. .. ..,
	 * {"Weblab": weblab_name, "Treatment": treatment_name,
	 * "AllocationVersion": treatment_assignment_version } ]
	 * 
	 * Note that this does not require a Marketplace ID
	 */
	@Override
	String constructPayload() throws MobileWeblabException {
		try {
			// One object per trigger, in the collection's iteration order.
			JSONArray treatmentAssignmentJsonArray = new JSONArray();
			for (TreatmentAssignment treatmentAssignment : mTriggers) {
				final JSONObject treatmentJson = new JSONObject();
				treatmentJson.put("Weblab",
						treatmentAssignment.getWeblabName());
				treatmentJson.put("Treatment",
						treatmentAssignment.getTreatment());
				treatmentJson.put(
						"AllocationVersion",
						treatmentAssignment.getVersion());
				treatmentAssignmentJsonArray.put(treatmentJson);
			}
			final JSONObject triggersJson = new JSONObject();
			triggersJson.put("Triggers",
					treatmentAssignmentJsonArray);
			return triggersJson.toString();

		} catch (JSONException e) {
			// JSON failures are wrapped so callers only handle MobileWeblabException.
			throw new MobileWeblabException("Cannot generate JSON object.", e);
		}
	}

	@Override
	Map<String, String> getHttpHeaders() {
		// add on the content type header
		Map<String, String> defaultHeaders = super.getHttpHeaders();
		defaultHeaders.put("content-type", "application/json");
		return defaultHeaders;
	}
}
