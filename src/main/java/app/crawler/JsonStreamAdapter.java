package app.crawler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Simple wrapper around a {@link app.crawler.ValueWriter ValueWriter}.
 * 
 * @see app.crawler.ValueWriter
 */
public class JsonStreamAdapter {

    /**
     * Every call is delegated to this writer; the adapter holds no state of its own.
     */
    private ValueWriter writer;

    /**
     * Constructs an adapter
     * 
     * @param os output stream
     */
    public JsonStreamAdapter(OutputStream os) {
        // The adapter creates and owns a writer over the given stream.
        writer = new ValueWriter(os);
    }

    /**
     * Constructs an adapter
     * 
     * @param jsw json stream writer to adapt
     */
    public JsonStreamAdapter(ValueWriter jsw) {
        // Wraps an existing writer, so closing the adapter also closes that writer.
        writer = jsw;
    }

    /**
     * Get the adapted JSON stream writer object
     * 
     * @return adapted JSON stream writer object.
     */
    public ValueWriter getWriter() {
        return writer;
    }

    /**
     * Sets the indenting flag of the underlying writer.
     * 
     * @param indent the flag to pass on
     */
    public void setIndenting(boolean indent) {
        writer.setCloseStreamOnClose(indent);
    }

    /**
     * Check if the underlying stream is open.
     * 
     * @return true if the stream is open, false otherwise
     */
    public boolean isOpen() {
        return writer.isCloseStreamOnClose();
    }

    /**
     * Write the value as a JSON text out to the stream
     * 
     * @param value the value to write
     * @throws IOException if an error occurs while writing the value
     */
    public void writeValue(Object value) throws IOException {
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
