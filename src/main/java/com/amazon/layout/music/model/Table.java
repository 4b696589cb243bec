/*
 * A BlockContainer with an added title, given value semantics layered on the parent's. equals and
 * hashCode combine super's result with the title, and compareTo compares titles before deferring
 * to super.compareTo.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Class that holds Table data.
 */

public class Table extends BlockContainer {
    private String title;
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Table");

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object ... args) {
        return Arrays.hashCode(args);
    }

    @Deprecated
    public int compareTo(@Deprecated Block that) {
        if (that == null) return -1; 
        if (that == this) return 0; 
        // Against any Block that is not a Table this returns 1, so from a Table's side it sorts
        // after other Block kinds; a null argument sorts after this too.
        if (!(that instanceof Table)) return 1;
        Table thatBlock = ((Table)that);
        String lhsTitle = getTitle();
        String rhsTitle = thatBlock.getTitle();
        // Equal or both-null titles fall through to the parent's comparison; a null title on this
        // side sorts first.
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) return -1;
            if (rhsTitle == null) return 1; 
            if (lhsTitle instanceof Comparable) { 
                int _cmp = ((Comparable)lhsTitle).compareTo(rhsTitle);
                if (_cmp != 0) return _cmp;
            } else if (!lhsTitle.equals(rhsTitle)) { 
                int _lhc = lhsTitle.hashCode();
                int _rhc = rhsTitle.hashCode();
                if (_lhc < _rhc) return -1;
                if (_lhc > _rhc) return 1;
            } 
        } 
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Table)) return false;
        Table that = (Table)obj;
        return false
            || super.equals(obj) && internalEqualityCheck(getTitle(), that.getTitle()) 
            ;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // The parent's hash, the class-name hash and the title feed Arrays.hashCode, matching what
        // equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle());
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
