/*
 * Copies every byte written to a wrapped output stream into a tee around a line writer. With the
 * logger constructor, that writer turns each newline-terminated line into one log record at a
 * fixed level. Each byte goes to the wrapped stream first and then to the tee. Start and finish
 * are passed only to the tee.
 */
package app.crawler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingOutputStream extends OutputStream {


    private OutputStream out;
    private OutputTee lineWriter;


    public LoggingOutputStream(OutputStream out, PrintWriter lineWriter) {
        this.out = out;
        this.lineWriter = new OutputTee(lineWriter);
    }


    public LoggingOutputStream(OutputStream out, Logger log, Level level) {
        this(out, new PrintWriter(new LineLogWriter(log, level)));
    }


    public void start() {
        lineWriter.start();
    }


    public void finish() {
        lineWriter.finish();
    }


    @Override
    public void write(int c) throws IOException {
        // Keeps only the low eight bits, as OutputStream.write requires, so 0x1FF is written as
        // 0xFF.
        int b = (c & 0xff);
        out.write(b);
        lineWriter.write(b);
    }


    @Override
    public void flush() throws IOException {
        // Only the wrapped stream is flushed; the tee and the logger are left alone.
        out.flush();
    }


    @Override
    public void close() throws IOException {
        // Clearing the field before closing means a second close skips both the -1 marker and the
        // stream close, while the tee is closed on every call.
        OutputStream os = out;
        out = null;
        if (os != null) {
            lineWriter.write(-1);
            os.close();
        }
        lineWriter.close();
    }


    static class LineLogWriter extends Writer {
        private Logger log;
        private Level level;
        private StringBuilder buf = new StringBuilder();


        LineLogWriter(Logger log, Level level) {
            this.log = log;
            this.level = level;
        }


        public void writeChar(char ch) {
            // A newline logs the buffer as one record and empties it, but a newline on an empty
            // buffer is kept as text, so "a\n\nb\n" logs "a" and then "\nb". Text after the last
            // newline stays buffered, because flush and close do nothing.
            if (ch == '\n' && buf.length() > 0) {
                log.log(level, buf.toString());
                buf.setLength(0);
            } else {
                buf.append(ch);
            }
        }


        @Override
        public void write(char[] chs, int off, int len) {
            for (int i = 0; i < len; i++) {
                char ch = chs[off + i];
                if (ch == '\n' && buf.length() > 0) {
                    log.log(level, buf.toString());
                    buf.setLength(0);
                } else {
                    buf.append(ch);
                }
            }
        }


        @Override
        public void flush() {
        }


        @Override
        public void close() {
        }
    }

}
