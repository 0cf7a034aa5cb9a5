/*
 * Upload reply holding a status URL, an error string and a temporary upload id; toString prints
 * all three in quotes.
 */
package com.evnelor.core.dto;

public class UploadResponse {

    public String status_url;
    public String error;
    public String temp_upload_id;

    @Override
    public String toString() {
        return "UploadResponse{" +
                "status_url='" + status_url + '\'' +
                ", error='" + error + '\'' +
                ", temp_upload_id='" + temp_upload_id + '\'' +
                '}';
    }
}
