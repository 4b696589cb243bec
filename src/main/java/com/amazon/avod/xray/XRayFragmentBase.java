package com.amazon.avod.xray;

import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * The X-Ray metadata of a title as the playback resources name it: which version of X-Ray fragment it is (legacy,
 * Swift, live Swift), each version a subclass with its own fields.
 */
public abstract class XRayFragmentBase {
    public final FragmentVersion version;

    protected XRayFragmentBase(@Nonnull final Builder builder) {
        // Every fragment must carry a version. A builder without one fails here with a
        // NullPointerException instead of building a fragment of no version.
        this.version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
    }

    /**
     * Compares the version only, so two fragments of the same version are equal here whatever else
     * they hold. A subclass with fields of its own needs its own equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayFragmentBase)) {
            return false;
        }
        return Objects.equal(this.version, ((XRayFragmentBase) obj).version);
    }

    /**
     * Hashes the version only, to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.version);
    }

    /**
     * The fields every version has.
     */
    public abstract static class Builder {
        public FragmentVersion version;
    }

    /**
     * Reads an X-Ray fragment of any version: the fragment's "version" field says which version's parser reads the
     * rest.
     */
    public static class Parser extends JacksonJsonParserBase<XRayFragmentBase> {
        private final XRayLegacyFragment.Parser mLegacyParser;
        private final XRaySwiftFragment.Parser mSwiftParser;
        private final XRayLiveSwiftFragment.Parser mLiveSwiftParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // The three version parsers are built once per Parser and share its ObjectMapper.
            mLegacyParser = new XRayLegacyFragment.Parser(objectMapper);
            mSwiftParser = new XRaySwiftFragment.Parser(objectMapper);
            mLiveSwiftParser = new XRayLiveSwiftFragment.Parser(objectMapper);
        }

        @Override
        public XRayFragmentBase parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // The version may come after the fields it decides the meaning of, so the fragment is read whole first.
            final JsonNode node = mObjectMapper.readTree(parser);
            // A null tree is reported as a contract error. Without this it would reach
            // parse(node), which would fail on node.get.
            if (node == null) {
                throw new JsonContractException("XRayFragmentBase: no JSON value");
            }
            return parse(node);
        }

        @Override
        public XRayFragmentBase parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final JsonNode versionNode = node.get("version");
            // A missing version and a non-text one, such as a number, are both rejected. Version
            // names are matched only as strings.
            if (versionNode == null || !versionNode.isTextual()) {
                throw new JsonContractException("XRayFragmentBase: \"version\" is required");
            }
            final FragmentVersion version = FragmentVersion.forValue(versionNode.asText());
            // A version name with no matching FragmentVersion is a contract error, not a default
            // version.
            if (version == null) {
                throw new JsonContractException("XRayFragmentBase: unknown version " + versionNode.asText());
            }
            switch (version) {
                case LEGACY:
                    // Each version parser gets the whole node, the version field included.
                    return mLegacyParser.parse(node);
                case SWIFT:
                    return mSwiftParser.parse(node);
                case LIVE_SWIFT:
                    return mLiveSwiftParser.parse(node);
                // Reached only by a FragmentVersion that has no case above.
                default:
                    throw new JsonContractException("XRayFragmentBase: unsupported version " + version);
            }
        }
    }
}
