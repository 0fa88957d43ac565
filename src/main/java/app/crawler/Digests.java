/*
 * Turns an object into bytes with standard Java serialization, and computes an MD5 digest of a
 * byte array rendered as lowercase hexadecimal.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

	public static byte[] serialize(Object o) throws IOException {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(o);

			return baos.toByteArray();
		} finally {
			if (oos != null)
				oos.close();
		}
	}

	public static String md5Hex(byte[] bytes) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is wrapped rather
			// than declared.
			throw new RuntimeException("MD5 cryptographic algorithm is not available.", e);
		}
		byte[] digest = md5.digest(bytes);
		// Signum 1 reads the digest as a positive number. toString(16) drops leading zero digits,
		// so a digest starting with byte 0x0a yields 31 characters instead of 32.
		BigInteger bigInt = new BigInteger(1, digest);
		StringBuffer hashtext = new StringBuffer(48);
		hashtext.append(bigInt.toString(16));
		
		return hashtext.toString();
	}
}
