/*
 * Creates Hessian readers and writers for streams and hands them the current serializer factory.
 * ValueWriter instances are recycled: borrowWriter takes one from a pool built with size 32 or
 * builds a new one. returnWriter or releaseOutput frees it and offers it back.
 */
package app.crawler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.caucho.hessian.io.Hessian2StreamingInput;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;

public class StreamManager {

    public static final Logger logger = Logger.getLogger(StreamManager.class.getName());

    private final ObjectPool<ValueWriter> outputPool = new ObjectPool<>(32);
    private final ObjectPool<HessianOutput> writerPool = new ObjectPool<>(32);
    private final ObjectPool<HessianInput> readerPool = new ObjectPool<>(32);
    private final ObjectPool<Hessian2StreamingInput> rawPool = new ObjectPool<>(32);
    private BinarySerializerFactory defaultFactory;
    private BinarySerializerFactory serializerFactory;

    public StreamManager() {
        this.defaultFactory = BinarySerializerFactory.createDefault();
        this.serializerFactory = this.defaultFactory;
    }

    public void setSerializerFactory(BinarySerializerFactory factory) {
        this.serializerFactory = factory;
    }

    public BinarySerializerFactory getSerializerFactory() {
        // The first call while the default factory is still active swaps in a new
        // BinarySerializerFactory, so later readers and writers use that one; ones built earlier
        // keep the default.
        if (this.serializerFactory == this.defaultFactory) {
            this.serializerFactory = new BinarySerializerFactory();
        }
        return this.serializerFactory;
    }

    public HessianInput wrapReader(InputStream stream) {
        HessianInput reader = new HessianInput(stream);
        reader.setSerializerFactory(this.serializerFactory);
        return reader;
    }

    public void releaseReader(HessianInput reader) {
    }

    public ObjectReader wrapInputStream(InputStream stream) {
        ObjectReader input = new ObjectReader(stream);
        input.setSerializerFactory(this.serializerFactory);
        return input;
    }

    public void releaseInputStream(ObjectReader input) {
    }

    /**
     * This input and newRawOutput are created without the serializer factory.
     */
    public Hessian2StreamingInput newBufferedInput(InputStream stream) {
        return new Hessian2StreamingInput(stream);
    }

    public ValueWriter borrowWriter(OutputStream stream) {
        ValueWriter writer = outputPool.take();
        if (writer != null) {
            writer.init(stream);
        } else {
            writer = new ValueWriter(stream);
        }
        // Set on every borrow because a pooled writer may carry a factory from before a
        // setSerializerFactory or getSerializerFactory call.
        writer.setSerializerFactory(this.serializerFactory);
        return writer;
    }

    public void returnWriter(ValueWriter writer) {
        if (writer == null) {
            return;
        }
        // free is called before the writer goes back to the pool; a null writer is ignored.
        writer.free();
        outputPool.offer(writer);
    }

    public StreamingOutput newStreamingOutput(OutputStream stream) {
        ValueWriter writer = borrowWriter(stream);
        // The wrapped writer is borrowed, so release the adapter with releaseOutput to put it back
        // in the pool.
        return new StreamingOutput(writer);
    }

    public void releaseOutput(StreamingOutput adapter) {
        if (adapter == null) {
            return;
        }
        returnWriter(adapter.getWriter());
    }

    public HessianOutput newRawOutput(OutputStream stream) {
        return new HessianOutput(stream);
    }

    public OutputStream createLoggingOutput(OutputStream stream, Logger log, java.util.logging.Level level) {
        LoggingOutputStream loggingStream = new LoggingOutputStream(stream, log, level);
        // start is called before the stream is returned.
        loggingStream.start();
        return loggingStream;
    }
}
