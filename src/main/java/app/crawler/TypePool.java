package app.crawler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javassist.util.proxy.DefineClassHelper;

/**
 * The class pool: finds class files on its class paths (ClassPath), reads them into
 * ClassDescriptor objects and caches them by name. A pool with a parent asks the parent first.
 */
public class TypePool {

    /**
     * Created lazily by getDefault, under the class lock.
     */
    private static TypePool defaultPool;

    /** When true, a class defined through defineClass becomes read-only (see ClassDescriptor.invalidate). */
    static boolean cacheEnabled = true;

    /** When true, defineClass drops the defined class from loadedClasses, so a later lookup reads it anew. */
    static boolean verifyEnabled = true;

    /** When true, this pool looks in its own class paths before asking the parent. */
    boolean linked;

    protected TypePool parent;

    /** Descriptors read so far, by dotted class name. */
    protected Hashtable loadedClasses = new Hashtable();

    /**
     * Searched in order, and the first path that holds a class wins, so insertClassPath gives a
     * path priority.
     */
    private final List classPaths = new ArrayList();

    public TypePool() {
        this(null);
    }

    public TypePool(TypePool parent) {
        this.parent = parent;
    }

    /** The shared pool that searches the class path of the running program. */
    public static synchronized TypePool getDefault() {
        if (defaultPool == null) {
            defaultPool = new TypePool();
            // Searches through the loader of TypePool's own class.
            defaultPool.appendClassPath(new ClassResourceLocator(TypePool.class));
        }
        return defaultPool;
    }

    public ClassPath appendClassPath(ClassPath path) {
        classPaths.add(path);
        return path;
    }

    public ClassPath insertClassPath(ClassPath path) {
        classPaths.add(0, path);
        return path;
    }

    public void removeClassPath(ClassPath path) {
        classPaths.remove(path);
    }

    /**
     * Appends a directory, a jar or zip file, or every jar in a directory ("dir/*").
     */
    public ClassPath appendClassPath(String path) throws TypeNotFoundException {
        // Lower-cased only for the suffix check, so ".JAR" and ".Zip" match too.
        String lower = path.toLowerCase();
        if (path.endsWith("/*") || path.endsWith(File.separator + "*"))
            return appendClassPath(new JarDirectoryClassPath(path.substring(0, path.length() - 2)));
        if (lower.endsWith(".jar") || lower.endsWith(".zip"))
            return appendClassPath(new JarClassPath(path));
        return appendClassPath(new FileClassLocator(path));
    }

    /**
     * Returns the descriptor of the named class (dotted or slashed name).
     *
     * @throws TypeNotFoundException when no class path holds the class
     */
    public ClassDescriptor loadType(String name) throws TypeNotFoundException {
        // An array descriptor starting with "[" is converted by NameCodec first.
        if (name != null && name.startsWith("["))
            name = NameCodec.fromDescriptor(name);
        // Slashed names become dotted, the form the cache is keyed by.
        ClassDescriptor c = name == null ? null : loadDescriptor(name.replace('/', '.'), true);
        if (c == null)
            throw new TypeNotFoundException(name);
        return c;
    }

    /** The cached descriptor of the name, or null. */
    protected ClassDescriptor getCached(String name) {
        // Raw Hashtable, so each value is cast. Its methods lock the table itself.
        return (ClassDescriptor) loadedClasses.get(name);
    }

    protected void storeClass(String name, ClassDescriptor c, boolean dynamic) {
        loadedClasses.put(name, c);
    }

    /**
     * Synchronized on this pool, so a class is read and stored once per pool. The parent call then
     * locks the parent in turn.
     */
    protected synchronized ClassDescriptor loadDescriptor(String name, boolean useCache) throws TypeNotFoundException {
        ClassDescriptor c = useCache ? getCached(name) : null;
        // Parent first unless linked: the parent is asked before this pool's own paths.
        if (c == null && parent != null && !linked)
            c = parent.loadDescriptor(name, useCache);
        if (c == null) {
            c = createDescriptor(name);
            // A descriptor read with useCache false is not stored.
            if (c != null && useCache)
                storeClass(name, c, false);
        }
        // A linked pool asks the parent only after its own paths miss.
        if (c == null && parent != null && linked)
            c = parent.loadDescriptor(name, useCache);
        return c;
    }

    /** Reads the class file of the name from the class paths, or gives a primitive or array type; null when none holds it. */
    protected ClassDescriptor createDescriptor(String name) throws TypeNotFoundException {
        // An array name resolves its element name first; "int[][]" recurses to "int[]", then
        // "int". Gives null when the element is missing.
        if (name.endsWith("[]"))
            return loadDescriptor(name.substring(0, name.length() - 2), true) == null ? null
                    : new ArrayClassInfo(name, this);
        // Primitive names return the shared descriptors and are never read from the class paths.
        for (int i = 0; i < ClassDescriptor.primitiveTypes.length; i++)
            if (ClassDescriptor.primitiveTypes[i].getName().equals(name))
                return ClassDescriptor.primitiveTypes[i];
        InputStream in = openClassFile(name);
        if (in == null)
            return null;
        try {
            // The inner finally closes the stream even when parsing fails. The outer catch turns
            // read errors into TypeNotFoundException.
            try {
                return new ClassDescriptor(new ClassFile(new DataInputStream(new BufferedInputStream(in))), this);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new TypeNotFoundException("cannot read " + name, e);
        }
    }

    /** The stream of the first class path that holds the class file, or null. */
    public InputStream openClassFile(String name) {
        for (int i = 0; i < classPaths.size(); i++) {
            InputStream in = ((ClassPath) classPaths.get(i)).openStream(name);
            if (in != null)
                return in;
        }
        return null;
    }

    /** The URL of the class file from the first class path that holds it, or null. */
    public URL findResource(String name) {
        for (int i = 0; i < classPaths.size(); i++) {
            URL url = ((ClassPath) classPaths.get(i)).getResourceUrl(name);
            if (url != null)
                return url;
        }
        return null;
    }

    /**
     * The calling thread's context loader, so the result depends on which thread asks.
     */
    public ClassLoader getClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    /** Defines the class from its class file in the loader (this pool's loader when null). */
    public Class defineClass(ClassDescriptor c, ClassLoader loader, ProtectionDomain domain)
            throws CannotCompileException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The class file is written from the descriptor's current state.
            c.write(new DataOutputStream(bytes));
            Class defined = DefineClassHelper.toClass(c.getName(), null,
                    loader == null ? getClassLoader() : loader, domain, bytes.toByteArray());
            if (cacheEnabled)
                c.invalidate();
            if (verifyEnabled)
                loadedClasses.remove(c.getName());
            return defined;
        } catch (javassist.CannotCompileException e) {
            throw new CannotCompileException(e);
        }
    }
}
