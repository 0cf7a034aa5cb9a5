/*
 * Holds an abuse id and a status; isOk is true only for the ok value.
 */
package com.evnelor.android.ui.coubCard;

public class AbuseStatus {

    Value status;
    int abuse_id;

     public boolean isOk(){
         return (status != null) && (status == Value.ok);
    }

    enum Value  {
        ok
    }
}
