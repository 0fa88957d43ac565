/*
 * Serializes a SiteTextProvider by writing a TextPair of its title and summary in its place; any
 * other object fails the cast.
 */
package app.crawler;

import java.io.IOException;

public class PairSerializer extends ObjectSerializer {
    public PairSerializer() {
    }
    
    @Override
    public void write(Object obj, ValueWriter out) throws IOException {
        SiteTextProvider pair = (SiteTextProvider)obj;
        out.writeObject(new TextPair(pair.getTitle(), pair.getSummary()));
    }
}
