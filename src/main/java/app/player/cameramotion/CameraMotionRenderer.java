/*
 * Reads camera-motion samples ahead of playback. render pulls buffers until the last sample time
 * read reaches 100 ms past positionUs, and stops early when a read returns anything but -4 or
 * yields end of stream. lastSampleTimeUs carries that progress between calls, and the t and r
 * overrides both reset it to zero.
 */
package app.player.cameramotion;

import androidx.appcompat.app.n_2;

import cc.g_2;
import cc.l0_2;

import com.evnelor.android.exoplayer2.ExoPlaybackException;
import com.evnelor.android.exoplayer2.Format;

import fc.e_2;

import kd.q_2;

public class CameraMotionRenderer extends g_2 {
    /**
     * Read-ahead window: at positionUs 2,000,000 the loop keeps reading while lastSampleTimeUs is
     * below 2,100,000.
     */
    private static final long RESET_PENDING_TIME_THRESHOLD_US = 100000; // 100ms

    public CameraMotionRenderer() {
        super(5);
    }

    public final e_2 inputBuffer = new e_2(1);
    public final q_2 formatHolder = new q_2();
    public long lastSampleTimeUs;
    public long streamOffsetUs;

    @Override
    public int a(Format format) {
        // Calling equals on the literal means a null format.i yields l0_2.d(0) rather than a
        // NullPointerException.
        return "application/x-camera-motion".equals(format.i)
                ? l0_2.d(4)
                : l0_2.d(0);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        while (!hasReadStreamToEnd()
                && lastSampleTimeUs < positionUs + RESET_PENDING_TIME_THRESHOLD_US) {
            inputBuffer.clear();
            int streamState = y(m(), inputBuffer, false);
            // -4 signals that a buffer was read
            if (streamState != -4
                    || inputBuffer.isEndOfStream()) {
                break;
            }
            inputBuffer.c();
            lastSampleTimeUs = inputBuffer.d;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == 7) {
            n_2.a(message);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    public void t(long positionUs, boolean joining) {
        resetPosition();
    }

    @Override
    public void x(Format[] formats, long offsetUs) {
        streamOffsetUs = offsetUs;
    }

    @Override
    public void r() {
        resetPosition();
    }

    /**
     * After this reset, the next render reads from the stream until it again passes the window.
     */
    public final void resetPosition() {
        lastSampleTimeUs = 0;
    }
}
