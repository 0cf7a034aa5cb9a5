/*
 * Gson model of an OAuth session reply: an id plus a nested Session whose fields each bind to a
 * snake_case JSON key, and toString methods that print every field. Session nests a UserData
 * object and keeps the raw provider data as an untyped JsonElement.
 */
package com.evnelor.core.dto;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class FetchOAuthDataResponse {

    public int id;
    @SerializedName("session")
    public final Session session;

    /**
     * Gson calls this no-arg constructor, so the Session built here stays in place whenever the
     * JSON lacks a session key, and session is never null after parsing or plain construction.
     */
    public FetchOAuthDataResponse() {
        session = new Session();
    }

    @Override
    public String toString() {
        return "FetchOAuthDataResponse{" +
                "id=" + id +
                ", session=" + session +
                '}';
    }

    /**
     * Nested payload whose fields are all public and stay null when their keys are missing from
     * the JSON.
     */
    @SuppressWarnings("unused")
    public static class Session {

        @SerializedName("provider")
        public String provider;
        @SerializedName("uid")
        public String uid;
        @SerializedName("token")
        public String token;
        @SerializedName("secret")
        public String secret;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("email")
        public String email;
        @SerializedName("phone_number")
        public String phone_number;
        @SerializedName("name")
        public String name;
        @SerializedName("first_name")
        public String first_name;
        @SerializedName("last_name")
        public String last_name;
        @SerializedName("image")
        public String image;
        @SerializedName("gender")
        public String gender;
        @SerializedName("location")
        public String location;
        @SerializedName("bio")
        public String bio;
        /**
         * Kept as a JsonElement so a provider payload of any shape parses without a matching
         * class; toString prints its JSON text.
         */
        @SerializedName("raw_provider_data")
        public JsonElement raw_provider_data;
        @SerializedName("user_data")
        public UserData user_data;
        @SerializedName("signature")
        public String signature;
        @SerializedName("password")
        public String password;
        @SerializedName("channel_category")
        public String channel_category;
        @SerializedName("captcha")
        public String captcha;
        /**
         * The JSON key is captcha_v, not the Java name; likewise the action key below fills
         * captchaAction.
         */
        @SerializedName("captcha_v")
        public String captchaVersion;
        @SerializedName("action")
        public String captchaAction;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a missing value prints as 'null';
            // raw_provider_data and user_data print through their own toString.
            return "Session{" +
                    "provider='" + provider + '\'' +
                    ", uid='" + uid + '\'' +
                    ", token='" + token + '\'' +
                    ", secret='" + secret + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", email='" + email + '\'' +
                    ", phone_number='" + phone_number + '\'' +
                    ", name='" + name + '\'' +
                    ", first_name='" + first_name + '\'' +
                    ", last_name='" + last_name + '\'' +
                    ", image='" + image + '\'' +
                    ", gender='" + gender + '\'' +
                    ", location='" + location + '\'' +
                    ", bio='" + bio + '\'' +
                    ", raw_provider_data=" + raw_provider_data +
                    ", user_data=" + user_data +
                    ", signature='" + signature + '\'' +
                    ", password='" + password + '\'' +
                    ", channel_category='" + channel_category + '\'' +
                    ", captcha='" + captcha + '\'' +
                    ", captchaVersion='" + captchaVersion + '\'' +
                    ", captchaAction='" + captchaAction + '\'' +
                    '}';
        }
    }

}
