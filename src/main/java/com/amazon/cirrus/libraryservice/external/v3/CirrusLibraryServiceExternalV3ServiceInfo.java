/*
 * Identifies the service to the Hermes layer with a fixed service name and the model package,
 * com.amazon.cirrus.libraryservice.v3, where its request and response types reside.
 */
package com.amazon.cirrus.libraryservice.external.v3;

import com.amazon.hermes.ServiceInfo;

public class CirrusLibraryServiceExternalV3ServiceInfo implements ServiceInfo
{
	   @Override
	   public String getServiceName ( )
	   {
		   
		   return "CirrusLibraryServiceExternalV3";
	   }

	   @Override
	   public String getServicePackage ( )
	   {
		   
		   return "com.amazon.cirrus.libraryservice.v3";
	   }
}
