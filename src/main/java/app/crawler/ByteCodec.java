package app.crawler;

import javassist.bytecode.ByteArray;

/**
 * Big-endian u2 access to class-file byte arrays; javassist's ByteArray does the work.
 */
final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * Reads bytes index and index + 1 as one unsigned big-endian value, from 0 to 65535.
     */
    static int readShort(byte[] code, int index) {
        return ByteArray.readU16bit(code, index);
    }

    static void writeShort(int value, byte[] code, int index) {
        ByteArray.write16bit(value, code, index);
    }
}
