/*
 * Wraps a result holding oauth and email strings.
 */
package com.evnelor.android.model;

public class CheckUniquenessResponse {

    public Result result;

    public static class Result {
        public String oauth;
        public String email;
    }

}
