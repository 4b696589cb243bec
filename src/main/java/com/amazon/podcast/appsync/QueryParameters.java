package com.amazon.podcast.appsync;

/** This class represent the parameters for data queries. */
public abstract class QueryParameters {}
