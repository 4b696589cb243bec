/*
 * Abstract playback fragment that adds nothing to Fragment's version and validUntil. Its Parser
 * hands PolymorphicJsonParser the playback map from ParserConstants. That map, unlike the other
 * fragment maps, pairs PlaybackFragmentV2.Parser with version "2.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title playback fragment.
 */
public abstract class PlaybackFragment extends com.amazon.atv.title.v1.Fragment {

    protected PlaybackFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlaybackFragment)) {
            return false;
        }
        final PlaybackFragment rhs = (PlaybackFragment) o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public abstract static class Builder extends com.amazon.atv.title.v1.Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<PlaybackFragment> {

        public Parser(final ObjectMapper mapper) {
            // The playback map is the only entry in ParserConstants keyed on version "2.0" instead
            // of "1.0".
            super(mapper, ParserConstants.PLAYBACKFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
