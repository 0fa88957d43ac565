package app.crawler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Simple wrapper around a {@link app.crawler.ValueWriter ValueWriter}.
 * 
 * @see app.crawler.ValueWriter
 */
public class StreamingOutput {

    /**
     * Every call is delegated to this writer; the adapter holds no state of its own.
     */
    private ValueWriter writer;

    /**
     * Constructs an adapter
     * 
     * @param os output stream
     */
    public StreamingOutput(OutputStream os) {
        // The adapter creates and owns a writer over the given stream.
        writer = new ValueWriter(os);
    }

    /**
     * Constructs an adapter
     * 
     * @param jsw binary writer to adapt
     */
    public StreamingOutput(ValueWriter jsw) {
        // Wraps an existing writer, so closing the adapter also closes that writer.
        writer = jsw;
    }

    /**
     * Get the adapted binary writer object
     * 
     * @return adapted binary writer object.
     */
    public ValueWriter getWriter() {
        // This is the writer the adapter itself uses, so writes through it interleave with
        // writeValue output.
        return writer;
    }

    /**
     * Sets whether closing the underlying writer also closes its stream.
     * 
     * @param closeStream the flag to pass on
     */
    public void setCloseStreamOnClose(boolean closeStream) {
        // Forwarded to the writer; the adapter keeps no copy of the flag.
        writer.setCloseStreamOnClose(closeStream);
    }

    /**
     * Check if closing the underlying writer also closes its stream.
     * 
     * @return true if the stream is closed with the writer, false otherwise
     */
    public boolean isCloseStreamOnClose() {
        return writer.isCloseStreamOnClose();
    }

    /**
     * Writes the value to the stream through the binary writer
     * 
     * @param value the value to write
     * @throws IOException if an error occurs while writing the value
     */
    public void writeValue(Object value) throws IOException {
        // Goes through writeStreamingObject, not a plain value write.
        writer.writeStreamingObject(value);
    }

    /**
     * Flush all buffered data
     * 
     * @throws IOException if an error occurs while flushing
     */
    public void flush() throws IOException {
        writer.flush();
    }

    /**
     * Close the underlying writer.
     * 
     * @throws IOException if an error occurs while flushing or closing
     */
    public void close() throws IOException {
        // Closes the writer and therefore the stream beneath it.
        writer.close();
    }
}
