/*
 * Plays a raw PCM file in an endless loop on a background thread. prepareAsync only stores the
 * path; start ends any running Feeder and launches a new one, which opens the file and pushes
 * chunks into a streaming AudioTrack. pause and resume flip a flag the feeder checks on each pass,
 * and stop signals, interrupts and joins the thread, which closes the file and releases the track
 * as it exits.
 */
package com.evnelor.android.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.Surface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class PCMAudioPlayer extends PlayerWrapper {
    private Feeder feeder;
    private String filePath;

    @Override
    public void start() {
        // Ends and joins any previous feeder, so sequential calls never leave two tracks playing.
        stop();
        feeder = new Feeder(filePath);
        feeder.start();
    }

    @Override
    public void resume() {
        if (feeder != null) feeder._resume();
    }

    @Override
    public void pause() {
        if (feeder != null) feeder.pause();
    }

    @Override
    public void setSurface(Surface mClipVideoSurface) {
        // Audio only: every call throws.
        throw new RuntimeException("Method is not supported");
    }

    @Override
    public void stop() {
        if (feeder != null) {
            feeder.stopFeeding();
            try {
                // After join the feeder has closed the file and released its track.
                feeder.join();
            } catch (InterruptedException ignored) {
            }
            feeder = null;
        }
    }

    @Override
    public void prepareAsync(String filePath, String videoUrl) {
        // No file access happens here; a bad path only shows later, when the feeder logs its open
        // failure.
        this.filePath = filePath;
        setState(State.PREPARED);
    }

    static class Feeder extends Thread {
        private final String pcmFilePath;
        private volatile boolean isStop = false;
        private final int internalBufferSize;
        private AudioTrack audioTrack;
        private RandomAccessFile file;
        private boolean isPaused;

        public Feeder(String filePath) {
            this.pcmFilePath = filePath;
            // Minimum buffer for 44100 Hz stereo 16-bit PCM; the same size sets each chunk read
            // from the file, so the file must hold that format.
            internalBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, internalBufferSize, AudioTrack.MODE_STREAM);
        }

        @Override
        public void run() {
            // stopFeeding can land before the thread runs; the track made in the constructor is
            // then just released.
            if (isStop) {
                audioTrack.release();
                return;
            }
            try {
                file = new RandomAccessFile(pcmFilePath, "r");
            } catch (FileNotFoundException e) {
                Timber.e("Cannot open PCM file %s", pcmFilePath);
                audioTrack.release();
                return;
            }
            int feedBufferSize = internalBufferSize;
            byte[] buffer = new byte[feedBufferSize];
            Timber.d("Size %d", internalBufferSize);
            boolean exception = false;
            while (!exception && !isStop) {
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    try {
                        Thread.sleep(1);
                        // While paused the track stays in the playing state but gets no data.
                        if (isPaused) continue;
                    } catch (InterruptedException e) {
                        if (isStop) break;
                    }
                    long readCount = 0;
                    try {
                        // Example with a 4096-byte chunk and a 10000-byte file: reads 4096, 4096,
                        // 1808, then 0, which rewinds and writes nothing; the next pass starts
                        // over from the beginning.
                        readCount = Math.min(file.length() - file.getFilePointer(), feedBufferSize);
                        // loop the file: rewind once the end is reached
                        if (readCount == 0) file.seek(0);
                        file.read(buffer, 0, (int) readCount);
                    } catch (IOException e) {
                        exception = true;
                        Timber.e("PCM playback failure.");
                    }
                    audioTrack.write(buffer, 0, (int) readCount);
                } else {
                    // An uninitialized track is never played, and the loop idles until stop.
                    if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
                        audioTrack.play();
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        if (isStop) break;
                    }
                }
            }
            IOUtils.closeQuietly(file);
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
                audioTrack.release();
            }
        }

        public void stopFeeding() {
            isStop = true;
            // interrupt cuts a pending sleep short; the catch blocks then see isStop and break.
            interrupt();
        }

        public void _resume() {
            isPaused = false;
        }

        public void pause() {
            isPaused = true;
        }
    }
}
