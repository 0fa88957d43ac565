package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An input stream which copies all bytes read from the source
 * input stream to a target OutputStream and/or PrintWriter as
 * they are read.
 */
public class LoggingInputStream extends InputStream {

    private InputStream input;

    private OutputTee tee;
    
    /**
     * Constructs a LoggingInputStream which wraps a source
     * stream and copies all read bytes to the target stream.
     */
    public LoggingInputStream(InputStream in, OutputStream out) {
        // PrintWriter over a raw OutputStream encodes with the platform default charset.
        this(in, new PrintWriter(out));
    }

    /**
     * Constructs a LoggingInputStream which wraps a source
     * stream and copies all read bytes to the target writer,
     * or to standard output if the writer is <code>null</code>.
     */
    public LoggingInputStream(InputStream in, PrintWriter out) {
        input = in;
        // A null writer falls back to standard output.
        if (out == null) out = new PrintWriter(System.out);
        this.tee = new OutputTee(out);
    }

    /**
     * Constructs a LoggingInputStream which wraps a source
     * stream and writes all read bytes to a target logger at
     * the given level. The characters are flushed to the log
     * on newlines only.
     */
    public LoggingInputStream(InputStream in, Logger logger, Level level) {
        this(in, new PrintWriter(new LogWriter(logger, level)));
    }
    
    /**
     * Starts writing output.
     *
     * @see OutputTee#start()
     */
    public void start() {
        this.tee.start();
    }

    /**
     * Stops writing output.
     *
     * @see OutputTee#stop()
     */
    public void stop() {
        this.tee.stop();
    }
    
    /**
     * Explicitly flushes any characters queued by the current state.
     *
     * @see OutputTee#flush()
     */
    public void flush() {
        this.tee.flush();
    }
    
    /**
     * Sets the current byte read mode.
     * @param mode the read mode
     */
    public void setMode(int mode) {
        this.tee.setMode(mode);
    }
    
    @Override
    public int read() throws IOException {
        InputStream in = this.input;
        // After close the field is null, so reads return end of stream instead of throwing.
        if (in == null) return -1;
        
        int c = in.read();
        // Every result is teed, including -1 at end of stream. InputStream's bulk reads call this
        // method, so they are copied too.
        this.tee.write(c);
        return c;
    }
    
    @Override
    public void close() throws IOException {
        InputStream in = this.input;
        // Cleared before closing, so later reads return -1 even if close throws.
        this.input = null;
        
        if (in != null) in.close();
        this.tee.close();
    }
    
    /**
     * A char writer designed to output chars to a logger until a newline
     * is read.
     */
    static class LogWriter extends Writer {
        
        private Logger logger;
        
        private Level level;
        
        private StringBuilder buffer;
        
        LogWriter(Logger logger, Level level) {
            this.buffer = new StringBuilder();
            this.logger = logger;
            this.level = level;
        }
	
        public void appendChar(char ch) {
	    // Same rule as write: a newline logs and clears a non-empty buffer. A newline arriving on
	    // an empty buffer is kept as its first character.
	    if (ch == '\n' && buffer.length() > 0) {
                this.logger.log(this.level, buffer.toString());
                buffer.setLength(0);
            } else {
                buffer.append(ch);
            }
	}
        
        @Override
        public void write(char[] chars, int ofs, int len) {
            for(int i = 0; i < len; i++) {
                char ch = chars[ofs + i];
                // A line is sent to the logger only when its newline arrives. Text after the last
                // newline stays buffered.
                if (ch == '\n' && buffer.length() > 0) {
                    this.logger.log(this.level, buffer.toString());
                    buffer.setLength(0);
                } else {
                    buffer.append(ch);
                }
            }
        }
        
        @Override
        public void flush() {}
        
        @Override
        public void close() {}
    }
}
