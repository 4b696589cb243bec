/*
 * Two sort orders, ascending ASC and descending DESC.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum ModelSortDirection {
  ASC,
  DESC
}
