/*
 * Models a tree of typed boxes. Every box carries a 32-bit type code, a container holds a duration
 * plus child leaves and containers, and a leaf holds a raw byte payload. Containers are filled
 * through addLeaf and addContainer and queried with findLeaf and findContainer, which return the
 * first child whose type matches. Static helpers print type codes as four characters and split a
 * packed int into an 8-bit version and a 24-bit length.
 */
package app.media.sample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class Box {
    public final int type;

    public Box(final int type) {
        this.type = type;
    }

    // Turns a 32-bit type code into its four ASCII characters.
    public static String toFourCc(final int tpe) {
        final StringBuilder sb = new StringBuilder();
        // Bytes are taken from high to low, so 0x41424344 gives "ABCD". A byte above 0x7F becomes
        // the char with the same value, not an ASCII letter.
        sb.append((char)(tpe >> 24 & 0xFF));
        sb.append((char)(tpe >> 16 & 0xFF));
        sb.append((char)(tpe >> 8 & 0xFF));
        sb.append((char)(tpe & 0xFF));
        return sb.toString();
    }

    public static int getLength(final int lengthAndVersion) {
        // Keeps the low 24 bits, so 0x01000010 gives a length of 16.
        return lengthAndVersion & 0xFFFFFF;
    }

    public static int getVersion(final int lengthAndVersion) {
        // The >> shift copies the sign bit, so the mask is needed to keep the result in 0..255
        // when the int is negative. 0x01000010 gives version 1.
        return lengthAndVersion >> 24 & 0xFF;
    }

    @Override
    public String toString() {
        return toFourCc(type);
    }

    public static final class Container extends Box {
        public final long duration;
        public final List<Leaf> leaves;
        public final List<Container> containers;

        public Container(final int type, final long duration) {
            super(type);
            this.duration = duration;
            leaves = new ArrayList<>();
            containers = new ArrayList<>();
        }

        public void addContainer(final Container container) {
            containers.add(container);
        }

        public void addLeaf(final Leaf leaf) {
            leaves.add(leaf);
        }

        /**
         * Scans in insertion order. With duplicate types the earliest added child wins, and null
         * means no child has that type.
         */
        public Container findContainer(final int type) {
            for (int i = 0, end = containers.size(); i < end; i++) {
                final Container item = containers.get(i);
                if (item.type == type)
                    return item;
            }
            return null;
        }

        public Leaf findLeaf(final int type) {
            for (int i = 0, end = leaves.size(); i < end; i++) {
                final Leaf item = leaves.get(i);
                if (item.type == type)
                    return item;
            }
            return null;
        }

        @Override
        public String toString() {
            // Nested containers print recursively through their own toString, while leaves print
            // only their type code.
            return toFourCc(type) + " leaves: " + Arrays.toString(leaves.toArray()) + " containers: " + Arrays.toString(containers.toArray());
        }
    }

    public static final class Leaf extends Box {
        public final ParsableByteArray data;

        public Leaf(final int type, final ParsableByteArray data) {
            super(type);
            this.data = data;
        }
    }
}
