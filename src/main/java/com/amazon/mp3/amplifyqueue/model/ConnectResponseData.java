/*
 * Wraps a ConnectResponse as a data holder. The builder starts at its build step, so the connect
 * value is optional, though a non-null value must be passed if the setter is called. equals and
 * hashCode defer to the wrapped response.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ConnectResponseData {
  private ConnectResponse connect;

  private ConnectResponseData(ConnectResponse connect) {
    this.connect = connect;
  }

  /**
   * Begins at the build step, so build can run without connect and yields a holder whose getter
   * returns null.
   */
  public static BuildStep builder() {
    return new Builder();
  }

  public interface BuildStep {
    BuildStep connect(ConnectResponse connect);

    /**
     * Creates the immutable {@link ConnectResponseData} instance.
     *
     * @return ConnectResponseData representing the mutable object
     */
    ConnectResponseData build();
  }

  public ConnectResponse getConnect() {
    return connect;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ConnectResponseData that = (ConnectResponseData) obj;
    // Delegates to ConnectResponse.equals, so two holders wrapping responses with the same status
    // are equal.
    return ObjectsCompat.equals(this.getConnect(), that.getConnect());
  }

  @Override
  public int hashCode() {
    // Depends on ConnectResponse's hash code. A null connect hashes as 0.
    return ObjectsCompat.hashCode(getConnect());
  }

  public static class Builder implements BuildStep {

    private ConnectResponse connect;

    public BuildStep connect(ConnectResponse connect) {
      // Unlike the optional setters elsewhere, this one throws on null, even though skipping the
      // call entirely is allowed.
      Objects.requireNonNull(connect);
      this.connect = connect;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public ConnectResponseData build() {
      return new ConnectResponseData(connect);
    }
  }

  /**
   * Inner class needing an enclosing holder. Its override casts the this returned by the Builder
   * setter.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder connect(ConnectResponse connect) {
      return (CopyOfBuilder) super.connect(connect);
    }
  }
}
