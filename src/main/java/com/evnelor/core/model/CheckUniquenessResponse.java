/*
 * Uniqueness check reply: a result object with phone number, email and oauth strings, each bound
 * to its JSON key.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class CheckUniquenessResponse {

    @SerializedName("result")
    public Result result;

    public static class Result {

        @SerializedName("phone_number")
        public String phoneNumber;

        @SerializedName("email")
        public String email;

        @SerializedName("oauth")
        public String oauth;
    }

}
