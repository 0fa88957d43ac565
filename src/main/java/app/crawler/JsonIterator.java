/*
 * Reads a stream of consecutive JSON values one at a time as an Iterator. hasNext peeks the
 * lenient Gson reader for the end of the document, and next delegates to readNextValue, which
 * builds one tree per call through JsonStreams.readTree.
 */
package app.crawler;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Pull-based iterator of JSON values read leniently from a reader.
 */
public final class JsonIterator implements Iterator {

    private final JsonReader parser;
    private final Object lock;

    public JsonIterator(String input) {
        this(new StringReader(input));
    }

    public JsonIterator(Reader in) {
        parser = new JsonReader(in);
        // Lenient mode accepts several top-level values in one input, so "{} []" yields two
        // elements.
        parser.setLenient(true);
        lock = new Object();
    }

    /**
     * read next value as Json.
     *
     * @return Json value
     * @throws JsonParseException if failed to parse input stream to Json value
     */
    public JsonElement readNextValue() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            try {
                // Stack overflow and out-of-memory errors, such as those from deeply nested or
                // huge input, are turned into JsonParseException. A parse failure caused by EOF
                // becomes NoSuchElementException, as the Iterator contract expects.
                return JsonStreams.readTree(parser);
            } catch (StackOverflowError error) {
                throw new JsonParseException("Failed parsing JSON source to Json",error);
            } catch (OutOfMemoryError error1) {
                throw new JsonParseException("Failed parsing JSON source to Json",error1);
            } catch (JsonParseException ex) {
                if (ex.getCause() instanceof EOFException) {
                    throw new NoSuchElementException();
                }
                throw ex;
            }
        }
    }

    @Override
    public boolean hasNext() {
        // Only the peek runs under the private lock. A malformed token surfaces as
        // JsonSyntaxException and an I/O failure as JsonIOException.
        synchronized (lock) {
            try {
                return parser.peek() != JsonToken.END_DOCUMENT;
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e1) {
                throw new JsonIOException(e1);
            }
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return readNextValue();
    }

}
