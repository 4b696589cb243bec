/*
 * Holds per-field length and count limits for contact data as public mutable Integer fields, most
 * of them defaulting to 200.
 */
package com.dalbera.app.contacts.common.constants;

public class ContactConfig {

    public Integer defaultMaxLength = 200;
    /**
     * Initializers run in declaration order, so this copies defaultMaxLength's value at
     * construction, and later changes to defaultMaxLength don't propagate.
     */
    public Integer nameMaxLength = defaultMaxLength;
    public Integer companyNameMaxLength = defaultMaxLength;
    public Integer phoneNumberMaxLength = 25;
    public Integer phoneNumberRawTypeMaxLength = defaultMaxLength;
    public Integer addressValueMaxLength = defaultMaxLength;
    public Integer addressRawTypeMaxLength = defaultMaxLength;
    public Integer maxEmailCount = 25;
    public Integer maxEmailAddressLength = defaultMaxLength;
    public Integer maxEmailAddressRawTypeLength = defaultMaxLength;

}
