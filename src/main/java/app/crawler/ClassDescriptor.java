package app.crawler;

/**
 * A class known to a class pool (TypeDescriptor): its name and, for a class read from a class
 * file, that ClassFile.
 */
public class ClassDescriptor {

    public static final ClassDescriptor booleanType = new WideDescriptor("boolean", 'Z', 1);
    public static final ClassDescriptor charType = new WideDescriptor("char", 'C', 1);
    public static final ClassDescriptor byteType = new WideDescriptor("byte", 'B', 1);
    public static final ClassDescriptor shortType = new WideDescriptor("short", 'S', 1);
    public static final ClassDescriptor intType = new WideDescriptor("int", 'I', 1);
    public static final ClassDescriptor longType = new WideDescriptor("long", 'J', 2);
    public static final ClassDescriptor floatType = new WideDescriptor("float", 'F', 1);
    public static final ClassDescriptor doubleType = new WideDescriptor("double", 'D', 2);
    public static final ClassDescriptor voidType = new WideDescriptor("void", 'V', 0);

    static final ClassDescriptor[] primitiveTypes = { booleanType, charType, byteType, shortType, intType,
        longType, floatType, doubleType, voidType };

    protected String qualifiedName;
    protected TypeDescriptor typeDescriptor;
    protected ClassFile classFile;
    private boolean readOnly;

    protected ClassDescriptor(String name) {
        this.qualifiedName = name;
    }

    ClassDescriptor(ClassFile classFile, TypeDescriptor typeDescriptor) {
        this(classFile.getName());
        this.classFile = classFile;
        this.typeDescriptor = typeDescriptor;
    }

    public String getName() {
        return qualifiedName;
    }

    public TypeDescriptor getTypeDescriptor() {
        return typeDescriptor;
    }

    /** The class file; null for array and primitive types. */
    public ClassFile getClassFile() {
        return classFile;
    }

    public int getAccessFlags() {
        return classFile == null ? 0 : classFile.getAccessFlags();
    }

    public int getModifiers() {
        return getAccessFlags() & ~0x20;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isInterface() {
        return (getAccessFlags() & 0x200) != 0;
    }

    public ClassDescriptor getComponentType() throws CrawlException3 {
        return null;
    }

    /** The super class; null for java.lang.Object, interfaces give java.lang.Object. */
    public ClassDescriptor getSuperclass() throws CrawlException3 {
        String name = classFile == null ? null : classFile.getSuperclass();
        return name == null ? null : typeDescriptor.loadType(name);
    }

    public ClassDescriptor[] getInterfaces() throws CrawlException3 {
        String[] names = classFile == null ? new String[0] : classFile.getInterfaces();
        ClassDescriptor[] types = new ClassDescriptor[names.length];
        for (int i = 0; i < names.length; i++)
            types[i] = typeDescriptor.loadType(names[i]);
        return types;
    }

    /**
     * True when this class is the target or extends or implements it, directly or not.
     */
    public boolean isAssignableFrom(ClassDescriptor target) throws CrawlException3 {
        if (this == target || getName().equals(target.getName()))
            return true;
        ClassDescriptor sup = getSuperclass();
        if (sup != null && sup.isAssignableFrom(target))
            return true;
        ClassDescriptor[] ifs = getInterfaces();
        for (int i = 0; i < ifs.length; i++)
            if (ifs[i].isAssignableFrom(target))
                return true;
        return false;
    }

    /** Makes this class read-only: checkWritable fails from now on. */
    public void invalidate() {
        readOnly = true;
    }

    public void checkWritable() {
        if (readOnly)
            throw new IllegalStateException(getName() + " is read-only");
    }

    public SourceFileAttribute getSourceFileAttribute() {
        return classFile == null ? null : (SourceFileAttribute) classFile.getAttribute("SourceFile");
    }

    @Override
    public String toString() {
        return getClass().getName() + "@" + getName();
    }
}
