/*
 * Pairs an abuse id with a status; isOk is true only when status is Value.ok.
 */
package com.evnelor.core.dto;

public class AbuseStatus {

    public int abuse_id;
    Value status;

    public boolean isOk() {
        return status != null && status == Value.ok;
    }

    public enum Value {
        ok
    }
}
