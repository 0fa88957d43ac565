/*
 * Wraps the commons-codec Base64 codec for byte arrays, and adds string forms that turn text into
 * bytes and back with the platform default charset. demo round-trips a fixed sample and prints the
 * bytes and text at each step.
 */
package app.crawler;

import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

	public static String encodeToString(String plainText) {
		byte[] data = encode(plainText.getBytes());
		return new String(data);
	}

	/**
	 * The argument holds Base64 text, and its decoded bytes become a string in the default
	 * charset.
	 */
	public static String decodeToString(String plainText) {
		byte[] data = decode(plainText.getBytes());
		return new String(data);
	}
	/**
	 * base64编码
	 */
	public static byte[] encode(byte[] plainText) {
		return Base64.encodeBase64(plainText);
	}

	/**
	 * base64解码
	 */
	public static byte[] decode(byte[] plainText) {
		return Base64.decodeBase64(plainText);
	}

	public static void demo(String[] args) {
		String text = "realhowto";
		byte[] s1 = encode(text.getBytes());
		System.out.println(text + " base64 -> " + Arrays.toString(s1));
		System.out.println(new String(s1)); // 編碼成 base64 編碼字串

		byte[] s2 = decode(s1);
		System.out.println("");
		System.out.println(Arrays.toString(s1) + " string --> "
				+ new String(s2));
	}
}
