/*
 * Rebuilds a Collection from serialized input: each read method first creates an empty collection
 * through createCollection and registers it with the reader through addRef before any element is
 * read, then adds objects read one by one. readList keeps reading until the reader reports the
 * end, then consumes that end marker; readCounted reads exactly count elements. createCollection
 * instantiates the configured class when it is concrete, otherwise picks a standard implementation
 * by the interface the class extends.
 */
package app.crawler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Serializer/Deserializer for Collection types. It instantiates the given
 * collection class, or a standard implementation when the class is a
 * collection interface.
 */
public class CollectionConverter extends AbstractListDeserializer {

    /**
     * Class to instantiate; null yields an ArrayList.
     */
    private Class collectionClass;

    public CollectionConverter(Class collectionClass) {
        this.collectionClass = collectionClass;
    }

    @Override
    public Class getType() {
        return collectionClass;
    }

    @Override
    public Object readList(ObjectReader in, int length) throws IOException {
        Collection retval = createCollection();
        in.addRef(retval);
        while (!in.isEnd()) {
            Object value = in.readObject();
            retval.add(value);
        }
        in.readEnd();

        return retval;
    }

    @Override
    public Object readCounted(ObjectReader in, int count) throws IOException {
        Collection retval = createCollection();
        in.addRef(retval);
        // A count of zero or less adds no elements.
        for (; count > 0; count--) {
            Object value = in.readObject();
            retval.add(value);
        }
        return retval;
    }

    private Collection createCollection() throws NestedIOException {
        Collection retval = null;
        // With no class given an ArrayList is used, so the fallback block below is skipped and
        // never sees a null class.
        if (collectionClass == null) {
            retval = new ArrayList();
        } else if (!collectionClass.isInterface()) {
            try {
                // A failed instantiation leaves retval null, and the fallback below then picks a
                // replacement.
                retval = (Collection) collectionClass.newInstance();
            } catch (Exception ex) {
                // ok, we try it ourselves next
            }
        }

        // give it one more try.
        if (retval == null) {

            // SortedSet is tested before Set because every SortedSet is a Set; for example the
            // SortedSet interface itself yields a TreeSet rather than a HashSet.
            if (SortedSet.class.isAssignableFrom(collectionClass)) {
                retval = new TreeSet();
            } else if (Set.class.isAssignableFrom(collectionClass)) {
                retval = new HashSet();
            } else if (List.class.isAssignableFrom(collectionClass)) {
                retval = new ArrayList();
            } else if (Collection.class.isAssignableFrom(collectionClass)) {
                retval = new ArrayList();
            } else { // ok, we failed and have to bail
                // For a class that is no Collection, instantiation is tried once more; a failure,
                // including a failed cast, is wrapped in NestedIOException.
                try {
                    retval = (Collection) collectionClass.newInstance();
                } catch (Exception ex) {
                    throw new NestedIOException(ex);
                }
            }
        }
        return retval;
    }
}
