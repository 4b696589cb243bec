/*
 * Extends Hint with three nullable Boolean flags and four nullable strings: program type, stream
 * status, program id and stream type. ProgramHintDeserializer fills them through the setters.
 * equals, hashCode and compareTo each combine these fields with Hint's own versions. equals needs
 * both super.equals and equality of every field. hashCode folds super.hashCode and a class-name
 * hash into one array hash. compareTo orders by the seven fields and only then defers to
 * super.compareTo. All three use the same field order: isBundesligaFree, isBundesligaPrime,
 * programType, streamStatus, isBundesligaUnlimited, programId, streamType.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class ProgramHint extends Hint {

    /**
     * Computed once from the class-name string as 31 plus its hashCode, and included in hashCode
     * so the hash depends on the class and not only on the field values.
     */
    private static final int classNameHashCode = ProgramHint.internalHashCodeCompute("com.amazon.layout.music.model.ProgramHint");

    /**
     * True for the same reference or both null, false when only val is null, and otherwise
     * val.equals(other).
     */
    private static boolean internalEqualityCheck(Object val, Object other) {
        return ((val == other) || ((val != null) && val.equals(other)));
    }

    /**
     * Arrays.hashCode folds elements as 31 * result + element hash starting from 1, with null as
     * 0, so a value's position in the argument list matters.
     */
    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Boxed so the flag can be absent (null) as well as true or false. In compareTo, null sorts
     * before both values.
     */
    private Boolean isBundesligaFree;
    private Boolean isBundesligaPrime;
    private String programType;
    private String streamStatus;
    private Boolean isBundesligaUnlimited;
    private String programId;
    private String streamType;

    /**
     * Compares against any Hint. A null other gives -1, the same reference gives 0, and a Hint
     * that is not a ProgramHint gives 1. Two ProgramHints are compared field by field with nulls
     * first. Only when all seven fields tie does the result come from Hint's compareTo.
     */
    @Deprecated
    public int compareTo(@Deprecated com.amazon.layout.music.model.Hint other) {
        if ((other == null)) {
            return -1;
        } else {
            if ((other == this)) {
                return 0;
            } else {
                // From this side, every other Hint class sorts before a ProgramHint. The reversed
                // call's result comes from that other class's own compareTo.
                if (!(other instanceof com.amazon.layout.music.model.ProgramHint)) {
                    return 1;
                } else {
                    ProgramHint that = ((ProgramHint) other);
                    int result;
                    Boolean lhsIsBundesligaFree = this.isIsBundesligaFree();
                    Boolean rhsIsBundesligaFree = that.isIsBundesligaFree();
                    // The same reference, including both null, skips to the next field. Distinct
                    // but equal Boolean objects go on to compareTo and get 0 there.
                    if (lhsIsBundesligaFree != rhsIsBundesligaFree) {
                        if ((lhsIsBundesligaFree == null)) {
                            return -1;
                        } else {
                            if ((rhsIsBundesligaFree == null)) {
                                return 1;
                            } else {
                                if ((lhsIsBundesligaFree instanceof Comparable)) {
                                    // Boolean.compareTo puts false before true, so false against
                                    // true gives -1 and true against false gives 1. Non-null
                                    // Boolean and String values are always Comparable, so the
                                    // equals/hashCode branch below is never reached for these
                                    // fields.
                                    result = ((Comparable) lhsIsBundesligaFree).compareTo(rhsIsBundesligaFree);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsIsBundesligaFree.equals(rhsIsBundesligaFree))) {
                                        int lhsHashCode = lhsIsBundesligaFree.hashCode();
                                        int rhsHashCode = rhsIsBundesligaFree.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Boolean lhsIsBundesligaPrime = this.isIsBundesligaPrime();
                    Boolean rhsIsBundesligaPrime = that.isIsBundesligaPrime();
                    // Decides only when the first flags are the same reference or compare as 0;
                    // for example, if both are true, a null second flag on this side returns -1.
                    if (lhsIsBundesligaPrime != rhsIsBundesligaPrime) {
                        if ((lhsIsBundesligaPrime == null)) {
                            return -1;
                        } else {
                            if ((rhsIsBundesligaPrime == null)) {
                                return 1;
                            } else {
                                if ((lhsIsBundesligaPrime instanceof Comparable)) {
                                    result = ((Comparable) lhsIsBundesligaPrime).compareTo(rhsIsBundesligaPrime);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsIsBundesligaPrime.equals(rhsIsBundesligaPrime))) {
                                        int lhsHashCode = lhsIsBundesligaPrime.hashCode();
                                        int rhsHashCode = rhsIsBundesligaPrime.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String lhsProgramType = this.getProgramType();
                    String rhsProgramType = that.getProgramType();
                    if (lhsProgramType != rhsProgramType) {
                        if ((lhsProgramType == null)) {
                            return -1;
                        } else {
                            if ((rhsProgramType == null)) {
                                return 1;
                            } else {
                                if ((lhsProgramType instanceof Comparable)) {
                                    // Strings compare by UTF-16 code unit and are case-sensitive:
                                    // "Live" against "live" gives 'L' - 'l' = -32, so uppercase
                                    // sorts first.
                                    result = ((Comparable) lhsProgramType).compareTo(rhsProgramType);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsProgramType.equals(rhsProgramType))) {
                                        int lhsHashCode = lhsProgramType.hashCode();
                                        int rhsHashCode = rhsProgramType.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String lhsStreamStatus = this.getStreamStatus();
                    String rhsStreamStatus = that.getStreamStatus();
                    // Stream status only decides when both program types are the same reference or
                    // compare as 0.
                    if (lhsStreamStatus != rhsStreamStatus) {
                        if ((lhsStreamStatus == null)) {
                            return -1;
                        } else {
                            if ((rhsStreamStatus == null)) {
                                return 1;
                            } else {
                                if ((lhsStreamStatus instanceof Comparable)) {
                                    result = ((Comparable) lhsStreamStatus).compareTo(rhsStreamStatus);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsStreamStatus.equals(rhsStreamStatus))) {
                                        int lhsHashCode = lhsStreamStatus.hashCode();
                                        int rhsHashCode = rhsStreamStatus.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Boolean lhsIsBundesligaUnlimited = this.isIsBundesligaUnlimited();
                    Boolean rhsIsBundesligaUnlimited = that.isIsBundesligaUnlimited();
                    // The third flag ranks after both leading strings, even though it is a flag
                    // like the first two.
                    if (lhsIsBundesligaUnlimited != rhsIsBundesligaUnlimited) {
                        if ((lhsIsBundesligaUnlimited == null)) {
                            return -1;
                        } else {
                            if ((rhsIsBundesligaUnlimited == null)) {
                                return 1;
                            } else {
                                if ((lhsIsBundesligaUnlimited instanceof Comparable)) {
                                    result = ((Comparable) lhsIsBundesligaUnlimited).compareTo(rhsIsBundesligaUnlimited);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsIsBundesligaUnlimited.equals(rhsIsBundesligaUnlimited))) {
                                        int lhsHashCode = lhsIsBundesligaUnlimited.hashCode();
                                        int rhsHashCode = rhsIsBundesligaUnlimited.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String lhsProgramId = this.getProgramId();
                    String rhsProgramId = that.getProgramId();
                    if (lhsProgramId != rhsProgramId) {
                        if ((lhsProgramId == null)) {
                            return -1;
                        } else {
                            if ((rhsProgramId == null)) {
                                return 1;
                            } else {
                                if ((lhsProgramId instanceof Comparable)) {
                                    // Ids compare as text, not as numbers: "100" against "20"
                                    // gives '1' - '2' = -1, so "100" sorts first.
                                    result = ((Comparable) lhsProgramId).compareTo(rhsProgramId);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsProgramId.equals(rhsProgramId))) {
                                        int lhsHashCode = lhsProgramId.hashCode();
                                        int rhsHashCode = rhsProgramId.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String lhsStreamType = this.getStreamType();
                    String rhsStreamType = that.getStreamType();
                    // The last field checked here; falling through this block means all seven
                    // fields tied.
                    if (lhsStreamType != rhsStreamType) {
                        if ((lhsStreamType == null)) {
                            return -1;
                        } else {
                            if ((rhsStreamType == null)) {
                                return 1;
                            } else {
                                if ((lhsStreamType instanceof Comparable)) {
                                    result = ((Comparable) lhsStreamType).compareTo(rhsStreamType);
                                    if ((result != 0)) {
                                        return result;
                                    }
                                } else {
                                    if (!(lhsStreamType.equals(rhsStreamType))) {
                                        int lhsHashCode = lhsStreamType.hashCode();
                                        int rhsHashCode = rhsStreamType.hashCode();
                                        if ((lhsHashCode < rhsHashCode)) {
                                            return -1;
                                        } else {
                                            if ((lhsHashCode > rhsHashCode)) {
                                                return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The original Hint reference is passed on, so Hint's compareTo sees the same
                    // argument this method received.
                    return super.compareTo(other);
                }
            }
        }
    }

    /**
     * Gives false for null or any non-ProgramHint, then checks Hint's state before the seven
     * fields, stopping at the first mismatch.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ProgramHint)) {
            return false;
        }
        ProgramHint that = ((ProgramHint) other);
        // Inherited state is compared first, through Hint's equals with the same argument.
        if (!(super.equals(other))) {
            return false;
        }
        // Null matches only null, so a null flag is not equal to Boolean.FALSE.
        if (!(ProgramHint.internalEqualityCheck(this.isIsBundesligaFree(), that.isIsBundesligaFree()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.isIsBundesligaPrime(), that.isIsBundesligaPrime()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.getProgramType(), that.getProgramType()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.getStreamStatus(), that.getStreamStatus()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.isIsBundesligaUnlimited(), that.isIsBundesligaUnlimited()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.getProgramId(), that.getProgramId()))) {
            return false;
        }
        if (!(ProgramHint.internalEqualityCheck(this.getStreamType(), that.getStreamType()))) {
            return false;
        }
        return true;
    }

    public String getProgramId() {
        return this.programId;
    }


    public String getProgramType() {
        return this.programType;
    }


    public String getStreamStatus() {
        return this.streamStatus;
    }


    public String getStreamType() {
        return this.streamType;
    }


    public int hashCode() {
        // Array hash over super.hashCode, classNameHashCode and the seven fields in the same order
        // as equals. Null adds 0, and Boolean true and false add 1231 and 1237, each weighted by
        // the field's position.
        return ProgramHint.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isIsBundesligaFree(), this.isIsBundesligaPrime(), this.getProgramType(), this.getStreamStatus(), this.isIsBundesligaUnlimited(), this.getProgramId(), this.getStreamType());
    }


    /**
     * Returns the boxed flag as stored. Callers must handle null before unboxing, because
     * auto-unboxing a null throws NullPointerException.
     */
    public Boolean isIsBundesligaFree() {
        return this.isBundesligaFree;
    }


    public Boolean isIsBundesligaPrime() {
        return this.isBundesligaPrime;
    }


    public Boolean isIsBundesligaUnlimited() {
        return this.isBundesligaUnlimited;
    }

    public void setIsBundesligaFree(Boolean isBundesligaFree) {
        this.isBundesligaFree = isBundesligaFree;
    }

    public void setIsBundesligaPrime(Boolean isBundesligaPrime) {
        this.isBundesligaPrime = isBundesligaPrime;
    }

    public void setIsBundesligaUnlimited(Boolean isBundesligaUnlimited) {
        this.isBundesligaUnlimited = isBundesligaUnlimited;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setStreamStatus(String streamStatus) {
        this.streamStatus = streamStatus;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }
}
