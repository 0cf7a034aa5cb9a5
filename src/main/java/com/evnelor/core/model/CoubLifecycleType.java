/*
 * Four lifecycle stages of a coub: uploading, processing, done or upload failed.
 */
package com.evnelor.core.model;

public enum CoubLifecycleType {
    UPLOADING,
    PROCESSING,
    DONE,
    UPLOAD_FAILED
}
