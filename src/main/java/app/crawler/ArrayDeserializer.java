/*
 * Builds arrays from a reader's element stream. readList fills a fixed-size array when the size is
 * known (arraySize >= 0); otherwise it collects elements into an ArrayList until isEnd() and then
 * copies them over. readCounted reads an exact count with no end marker. Each path registers its
 * container with addRef before reading any element, so references inside the elements can resolve
 * to it. Elements are read typed through readObject(componentType) when a component type is set,
 * and untyped otherwise.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class ArrayDeserializer extends AbstractListDeserializer {
    /** 형식 */
    private Class componentType;
    /** 형식 */
    private Class arrayType;

    /** 생성자 */
    public ArrayDeserializer(Class componentType) {
        this.componentType = componentType;
        if (componentType != null) {
            try {
                // A zero-length array is a cheap way to get the array Class. If this throws,
                // arrayType stays null and falls back to Object[] below.
                arrayType = Array.newInstance(componentType, 0).getClass();
            } catch (Exception ex) {
            }
        }
        if (arrayType == null) {
            arrayType = Object[].class;
        }
    }

    /** 형식 */
    @Override
    public Class getType() {
        return arrayType;
    }

    /** 조회 */
    @Override
    public Object readList(ObjectReader reader, int arraySize) throws IOException {
        Object[] values;
        if (arraySize >= 0) {
            values = newArray(arraySize);
            reader.addRef(values);

            if (componentType != null) {
                for (int i = 0; i < values.length; ++i) {
                    values[i] = reader.readObject(componentType);
                }
            } else {
                for (int i = 0; i < values.length; ++i) {
                    values[i] = reader.readObject();
                }
            }

            reader.readListEnd();

            return values;
        }

        // When the size is unknown (negative arraySize), elements are buffered in a list. The list
        // is the object registered with addRef, not the array that is returned.
        ArrayList list = new ArrayList();
        reader.addRef(list);

        if (componentType != null) {
            while (!reader.isEnd()) {
                list.add(reader.readObject(componentType));
            }
        } else {
            while (!reader.isEnd()) {
                list.add(reader.readObject());
            }
        }
        reader.readListEnd();

        // The buffered elements are copied into an exact-size array of the component type, e.g. 3
        // buffered elements give a length-3 array.
        values = newArray(list.size());
        for (int i = 0; i < values.length; ++i) {
            values[i] = list.get(i);
        }

        return values;
    }

    /** 조회 */
    @Override
    public Object readCounted(ObjectReader reader, int arrayLength) throws IOException {
        // Reads exactly arrayLength elements, with no isEnd() check and no readListEnd() call.
        Object[] values = newArray(arrayLength);
        reader.addRef(values);

        if (componentType != null) {
            for (int i = 0; i < values.length; ++i) {
                values[i] = reader.readObject(componentType);
            }
        } else {
            for (int i = 0; i < values.length; ++i) {
                values[i] = reader.readObject();
            }
        }
        return values;
    }

    /** 배열 생성 */
    protected Object[] newArray(int arraySize) {
        if (componentType != null) {
            return (Object[]) Array.newInstance(componentType, arraySize);
        }

        return new Object[arraySize];
    }

    /** 문자열 표현 */
    @Override
    public String toString() {
        return "ArrayDeserializer[" + componentType + "]";
    }
}
