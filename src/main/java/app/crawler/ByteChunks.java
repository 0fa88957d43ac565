package app.crawler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteChunks {

	/**
	 * The last chunk holds the remainder, e.g. 10 bytes with maxBytes 4 give chunks of 4, 4 and 2.
	 * Empty input gives no chunks; maxBytes of zero throws.
	 */
	public static List<byte[]> splitBytes(byte[] byteArray, int maxBytes) {
        List<byte[]> chunks = new ArrayList<>();
        long r = byteArray.length / maxBytes;
        int m = byteArray.length % maxBytes;
        int i = 0;
        for(i = 0; i < r; i++) {
        	chunks.add(Arrays.copyOfRange(byteArray, i * maxBytes, i * maxBytes + maxBytes));
        }
        if(m > 0) {
        	chunks.add(Arrays.copyOfRange(byteArray, i * maxBytes, i * maxBytes + m));
        }
        return chunks;
    }
	
	/**
	 * Concatenates the buffers in list order; an empty list gives an empty array.
	 */
	public static byte[] joinBytes(List<byte[]> byteBuffers) {
		int sl = 0;
		for(byte[] bytes : byteBuffers) {
			sl += bytes.length;
		}
		byte[] fullBuffer = new byte[sl];
		
		int offset = 0;
		for(byte[] bytes : byteBuffers) {
			System.arraycopy(bytes, 0, fullBuffer, offset, bytes.length);
			offset += bytes.length;
		}
		
		return fullBuffer;
	}
}
