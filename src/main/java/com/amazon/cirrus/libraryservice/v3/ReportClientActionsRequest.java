/*
 * Carries a request for reporting client actions: a context token, an identity context and a list
 * of ClientAction, on top of what CirrusBaseRequestV2 holds. equals, hashCode and compareTo each
 * combine the superclass result with these three fields, read through the getters. Two requests
 * are therefore equal only if the base part and all three fields match. Each field is a plain
 * reference set and read by its accessors, and any of them may be null.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

/**
 * ReportClientActionsRequest - POJO Class
 *
 */
public class ReportClientActionsRequest
  extends CirrusBaseRequestV2 {

  public ReportClientActionsRequest() {
    super();
  }

  /* Utility methods needed in various member functions */
  private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
    // True when both refer to the same object, which covers two nulls, or when the first is
    // non-null and its equals accepts the second.
    return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
  }

  private static int internalHashCodeCompute(final Object... obj) {
    // Arrays.hashCode hashes null elements as 0, so unset fields need no special case.
    return Arrays.hashCode(obj);
  }

  /* Class name hashcode */
  private static final int classNameHashCode = internalHashCodeCompute(ReportClientActionsRequest.class.getName());

  /* Member Variables */
  private String musicRequestIdentityContextToken;
  private MusicRequestIdentityContext musicRequestIdentityContext;
  private List<ClientAction> clientActionList;

  /* Override hashCode() */
  @Override
  public int hashCode() {
    // Mixes the superclass hash, a fixed per-class constant and the same three fields that equals
    // compares, so equal requests hash alike.
    return internalHashCodeCompute(
      super.hashCode(),
      classNameHashCode,
      getMusicRequestIdentityContextToken(),
      getMusicRequestIdentityContext(),
      getClientActionList()
      );
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated final CirrusBaseRequestV2 b) {
    // Orders by context token, then identity context, then action list, and falls back to the
    // superclass ordering when all three tie.
    int cmpDiff;
    if (b == null) {
      // A null argument sorts after this request, and a request of another class sorts before it.
      return -1;
    } else if (b == this) {
      return 0;
    } else if (!(b instanceof ReportClientActionsRequest)) {
      return 1;
    }
    final ReportClientActionsRequest rhs = (ReportClientActionsRequest) b;

    final String musicRequestIdentityContextToken_lhs = getMusicRequestIdentityContextToken();
    final String musicRequestIdentityContextToken_rhs = rhs.getMusicRequestIdentityContextToken();
    // For each field, the same reference, including both null, counts as a tie; otherwise a null
    // side sorts first. String is Comparable, so tokens compare lexically: comparing "a" with "b"
    // returns a negative value at once.
    if (musicRequestIdentityContextToken_lhs != musicRequestIdentityContextToken_rhs) {
      if (musicRequestIdentityContextToken_lhs == null) {
        return -1;
      } else if (musicRequestIdentityContextToken_rhs == null) {
        return 1;
      } else if (musicRequestIdentityContextToken_lhs instanceof Comparable) {
        cmpDiff = ((Comparable) musicRequestIdentityContextToken_lhs).compareTo(musicRequestIdentityContextToken_rhs);
        if (cmpDiff != 0) {
          return cmpDiff;
        }
      } else if (!musicRequestIdentityContextToken_lhs.equals(musicRequestIdentityContextToken_rhs)) {
        // Unequal values that are not Comparable are ordered by hash code. When the hashes
        // collide, the field counts as a tie and comparison moves on to the next field.
        final int hashDiff1 = musicRequestIdentityContextToken_lhs.hashCode();
        final int hashDiff2 = musicRequestIdentityContextToken_rhs.hashCode();
        if (hashDiff1 < hashDiff2) {
          return -1;
        } else if (hashDiff1 > hashDiff2) {
          return 1;
        }
      }
    }

    final MusicRequestIdentityContext musicRequestIdentityContext_lhs = getMusicRequestIdentityContext();
    final MusicRequestIdentityContext musicRequestIdentityContext_rhs = rhs.getMusicRequestIdentityContext();
    if (musicRequestIdentityContext_lhs != musicRequestIdentityContext_rhs) {
      if (musicRequestIdentityContext_lhs == null) {
        return -1;
      } else if (musicRequestIdentityContext_rhs == null) {
        return 1;
      } else if (musicRequestIdentityContext_lhs instanceof Comparable) {
        // Taken only if the identity context type implements Comparable; otherwise the
        // equals-then-hash branch below decides.
        cmpDiff = ((Comparable) musicRequestIdentityContext_lhs).compareTo(musicRequestIdentityContext_rhs);
        if (cmpDiff != 0) {
          return cmpDiff;
        }
      } else if (!musicRequestIdentityContext_lhs.equals(musicRequestIdentityContext_rhs)) {
        final int hashDiff1 = musicRequestIdentityContext_lhs.hashCode();
        final int hashDiff2 = musicRequestIdentityContext_rhs.hashCode();
        if (hashDiff1 < hashDiff2) {
          return -1;
        } else if (hashDiff1 > hashDiff2) {
          return 1;
        }
      }
    }

    final List<ClientAction> clientActionList_lhs = getClientActionList();
    final List<ClientAction> clientActionList_rhs = rhs.getClientActionList();
    if (clientActionList_lhs != clientActionList_rhs) {
      if (clientActionList_lhs == null) {
        return -1;
      } else if (clientActionList_rhs == null) {
        return 1;
      } else if (clientActionList_lhs instanceof Comparable) {
        // A list is Comparable only if its own class implements it. An ArrayList does not, so such
        // lists are ordered by equals and then by hash code.
        cmpDiff = ((Comparable) clientActionList_lhs).compareTo(clientActionList_rhs);
        if (cmpDiff != 0) {
          return cmpDiff;
        }
      } else if (!clientActionList_lhs.equals(clientActionList_rhs)) {
        final int hashDiff1 = clientActionList_lhs.hashCode();
        final int hashDiff2 = clientActionList_rhs.hashCode();
        if (hashDiff1 < hashDiff2) {
          return -1;
        } else if (hashDiff1 > hashDiff2) {
          return 1;
        }
      }
    }


    // Reached only when all three fields tie, so the base fields decide the order.
    return super.compareTo(b);
  }

  /* Override equals(Object) */
  @Override
  public boolean equals(final Object b) {
    // instanceof also rejects null, so equals(null) returns false without a separate check.
    if (!(b instanceof ReportClientActionsRequest)) {
      return false;
    }
    final ReportClientActionsRequest rhs = (ReportClientActionsRequest) b;
    return (
      super.equals(b) &&
      internalEqualityCheck(getMusicRequestIdentityContextToken(), rhs.getMusicRequestIdentityContextToken()) &&
      internalEqualityCheck(getMusicRequestIdentityContext(), rhs.getMusicRequestIdentityContext()) &&
      internalEqualityCheck(getClientActionList(), rhs.getClientActionList())
      );
  }

  public List<ClientAction> getClientActionList() {
    return clientActionList;
  }

  public MusicRequestIdentityContext getMusicRequestIdentityContext() {
    return musicRequestIdentityContext;
  }

  public String getMusicRequestIdentityContextToken() {
    return musicRequestIdentityContextToken;
  }

  public void setClientActionList(final java.util.List<ClientAction> c) {
    clientActionList = c;
  }

  public void setMusicRequestIdentityContext(final com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext m) {
    musicRequestIdentityContext = m;
  }

  public void setMusicRequestIdentityContextToken(final String s) {
    musicRequestIdentityContextToken = s;
  }

}
