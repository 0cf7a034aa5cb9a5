// Stand-in for FFmpegKit's return code (see FFmpegKit): success or error of one run.
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    static final ReturnCode SUCCESS = new ReturnCode(0);
    static final ReturnCode ERROR = new ReturnCode(1);

    private final int value;

    private ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }
}
