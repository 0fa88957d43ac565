package app.crawler;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;

/**
 * The RSA public key stored as Base64 text (X.509 encoding) in system.property.publickey, and the
 * encryption that key undoes.
 */
public final class KeyLoader {

    private KeyLoader() {
    }

    public static PublicKey loadPublicKey(String key) throws Exception {
        // The key text is decoded from Base64 and then read as an X.509 public key. Base64 text is
        // plain ASCII, so the default charset of getBytes makes no difference.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(key.getBytes())));
    }

    /**
     * Encrypts text with the private key of a new RSA key pair, as ConfigManager.decryptRsa reads
     * it back; returns the Base64 cipher text and the pair's public key in the stored form.
     */
    @SneakyThrows
    public static String[] encryptWithNewKey(String text) {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 2048-bit pair, so every cipher text comes with its own public key.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        byte[] encrypted = DesCrypto.encryptWith(text.getBytes(), pair.getPrivate(), "RSA");
        // Index 0 holds the Base64 cipher text and index 1 the Base64 public key, in the form
        // loadPublicKey reads back.
        return new String[] {Base64.encodeBase64String(encrypted), Base64.encodeBase64String(pair.getPublic().getEncoded())};
    }
}
