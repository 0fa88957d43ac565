package app.crawler;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class DesCrypto {

  private static final String DES_ALGORITHM = "DES";
  private static final String DES_ECB_PKCS5_TRANSFORMATION = "DES/ECB/PKCS5Padding";

  /**
   * Generate a DES secret key.
   */
  public static SecretKey generateKey() throws NoSuchAlgorithmException {
    KeyGenerator generator = KeyGenerator.getInstance(DES_ALGORITHM);
    // Effective DES strength is 56 bits; the encoded key is still 8 bytes, with parity bits.
    generator.init(56);
    return generator.generateKey();
  }

  /**
   * Encode a key as Base64 string.
   */
  public static String encodeKey(SecretKey key) {
    // An 8-byte key gives 12 Base64 characters, one of them '=' padding. The output is ASCII, so
    // the default charset does not change the string.
    return new String(Base64.encodeBase64(key.getEncoded()));
  }

  /**
   * Reconstruct a DES secret key from raw bytes.
   */
  public static SecretKey toSecretKey(byte[] keyBytes)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    // Only the first 8 bytes are used; fewer than 8 makes this throw InvalidKeyException.
    DESKeySpec keySpec = new DESKeySpec(keyBytes);
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
    return keyFactory.generateSecret(keySpec);
  }

  /**
   * Encrypt bytes with DES/ECB/PKCS5 and return Base64 string.
   */
  public static String encryptToBase64(byte[] clear, Key key) {
    // PKCS5 padding always adds 1 to 8 bytes, so 10 clear bytes become 16 and 16 become 24.
    byte[] encrypted = encrypt(clear, key);
    return new String(Base64.encodeBase64(encrypted));
  }

  /**
   * Encrypt bytes with DES/ECB/PKCS5Padding.
   */
  public static byte[] encrypt(byte[] clear, Key key) {
    return encryptWith(clear, key, DES_ECB_PKCS5_TRANSFORMATION);
  }

  /**
   * Encrypt bytes using a key provided as raw bytes.
   */
  public static byte[] encryptWithKeyBytes(byte[] clear, byte[] keyBytes)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    return encryptWithKeyBytesAndTransformation(clear, keyBytes, DES_ECB_PKCS5_TRANSFORMATION);
  }

  /**
   * Encrypt bytes using raw key bytes and a custom transformation.
   */
  public static byte[] encryptWithKeyBytesAndTransformation(byte[] clear, byte[] keyBytes,
                                                            String transformation)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    // Key decoding errors surface here as declared checked exceptions, before any cipher work.
    return encryptWith(clear, toSecretKey(keyBytes), transformation);
  }

  /**
   * Encrypt bytes using a key and transformation.
   */
  public static byte[] encryptWith(byte[] clear, Key key, String transformation) {
    try {
      Cipher cipher = Cipher.getInstance(transformation);
      cipher.init(Cipher.ENCRYPT_MODE, key);
      return cipher.doFinal(clear);
    } catch (Throwable t) {
      // Checked cipher errors leave this method unwrapped even though none is declared, so callers
      // must catch Exception to see them.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Decrypt a Base64-encoded ciphertext.
   */
  public static byte[] decryptBase64(byte[] encodedCiphertext, Key key) {
    byte[] ciphertext = Base64.decodeBase64(encodedCiphertext);
    return decrypt(ciphertext, key);
  }

  /**
   * Decrypt bytes with a key passed as raw bytes.
   */
  public static byte[] decryptWithKeyBytes(byte[] ciphertext, byte[] keyBytes)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    return decryptWithKeyBytesAndTransformation(ciphertext, keyBytes, DES_ECB_PKCS5_TRANSFORMATION);
  }

  /**
   * Decrypt bytes with a key.
   */
  public static byte[] decrypt(byte[] ciphertext, Key key) {
    return decryptWith(ciphertext, key, DES_ECB_PKCS5_TRANSFORMATION);
  }

  /**
   * Decrypt bytes using raw key bytes and a custom transformation.
   */
  public static byte[] decryptWithKeyBytesAndTransformation(byte[] ciphertext, byte[] keyBytes,
                                                            String transformation)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    return decryptWith(ciphertext, toSecretKey(keyBytes), transformation);
  }

  /**
   * Decrypt bytes using a key and transformation.
   */
  public static byte[] decryptWith(byte[] ciphertext, Key key, String transformation) {
    try {
      Cipher cipher = Cipher.getInstance(transformation);
      cipher.init(Cipher.DECRYPT_MODE, key);
      // Ciphertext whose length is not a multiple of 8 makes doFinal throw
      // IllegalBlockSizeException.
      return cipher.doFinal(ciphertext);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * T is inferred as RuntimeException at each call, and the cast is erased, so the original
   * throwable is thrown as-is. The return type only lets callers write "throw".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
