/*
 * Retry modes; tasks carry a constant's name() as text.
 */
package app.crawler;

public enum RetryMode {
    DEFAULT,
    RETRY,
    R1,
    R2,
    R3,
    R4,
    R5,
    R6,
    R7,
    R8;

}
