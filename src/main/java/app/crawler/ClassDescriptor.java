package app.crawler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javassist.compiler.CompileError;
import javassist.compiler.Javac;
import javassist.compiler.SymbolTable;
import javassist.compiler.ast.ASTree;
import javassist.compiler.ast.DoubleConst;
import javassist.compiler.ast.IntConst;
import javassist.compiler.ast.StringL;

/**
 * A class known to a class pool (TypePool): its name and, for a class read from a class
 * file, that ClassFile.
 */
public class ClassDescriptor {

    /**
     * The last argument is 2 for long and double, 0 for void and 1 otherwise, matching their JVM
     * slot sizes.
     */
    public static final ClassDescriptor booleanType = new PrimitiveType("boolean", 'Z', 1);
    public static final ClassDescriptor charType = new PrimitiveType("char", 'C', 1);
    public static final ClassDescriptor byteType = new PrimitiveType("byte", 'B', 1);
    public static final ClassDescriptor shortType = new PrimitiveType("short", 'S', 1);
    public static final ClassDescriptor intType = new PrimitiveType("int", 'I', 1);
    public static final ClassDescriptor longType = new PrimitiveType("long", 'J', 2);
    public static final ClassDescriptor floatType = new PrimitiveType("float", 'F', 1);
    public static final ClassDescriptor doubleType = new PrimitiveType("double", 'D', 2);
    public static final ClassDescriptor voidType = new PrimitiveType("void", 'V', 0);

    static final ClassDescriptor[] primitiveTypes = { booleanType, charType, byteType, shortType, intType,
        longType, floatType, doubleType, voidType };

    protected String qualifiedName;
    protected TypePool typePool;
    protected ClassFile classFile;
    private boolean readOnly;

    /** True for a class made or changed in its pool rather than read as it is (javassist's wasChanged). */
    protected boolean changed;

    protected ClassDescriptor(String name) {
        this.qualifiedName = name;
    }

    /** A class of the pool whose class file the subclass makes. */
    protected ClassDescriptor(String name, TypePool typePool) {
        this(name);
        this.typePool = typePool;
    }

    ClassDescriptor(ClassFile classFile, TypePool typePool) {
        this(classFile.getName());
        this.classFile = classFile;
        this.typePool = typePool;
    }

    public String getName() {
        return qualifiedName;
    }

    public TypePool getTypePool() {
        return typePool;
    }

    /** The class file; null for array and primitive types. */
    public ClassFile getClassFile() {
        return classFile;
    }

    public int getAccessFlags() {
        return classFile == null ? 0 : classFile.getAccessFlags();
    }

    public int getModifiers() {
        // Clears 0x20, ACC_SUPER in class files, which would otherwise read as the synchronized
        // modifier.
        return getAccessFlags() & ~0x20;
    }

    public void setModifiers(int modifiers) {
        checkWritable();
        // The static bit is never stored in the class flags.
        classFile.setAccessFlags(modifiers & ~AccessFlags.staticFlag);
    }

    /** The package part of the name; null in the default package. */
    public String getPackageName() {
        // Example: "a.b.C" gives "a.b", and "C" gives null.
        int dot = qualifiedName.lastIndexOf('.');
        return dot < 0 ? null : qualifiedName.substring(0, dot);
    }

    public boolean isArray() {
        return false;
    }

    public boolean isInterface() {
        return (getAccessFlags() & AccessFlags.interfaceFlag) != 0;
    }

    public ClassDescriptor getComponentType() throws TypeNotFoundException {
        return null;
    }

    /** The super class; null for java.lang.Object, interfaces give java.lang.Object. */
    public ClassDescriptor getSuperclass() throws TypeNotFoundException {
        String name = classFile == null ? null : classFile.getSuperclass();
        return name == null ? null : typePool.loadType(name);
    }

    public ClassDescriptor[] getInterfaces() throws TypeNotFoundException {
        // A type with no class file reports no interfaces.
        String[] names = classFile == null ? new String[0] : classFile.getInterfaces();
        ClassDescriptor[] types = new ClassDescriptor[names.length];
        for (int i = 0; i < names.length; i++)
            types[i] = typePool.loadType(names[i]);
        return types;
    }

    /**
     * True when this class is the target or extends or implements it, directly or not.
     */
    public boolean isAssignableFrom(ClassDescriptor target) throws TypeNotFoundException {
        // Names are compared too, so two descriptors for the same class count as the same.
        if (this == target || getName().equals(target.getName()))
            return true;
        // A super type that cannot be loaded ends the check with TypeNotFoundException.
        ClassDescriptor sup = getSuperclass();
        if (sup != null && sup.isAssignableFrom(target))
            return true;
        ClassDescriptor[] ifs = getInterfaces();
        for (int i = 0; i < ifs.length; i++)
            if (ifs[i].isAssignableFrom(target))
                return true;
        return false;
    }

    private List members(boolean methods) {
        // Array and primitive types have no class file and so no members.
        return classFile == null ? new ArrayList() : methods ? classFile.getMethods() : classFile.getFields();
    }

    /** The methods declared by this class, without constructors and the static initializer. */
    public MethodInfo[] getDeclaredMethods() {
        List list = new ArrayList();
        for (Object o : members(true))
            if (((MemberInfo) o).isRegularMember())
                list.add(new MethodInfo((MemberInfo) o, this));
        return (MethodInfo[]) list.toArray(new MethodInfo[list.size()]);
    }

    /** The methods of this class and the non-private ones it inherits, one per name and descriptor. */
    public MethodInfo[] getMethods() {
        // Insertion order puts this class's methods first, then the super class chain, then
        // interfaces. The first entry per key wins.
        Map found = new LinkedHashMap();
        collectMethods(found, true);
        return (MethodInfo[]) found.values().toArray(new MethodInfo[found.size()]);
    }

    private void collectMethods(Map found, boolean own) {
        MethodInfo[] declared = getDeclaredMethods();
        for (int i = 0; i < declared.length; i++) {
            // Name plus descriptor, so overloads get separate keys. Example key: "size()I".
            String key = declared[i].getName() + declared[i].getSignature();
            // The first class to supply a key wins, so an override hides the inherited method.
            if (!found.containsKey(key) && (own || !AccessFlags.isPrivate(declared[i].getAccessFlags())))
                found.put(key, declared[i]);
        }
        try {
            // An interface reached by several paths is walked each time; containsKey keeps
            // duplicates out.
            ClassDescriptor sup = getSuperclass();
            if (sup != null)
                sup.collectMethods(found, false);
            ClassDescriptor[] ifs = getInterfaces();
            for (int i = 0; i < ifs.length; i++)
                ifs[i].collectMethods(found, false);
        } catch (TypeNotFoundException e) {
            // a super type that cannot be found adds no methods
        }
    }

    /** The method of that name and descriptor, declared here or inherited. */
    public MethodInfo getMethod(String name, String desc) throws TypeNotFoundException {
        // The search includes inherited non-private methods. A miss throws rather than returning
        // null.
        MethodInfo[] methods = getMethods();
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals(name) && methods[i].getSignature().equals(desc))
                return methods[i];
        throw new TypeNotFoundException(name + "(..) is not found in " + getName());
    }

    public ConstructorInfo[] getConstructors() {
        List list = new ArrayList();
        // Only this class's own constructors; inherited ones are not collected.
        for (Object o : members(true))
            if (((MemberInfo) o).isConstructor())
                list.add(new ConstructorInfo((MemberInfo) o, this));
        return (ConstructorInfo[]) list.toArray(new ConstructorInfo[list.size()]);
    }

    /** The constructor with that descriptor, such as "(I)V". */
    public ConstructorInfo getConstructor(String desc) throws TypeNotFoundException {
        ConstructorInfo[] cons = getConstructors();
        for (int i = 0; i < cons.length; i++)
            if (cons[i].getSignature().equals(desc))
                return cons[i];
        throw new TypeNotFoundException("no such constructor: " + desc + " in " + getName());
    }

    /** The static initializer, or null when the class has none. */
    public ConstructorInfo getClassInitializer() {
        for (Object o : members(true))
            if (((MemberInfo) o).isStaticInitializer())
                return new ConstructorInfo((MemberInfo) o, this);
        return null;
    }

    /** The constructors and methods declared by this class, without the static initializer. */
    public AbstractMemberInfo[] getDeclaredBehaviors() {
        List list = new ArrayList();
        // Constructors come first, then declared methods.
        list.addAll(java.util.Arrays.asList(getConstructors()));
        list.addAll(java.util.Arrays.asList(getDeclaredMethods()));
        return (AbstractMemberInfo[]) list.toArray(new AbstractMemberInfo[list.size()]);
    }

    /** The fields declared by this class. */
    public MemberRef[] getFields() {
        // Only this class's own fields; findField walks the super types.
        List fields = members(false);
        MemberRef[] refs = new MemberRef[fields.size()];
        for (int i = 0; i < refs.length; i++)
            refs[i] = new MemberRef((MemberInfo) fields.get(i), this);
        return refs;
    }

    public MemberRef getDeclaredField(String name) throws TypeNotFoundException {
        MemberRef[] fields = getFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getName().equals(name))
                return fields[i];
        throw new TypeNotFoundException("field: " + name + " in " + getName());
    }

    /** The field of that name declared here, in an interface or in a super class. */
    public MemberRef findField(String name) throws TypeNotFoundException {
        try {
            return getDeclaredField(name);
        } catch (TypeNotFoundException e) {
            // Interfaces are searched before the super class, in declaration order.
            ClassDescriptor[] ifs = getInterfaces();
            for (int i = 0; i < ifs.length; i++) {
                try {
                    return ifs[i].findField(name);
                } catch (TypeNotFoundException e2) {
                    // try the next one
                }
            }
            ClassDescriptor sup = getSuperclass();
            // With no super class, the miss from this class is rethrown.
            if (sup == null)
                throw e;
            return sup.findField(name);
        }
    }

    /**
     * Adds the field with a constant initial value given as a Java literal ("12L", "1.5", "\"s\"");
     * javassist's parser reads the literal, and the value becomes the field's ConstantValue.
     */
    public void addField(MemberRef field, String init) throws CannotCompileException {
        checkWritable();
        ConstantPool pool = classFile.getConstantPool();
        javassist.bytecode.ConstPool cp = pool.getConstPool();
        // The first descriptor char picks the constant kind: J long, D double, F float, and IZBCS
        // int. Anything else must be String.
        char type = field.getMemberInfo().getDescriptor().charAt(0);
        int index;
        try {
            ASTree tree = Javac.parseExpr(init, new SymbolTable());
            // An int literal fits a long field, so "12" is accepted for J. A long literal in an
            // int field is narrowed: "4294967297L" stores 1. Float fields take only decimal
            // literals, so "12" is rejected there.
            if (tree instanceof IntConst && type == 'J')
                index = cp.addLongInfo(((IntConst) tree).get());
            else if (tree instanceof IntConst && "IZBCS".indexOf(type) >= 0)
                index = cp.addIntegerInfo((int) ((IntConst) tree).get());
            else if (tree instanceof DoubleConst && type == 'D')
                index = cp.addDoubleInfo(((DoubleConst) tree).get());
            else if (tree instanceof DoubleConst && type == 'F')
                index = cp.addFloatInfo((float) ((DoubleConst) tree).get());
            else if (tree instanceof StringL && field.getMemberInfo().getDescriptor().equals("Ljava/lang/String;"))
                index = cp.addStringInfo(((StringL) tree).get());
            else
                throw new CannotCompileException("not a constant of the field's type: " + init);
        } catch (CompileError e) {
            throw new CannotCompileException(e);
        }
        // The ConstantValue attribute body is the two-byte pool index.
        byte[] value = new byte[2];
        ByteCodec.writeShort(index, value, 0);
        field.getMemberInfo().addAttribute(CodeAttribute.readAttribute(pool, "ConstantValue", value));
        // The field is added only after its constant is built, so a rejected literal adds no
        // field.
        classFile.getFields().add(field.getMemberInfo());
    }

    public void addConstructor(ConstructorInfo c) throws CannotCompileException {
        checkWritable();
        // Only a constructor made for this class may be added.
        if (c.getOwner() != this)
            throw new CannotCompileException("cannot add a constructor of " + c.getOwner().getName());
        classFile.addMethod(c.getMemberInfo());
    }

    /** Writes the class file. */
    public void write(java.io.DataOutputStream out) throws CannotCompileException {
        try {
            classFile.write(out);
            // Flushed here, so the bytes reach the underlying stream before returning.
            out.flush();
        } catch (java.io.IOException e) {
            throw new CannotCompileException(e);
        }
    }

    /** Makes this class read-only: checkWritable fails from now on. */
    public void invalidate() {
        // One-way: nothing here clears readOnly.
        readOnly = true;
    }

    public void checkWritable() {
        if (readOnly)
            throw new IllegalStateException(getName() + " is read-only");
    }

    public SourceFileAttribute getSourceFileAttribute() {
        // Null for types without a class file.
        return classFile == null ? null : (SourceFileAttribute) classFile.getAttribute("SourceFile");
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer(getClass().getName()).append('@');
        appendDescription(sbuf);
        return sbuf.toString();
    }

    /** Appends what toString shows after the class name of this object. */
    protected void appendDescription(StringBuffer sbuf) {
        sbuf.append(getName());
    }
}
