package app.crawler;

/**
 * Hash functions over text. FNV1_64_HASH: 64-bit FNV-1 over the characters of the text.
 */
public enum Hashing {
    FNV1_64_HASH;

    private static final long FNV_64_INIT = 0xcbf29ce484222325L;
    private static final long FNV_64_PRIME = 0x100000001b3L;

    /**
     * Empty text returns the offset basis. Overflow wraps silently in long arithmetic.
     */
    public long hash(String text) {
        long hash = FNV_64_INIT;
        for (int i = 0; i < text.length(); i++) {
            hash *= FNV_64_PRIME;
            // Multiplies first, then XORs (FNV-1 order). It mixes whole 16-bit chars, not bytes,
            // so non-ASCII text hashes unlike byte-based FNV-1.
            hash ^= text.charAt(i);
        }
        return hash;
    }
}
