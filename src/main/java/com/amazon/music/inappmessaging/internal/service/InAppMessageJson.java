/*
 * Plain fields read from one in-app message entry; Splash.fromInAppMessageJson copies them, and
 * reads splash.url, into a Splash.
 */
package com.amazon.music.inappmessaging.internal.service;

public class InAppMessageJson {

    public String type;
    public String responseType;
    public String trigger;
    public String campaignId;
    public String weblabId;
    public String treatmentId;
    public String iamRef;
    public SplashJson splash;
    public String contentInfoInstId;
}
