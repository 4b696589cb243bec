/*
 * Describes a set of playback URL details, each optional: a duration, a start time, a list of
 * SyeDomain entries and a maximum bitrate. Parser reads them from either a streaming JsonParser or
 * a JsonNode tree. It hands numbers to LongParser, text to StringParser and the list to a
 * ListParser that wraps a SyeDomain.Parser built on the same ObjectMapper. Results gather in a
 * mutable Builder, and its nulls become Optional.absent() when build runs the private constructor.
 * A field that fails with JsonContractException is reported through ServiceTypesProxy and dropped,
 * and the remaining fields are still read.
 */
package com.amazon.urlvending;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class SyeUrls {
  /**
   * Nullable staging fields; a key missing from the JSON and a key set to JSON null both leave
   * null here, which ends up absent.
   */
  public static class Builder {
    public Long duration;
    public String startTime;
    public ImmutableList<SyeDomain> syeDomainList;
    public Long maxBitrateBps;

    public SyeUrls build() {
      return new SyeUrls(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<SyeUrls> {
    /**
     * Built once per Parser from a SyeDomain.Parser on the same ObjectMapper, then reused for
     * every syeDomainList value in both entry points.
     */
    private final ListParser<SyeDomain> mSyeDomainListParser;

    private final SimpleParsers.LongParser mLongParser;

    private final SimpleParsers.StringParser mStringParser;

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
      mSyeDomainListParser = ListParser.newParser(new SyeDomain.Parser(objectMapper));
      mLongParser = SimpleParsers.LongParser.INSTANCE;
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public SyeUrls parse(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace ends in the finally block, which covers both a normal return and a thrown
      // exception.
      final Object context = proxy.beginTrace("SyeUrls:Parse");
      try {
        return parseInternal(parser);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeUrls parseInternal(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Precondition: the current token must be START_OBJECT. Its saved context lets the catch
      // block below return to this level after a failure deep inside syeDomainList.
      JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      // Reads one token per pass and exits at the first token that JsonValidator.isInsideObject
      // rejects; only FIELD_NAME tokens lead to any work.
      for (;;) {
        JsonToken token = parser.nextToken();
        if (JsonValidator.isInsideObject(token)) {
          switch (token) {
            case FIELD_NAME:
              final String name = parser.getCurrentName();
              // Advances to the value so that each sub-parser starts on the value's first token,
              // for example START_ARRAY for syeDomainList.
              token = parser.nextToken();
              final JsonToken tokenOrValue = parser.getCurrentToken();
              try {
                switch (name) {
                  case "duration" :
                    Long duration;
                    if (tokenOrValue == VALUE_NULL) {
                      duration = null;
                    } else {
                      // The null check above means a JSON null never reaches LongParser. A later
                      // duplicate of a key overwrites the earlier value.
                      duration = mLongParser.parse(parser);
                    }
                    builder.duration = duration;
                    break;
                  case "startTime" :
                    String startTime;
                    if (tokenOrValue == VALUE_NULL) {
                      startTime = null;
                    } else {
                      startTime = mStringParser.parse(parser);
                    }
                    builder.startTime = startTime;
                    break;
                  case "syeDomainList" :
                    ImmutableList<SyeDomain> syeDomainList;
                    if (tokenOrValue == VALUE_NULL) {
                      syeDomainList = null;
                    } else {
                      // The list parser consumes the whole array. If it throws
                      // JsonContractException partway, the parser is left inside the array, so the
                      // recovery loop below compares contexts instead of assuming the failed value
                      // is already finished.
                      syeDomainList = mSyeDomainListParser.parse(parser);
                    }
                    builder.syeDomainList = syeDomainList;
                    break;
                  case "maxBitrateBps" :
                    Long maxBitrateBps;
                    if (tokenOrValue == VALUE_NULL) {
                      maxBitrateBps = null;
                    } else {
                      maxBitrateBps = mLongParser.parse(parser);
                    }
                    builder.maxBitrateBps = maxBitrateBps;
                    break;
                  default:
                    // Unknown keys are skipped whole, nested objects and arrays included.
                    parser.skipChildren();
                    break;
                }
              } catch (JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Only JsonContractException is absorbed; IOException and JsonParseException still
                // abort the parse. The failed field keeps its earlier builder value, which is null
                // unless a duplicate key set it.
                ServiceTypesProxy.getInstance().exception(e, name +
                    " failed to parse when parsing SyeUrls " +
                    "so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
              }
              break;
            default:
              break;
          }
        } else {
          break;
        }
      }
      return builder.build();
    }

    @Override
    public SyeUrls parse(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object context = proxy.beginTrace("SyeUrls:ParseTree");
      try {
        return parseInternal(treeNode);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeUrls parseInternal(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      // Rejects nodes that are not objects up front. After that, each field is parsed on its own,
      // so a bad value affects only its own field.
      JsonParsingUtils.throwIfNotObject(treeNode, "SyeUrls");
      final Builder builder = new Builder();

      for (final Iterator<String> it = treeNode.fieldNames(); it.hasNext();) {
        final String name = it.next();
        final JsonNode value = treeNode.get(name);

        try {
          // With no default branch, keys beyond the four known ones are ignored. Given
          // {"duration":30,"maxBitrateBps":null,"z":true}, duration becomes Optional.of(30L) and
          // the other three fields are absent.
          switch (name) {
            case "duration" :
              Long duration;
              if (value.isNull()) {
                duration = null;
              } else {
                duration = mLongParser.parse(value);
              }
              builder.duration = duration;
              break;
            case "startTime" :
              String startTime;
              if (value.isNull()) {
                startTime = null;
              } else {
                startTime = mStringParser.parse(value);
              }
              builder.startTime = startTime;
              break;
            case "syeDomainList" :
              ImmutableList<SyeDomain> syeDomainList;
              if (value.isNull()) {
                syeDomainList = null;
              } else {
                syeDomainList = mSyeDomainListParser.parse(value);
              }
              builder.syeDomainList = syeDomainList;
              break;
            case "maxBitrateBps" :
              Long maxBitrateBps;
              if (value.isNull()) {
                maxBitrateBps = null;
              } else {
                maxBitrateBps = mLongParser.parse(value);
              }
              builder.maxBitrateBps = maxBitrateBps;
              break;
          }
        } catch (JsonContractException e) {
          ServiceTypesProxy.getInstance()
              .exception(e, name +
              " failed to parse when parsing SyeUrls " +
              "so we may drop this from the response (if field was required). " +
              "Will try to continue parsing.");

        }
      }
      return builder.build();
    }
  }

  public final Optional<Long> duration;
  public final Optional<String> startTime;
  /**
   * Holds the list exactly as ListParser returned it; it is absent when the key was missing or set
   * to null.
   */
  public final Optional<ImmutableList<SyeDomain>> syeDomainList;
  /**
   * Max bitrate in bits per second
   */
  public final Optional<Long> maxBitrateBps;

  /**
   * Private, so instances come only from Builder.build, which maps each null to Optional.absent().
   */
  private SyeUrls(@Nonnull final Builder builder) {
    this.duration = Optional.fromNullable(builder.duration);
    this.startTime = Optional.fromNullable(builder.startTime);
    this.syeDomainList = Optional.fromNullable(builder.syeDomainList);
    this.maxBitrateBps = Optional.fromNullable(builder.maxBitrateBps);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SyeUrls)) {
      return false;
    }
    SyeUrls that = (SyeUrls) obj;
    // All four Optionals must match. List equality is checked element by element, so it relies on
    // SyeDomain.equals, and two objects with every field absent compare equal.
    return !Objects.equal(this.duration, that.duration) ||
        !Objects.equal(this.startTime, that.startTime) ||
        !Objects.equal(this.syeDomainList, that.syeDomainList) ||
        !Objects.equal(this.maxBitrateBps, that.maxBitrateBps)
         ? false
         : true;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, which keeps the two methods consistent.
    return Objects.hashCode(this.duration, this.startTime, this.syeDomainList, this.maxBitrateBps);
  }

  @Override
  public String toString() {
    return MoreObjects
        .toStringHelper(this)
        .add("duration", this.duration)
        .add("startTime", this.startTime)
        .add("syeDomainList", this.syeDomainList)
        .add("maxBitrateBps", this.maxBitrateBps)
        .toString();
  }
}
