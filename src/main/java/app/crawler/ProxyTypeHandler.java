/*
 * Deserializes a Hessian-encoded annotation into a dynamic proxy of the configured interface. Both
 * readers collect member name/value pairs into a map and give it to an
 * AnnotationInvocationHandler, which receives the proxy's method calls. readMap reads names and
 * values from the stream until its end marker. readArray takes the names from the supplied field
 * array and reads only values from the stream.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.logging.Logger;

import com.caucho.hessian.HessianException;
import com.caucho.hessian.io.AnnotationInvocationHandler;

public class ProxyTypeHandler extends AbstractMapDeserializer
{
    private static final Logger log = Logger.getLogger(ProxyTypeHandler.class.getName());
    private Class interfaceType;

    public ProxyTypeHandler(Class interfaceType)
    {
        this.interfaceType = interfaceType;
    }

    @Override
    public Class getType()
    {
        return interfaceType;
    }

    @Override
    public Object readMap(ObjectReader objectreader)
        throws IOException
    {
        try
        {
            // Reserves a reference slot with null before any member is read; the built proxy is
            // not put into that slot.
            objectreader.addRef(null);
            HashMap memberValues = new HashMap(8);
            while(!objectreader.isEnd())
            {
                String memberName = objectreader.readString();
                Object memberValue = objectreader.readObject();
                memberValues.put(memberName, memberValue);
            }
            objectreader.readEnd();
            return Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class[] {
                interfaceType
            }, new AnnotationInvocationHandler(interfaceType, memberValues));
        }
        catch(IOException ioexception)
        {
            // I/O errors pass through unchanged; any other failure is wrapped in
            // NestedIOException, so callers only see IOException.
            throw ioexception;
        }
        catch(Exception exception)
        {
            throw new NestedIOException(exception);
        }
    }

    @Override
    public Object readArray(ObjectReader objectreader, Object fields[])
        throws IOException
    {
        // fields must be a String array of member names in stream order. This cast runs outside
        // the try, so a ClassCastException escapes unwrapped.
        String memberNames[] = (String[])fields;
        try
        {
            objectreader.addRef(null);
            HashMap memberValues = new HashMap(8);
            for(int i = 0; i < memberNames.length; i++)
            {
                String memberName = memberNames[i];
                Object memberValue = objectreader.readObject();
                memberValues.put(memberName, memberValue);
            }

            return Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class[] {
                interfaceType
            }, new AnnotationInvocationHandler(interfaceType, memberValues));
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
        catch(Exception exception)
        {
            // Unlike readMap, non-I/O failures here become a HessianException whose message starts
            // with the interface name.
            throw new HessianException((new StringBuilder()).append(interfaceType.getName()).append(":").append(exception).toString(), exception);
        }
    }
}
