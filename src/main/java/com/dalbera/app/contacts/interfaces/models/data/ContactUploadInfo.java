/*
 * Builds and compares the upload form of a contact. Callers fill it through setters, through
 * addPhoneNumber and addEmailAddress, which turn the text type label into an Integer with
 * parseRawType, and through setContactName, which swaps in a new Name. The lists and the name
 * start non-null so add calls work on a new object, while NON_NULL on every class drops unset
 * strings and types from the JSON. Equality reaches down through the nested Name, PhoneNumber and
 * EmailAddress equals, and list equality is ordered, so the same numbers added in a different
 * order make two infos unequal.
 */
package com.dalbera.app.contacts.interfaces.models.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A contact in the form it is uploaded in (and compared in, for up sync): name, numbers, e-mail
 * addresses and company, with the ids that tie it to the device and the server. Two infos are
 * equal when all their fields are.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactUploadInfo {

    @JsonProperty("company")
    private String company;
    @JsonProperty("contactSourceType")
    private String contactSourceType;
    @JsonProperty("deviceContactId")
    private String deviceContactId;
    /**
     * Starts empty, not null, so addEmailAddress works on a new info; setEmailAddresses can
     * replace it with null, after which NON_NULL leaves the key out and add calls fail.
     */
    @JsonProperty("emails")
    private List<EmailAddress> emails = new ArrayList<>();
    /**
     * getName never returns null: the field starts as an empty Name and is only replaced by a new
     * Name, and DeviceContactsFetcher relies on this when it reads the nickname.
     */
    @JsonProperty("name")
    private Name name = new Name();
    @JsonProperty("numbers")
    private List<PhoneNumber> numbers = new ArrayList<>();
    @JsonProperty("relationship")
    private String relationship;
    @JsonProperty("serverContactId")
    private String serverContactId;
    @JsonProperty("sourceDeviceId")
    private String sourceDeviceId;

    /**
     * @param rawType the address book's numeric type, as text; anything else (a custom label, null)
     *     is kept as no type
     */
    public void addEmailAddress(final String emailAddress, final String rawType) {
        emails.add(new EmailAddress(emailAddress, parseRawType(rawType)));
    }

    /**
     * @param rawType the address book's numeric type, as text; anything else (a custom label, null)
     *     is kept as no type
     */
    public void addPhoneNumber(final String number, final String rawType) {
        numbers.add(new PhoneNumber(number, parseRawType(rawType)));
    }

    /**
     * Trims before parsing, so " 3 " gives 3 and "-1" gives -1, while text outside the int range
     * such as "2147483648" also throws NumberFormatException and yields null.
     */
    private static Integer parseRawType(final String rawType) {
        if (rawType == null) {
            return null;
        }
        try {
            // The boxed result is compared with Objects.equals in the nested equals, so equal
            // numbers match even when boxed separately.
            return Integer.valueOf(rawType.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getCompany() {
        return company;
    }

    public String getDeviceContactId() {
        return deviceContactId;
    }

    public List<EmailAddress> getEmails() {
        return emails;
    }

    public Name getName() {
        return name;
    }

    public List<PhoneNumber> getNumbers() {
        return numbers;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    /**
     * Replaces the whole name; the pronunciation parts are cleared.
     */
    public void setContactName(final String firstName, final String lastName, final String phoneticFirstName,
                               final String phoneticLastName, final String nickName) {
        // Builds a fresh Name instead of changing the current one, so a Name fetched earlier
        // through getName keeps its old values.
        this.name = new Name(firstName, lastName, phoneticFirstName, phoneticLastName, nickName);
    }

    public void setContactSourceType(final String contactSourceType) {
        this.contactSourceType = contactSourceType;
    }

    public void setDeviceContactId(final String deviceContactId) {
        this.deviceContactId = deviceContactId;
    }

    /**
     * Stores the given list itself, so a later addEmailAddress appends to the caller's list and
     * fails if that list cannot be modified; setPhoneNumbers works the same way.
     */
    public void setEmailAddresses(final List<EmailAddress> emails) {
        this.emails = emails;
    }

    public void setPhoneNumbers(final List<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public void setRelationship(final String relationship) {
        this.relationship = relationship;
    }

    public void setServerContactId(final String serverContactId) {
        this.serverContactId = serverContactId;
    }

    public void setSourceDeviceId(final String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes with getClass rather than instanceof, so an instance of a subclass
        // never equals a plain ContactUploadInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ContactUploadInfo that = (ContactUploadInfo) o;
        return Objects.equals(company, that.company)
                && Objects.equals(contactSourceType, that.contactSourceType)
                && Objects.equals(deviceContactId, that.deviceContactId)
                && Objects.equals(emails, that.emails)
                && Objects.equals(name, that.name)
                && Objects.equals(numbers, that.numbers)
                && Objects.equals(relationship, that.relationship)
                && Objects.equals(serverContactId, that.serverContactId)
                && Objects.equals(sourceDeviceId, that.sourceDeviceId);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal infos hash alike; because the
        // lists are mutable, adding a number after the info is put in a hashed set or used as a
        // map key changes its hash.
        return Objects.hash(company, contactSourceType, deviceContactId, emails, name, numbers, relationship,
                serverContactId, sourceDeviceId);
    }

    /**
     * The name parts of a contact; missing parts are null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Name {
        @JsonProperty("firstName")
        private String firstName;
        @JsonProperty("lastName")
        private String lastName;
        @JsonProperty("nickName")
        private String nickName;
        @JsonProperty("phoneticFirstName")
        private String phoneticFirstName;
        @JsonProperty("phoneticLastName")
        private String phoneticLastName;
        @JsonProperty("pronunciationFirstName")
        private String pronunciationFirstName;
        @JsonProperty("pronunciationLastName")
        private String pronunciationLastName;

        /**
         * The public no-argument constructor lets Jackson build a Name from JSON and gives a new
         * info its all-null name.
         */
        public Name() {
        }

        /**
         * Package-private and used by setContactName; it never sets the two pronunciation parts,
         * so they stay null.
         */
        Name(final String firstName, final String lastName, final String phoneticFirstName,
             final String phoneticLastName, final String nickName) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.phoneticFirstName = phoneticFirstName;
            this.phoneticLastName = phoneticLastName;
            this.nickName = nickName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoneticFirstName() {
            return phoneticFirstName;
        }

        public String getPhoneticLastName() {
            return phoneticLastName;
        }

        public String getPronunciationFirstName() {
            return pronunciationFirstName;
        }

        public String getPronunciationLastName() {
            return pronunciationLastName;
        }

        /**
         * Covers all seven parts, pronunciation included, so names that differ only there are
         * unequal.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            final Name that = (Name) o;
            return Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName)
                    && Objects.equals(nickName, that.nickName)
                    && Objects.equals(phoneticFirstName, that.phoneticFirstName)
                    && Objects.equals(phoneticLastName, that.phoneticLastName)
                    && Objects.equals(pronunciationFirstName, that.pronunciationFirstName)
                    && Objects.equals(pronunciationLastName, that.pronunciationLastName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(firstName, lastName, nickName, phoneticFirstName, phoneticLastName,
                    pronunciationFirstName, pronunciationLastName);
        }
    }

    /**
     * A phone number with the address book's numeric type it is stored under.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class PhoneNumber {
        @JsonProperty("number")
        private String number;
        @JsonProperty("rawType")
        private Integer rawType;

        public PhoneNumber() {
        }

        /**
         * Used by addPhoneNumber with the type already parsed, so rawType is either a number or
         * null.
         */
        PhoneNumber(final String number, final Integer rawType) {
            this.number = number;
            this.rawType = rawType;
        }

        public String getNumber() {
            return number;
        }

        public Integer getRawType() {
            return rawType;
        }

        /**
         * The number takes part in equals and hashCode, so changing it while this PhoneNumber sits
         * in a hashed collection leaves it filed under the wrong hash.
         */
        public void setNumber(final String number) {
            this.number = number;
        }

        @Override
        public boolean equals(final Object o) {
            // Uses instanceof, unlike the outer class's getClass check, so a subclass with the
            // same number and type compares equal; a null argument fails instanceof and yields
            // false.
            return o instanceof PhoneNumber && Objects.equals(number, ((PhoneNumber) o).number)
                    && Objects.equals(rawType, ((PhoneNumber) o).rawType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(number, rawType);
        }
    }

    /**
     * An e-mail address with the address book's numeric type it is stored under.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class EmailAddress {
        @JsonProperty("emailAddress")
        private String emailAddress;
        @JsonProperty("rawType")
        private Integer rawType;

        public EmailAddress() {
        }

        EmailAddress(final String emailAddress, final Integer rawType) {
            this.emailAddress = emailAddress;
            this.rawType = rawType;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public Integer getRawType() {
            return rawType;
        }

        /**
         * Like PhoneNumber.setNumber, this changes a value that equals and hashCode use.
         */
        public void setEmailAddress(final String emailAddress) {
            this.emailAddress = emailAddress;
        }

        @Override
        public boolean equals(final Object o) {
            // A null argument fails the instanceof test and yields false without touching either
            // field.
            return o instanceof EmailAddress && Objects.equals(emailAddress, ((EmailAddress) o).emailAddress)
                    && Objects.equals(rawType, ((EmailAddress) o).rawType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(emailAddress, rawType);
        }
    }
}
