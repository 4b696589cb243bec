/*
 * Holds two SingleList parts, list1 and list2, on top of the state from BlockContainer, and gives
 * the whole value semantics. equals, hashCode and compareTo each handle list2 before list1 and
 * combine that with, or defer to, the BlockContainer result. MultiListDeserializer fills instances
 * through the setters, and either list may be null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class MultiList extends BlockContainer {

	/**
	 * Evaluates to 31 plus the hashCode of the class's qualified name, and is mixed into hashCode
	 * as a per-class constant.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.MultiList");

	private SingleList list1;
	private SingleList list2;
	
	public SingleList getList1() {
		return list1;
	}
	
	public SingleList getList2() {
		return list2;
	}
	
	public void setList1(SingleList list1) {
		this.list1 = list1;
	}
	
	public void setList2(SingleList list2) {
		this.list2 = list2;
	}
	
    @Override
    public int hashCode() {
        // Arrays.hashCode weighs position, so the order super, class constant, list2, list1 is
        // part of the value; a null list counts as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getList2(), getList1());
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MultiList)) {
            return false;
        }

        final MultiList that = (MultiList) object;
        // Checks the same fields as hashCode, so equal MultiLists give equal hashes as long as
        // SingleList's own equals and hashCode agree.
        return super.equals(object) && internalEqualityCheck(this.getList2(), that.getList2())
        		&& internalEqualityCheck(this.getList1(), that.getList1());
    }
    
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated Block object) {
        // A null argument sorts this MultiList first, and a Block that is not a MultiList sorts it
        // after.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof MultiList)) {
            return 1;
        }
        final MultiList that = (MultiList) object;

        Object thisList1;
        Object thatList1;

        // The variables named for list1 hold list2's values here, and the ones named for list2
        // below hold list1's, so list2 is compared first.
        thisList1 = getList2();
        thatList1 = that.getList2();
        if (thisList1 != thatList1) {
            if (thisList1 == null) {
                return -1;
            }
            if (thatList1 == null) {
                return 1;
            }
            // If SingleList is Comparable its own compareTo decides; otherwise unequal lists are
            // ordered by hashCode, and equal lists or lists with the same hash fall through.
            if (thisList1 instanceof Comparable) {
                int result = ((Comparable) thisList1).compareTo(thatList1);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisList1.equals(thatList1)) {
                } else {
                    int thisList1HashCode = thisList1.hashCode();
                    int thatList1HashCode = thatList1.hashCode();
                    if (thisList1HashCode < thatList1HashCode) {
                        return -1;
                    } else if (thisList1HashCode > thatList1HashCode) {
                        return 1;
                    }
                }
            }
        }
        Object thisList2;
        Object thatList2;

        thisList2 = getList1();
        thatList2 = that.getList1();
        if (thisList2 != thatList2) {
            // As before, a null list sorts before a non-null one, and two nulls count as equal.
            if (thisList2 == null) {
                return -1;
            }
            if (thatList2 == null) {
                return 1;
            }
            if (thisList2 instanceof Comparable) {
                int result = ((Comparable) thisList2).compareTo(thatList2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisList2.equals(thatList2)) {
                } else {
                    int thisList2HashCode = thisList2.hashCode();
                    int thatList2HashCode = thatList2.hashCode();
                    if (thisList2HashCode < thatList2HashCode) {
                        return -1;
                    } else if (thisList2HashCode > thatList2HashCode) {
                        return 1;
                    }
                }
            }
        }
        
        // A tie on both lists leaves the order to BlockContainer's compareTo.
        return super.compareTo(object);
    }
}
