/*
 * Immutable value object holding one free-trial flag; two instances are equal exactly when their
 * flags match, and hashCode follows the same flag so equal instances hash alike.
 */
package com.amazon.music.nautilus;

public class SubscriptionOffers {

	private final boolean hasFreeTrial;

    public SubscriptionOffers(boolean hasFreeTrial) {
        this.hasFreeTrial = hasFreeTrial;
    }

    private boolean equals (Object lhs, Object rhs) {
        if (lhs == null && rhs == null) {
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        return lhs.equals(rhs);
    }

    /**
     * Folds each argument into 31 * hash plus its hash, with null counting as 0. For hash(true),
     * the boolean is boxed to Boolean, giving 31 + 1231 = 1262; false gives 31 + 1237 = 1268.
     */
    private int hash(Object... objectsToHash) {
        int hash = 1;

        for (Object o : objectsToHash) {
            hash = hash * 31 + (o == null ? 0 : o.hashCode());
        }

        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        SubscriptionOffers rhs = (SubscriptionOffers) obj;
        return equals(this.hasFreeTrial, rhs.hasFreeTrial);
    }

	public boolean hasFreeTrial() {
		return hasFreeTrial;
	}

	@Override
	public int hashCode() {
		return hash(hasFreeTrial);
	}
}
