/*
 * Maps gender strings from the API to enum constants and back; toString returns the string as sent
 * over the wire.
 */
package com.evnelor.android.io;

public enum UserGenderType {
    male("male"), female("female"), unspecified("unspecified");

    private final String gender;

    private UserGenderType(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return gender;
    }

    public static UserGenderType getGenderType(String genderValue) {
        // Matching is exact and case-sensitive. Null and any unrecognised value, such as "Male",
        // fall back to female.
        return genderValue == null
                ? female
                : genderValue.equals(male.toString()) ? male
                : genderValue.equals(female.toString()) ? female
                : genderValue.equals(unspecified.toString()) ? unspecified
                : female;
    }
}
