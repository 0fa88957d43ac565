/*
 * Reads one object from the reader and always fails: the error names that object's class and
 * value, or reports null when nothing was read.
 */
package app.crawler;

import java.io.IOException;

/**
 * List期望处理器类
 * 
 * 设置期望值是List时的处理方法
 * 
 */
public class AbstractListDeserializer extends ObjectMarshaller {
    @Override
    public Object read(ObjectReader reader) throws IOException {
        Object object = reader.readObject();

        if (object != null) {
            throw error("expected list at " + object.getClass().getName() + " (" + object + ")");
        }

        throw error("expected list at null");
    }
}
