/*
 * Immutable value pairing a sequence ID with a URI; the constructor sets both fields once and the
 * getters and toString only read them.
 */
package com.amazon.digitalmusicplayback;

/** Holds an entry on a Sequence */
public final class SequenceEntry {

  final int SequenceID;
  final String URI;

  public SequenceEntry(int SequenceID, String URI) {
    this.SequenceID = SequenceID;
    this.URI = URI;
  }

  public int getSequenceID() {
    return SequenceID;
  }

  public String getURI() {
    return URI;
  }

  @Override
  public String toString() {
    return "SequenceEntry{" + "SequenceID=" + SequenceID + ("," + "URI=" + URI) + "}";
  }
}
