/*
 * Holds an upload status poll. The lowercase enum names match the JSON state values, and the state
 * starts as initial.
 */
package com.evnelor.android.dto;

public class UploadStatusResponse {
    public UploadingStatus state = UploadingStatus.initial;
    public String type;
    public int record_id;

    public static enum UploadingStatus {
        initial, uploading, processing, done
    }
}
