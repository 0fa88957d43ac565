package app.crawler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamManager {

    public static final Logger logger = Logger.getLogger(StreamManager.class.getName());

    private final ObjectPool<JsonStreamWriter> outputPool = new ObjectPool<>(32);
    private final ObjectPool<RawOutput> writerPool = new ObjectPool<>(32);
    private final ObjectPool<PooledReader> readerPool = new ObjectPool<>(32);
    private final ObjectPool<BufferedInput> rawPool = new ObjectPool<>(32);
    private WriterState defaultContext;
    private WriterState currentContext;

    public StreamManager() {
        this.defaultContext = WriterState.createDefault();
        this.currentContext = this.defaultContext;
    }

    public void setCurrentContext(WriterState state) {
        this.currentContext = state;
    }

    public WriterState getCurrentContext() {
        if (this.currentContext == this.defaultContext) {
            this.currentContext = new WriterState();
        }
        return this.currentContext;
    }

    public PooledReader wrapReader(InputStream stream) {
        PooledReader reader = new PooledReader(stream);
        reader.setContext(this.currentContext);
        return reader;
    }

    public void releaseReader(PooledReader reader) {
    }

    public PooledInputStream wrapInputStream(InputStream stream) {
        PooledInputStream input = new PooledInputStream(stream);
        input.setContext(this.currentContext);
        return input;
    }

    public void releaseInputStream(PooledInputStream input) {
    }

    public BufferedInput newBufferedInput(InputStream stream) {
        return new BufferedInput(stream);
    }

    public JsonStreamWriter borrowWriter(OutputStream stream) {
        JsonStreamWriter writer = outputPool.take();
        if (writer != null) {
            writer.setStream(stream);
        } else {
            writer = new JsonStreamWriter(stream);
        }
        writer.setState(this.currentContext);
        return writer;
    }

    public void returnWriter(JsonStreamWriter writer) {
        if (writer == null) {
            return;
        }
        writer.clear();
        outputPool.offer(writer);
    }

    public JsonStreamAdapter newJsonAdapter(OutputStream stream) {
        JsonStreamWriter writer = borrowWriter(stream);
        return new JsonStreamAdapter(writer);
    }

    public void releaseOutput(JsonStreamAdapter adapter) {
        if (adapter == null) {
            return;
        }
        returnWriter(adapter.getWriter());
    }

    public RawOutput newRawOutput(OutputStream stream) {
        return new RawOutput(stream);
    }

    public OutputStream createLoggingOutput(OutputStream stream, Logger log, java.util.logging.Level level) {
        LoggingOutputStream loggingStream = new LoggingOutputStream(stream, log, level);
        loggingStream.start();
        return loggingStream;
    }
}
