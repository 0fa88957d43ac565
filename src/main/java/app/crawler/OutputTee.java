package app.crawler;

import java.io.PrintWriter;

/**
 * The copy side of LoggingInputStream and LoggingOutputStream: while started, each byte that
 * passes through the stream is written as a character to the target writer; the end of the
 * stream (-1) flushes it.
 */
public class OutputTee {

    private final PrintWriter out;

    private boolean started;

    private int mode;

    public OutputTee(PrintWriter out) {
        this.out = out;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Stopping comes before flushing, so nothing more is copied after the flush.
     */
    public void finish() {
        stop();
        flush();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void write(int c) {
        // A negative value is the stream's end marker: it flushes the writer instead of being
        // written, even while stopped.
        if (c < 0) {
            flush();
        } else if (started) {
            // PrintWriter.write(int) writes one char, so each byte becomes the char with the same
            // code, 0 to 255.
            out.write(c);
        }
    }

    public void flush() {
        out.flush();
    }

    public void close() {
        out.close();
    }
}
