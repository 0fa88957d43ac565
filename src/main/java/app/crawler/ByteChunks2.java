package app.crawler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Methods to split and join collections of bytes into chunks.
 */
public class ByteChunks2 {
    /**
     * Splits {@code bytes} into chunks of size {@code chunkSize}.
     */
    public static List<byte[]> split(byte[] bytes, int chunkSize) {
        List<byte[]> result = new ArrayList<>();
        // Example: 10 bytes with chunkSize 4 give 2 full chunks plus a leftover chunk of 2. A
        // chunkSize of zero throws ArithmeticException.
        int fullChunkCount = bytes.length / chunkSize;
        int i;
        for (i = 0; i < fullChunkCount; i++) {
            result.add(Arrays.copyOfRange(bytes, i * chunkSize, i * chunkSize + chunkSize));
        }
        // An empty array yields an empty list, never a zero-length chunk.
        int leftover = bytes.length % chunkSize;
        if (leftover > 0) {
            result.add(Arrays.copyOfRange(bytes, i * chunkSize, i * chunkSize + leftover));
        }
        return result;
    }


    /**
     * Inverse of split: join(split(b, n)) has the same contents as b.
     */
    public static byte[] join(List<byte[]> chunks) {
        // The total is sized up front so the result is allocated once. An int sum over 2 GiB of
        // chunks would overflow.
        int size = 0;
        for (byte[] chunk : chunks) {
            size += chunk.length;
        }

        byte[] result = new byte[size];
        int position = 0;
        for (byte[] chunk : chunks) {
            System.arraycopy(chunk, 0, result, position, chunk.length);
            position += chunk.length;
        }

        return result;
    }
}
