package app.crawler;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.logging.Logger;

import com.caucho.hessian.HessianException;
import com.caucho.hessian.io.AnnotationInvocationHandler;

/**
 * Rebuilds an object as a dynamic proxy of the interface, answering calls from a map of field
 * names to values.
 */
public class ProxyTypeHandler extends AbstractMapDeserializer
{
    private static final Logger log = Logger.getLogger(ProxyTypeHandler.class.getName());
    private Class interfaceType;

    public ProxyTypeHandler(Class class1)
    {
        interfaceType = class1;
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
            // The reference slot is reserved before the fields are read, so back-references inside
            // them keep the numbering they were written with.
            objectreader.addRef(null);
            HashMap hashmap = new HashMap(8);
            // Reads name and value pairs until the end marker; a repeated name keeps the last
            // value.
            while(!objectreader.isEnd())
            {
                String s = objectreader.readString();
                Object obj = objectreader.readObject();
                hashmap.put(s, obj);
            }
            objectreader.readEnd();
            return Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class[] {
                interfaceType
            }, new AnnotationInvocationHandler(interfaceType, hashmap));
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
        catch(Exception exception)
        {
            // Non-I/O failures such as proxy creation are wrapped so callers only see IOException.
            throw new NestedIOException(exception);
        }
    }

    @Override
    public Object readArray(ObjectReader objectreader, Object aobj[])
        throws IOException
    {
        // The field names come from an earlier header, and one value is read for each name in
        // order.
        String as[] = (String[])aobj;
        try
        {
            objectreader.addRef(null);
            HashMap hashmap = new HashMap(8);
            for(int i = 0; i < as.length; i++)
            {
                String s = as[i];
                Object obj = objectreader.readObject();
                hashmap.put(s, obj);
            }

            return Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class[] {
                interfaceType
            }, new AnnotationInvocationHandler(interfaceType, hashmap));
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
        catch(Exception exception)
        {
            throw new HessianException((new StringBuilder()).append(interfaceType.getName()).append(":").append(exception).toString(), exception);
        }
    }
}
