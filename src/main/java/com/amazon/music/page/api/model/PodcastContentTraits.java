package com.amazon.music.page.api.model;

import java.util.ArrayList;

/**
 * list of content traits of a podcast show or episode
 */
public class PodcastContentTraits extends ArrayList<String> {}
