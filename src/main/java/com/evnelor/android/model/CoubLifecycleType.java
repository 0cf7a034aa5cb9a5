/*
 * Four states of a coub: uploading, processing, done, upload failed.
 */
package com.evnelor.android.model;

public enum CoubLifecycleType {

    UPLOADING,
    PROCESSING,
    DONE,
    UPLOAD_FAILED

}
