/*
 * Parses a SCTE-35 splice info section from a metadata buffer into a Metadata holding one splice
 * command. The bit reader walks the fixed header to get the PTS adjustment, command length and
 * command type. The byte reader then skips that header and hands the remaining bytes to the
 * matching command parser. A TimestampAdjuster kept between calls converts the command's PTS
 * values and is rebuilt whenever the sample time breaks continuity.
 */
package scte35;

import app.metadata.MetadataDecoder;
import app.metadata.MetadataInputBuffer;

import com.evnelor.android.exoplayer2.metadata.Metadata;
import com.evnelor.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.evnelor.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.evnelor.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.evnelor.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.evnelor.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.evnelor.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;

import util.Assertions;
import util.FormatHolder;
import util.ParsableBitArray;
import util.TimestampAdjuster;

/**
 * Decodes splice info sections and produces splice commands.
 */
public final class Scte35Decoder implements MetadataDecoder {

  /**
   * Byte-level view over the same array as bits; both are reused across decode calls and
   * re-pointed at each new buffer.
   */
  public final FormatHolder bytes = new FormatHolder();
  public final ParsableBitArray bits = new ParsableBitArray();

  /**
   * Persists between calls so consecutive samples share one timestamp base.
   */
  public TimestampAdjuster timestampAdjuster;

  @Override
  @SuppressWarnings("ByteBufferBackingArray")
  public Metadata decode(MetadataInputBuffer inputBuffer) {
    // A buffer with null data fails here rather than being parsed.
    ByteBuffer buffer = (ByteBuffer) Assertions.checkNotNull(inputBuffer.data);
    // Continuity check: the adjuster survives only while the incoming sample time equals the
    // timestamp it last produced.
    if (timestampAdjuster == null
        || inputBuffer.timeUs != timestampAdjuster.getLastSampleTimestamp()) {
      timestampAdjuster = new TimestampAdjuster(inputBuffer.subsampleOffsetUs);
      // The offset is the subsample offset minus the sample time, e.g. subsampleOffsetUs 5000 with
      // timeUs 2000 gives 3000.
      timestampAdjuster.setOffsetUs(inputBuffer.subsampleOffsetUs - inputBuffer.timeUs);
    }

    // Reads the backing array directly, so the buffer must be array-backed, and only the first
    // limit() bytes are treated as the section.
    byte[] data = buffer.array();
    int size = buffer.limit();
    bytes.setData(data, size);
    // Both readers start at offset 0; the bit reader decodes the header fields while the byte
    // reader is later advanced past them.
    bits.reset(data, size);
    // table_id(8), section_syntax_indicator(1), private_indicator(1), reserved(2),
    // section_length(12)
    bits.skipBits(39);
    // protocol_version(8), encrypted_packet(1), encryption_algorithm(6), pts_adjustment(33)
    long ptsAdjustment = ((long) bits.readBits(1) << 32) | (bits.readBits(32) & 0xFFFFFFFFL);
    // cw_index(8), tier(12)
    bits.skipBits(20);
    // splice_command_length(12)
    int spliceCommandLength = bits.readBits(12);
    // splice_command_type(8)
    int spliceCommandType = bits.readBits(8);

    // The header read above spans 39 + 33 + 20 + 12 + 8 = 112 bits, exactly 14 bytes, so the byte
    // reader now sits at the first command byte.
    bytes.skipBytes(14);
    SpliceCommand command;
    switch (spliceCommandType) {
      case 0:
        command = new SpliceNullCommand();
        break;
      case 4:
        command = SpliceScheduleCommand.a(bytes);
        break;
      case 5:
        command = SpliceInsertCommand.a(bytes, ptsAdjustment, timestampAdjuster);
        break;
      case 6:
        command = TimeSignalCommand.a(bytes, ptsAdjustment, timestampAdjuster);
        break;
      case 255:
        // Only the private command receives spliceCommandLength, since its payload length cannot
        // be inferred from a fixed layout.
        command = PrivateCommand.a(bytes, spliceCommandLength, ptsAdjustment);
        break;
      default:
        // Unknown command types yield empty metadata.
        command = null;
        break;
    }

    return command == null ? new Metadata() : new Metadata(command);
  }

}
