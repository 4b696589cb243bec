package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A plain data holder for one client action; every field may be null, and setters store the given
 * reference without copying, so later changes to a passed map or list show through here.
 */
public class ClientAction implements Comparable<ClientAction> {

    /** The class name hash code. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.ClientAction");

    /** The action name of this client action. */
    private String actionName;

    /** The additional details about client action. */
    private Map<String,String> additionalDetails;

    /** List of options about content. */
    private List<Map<String,String>> contentInfo;

    /** The metrics context of client action. */
    private Map<String,String> metricsContext;

    /** The timestamp of client action. */
    private Date timestamp;

    /**
     * Constructs a new {@link ClientAction} object.
     */
    public ClientAction() {
    }

    /**
     * Compares this ClientAction object with given object and returns which object is greater.
     *
     * @param other
     *            the object which is compared with the current object.
     * @return
     *         <ul>
     *         <li> If the given object is null or if this object is less than the given object then it returns -1.</li>
     *         <li> If the given object is same as the current object then it returns 0.</li>
     *         <li> If this object is greater than the given object then it returns 1. </li>
     *         </ul>
     */
        @Override
        @Deprecated
        public int compareTo(@Deprecated ClientAction other) {
         // A null argument sorts before this object's place, so this instance always compares as
         // smaller than null.
         if (other == null) {
            return -1;
         }
         if (other == this) {
            return 0;
            }
         // Fields are compared in a fixed order: additionalDetails, actionName, timestamp,
         // metricsContext, contentInfo; the first difference decides the result.
         ClientAction thisClientAction = (ClientAction)this;
         int result;

        /** Member Attributes additionalDetails */
              Map<String, String> thisAdditionalDetails = thisClientAction.getAdditionalDetails();
              Map<String, String> otherAdditionalDetails = other.getAdditionalDetails();
              // Reference equality, including both null, skips this field; a null value on one
              // side only sorts first.
              if (thisAdditionalDetails != otherAdditionalDetails) {
            if (thisAdditionalDetails == null) {
               return -1;
            }
            if (otherAdditionalDetails == null) {
               return 1;
            }
         // HashMap is not Comparable, so maps usually take the hash branch below.
         if (thisAdditionalDetails instanceof Comparable<?>) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>)thisAdditionalDetails;
            result = comparable.compareTo(otherAdditionalDetails);
            if (result != 0) {
               return result;
            }
         } else if (!thisAdditionalDetails.equals(otherAdditionalDetails)) {
            int thisHash = thisAdditionalDetails.hashCode();
            int otherHash = otherAdditionalDetails.hashCode();
            if (thisHash < otherHash) {
               return -1;
            } else if (thisHash > otherHash) {
               return 1;
            }
         }
      }

        /** Member Attributes actionName */
              String thisActionName = thisClientAction.getActionName();
              String otherActionName = other.getActionName();
              if (thisActionName != otherActionName) {
            if (thisActionName == null) {
               return -1;
            }
            if (otherActionName == null) {
               return 1;
            }
         // String is always Comparable, so the hash branch below is never reached for actionName.
         if (thisActionName instanceof Comparable<?>) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>)(Object)thisActionName;
            result = comparable.compareTo(otherActionName);
            if (result != 0) {
               return result;
            }
         } else if (!thisActionName.equals(otherActionName)) {
            int thisHash = thisActionName.hashCode();
            int otherHash = otherActionName.hashCode();
            if (thisHash < otherHash) {
               return -1;
            } else if (thisHash > otherHash) {
               return 1;
            }
         }
      }

        /** Member Attributes timestamp */
              Date thisTimestamp = thisClientAction.getTimestamp();
              Date otherTimestamp = other.getTimestamp();
              if (thisTimestamp != otherTimestamp) {
            if (thisTimestamp == null) {
               return -1;
            }
            if (otherTimestamp == null) {
               return 1;
            }
         // Date is always Comparable, so timestamps compare chronologically.
         if (thisTimestamp instanceof Comparable<?>) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>)(Object)thisTimestamp;
            result = comparable.compareTo(otherTimestamp);
            if (result != 0) {
               return result;
            }
         } else if (!thisTimestamp.equals(otherTimestamp)) {
            int thisHash = thisTimestamp.hashCode();
            int otherHash = otherTimestamp.hashCode();
            if (thisHash < otherHash) {
               return -1;
            } else if (thisHash > otherHash) {
               return 1;
            }
         }
      }

        /** Member Attributes metricsContext */
              Map<String, String> thisMetricsContext = thisClientAction.getMetricsContext();
              Map<String, String> otherMetricsContext = other.getMetricsContext();
              if (thisMetricsContext != otherMetricsContext) {
            if (thisMetricsContext == null) {
               return -1;
            }
            if (otherMetricsContext == null) {
               return 1;
            }
         if (thisMetricsContext instanceof Comparable<?>) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>)thisMetricsContext;
            result = comparable.compareTo(otherMetricsContext);
            if (result != 0) {
               return result;
            }
         } else if (!thisMetricsContext.equals(otherMetricsContext)) {
            int thisHash = thisMetricsContext.hashCode();
            int otherHash = otherMetricsContext.hashCode();
            if (thisHash < otherHash) {
               return -1;
            } else if (thisHash > otherHash) {
               return 1;
            }
         }
      }

        /** Member Attributes contentInfo */
              List<Map<String, String>> thisContentInfo = thisClientAction.getContentInfo();
              List<Map<String, String>> otherContentInfo = other.getContentInfo();
              if (thisContentInfo != otherContentInfo) {
            if (thisContentInfo == null) {
               return -1;
            }
            if (otherContentInfo == null) {
               return 1;
            }
         // Lists are usually not Comparable, so they are ordered by hash code, which says nothing
         // about element order or size.
         if (thisContentInfo instanceof Comparable<?>) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>)thisContentInfo;
            result = comparable.compareTo(otherContentInfo);
            if (result != 0) {
               return result;
            }
         } else if (!thisContentInfo.equals(otherContentInfo)) {
            int thisHash = thisContentInfo.hashCode();
            int otherHash = otherContentInfo.hashCode();
            if (thisHash < otherHash) {
               return -1;
            } else if (thisHash > otherHash) {
               return 1;
            }
         }
      }
            // All five fields matched or hashed equally; ties on hash collisions also end here.
            return 0;
     }

    /**
     * Method to check equality of two given objects.
     *
     * @param one
     *             reference object to which given object is compared.
     * @param two
     *             object which is going to compare with given reference object.
     * return boolean value
     * <ul>
     * <li> If the given object is same as the reference object then return true.</li>
     * <li> If the given reference object is not null and equals the other object then return true.</li>
     * </ul>
     */
    private static boolean internalEqualityCheck(Object one, Object two) {
        // Null-safe equality: two nulls are equal, and null never equals a non-null value.
        return ((one == two) || ((one != null) && one.equals(two)));
    }

    /**
     * Method to compute hash code for an array of objects.
     *
     * @param objs
     *             array of objects for which the composite hashcode needs to be computed
     *
     * return int value of the computed hashcode value
     */

    private static int internalHashCodeCompute(Object... objs) {
        // Arrays.hashCode treats null elements as 0, so null fields still yield a stable hash.
        return Arrays.hashCode(objs);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof ClientAction)) {
            return false;
        }
        final ClientAction other = (ClientAction) object;
        // Uses the same five fields as hashCode, which keeps equal objects hashing equally.
        return (internalEqualityCheck(this.getAdditionalDetails(), other.getAdditionalDetails()) &&
            internalEqualityCheck(this.getActionName(), other.getActionName()) &&
            internalEqualityCheck(this.getTimestamp(), other.getTimestamp()) &&
            internalEqualityCheck(this.getMetricsContext(), other.getMetricsContext()) &&
            internalEqualityCheck(this.getContentInfo(), other.getContentInfo()));
    }

    /**  Get the actionName attribute value of this object.
     * <p>The action name of this client action. 
     * @return Attribute value fo actionName.
     */
    public String getActionName() {
        return actionName;
    }

    /**  Get the additionalDetails attribute value of this object.
     * <p>The additional details about client action. 
     * @return Attribute value fo additionalDetails.
     */
    public Map<String,String> getAdditionalDetails() {
        return additionalDetails;
    }

    /**  Get the contentInfo attribute value of this object.
     * <p>List of options about content. 
     * @return Attribute value fo contentInfo.
     */
    public List<Map<String,String>> getContentInfo() {
        return contentInfo;
    }

    /**  Get the metricsContext attribute value of this object.
     * <p>The metrics context of client action. 
     * @return Attribute value fo metricsContext.
     */
    public Map<String,String> getMetricsContext() {
        return metricsContext;
    }

    /**  Get the timestamp attribute value of this object.
     * <p>The timestamp of client action. 
     * @return Attribute value fo timestamp.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The class name hash is mixed in first, so an object with all fields null still hashes to
        // a value tied to this class.
        return internalHashCodeCompute(classNameHashCode, 
                this.getAdditionalDetails(), 
                this.getActionName(), 
                this.getTimestamp(),
                this.getMetricsContext(), 
                this.getContentInfo());
    }

    /** Set/update the value of actionName attribute for this object.
     * @param actionName The new value for actionName.
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /** Set/update the value of additionalDetails attribute for this object.
     * @param additionalDetails The new value for additionalDetails.
     */
    public void setAdditionalDetails(Map<String,String> additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    /** Set/update the value of contentInfo attribute for this object.
     * @param contentInfo The new value for contentInfo.
     */
    public void setContentInfo(List<Map<String,String>> contentInfo) {
        this.contentInfo = contentInfo;
    }

    /** Set/update the value of metricsContext attribute for this object.
     * @param metricsContext The new value for metricsContext.
     */
    public void setMetricsContext(Map<String,String> metricsContext) {
        this.metricsContext = metricsContext;
    }

    /** Set/update the value of timestamp attribute for this object.
     * @param timestamp The new value for timestamp.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

}
