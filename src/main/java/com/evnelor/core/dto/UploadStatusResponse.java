/*
 * Upload status reply: a state that starts at initial, a record id and a type.
 */
package com.evnelor.core.dto;

import com.evnelor.core.background.CheckingStatusTask;

public class UploadStatusResponse {

    public CheckingStatusTask.UploadingStatus state = CheckingStatusTask.UploadingStatus.initial;
    public int record_id;
    public String type;
}
