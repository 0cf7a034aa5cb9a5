package app.icy;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.base.Ascii;
import com.google.android.exoplayer2.util.Assertions;

import app.metadata.MetadataInputBuffer;
import app.metadata.MetadataDecoder;

/**
 * Parses Icy stream metadata.
 */
public final class IcyDecoder implements MetadataDecoder {

  /**
   * Lazy groups with DOTALL mean a key runs to the first =' and a value to the first '; even
   * across newlines. For example, StreamTitle='A';StreamUrl='b'; yields two pairs.
   */
  public static final Pattern ICY_PATTERN = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

  public final CharsetDecoder utf8Decoder;
  public final CharsetDecoder latin1Decoder;

  public IcyDecoder() {
    utf8Decoder = Charset.forName("UTF-8").newDecoder();
    latin1Decoder = Charset.forName("ISO-8859-1").newDecoder();
  }

  // MetadataDecoder implementation.

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer) {
    ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
    String rawStreamMetadata = decodeString(buffer);
    // Copy the used part of the buffer, so it can be used to write the raw metadata value.
    byte[] rawMetadata = new byte[buffer.limit()];
    // decodeString rewinds the buffer, so this copies from position 0 up to the limit.
    buffer.get(rawMetadata);
    if (rawStreamMetadata == null) {
      return new Metadata(new IcyInfo(rawMetadata, /* title= */ null, /* url= */ null));
    }
    String title = null;
    String url = null;
    Matcher matcher = ICY_PATTERN.matcher(rawStreamMetadata);
    for (int searchFrom = 0; matcher.find(searchFrom); searchFrom = matcher.end()) {
      // Keys compare case-insensitively. If a key repeats, the last value wins.
      String key = Ascii.toLowerCase(matcher.group(1));
      String value = matcher.group(2);
      switch (key) {
        case "streamtitle":
          title = value;
          break;
        case "streamurl":
          url = value;
          break;
        default:
          // Do nothing.
          break;
      }
    }
    return new Metadata(new IcyInfo(rawMetadata, title, url));
  }

  // Internal methods.

  /**
   * Decodes the given ICY metadata string, returning null if decoding fails.
   *
   * @param data Metadata as byte string, possibly UTF-8 encoded.
   * @return Decoded string meta datum.
   */
  public final String decodeString(ByteBuffer data) {
    try {
      return utf8Decoder.decode(data).toString();
    } catch (CharacterCodingException e) {
      // Try other charsets.
    } finally {
      // Reset lets the decoder be reused, and rewind lets the next attempt and the caller read
      // from the start.
      utf8Decoder.reset();
      ((Buffer) data).rewind();
    }
    // Try ISO-8859-1.
    try {
      return latin1Decoder.decode(data).toString();
    } catch (CharacterCodingException e) {
      // Not decodable as ISO-8859-1 either.
    } finally {
      latin1Decoder.reset();
      ((Buffer) data).rewind();
    }
    return null;
  }

}
