package com.amazon.music.skyfire.core.network;

import CoreInterface.v1_0.ClientInformation;

/**
 * ClientInformationCache is used to look for ClientInformation cache and to convert them
 * to the format NetworkTask needs.
 */
public interface ClientInformationCache {
  /**
   * get key to use for this ClientInformation in NetworkTask
   */
  String queryKey(ClientInformation information);

  /**
   * get ClientInformation for the given client information id
   */
  ClientInformation get(String clientInformationId);
}
