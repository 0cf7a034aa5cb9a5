/*
 * Passes the duration, the offset and the segments' f and c to c_2; it reports -1 as the data end
 * and maps positions through b.
 */
package mc;

import hc.c_2;
import hc.q_2;

public final class a_2 extends c_2 implements f_2 {
   public a_2(long durationUs, long firstFrameOffset, q_2 segments) {
      super(durationUs, firstFrameOffset, segments.f, segments.c);
   }

   @Override
   public long getDataEndPosition() {
      return -1L;
   }

   @Override
   public long getTimeUs(long position) {
      return this.b(position);
   }
}
