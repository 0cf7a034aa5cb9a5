/*
 * Decodes PGS bitmap subtitles into cues. decode inflates zlib data when present, then reads the
 * buffer segment by segment. Palette, object and composition segments update one shared PgsState,
 * and each end-of-display-set segment turns that state into at most one bitmap cue and clears it.
 * Object data can arrive in fragments that are appended to imageData until it is full. A cue is
 * built only when the video size, the bitmap size, a palette and the complete image data are all
 * present.
 */
package subtitles.pgs;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

import subtitle.Cue;
import subtitle.Subtitle;
import subtitle.SubtitleDecoderBase;

import util.FormatHolder;
import util.MathUtil;

public final class PgsDecoder extends SubtitleDecoderBase {
  private static final int SEGMENT_TYPE_PALETTE = 0x14;
  private static final int SEGMENT_TYPE_BITMAP_IMAGE = 0x15;
  private static final int SEGMENT_TYPE_PRESENTATION_SEGMENT = 0x16;
  private static final int SEGMENT_TYPE_END_OF_DISPLAY_SET = 0x80;

  /**
   * buffer holds the input being parsed; inflatedBuffer receives decompressed output that buffer
   * is then pointed at.
   */
  public final FormatHolder buffer;
  public final FormatHolder inflatedBuffer;
  public final PgsState state;

  /**
   * Created on the first compressed input and reused for later calls.
   */
  public Inflater inflater;

  public PgsDecoder() {
    super("PgsDecoder");
    buffer = new FormatHolder();
    inflatedBuffer = new FormatHolder();
    state = new PgsState();
  }

  public final void inflateIfNeeded(FormatHolder data) {
    // A leading 0x78 byte marks zlib-compressed data.
    if (data.bytesLeft() > 0 && data.peekUnsignedByte() == 120) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      // When inflating reports failure, the data is left as it was and parsed uncompressed.
      if (MathUtil.inflate(data, inflatedBuffer, inflater)) {
        data.reset(inflatedBuffer.data, inflatedBuffer.limit());
      }
    }
  }

  public static Cue readSegment(FormatHolder data, PgsState state) {
    final int limit = data.limit();
    final int segmentType = data.readUnsignedByte();
    // The segment header is one type byte plus a two-byte length, three bytes in all, which is why
    // decode loops while at least three bytes remain.
    final int segmentLength = data.readUnsignedShort();
    final int nextSegmentOffset = data.getPosition() + segmentLength;

    Cue cue = null;
    // A segment that runs past the end is discarded by jumping to the limit, which also ends
    // decode's loop.
    if (nextSegmentOffset > limit) {
      data.setPosition(limit);
      return null;
    }

    switch (segmentType) {
      case SEGMENT_TYPE_PALETTE:
        PgsState.parsePaletteSegment(state, data, segmentLength);
        break;
      case SEGMENT_TYPE_BITMAP_IMAGE:
        PgsState.parseObjectSegment(state, data, segmentLength);
        break;
      case SEGMENT_TYPE_PRESENTATION_SEGMENT:
        PgsState.parseCompositionSegment(state, data, segmentLength);
        break;
      case SEGMENT_TYPE_END_OF_DISPLAY_SET:
        cue = state.buildBitmap();
        state.reset();
        break;
      // Unknown segment types are skipped using their declared length.
      default:
        break;
    }

    // The reader always moves to the next segment by its declared length, however much the parser
    // consumed, so parsers that return early stay aligned.
    data.setPosition(nextSegmentOffset);

    return cue;
  }

  @Override
  public Subtitle decode(byte[] data, int size, boolean reset) {
    buffer.reset(data, size);
    inflateIfNeeded(buffer);
    // State is cleared for each call, so a display set never carries over between decode calls.
    state.reset();

    ArrayList<Cue> cues = new ArrayList<>();
    while (buffer.bytesLeft() >= 3) {
      Cue cue = readSegment(buffer, state);
      if (cue != null) {
        cues.add(cue);
      }
    }

    // The cue list is wrapped as unmodifiable before being handed to the subtitle.
    return new PgsSubtitle(Collections.unmodifiableList(cues));
  }

  public static final class PgsState {
    public final FormatHolder imageData;
    /**
     * It has 256 entries because colour indices are unsigned bytes.
     */
    public final int[] palette;

    public int videoWidth;
    public int videoHeight;
    public int windowX;
    public int windowY;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean paletteDecoded;

    public PgsState() {
      imageData = new FormatHolder();
      palette = new int[256];
    }

    public static void parsePaletteSegment(PgsState state, FormatHolder data, int length) {
      state.parsePalette(data, length);
    }

    public static void parseObjectSegment(PgsState state, FormatHolder data, int length) {
      state.parseObject(data, length);
    }

    public static void parseCompositionSegment(PgsState state, FormatHolder data, int length) {
      state.parseComposition(data, length);
    }

    public Cue buildBitmap() {
      // A position equal to the limit means every object fragment has arrived.
      if (videoWidth == 0 || videoHeight == 0
          || bitmapWidth == 0 || bitmapHeight == 0
          || imageData.limit() == 0
          || imageData.getPosition() != imageData.limit()
          || !paletteDecoded) {
        return null;
      }

      // The buffer is rewound to read back the run-length-encoded pixels that parseObject stored.
      imageData.setPosition(0);
      final int pixelCount = bitmapWidth * bitmapHeight;
      final int[] bitmapData = new int[pixelCount];

      int offset = 0;
      while (offset < pixelCount) {
        final int colorIndex = imageData.readUnsignedByte();

        // A non-zero byte is one pixel of that palette index; a zero byte introduces a run code.
        if (colorIndex != 0) {
          bitmapData[offset] = palette[colorIndex];
          ++offset;
        } else {
          final int colorRunLengthOrEnd = imageData.readUnsignedByte();
          // A 0x00 0x00 pair writes no pixels and only moves on.
          if (colorRunLengthOrEnd == 0) {
            continue;
          }

          final int colorRunLength;
          // Bit 6 selects a 14-bit length. For example, 0x4A 0x00 gives (0x0A << 8) | 0 = 2560
          // pixels, while 0x05 gives 5 pixels.
          if ((colorRunLengthOrEnd & 0b01000000) == 0) { // 1 byte length
            colorRunLength = colorRunLengthOrEnd & 0b00111111;
          } else {
            final int colorRunLengthOrIndex2 = imageData.readUnsignedByte();
            colorRunLength = ((colorRunLengthOrEnd & 0b00111111) << 8) | colorRunLengthOrIndex2;
          }
          final int color;
          // Bit 7 means a colour index byte follows; for example, 0x85 0x03 is 5 pixels of
          // palette[3]. Without it, the run uses the int 0, a fully transparent ARGB pixel.
          if ((colorRunLengthOrEnd & 0b10000000) == 0) {
            color = 0;
          } else {
            // Read 8 bit color index in buffer
            final int colorIndex2 = imageData.readUnsignedByte();
            color = palette[colorIndex2];
          }

          // The run is clamped so it never writes past the bitmap.
          final int runEnd = Math.min(offset + colorRunLength, pixelCount);
          Arrays.fill(bitmapData, offset, runEnd, color);
          offset = runEnd;
        }
      }

      final Bitmap bitmap = Bitmap.createBitmap(bitmapData, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

      // Position and size are stored as fractions of the video frame; windowX 480 on a 1920-wide
      // video gives 0.25.
      final float horizontalPosition = (float) windowX / videoWidth;
      final float verticalPosition = (float) windowY / videoHeight;
      final float width = (float) bitmapWidth / videoWidth;
      final float height = (float) bitmapHeight / videoHeight;

      return new Cue(bitmap,
          horizontalPosition, 0,
          verticalPosition, 0,
          width,
          height);
    }

    public final void parseObject(FormatHolder data, int length) {
      if (length < 4) {
        return;
      }
      // Skips three bytes ahead of the flags byte.
      data.skipBytes(3);
      final int flags = data.readUnsignedByte();

      // Flag 0x80 marks the first fragment, which carries the size header and starts a new image
      // buffer.
      final boolean isFirstFragment = (flags & 0x80) != 0;

      int dataLength = length - 4;
      if (isFirstFragment) {
        if (dataLength < 7) {
          return;
        }

        // The 24-bit total includes the 4 bytes of width and height, hence the 4 subtracted for
        // the buffer size. The payload then starts 11 bytes in: 4 + 3 + 4.
        final int dataTotalLength = data.readUnsignedInt24();
        if (dataTotalLength < 4) {
          return;
        }

        bitmapWidth = data.readUnsignedShort();
        bitmapHeight = data.readUnsignedShort();
        imageData.reset(dataTotalLength - 4);
        dataLength = length - 11;
      }

      // Reads are capped by the room left: with limit 100, position 90 and a 20-byte fragment, 10
      // bytes are read and readSegment skips the rest.
      final int bytesToRead = Math.min(dataLength, imageData.limit() - imageData.getPosition());
      int position = imageData.getPosition();
      // A continuation fragment that arrives before any first fragment finds a zero-limit buffer
      // and stores nothing.
      if (position < imageData.limit() && bytesToRead > 0) {
        data.readBytes(imageData.data, position, bytesToRead);
        imageData.setPosition(position + bytesToRead);
      }
    }

    public final void parseComposition(FormatHolder data, int length) {
      // The fields read below total 2 + 2 + 11 + 2 + 2 = 19 bytes.
      if (length < 19) {
        return;
      }
      videoWidth = data.readUnsignedShort();
      videoHeight = data.readUnsignedShort();
      data.skipBytes(11);
      windowX = data.readUnsignedShort();
      windowY = data.readUnsignedShort();
    }

    public final void parsePalette(FormatHolder data, int length) {
      // The length must be 2 + 5n. For example, 12 passes, and 12 / 5 = 2 entries are read after
      // the two skipped bytes.
      if (length % 5 != 2) {
        return;
      }
      data.skipBytes(2);

      // The table is cleared first, so indices absent from this segment become 0, which is
      // transparent.
      Arrays.fill(palette, 0);
      int entryCount = length / 5;

      for (int i = 0; i < entryCount; ++i) {
        final int index = data.readUnsignedByte();
        final int luminance = data.readUnsignedByte();
        final int componentRed = data.readUnsignedByte();
        final int componentBlue = data.readUnsignedByte();
        final int alpha = data.readUnsignedByte();

        final double colorY = luminance;
        final double colorCr = componentRed - 128;
        final double colorCb = componentBlue - 128;

        // YCrCb is converted to RGB with BT.601 coefficients and each channel is clamped to 0–255;
        // Y 128 with Cr and Cb at 128 gives grey 128,128,128.
        final int r = MathUtil.constrainValue((int) (colorY + colorCr * 1.402), 0, 255);
        final int g = MathUtil.constrainValue((int) (colorY - colorCb * 0.34414 - colorCr * 0.71414), 0, 255);
        final int b = MathUtil.constrainValue((int) (colorY + colorCb * 1.772), 0, 255);

        // Each entry is packed as ARGB with alpha in the top byte, matching
        // Bitmap.Config.ARGB_8888.
        palette[index] =
                (alpha << 24)
                        | (r << 16)
                        | (g << 8)
                        | b;
      }

      // buildBitmap refuses to produce a cue until this flag is set.
      paletteDecoded = true;
    }

    public void reset() {
      videoWidth = 0;
      videoHeight = 0;
      windowX = 0;
      windowY = 0;
      bitmapWidth = 0;
      bitmapHeight = 0;
      // The limit becomes zero, so buildBitmap returns null until a first object fragment
      // allocates new image data.
      imageData.reset(0);
      paletteDecoded = false;
    }
  }
}
