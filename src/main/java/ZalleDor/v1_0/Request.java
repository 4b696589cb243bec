/*
 * Request value object holding client states keyed by string, a preset name, a string-to-string
 * extra map and an identity, with field-by-field equality, hashing and ordering. Builder collects
 * the four values, and build copies them onto a fresh Request through the setters. The maps are
 * stored by reference as passed, so later changes to a caller's map show up in the Request and in
 * its hash code. RequestDeserializer creates instances the same way, setting only the fields
 * present in the JSON.
 */
package ZalleDor.v1_0;

import java.util.Arrays;
import java.util.Map;

public class Request
implements Comparable<Request> {
    /**
     * Class-name hash, fixed once in the static block and mixed into hashCode, where it adds the
     * same constant term to every request.
     */
    private static final int classNameHashCode;
    private Map<String, ClientState> clientStates;
    private String preset;
    private Map<String, String> extra;
    private Identity identity;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Orders by clientStates, then preset, then extra, then identity. The first field that differs
     * decides the result, and 0 means all four tied.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Request other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        Map<String, ClientState> clientStates = this.getClientStates();
        Map<String, ClientState> thatClientStates = other.getClientStates();
        // Identical references, including two nulls, count as tied; otherwise a null map sorts
        // first.
        if (clientStates != thatClientStates) {
            if (clientStates == null) {
                return -1;
            }
            if (thatClientStates == null) {
                return 1;
            }
            // When the map implementation does not implement Comparable, unequal maps are ordered
            // by hash code, and unequal maps whose hash codes happen to match count as tied here,
            // so the next field decides.
            if (clientStates instanceof Comparable) {
                int result = ((Comparable)((Object)clientStates)).compareTo(thatClientStates);
                if (result != 0) {
                    return result;
                }
            } else if (!clientStates.equals(thatClientStates)) {
                int lhsHashCode = clientStates.hashCode();
                int rhsHashCode = thatClientStates.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String preset = this.getPreset();
        String thatPreset = other.getPreset();
        if (preset != thatPreset) {
            if (preset == null) {
                return -1;
            }
            if (thatPreset == null) {
                return 1;
            }
            // String is Comparable, so presets are ordered by String.compareTo; for example "a"
            // sorts before "b".
            if (preset instanceof Comparable) {
                int result = ((Comparable)((Object)preset)).compareTo(thatPreset);
                if (result != 0) {
                    return result;
                }
            } else if (!preset.equals(thatPreset)) {
                int lhsHashCode = preset.hashCode();
                int rhsHashCode = thatPreset.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Map<String, String> extra = this.getExtra();
        Map<String, String> thatExtra = other.getExtra();
        if (extra != thatExtra) {
            if (extra == null) {
                return -1;
            }
            if (thatExtra == null) {
                return 1;
            }
            // Same rule as clientStates: unless the map implements Comparable, unequal maps fall
            // back to hash-code order, and equal hash codes pass the decision on to identity.
            if (extra instanceof Comparable) {
                int result = ((Comparable)((Object)extra)).compareTo(thatExtra);
                if (result != 0) {
                    return result;
                }
            } else if (!extra.equals(thatExtra)) {
                int lhsHashCode = extra.hashCode();
                int rhsHashCode = thatExtra.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        Identity identity = this.getIdentity();
        Identity thatIdentity = other.getIdentity();
        if (identity != thatIdentity) {
            if (identity == null) {
                return -1;
            }
            if (thatIdentity == null) {
                return 1;
            }
            // Whether Identity implements Comparable decides the branch. If it does not, unequal
            // identities are ordered by hash code, and equal hash codes leave the result at 0.
            if (identity instanceof Comparable) {
                int result = ((Comparable)((Object)identity)).compareTo(thatIdentity);
                if (result != 0) {
                    return result;
                }
            } else if (!identity.equals(thatIdentity)) {
                int lhsHashCode = identity.hashCode();
                int rhsHashCode = thatIdentity.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reaching here means every field tied under the rules above; for values tied only by hash
        // code, equals may still report the two requests as different.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Request)) {
            return false;
        }
        Request other = (Request)obj;
        // Compares all four fields with null-tolerant equality; because the check uses instanceof,
        // a subclass instance can also match.
        if (Request.internalEqualityCheck(this.getClientStates(), other.getClientStates()) && Request.internalEqualityCheck(this.getPreset(), other.getPreset()) && Request.internalEqualityCheck(this.getExtra(), other.getExtra()) && Request.internalEqualityCheck(this.getIdentity(), other.getIdentity())) {
            return true;
        }
        return false;
    }

    public Map<String, ClientState> getClientStates() {
        return this.clientStates;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public Identity getIdentity() {
        return this.identity;
    }

    public String getPreset() {
        return this.preset;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over five values, starting from 1 and multiplying by 31 before adding
        // each one. With class constant c and all fields null, this gives 31^4*(31+c), wrapping on
        // int overflow.
        return Request.internalHashCodeCompute(classNameHashCode, this.getClientStates(), this.getPreset(), this.getExtra(), this.getIdentity());
    }

    public void setClientStates(Map<String, ClientState> clientStates) {
        this.clientStates = clientStates;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    /**
     * True when both arguments are the same reference, including both null, or when
     * lhs.equals(rhs) holds; a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    static {
        // Runs once when the class loads. The single String becomes a one-element array, so the
        // value is 31 plus the class name's String hash.
        classNameHashCode = Request.internalHashCodeCompute(Request.class.getName());
    }

    public static class Builder {
        protected Map<String, ClientState> clientStates;
        protected String preset;
        protected Map<String, String> extra;
        protected Identity identity;

        /**
         * Each call makes a new Request from the builder's current values, so one builder can
         * produce several requests that share the same map instances.
         */
        public Request build() {
            Request obj = new Request();
            this.populate(obj);
            return obj;
        }

        /**
         * Copies every field, so any field never set through a with method becomes null on the
         * target.
         */
        protected void populate(Request obj) {
            obj.setClientStates(this.clientStates);
            obj.setPreset(this.preset);
            obj.setExtra(this.extra);
            obj.setIdentity(this.identity);
        }

        public Builder withClientStates(Map<String, ClientState> clientStates) {
            this.clientStates = clientStates;
            return this;
        }

        public Builder withExtra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public Builder withIdentity(Identity identity) {
            this.identity = identity;
            return this;
        }

        public Builder withPreset(String preset) {
            this.preset = preset;
            return this;
        }
    }
}
