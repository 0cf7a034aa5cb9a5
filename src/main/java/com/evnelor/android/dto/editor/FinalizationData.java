/*
 * Final edit settings: the ordered video segments, mute, and a playback mode that defaults to
 * "loop".
 */
package com.evnelor.android.dto.editor;

public class FinalizationData {
    public Segment[] segments;

    public boolean mute;

    public String playback = "loop";
}
