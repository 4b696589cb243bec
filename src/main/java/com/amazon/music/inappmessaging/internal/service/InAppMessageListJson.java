/*
 * Holds the list of in-app message entries returned in one response.
 */
package com.amazon.music.inappmessaging.internal.service;

import java.util.List;

public class InAppMessageListJson {

    public List<InAppMessageJson> inAppMessages;
}
