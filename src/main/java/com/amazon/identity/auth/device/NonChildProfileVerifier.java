/*
 * Implements the compliance ChildProfileVerifier so that every check reports the profile is not a
 * child's.
 */
package com.amazon.identity.auth.device;

import com.amazon.minerva.client.thirdparty.compliance.ChildProfileVerifier;

public class NonChildProfileVerifier implements ChildProfileVerifier {
    @Override
    public boolean isChildProfile() throws Exception {
        return false;
    }
}
