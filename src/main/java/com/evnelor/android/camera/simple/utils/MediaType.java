/*
 * Maps the two media kinds to the integer codes 1 (image) and 2 (video), and maps codes back to
 * kinds.
 */
package com.evnelor.android.camera.simple.utils;

public enum MediaType {
    IMAGE(1),
    VIDEO(2);

    private int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getTypeValue() {
        return value;
    }

    /**
     * Any other code, such as 0 or 3, falls back to IMAGE instead of failing.
     */
    public static MediaType getType(int value) {
        MediaType type;

        switch (value) {
            case 1:
                type = IMAGE;
                break;
            case 2:
                type = VIDEO;
                break;
            default:
                type = IMAGE;
        }
        return type;
    }
}
