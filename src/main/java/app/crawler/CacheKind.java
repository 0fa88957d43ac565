package app.crawler;

/**
 * Store types of the cache: each BaseServiceAccessor keys its entries "&lt;kind&gt;&gt;key".
 */
public enum CacheKind {
    /**
     * Per the key form above, renaming a constant moves its entries to a different key.
     */
    CAC,
    CDC,
    CDE,
    CDLC,
    COC,
    CSC,
    DLC,
    DMC,
    HRC,
    HTML,
    JRLMC,
    LBSS,
    LIC,
    SC,
    SIC
}
