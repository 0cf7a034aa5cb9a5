/*
 * Holds a parsed OAuth response: the record id plus the provider session fields. The field names
 * match the snake_case JSON keys directly. session is created with the object, so it is non-null
 * even before any parsing. Its raw_provider_data stays an untyped JSON tree, and user_data carries
 * nested user details.
 */
package com.evnelor.android.dto;

import com.google.gson.JsonElement;

public class FetchOAuthDataResponse {
    public Session session = new Session();
    public int id;


    public class Session {
        public String email;
        public String provider;
        public String token;
        public String secret;
        public String name;
        public String signature;
        public String uid;
        public String nickname;
        public String first_name;
        public String last_name;
        public String location;
        public String image;
        public String password;
        public String birthday;
        public String gender;
        public String bio;
        public String channel_category;
        public JsonElement raw_provider_data;// set by gson
        public UserData user_data;
    }
}
