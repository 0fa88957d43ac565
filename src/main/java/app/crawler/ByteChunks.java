/*
 * Cuts a byte array into consecutive chunks of a fixed size, and concatenates a list of chunks
 * back into one array. splitBytes and split behave the same, as do joinBytes and join, so joining
 * the output of either split gives back the original bytes.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Methods to split and join collections of bytes into chunks.
 */
public class ByteChunks {

	/**
	 * The size must be positive, because zero throws ArithmeticException from the division. With
	 * 10 bytes and size 4 there are 2 full chunks and a remainder of 2, giving the ranges [0,4),
	 * [4,8) and [8,10). An empty array gives an empty list.
	 */
	public static List<byte[]> splitBytes(byte[] byteArray, int maxBytes) {
        List<byte[]> chunks = new ArrayList<>();
        long fullChunks = byteArray.length / maxBytes;
        int remainder = byteArray.length % maxBytes;
        int i = 0;
        for(i = 0; i < fullChunks; i++) {
        	chunks.add(Arrays.copyOfRange(byteArray, i * maxBytes, i * maxBytes + maxBytes));
        }
        if(remainder > 0) {
        	// After the loop, i equals the full chunk count, so the tail chunk starts right after
        	// the last full one.
        	chunks.add(Arrays.copyOfRange(byteArray, i * maxBytes, i * maxBytes + remainder));
        }
        return chunks;
    }
	
	/**
	 * A first pass sums the lengths so the buffer is sized exactly, and a second pass copies each
	 * chunk at a running offset in list order.
	 */
	public static byte[] joinBytes(List<byte[]> byteBuffers) {
		int totalLength = 0;
		for(byte[] bytes : byteBuffers) {
			totalLength += bytes.length;
		}
		byte[] fullBuffer = new byte[totalLength];
		
		int offset = 0;
		for(byte[] bytes : byteBuffers) {
			System.arraycopy(bytes, 0, fullBuffer, offset, bytes.length);
			offset += bytes.length;
		}
		
		return fullBuffer;
	}

	/**
	 * Splits {@code bytes} into chunks of size {@code chunkSize}.
	 */
	public static List<byte[]> split(byte[] bytes, int chunkSize) {
		// This gives the same chunks as splitBytes; only the remainder is computed after the loop.
		List<byte[]> result = new ArrayList<>();
		int fullChunkCount = bytes.length / chunkSize;
		int i;
		for (i = 0; i < fullChunkCount; i++) {
			result.add(Arrays.copyOfRange(bytes, i * chunkSize, i * chunkSize + chunkSize));
		}
		int leftover = bytes.length % chunkSize;
		if (leftover > 0) {
			result.add(Arrays.copyOfRange(bytes, i * chunkSize, i * chunkSize + leftover));
		}
		return result;
	}


	public static byte[] join(List<byte[]> chunks) {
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
