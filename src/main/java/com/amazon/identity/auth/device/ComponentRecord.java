/*
 * Wraps a component name, adding nothing beyond ComponentHolder's own behavior.
 */
package com.amazon.identity.auth.device;

import android.content.ComponentName;

public class ComponentRecord extends ComponentHolder {
	public ComponentRecord(ComponentName componentName) {
		super(componentName);
	}
}
