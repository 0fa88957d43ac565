package app.crawler;

import java.io.IOException;

/**
 * List期望处理器类
 * 
 * 设置期望值是List时的处理方法
 * 
 */
public class ExpectListHandler extends ExpectHandler {
    @Override
    public Object readList(ObjectReader reader) throws IOException {
        // Always throws: reaching this handler means a list was expected, and the message names
        // the actual value's type, or null.
        Object object = reader.readValue();

        if (object != null) {
            throw createException("expected list at " + object.getClass().getName() + " (" + object + ")");
        }

        throw createException("expected list at null");
    }
}
