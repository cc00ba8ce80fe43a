package com.net.util;

/**
 * The 2-byte length header of a frame: an unsigned short, big-endian.
 */
public class ByteUtils {

    /**
     * Example: 300 gives {0x01, 0x2C}. Only the low 16 bits are kept, so toInt returns values from
     * 0 to 65535.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

}
