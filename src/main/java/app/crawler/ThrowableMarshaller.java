/*
 * Rebuilds a Throwable from a map or an array whose "value" field holds Java-serialized bytes,
 * reading and discarding every other field. The bytes are read through an ObjectInputStream whose
 * resolveClass admits only primitives, Throwable subclasses and a fixed set of helper classes.
 * Both read paths reserve a reference id first and fill it once the object is built.
 */
package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ThrowableMarshaller extends ObjectMarshaller {
    /**
     * These exact class names are allowed besides Throwable subclasses and primitives. Matching is
     * by name, so subclasses of these classes are refused.
     */
    private static final Set<String> THROWABLE_FIELD_CLASSES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
        "java.lang.String",
        "java.lang.StackTraceElement",
        "java.util.ArrayList",
        "java.util.Collections$EmptyList",
        "java.util.Collections$UnmodifiableCollection",
        "java.util.Collections$UnmodifiableList",
        "java.util.Collections$UnmodifiableRandomAccessList")));

    public ThrowableMarshaller() {
    }

    private static ObjectInputStream openThrowableStream(ByteArrayInputStream bis) throws IOException {
      return new ObjectInputStream(bis) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          Class<?> cl = super.resolveClass(desc);
          Class<?> base = cl;
          // Array types are reduced to their component type before the check, so a
          // StackTraceElement[] is judged as StackTraceElement.
          while (base.isArray()) {
            base = base.getComponentType();
          }
          if (base.isPrimitive() || Throwable.class.isAssignableFrom(base)
              || THROWABLE_FIELD_CLASSES.contains(base.getName())) {
            return cl;
          }
          // Any other class ends the whole read with InvalidClassException.
          throw new InvalidClassException(desc.getName(), "Unexpected class in serialized Throwable");
        }
      };
    }

    @Override
    public Class getType() {
      return Throwable.class;
    }

    @Override
    public Object readMap(ObjectReader in) throws IOException {
      // A null placeholder reserves the reference id before any nested reads, so the finished
      // object can be registered under it with setRef.
      int id = in.addRef(null);
      byte[] ba = null;
      // Fields other than value are consumed by reading and dropping their value, whatever its type.
      while (!in.isEnd()) {
        String name = in.readString();
        if (name.equals("value")) {
          ba = in.readBytes();
        } else {
          in.readObject();
        }
      }
      in.readMapEnd();

      ByteArrayInputStream bis = new ByteArrayInputStream(ba);
      ObjectInputStream ois = openThrowableStream(bis);
      Object out;
      try {
        out = ois.readObject();
        in.setRef(id, out);
      } catch (ClassNotFoundException e) {
        // ClassNotFoundException is rethrown unchecked. The finally block closes both streams on
        // success and on failure.
        throw new RuntimeException(e);
      } finally {
        ois.close();
        bis.close();
      }
      return out;
    }
    
    @Override
    public Object readArray(ObjectReader in, Object[] elems)
    throws IOException {
    int id = in.addRef(null);
    byte[] ba = null;
    // elems supplies the field names in the order their values appear in the reader. Only String
    // entries consume a value, and non-String entries are skipped without reading.
    for (Object elem : elems) {
      if (elem instanceof String) {
        String name = (String)elem;
        if (name.equals("value")) {
          ba = in.readBytes();
        } else
          in.readObject();
      }           
    }
      
      ByteArrayInputStream bis = new ByteArrayInputStream(ba);
      ObjectInputStream ois = openThrowableStream(bis);
      Object out;
      try {
        out = ois.readObject();
        in.setRef(id, out);
      } catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      } finally {
        ois.close();
        bis.close();
      }
      return out;
    }
  }
