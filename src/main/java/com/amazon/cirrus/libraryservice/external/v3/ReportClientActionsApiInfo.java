/*
 * Describes the reportClientActions operation as a constant API name with an empty version string.
 * It links the operation to its service through a new CirrusLibraryServiceExternalV3ServiceInfo
 * built on each getServiceInfo call.
 */
package com.amazon.cirrus.libraryservice.external.v3;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class ReportClientActionsApiInfo implements ApiInfo
{
	   @Override
	   public String getApiName ( )
	   {
		   
		   return "reportClientActions";
	   }

	   @Override
	   public String getApiVersion ( )
	   {
		   
		   return "";
	   }

	   @Override
	   public ServiceInfo getServiceInfo ( )
	   {
		   
		   return new CirrusLibraryServiceExternalV3ServiceInfo();
	   }
}
