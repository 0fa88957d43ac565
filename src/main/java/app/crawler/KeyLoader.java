package app.crawler;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Loads the RSA public key stored as Base64 text (X.509 encoding) in system.property.publickey.
 */
public final class KeyLoader {

    private KeyLoader() {
    }

    public static PublicKey loadPublicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(key.getBytes())));
    }
}
