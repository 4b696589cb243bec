package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Context represents the client information shared with AVS. For example, a client implementation might contain and
 * transmit information about a currently loaded UI, an alarm state, and network connectivity.
 */
public abstract class Context {

  /**
   * Return the name of this Context
   */
  public final String getName() {
    return name;
  }

  /**
   * Return the namespace of this Context
   */
  public final String getNamespace() {
    return namespace;
  }

  private final String namespace;
  private final String name;

  /**
   * Namespace and name come from the builder and must be non-null, since equals and hashCode
   * dereference them.
   */
  protected Context(final Builder<? extends Context> builder) {
    Preconditions.notNull(builder.namespace, "namespace == null");
    Preconditions.notNull(builder.name, "name == null");

    this.namespace = builder.namespace;
    this.name = builder.name;
  }

  /**
   * Two contexts are equal only if they are the same concrete class with the same namespace and
   * name; payloads are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final Context context = (Context) o;
    if (!namespace.equals(context.namespace)) return false;
    return name.equals(context.name);

  }

  @Override
  public int hashCode() {
    int result = namespace.hashCode();
    result = 31 * result + name.hashCode();
    return result;
  }

  /**
   * Return the header for this Context as a {@link JSONObject}.
   */
  protected JSONObject getHeader() throws JSONException {
    final JSONObject header = new JSONObject();
    header.put("namespace", namespace);
    header.put("name", name);
    return header;
  }

  /**
   * Return the payload for this Context as a {@link JSONObject}.
   */
  protected JSONObject getPayload() throws JSONException {
    return new JSONObject();
  }

  /**
   * Return this Context in the JSONObject format
   */
  public JSONObject toJsonObject() throws JSONException {
    final JSONObject json = new JSONObject();
    json.put("header", getHeader());
    json.put("payload", getPayload());
    return json;
  }

  public static abstract class Builder<T extends Context> {

    protected final String namespace;
    protected final String name;

    protected Builder(final String namespace, final String name) {
      this.namespace = namespace;
      this.name = name;
    }

  }

}
