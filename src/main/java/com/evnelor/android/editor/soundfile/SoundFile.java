/*
 * Decodes an audio file into PCM in memory and derives per-frame data for a waveform. open checks
 * that the file exists and has a supported extension, then calls decodeFile. decodeFile picks the
 * first audio track and feeds it through a MediaCodec decoder, gathering the output in a growing
 * pcmBuffer read as 16-bit little-endian samples. It then sets the sample count and an estimated
 * bitrate, and for each 1024-sample frame the peak amplitude, a fixed length and an offset. An
 * optional progress listener can stop decoding part way through.
 */
package com.evnelor.android.editor.soundfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;

public class SoundFile {

    /**
     * open compares these entries with the lower-cased text after the last dot of the file name.
     */
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg"};
    }

    public int sampleRate;
    public int channels;
    public int sampleCount;
    public int bitrate;
    public int frameCount;
    public int[] frameLengths;
    public int[] frameOffsets;
    public ByteBuffer pcmBuffer;
    public ShortBuffer samples;
    public int fileSize;

    /**
     * Fixed frame size in samples per channel, used for frame counting, peak scanning and frame
     * lengths and offsets.
     */
    public int getSamplesPerFrame() {
        return 1024;
    }

    public int[] getMaxValues() {
        return maxValues;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * One peak value per frame, each the largest channel-averaged absolute sample in that frame.
     */
    public int[] maxValues;

    public ProgressListener progressListener = null;
    public File file = null;

    /**
     * A missing file throws FileNotFoundException; a name without a dot or with an unlisted
     * extension returns null without decoding. "Song.MP3" splits to ["song", "mp3"] and is
     * accepted; "archive.tar.ogg" is accepted because of "ogg"; "track" yields one part and
     * returns null.
     */
    public static SoundFile open(String fileName, ProgressListener progressListener) throws IOException, SoundFile.InvalidInputException {
        File inputFile = new File(fileName);
        if (!inputFile.exists()) {
            throw new FileNotFoundException(fileName);
        }

        String[] components = inputFile.getName().toLowerCase().split("\\.");
        if (components.length < 2) {
            return null;
        }

        List<String> supportedExtensions = Arrays.asList(getSupportedExtensions());
        if (!supportedExtensions.contains(components[components.length - 1])) {
            return null;
        }

        SoundFile soundFile = new SoundFile();
        // The listener is set before decoding so that decodeFile can report to it.
        soundFile.setProgressListener(progressListener);
        soundFile.decodeFile(inputFile);
        return soundFile;
    }

    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public final void decodeFile(File inputFile)
            throws IOException, SoundFile.InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        int numSamples = 0;
        int trackIndex = -1;

        this.file = inputFile;
        String[] components = this.file.getPath().split("\\.");
        String extension = components[components.length - 1];
        // The file length is kept as an int and later divides both the progress fraction and the
        // bitrate.
        this.fileSize = (int) this.file.length();
        extractor.setDataSource(this.file.getPath());
        int numTracks = extractor.getTrackCount();

        MediaFormat format = null;
        String mime = null;

        // The break leaves format and mime describing the chosen audio track.
        for (int i = 0; i < numTracks; i++) {
            format = extractor.getTrackFormat(i);
            mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                trackIndex = i;
                extractor.selectTrack(trackIndex);
                break;
            }

        }

        if (trackIndex == -1) {
            throw new InvalidInputException("No audio track found in " + this.file);
        }

        this.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        long duration = format.getLong(MediaFormat.KEY_DURATION);
        // Duration is in microseconds, so it is turned into seconds, multiplied by the rate and
        // rounded: 3,000,000 µs at 44100 Hz gives 132300 expected samples.
        int expectedNumSamples = (int) ((duration / 1e6f) * (float) sampleRate + 0.5f);

        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        codec.configure(format, null,
                null, 0);
        codec.start();
        int decodedSamplesSize = 0;
        byte[] decodedSamples = null;
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        long presentationTimeUs;
        int totalSizeRead = 0;
        boolean doneReading = false;
        boolean firstSampleData = true;
        // Starts at 1 MiB; the buffer grows below as decoded output arrives.
        this.pcmBuffer = ByteBuffer.allocate(1 << 20);
        while (true) {
            // Each pass may feed one input buffer and then drain one output buffer, waiting at
            // most 100 µs for each.
            int inputBufferIndex = codec.dequeueInputBuffer(100);
            if (!doneReading && inputBufferIndex >= 0) {
                size = extractor.readSampleData(inputBuffers[inputBufferIndex], 0);
                // A two-byte first AAC sample is passed over: the extractor advances without
                // queuing it to the codec, but its size still counts toward progress.
                if (firstSampleData && MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME)) && size == 2) {
                    extractor.advance();
                    totalSizeRead += size;
                } else if (size < 0) {
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, -1,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    doneReading = true;
                } else {
                    presentationTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
                    extractor.advance();
                    totalSizeRead += size;
                    // Progress is bytes read over file size, for example 250,000 of 1,000,000
                    // gives 0.25. If the listener returns false, decoding stops, the extractor and
                    // codec are released, and sampleCount, samples and the frame arrays are not
                    // set.
                    if (progressListener != null &&
                            !progressListener.reportProgress(
                                    (totalSizeRead / (float) fileSize))) {
                        extractor.release();
                        codec.stop();
                        codec.release();
                        return;
                    }
                }

                firstSampleData = false;
            }

            int outputBufferIndex = codec.dequeueOutputBuffer(info, 100);

            if (outputBufferIndex >= 0 && info.size > 0) {
                // The scratch array is replaced only when a chunk is larger than any before it, so
                // it is reused for smaller chunks.
                if (decodedSamplesSize < info.size) {
                    decodedSamplesSize = info.size;
                    decodedSamples = new byte[decodedSamplesSize];
                }

                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                outputBuffer.get(decodedSamples, 0, info.size);
                outputBuffer.clear();
                if (pcmBuffer.remaining() < info.size) {
                    int position = pcmBuffer.position();
                    // The final size is estimated by scaling the bytes decoded so far by the share
                    // of the file still unread, plus 20%. At position 4,194,304 after reading
                    // 1,000,000 of 2,000,000 bytes this gives 4,194,304 × 2 × 1.2 = 10,066,329.
                    // That is more than 4,194,304 plus a 4096-byte chunk plus 5 MiB, so the
                    // estimate is kept.
                    int newSize = (int) ((position * (1.0 * fileSize / totalSizeRead)) * 1.2);

                    if (newSize - position < info.size + 5 * (1 << 20)) {
                        newSize = position + info.size + 5 * (1 << 20);
                    }

                    ByteBuffer newDecodedBytes = null;

                    // Up to ten allocation attempts; if all fail, the outer loop ends and only the
                    // samples gathered so far are kept.
                    int retry = 10;
                    while (retry > 0) {
                        try {
                            newDecodedBytes = ByteBuffer.allocate(newSize);
                            break;
                        } catch (OutOfMemoryError oome) {
                            retry--;
                        }
                    }

                    if (retry == 0) {
                        break;
                    }

                    // rewind puts the position at 0 while the limit stays at the capacity, so put
                    // copies the whole old buffer. Restoring the position makes new data follow
                    // the existing data.
                    pcmBuffer.rewind();
                    newDecodedBytes.put(pcmBuffer);
                    pcmBuffer = newDecodedBytes;
                    pcmBuffer.position(position);
                }
                pcmBuffer.put(decodedSamples, 0, info.size);

                // Returning the buffer lets the codec refill it; output it still holds would stall
                // decoding.
                codec.releaseOutputBuffer(outputBufferIndex, false);
            } else if (outputBufferIndex ==
                    MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The cached output array is out of date after this signal and must be fetched
                // again before indexing.
                outputBuffers = codec.getOutputBuffers();
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // The decoder has emitted its last output buffer
                break;
            }

            // Decoding also stops once the expected sample count is reached, even without
            // end-of-stream: 132300 samples in stereo is 529,200 bytes.
            if (pcmBuffer.position() / (2 * this.channels) >= expectedNumSamples) {
                break;
            }
        }

        // Two bytes per sample per channel, so this counts samples per channel, not individual
        // shorts.
        numSamples = pcmBuffer.position() / (2 * this.channels);
        this.sampleCount = numSamples;
        pcmBuffer.rewind();
        // asShortBuffer takes the byte order in effect when it is called, so little-endian must be
        // set first; the rewind makes the view start at the first decoded byte.
        pcmBuffer.order(ByteOrder.LITTLE_ENDIAN);
        samples = pcmBuffer.asShortBuffer();

        // We still need to get the bitrate.
        this.bitrate = (int) ((this.fileSize * 8) * ((float) this.sampleRate / numSamples) / 1000);

        extractor.release();
        codec.stop();
        codec.release();

        // Rounds up so that a partial last frame counts: 132300 / 1024 is 129 with a remainder,
        // giving 130 frames.
        this.frameCount = sampleCount / getSamplesPerFrame();
        if (sampleCount % getSamplesPerFrame() != 0) {
            this.frameCount++;
        }
        this.maxValues = new int[frameCount];
        this.frameLengths = new int[frameCount];
        this.frameOffsets = new int[frameCount];

        int gain, value;
        // The bitrate above is file bits divided by the duration in seconds (numSamples /
        // sampleRate), in kbit/s: 1,000,000 bytes over 2,646,000 samples at 44100 Hz is 60 s,
        // giving 133. Here it is turned back into bytes per second, 133 × 1000 / 8 = 16625, and
        // multiplied by one frame's duration, 1024 / 44100, giving 386 bytes for every frame.
        int frameLens = (int) ((1000 * this.bitrate / 8) *
                ((float) getSamplesPerFrame() / this.sampleRate));

        // For each sample position, the absolute values of all channels are averaged and the
        // largest average is kept: stereo values -300 and 500 give 400. Once the samples run out,
        // the missing values count as 0, so every peak is at least 0.
        for (int i = 0; i < this.frameCount; i++) {
            gain = -1;
            value = 0;
            for (int j = 0; j < getSamplesPerFrame(); j++) {
                value = 0;
                for (int k = 0; k < this.channels; k++) {
                    if (this.samples.remaining() > 0) {
                        value += java.lang.Math.abs(this.samples.get());
                    }
                }
                value /= this.channels;
                if (gain < value) {
                    gain = value;
                }
            }
            this.maxValues[i] = gain;
            this.frameLengths[i] = frameLens;
            // Each offset is the byte rate times the frame's start time, worked out afresh for
            // each frame rather than summed from the lengths.
            this.frameOffsets[i] = (int) ((1000 * this.bitrate / 8) * i * ((float) getSamplesPerFrame() / this.sampleRate));

        }

        // Rewound so that callers read the samples from the beginning.
        samples.rewind();
    }

    /**
     * Receives the fraction of file bytes read so far; returning false cancels decoding.
     */
    public interface ProgressListener {
        boolean reportProgress(double frac);
    }

    /**
     * Being a non-static inner class, each instance belongs to a SoundFile; decodeFile creates it
     * with the current instance.
     */
    public class InvalidInputException extends Exception {
        public static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(String message) {
            super(message);
        }
    }

}
