/*
 * Base58-encodes bytes: encode divides a copy of the big-endian input by 58 through divmod,
 * writing digits from the end of the buffer, then adds one leadingChar for each leading zero byte.
 */
package app.wallet.keys;

import java.util.Arrays;

public abstract class Base58 {

    public static final char[] alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
    public static final char leadingChar = alphabet[0];

    public static final int[] indexTable = new int[128];

    static {
        Arrays.fill(indexTable, -1);
        for (int i = 0; i < alphabet.length; i++) {
            indexTable[alphabet[i]] = i;
        }
    }

    /**
     * Divides the base-'base' digits from firstDigit onward by divisor in place and returns the
     * remainder; {1, 2} in base 256 divided by 58 becomes {0, 4} with remainder 26.
     */
    public static byte divmod(byte[] number, int firstDigit, int base, int divisor) {
        int remainder = 0;
        for (int i = firstDigit; i < number.length; i++) {
            int digit = number[i] & 0xFF;
            int temp = remainder * base + digit;
            number[i] = (byte) (temp / divisor);
            remainder = temp % divisor;
        }
        return (byte) remainder;
    }

    public static String encode(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }

        int zeroCount = 0;
        while (zeroCount < bytes.length && bytes[zeroCount] == 0) {
            zeroCount++;
        }

        byte[] temp = Arrays.copyOf(bytes, bytes.length);
        // Two characters per byte cover the roughly 1.37 Base58 digits that each byte needs.
        int j = temp.length * 2;
        char[] result = new char[j];

        int startAt = zeroCount;
        while (startAt < temp.length) {
            byte mod = divmod(temp, startAt, 256, 58);
            if (temp[startAt] == 0) {
                startAt++;
            }
            result[--j] = alphabet[mod];
        }

        while (j < result.length && result[j] == leadingChar) {
            j++;
        }

        // For {0, 58} the divisions yield "21" and the one zero byte adds leadingChar, giving
        // "121".
        while (--zeroCount >= 0) {
            result[--j] = leadingChar;
        }

        return new String(result, j, result.length - j);
    }
}
