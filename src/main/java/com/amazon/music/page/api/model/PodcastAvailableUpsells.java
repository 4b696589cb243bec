package com.amazon.music.page.api.model;

import java.util.ArrayList;

/**
 * list of upsells
 */
public class PodcastAvailableUpsells extends ArrayList<String> {}
