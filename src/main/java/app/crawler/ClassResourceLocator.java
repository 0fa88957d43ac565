/*
 * Finds compiled class files as resources of an anchor class. A dotted class name becomes an
 * absolute path that is resolved through the anchor class's loader, either as a stream or as a
 * URL.
 */
package app.crawler;

import java.io.InputStream;
import java.net.URL;

public class ClassResourceLocator 
implements ClassPath
{
    private Class type;

    public ClassResourceLocator(Class type) {
        this.type = type;
    }


    /**
     * With no argument, lookups go through Object.class.
     */
    ClassResourceLocator() {
        this(Object.class) ;
    }

    
    public InputStream openStream( String name) {
        // For "a.b.C" this yields "/a/b/C.class"; the leading slash makes the lookup absolute
        // rather than relative to the anchor's package.
        String resname = "/" + name.replace( '.','/') + ".class" ;
        return type.getResourceAsStream(resname) ;
    }
    
    public URL getResourceUrl( String name ) {
        String resourceName = "/" + name.replace( '.','/') + ".class" ;
        return type.getResource( resourceName );
    }
    
    public void close() {}

    public String toString() {
        return type.getName() + ".class" ;
    }    
}
