/*
 * Holds an upload reply: an error text or the URL for polling the upload status.
 */
package com.evnelor.android.dto;

public class UploadResponse {
    public String error;
    public String status_url;

}
