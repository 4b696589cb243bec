/*
 * Binds one reportClientActions request to the generic CoralCall machinery. The constructor hands
 * the auth method, endpoint, request body and timer flag to the base class. The two overrides tell
 * the base class which API it calls and which class the reply is built into.
 */
package com.amazon.cirrus.libraryservice.external.v3;

import com.amazon.cirrus.libraryservice.v3.ReportClientActionsRequest;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponse;
import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.AuthMethod;
import com.amazon.hermes.CoralCall;

import java.net.URL;

public class ReportClientActionsCall extends CoralCall<ReportClientActionsRequest, ReportClientActionsResponse>
{
	   public ReportClientActionsCall (
			AuthMethod authMethod, URL endpoint, ReportClientActionsRequest input, boolean timerEnabled)
	   {
		   
		   super(authMethod, endpoint, input, timerEnabled);
	   }

	   @Override
	   public ApiInfo getApiInfo ( )
	   {
		   
		   // A new ApiInfo is made on each call; it holds no state, so any two instances are
		   // interchangeable.
		   return new ReportClientActionsApiInfo();
	   }

	   @Override
	   public Class<ReportClientActionsResponse> getResponseType ( )
	   {
		   
		   // Supplies the response type as a Class object, because the generic parameter alone is
		   // erased at runtime and cannot name it.
		   return ReportClientActionsResponse.class;
	   }
}
