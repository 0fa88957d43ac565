/*
 * Holds one annotation as a type-name index into a ConstantPool plus an insertion-ordered map from
 * member name to an Entry, which pairs that name's pool index with its MemberValue. Members arrive
 * through putValue, addIndexedValue or the interface constructor, which builds a default value for
 * each declared method through createValue. The map stays null until the first member is added, so
 * every reader checks for null. write streams the type and members, in insertion order, to an
 * AnnotationsWriter, and instantiate turns the spec into a runtime object through Instantiator.
 */
package app.crawler;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * Represents one complete annotation.
 */
public class AnnotationSpec {

    /**
     * Pool shared with every member value; all name and type indexes in this object point into it.
     */
    ConstantPool constantPool;
    /**
     * Pool index of the UTF-8 descriptor form of the annotation type, decoded again by
     * getTypeName.
     */
    int typeIndex;

    /**
     * Null means no members at all; LinkedHashMap keeps the order in which members were added,
     * which write and toString rely on.
     */
    LinkedHashMap members; // entries are keyed by String name

    public AnnotationSpec(int typeNameIndex, final ConstantPool cp) {
        this.constantPool = cp;
        this.typeIndex = typeNameIndex;
        members = null;
    }

    public AnnotationSpec(String typeName, final ConstantPool cp) {
        this(cp.addUtf8(NameCodec.toDescriptor(typeName)), cp);
    }

    /**
     * The chained constructor adds the descriptor to the pool before the interface check, so a
     * rejected type still leaves its entry in the pool; an interface with no methods leaves
     * members null.
     */
    public AnnotationSpec(final ConstantPool cp, ClassDescriptor typeInterface)
            throws TypeNotFoundException {
        this(cp.addUtf8(NameCodec.toDescriptor(typeInterface.getName())), cp);
        if (!typeInterface.isInterface()) {
            throw new RuntimeException("Only interfaces are allowed for Annotation creation.");
        }
        MethodInfo[] methods = typeInterface.getDeclaredMethods();

        if (methods.length > 0) {
            members = new LinkedHashMap();
        }
        for (int i = 0; i < methods.length; i++) {
            ClassDescriptor type = methods[i].returnType();

            putValue(methods[i].getName(), createValue(cp, type));
        }
    }

    /**
     * Checks run in a fixed order: primitives by identity with the ClassDescriptor constants, then
     * Class and String by name, then arrays, then interfaces as nested annotations. For example,
     * an int[] return type gives an ArrayMemberValue whose element is an IntegerMemberValue.
     */
    public static MemberValue createValue(final ConstantPool cp, ClassDescriptor type)
            throws TypeNotFoundException {
        if (type == ClassDescriptor.booleanType)
            return new BooleanMemberValue(cp);
        if (type == ClassDescriptor.byteType)
            return new ByteMemberValue(cp);
        if (type == ClassDescriptor.charType)
            return new CharMemberValue(cp);
        if (type == ClassDescriptor.shortType)
            return new ShortMemberValue(cp);
        if (type == ClassDescriptor.intType)
            return new IntegerMemberValue(cp);
        if (type == ClassDescriptor.longType)
            return new LongMemberValue(cp);
        if (type == ClassDescriptor.floatType)
            return new FloatMemberValue(cp);
        if (type == ClassDescriptor.doubleType)
            return new DoubleMemberValue(cp);
        if (type.getName().equals("java.lang.Class"))
            return new ClassMemberValue(cp);
        if (type.getName().equals("java.lang.String"))
            return new StringMemberValue(cp);
        if (type.isArray()) {
            MemberValue ev = createValue(cp, type.getComponentType());
            return new ArrayMemberValue(ev, cp);
        }
        if (type.isInterface()) {
            // A nested annotation type is expanded through the interface constructor, which calls
            // createValue again for its own methods.
            AnnotationSpec s = new AnnotationSpec(cp, type);
            return new AnnotationMemberValue(s, cp);
        }

        // anything else is treated as an enum constant of the named type
        EnumMemberValue na = new EnumMemberValue(cp);
        na.setClassName(type.getName());
        return na;
    }

    /**
     * Unlike putValue, the caller supplies an existing pool index; putEntry reads the name back
     * from the pool to use as the map key.
     */
    public void addIndexedValue(int nameIndex, MemberValue value) {
        Entry e = new Entry();
        e.nameIndex = nameIndex;
        e.value = value;
        putEntry(e);
    }

    /**
     * Putting a name that already exists replaces its Entry but keeps its first position in the
     * map.
     */
    public void putValue(String name, MemberValue value) {
        Entry e = new Entry();
        e.nameIndex = constantPool.addUtf8(name);
        e.value = value;
        if (members == null) {
            members = new LinkedHashMap();
        }
        members.put(name, e);
    }

    private void putEntry(Entry e) {
        String name = constantPool.getUtf8(e.nameIndex);
        if (members == null) {
            members = new LinkedHashMap();
        }
        members.put(name, e);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("@").append(getTypeName());
        if (members != null) {
            sb.append("(");
            Iterator it = members.keySet().iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                sb.append(name).append("=").append(getValue(name));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(")");
        }
        return sb.toString();
    }

    public String getTypeName() {
        return NameCodec.fromDescriptor(constantPool.getUtf8(typeIndex));
    }

    /**
     * Returns null rather than an empty set when nothing was added; the set is the live key view
     * of the map.
     */
    public Set getMemberNames() {
        if (members == null) {
            return null;
        }
        return members.keySet();
    }

    public MemberValue getValue(String name) {
        if (members == null) {
            return null;
        }
        Entry e = (Entry) members.get(name);
        if (e == null) {
            return null;
        }
        return e.value;
    }

    /**
     * Loads the annotation type by its decoded name with the given loader before handing this spec
     * to Instantiator.
     */
    public Object instantiate(ClassLoader loader, TypePool typePool)
            throws ClassNotFoundException {
        Class clss = MemberValue.loadClass(loader, getTypeName());
        return Instantiator.create(loader, clss, typePool, this);
    }

    /**
     * The count passed to AnnotationsWriter.annotation must equal the number of name/value pairs that follow.
     * Both come from the same map.
     */
    public void write(AnnotationsWriter sink)
            throws IOException {
        // The raw descriptor from the pool is written, not the decoded name that getTypeName
        // returns.
        String name = constantPool.getUtf8(typeIndex);
        if (members == null) {
            sink.annotation(name, 0);
            return;
        }
        sink.annotation(name, members.size());
        Iterator it = members.values().iterator();
        while (it.hasNext()) {
            Entry e = (Entry) it.next();
            sink.memberValuePair(e.nameIndex);
            e.value.writeTo(sink);
        }
    }

    /**
     * Two specs are equal when their decoded type names match and their member maps are both null
     * or equal maps.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (!(other instanceof AnnotationSpec))) {
            return false;
        }
        AnnotationSpec ase = (AnnotationSpec) other;
        if (!getTypeName().equals(ase.getTypeName())) {
            return false;
        }
        LinkedHashMap omem = ase.members;
        if (members == omem) {
            return true;
        }
        if (members == null) {
            return omem == null;
        }
        if (omem == null) {
            return false;
        }
        return members.equals(omem);
    }

    static class Entry {
        int nameIndex;
        MemberValue value;
    }
}
