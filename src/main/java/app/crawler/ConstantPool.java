package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import javassist.bytecode.ConstPool;

/**
 * The constant pool of a class file. Reading, writing and the entry table are handed on to
 * javassist's ConstPool; this class gives the toolkit's files the names they call.
 */
public class ConstantPool {

    /**
     * Every call below goes to this ConstPool. CodeWriter builds its Bytecode over the same
     * object, so entries added either way land in one table.
     */
    final ConstPool pool;

    /**
     * The new pool already holds the CONSTANT_Class entry of thisClass.
     */
    public ConstantPool(String thisClass) {
        this.pool = new ConstPool(thisClass);
    }

    /**
     * Reads the pool from a class-file stream positioned at constant_pool_count.
     */
    ConstantPool(DataInputStream in) throws IOException {
        this.pool = new ConstPool(in);
    }

    ConstantPool(ConstPool pool) {
        this.pool = pool;
    }

    ConstPool getConstPool() {
        return pool;
    }

    /**
     * Valid indexes run from 1 to getSize() - 1, because slot 0 is never an entry. The second slot
     * of each long or double is counted too.
     */
    public int getSize() {
        return pool.getSize();
    }

    public int getTag(int index) {
        return pool.getTag(index);
    }

    public String getUtf8(int index) {
        return pool.getUtf8Info(index);
    }

    public int addUtf8(String s) {
        return pool.addUtf8Info(s);
    }

    /** The class name (dotted) of a CONSTANT_Class entry. */
    public String getClassName(int index) {
        return pool.getClassInfo(index);
    }

    public int addClass(String name) {
        return pool.addClassInfo(name);
    }

    /** The name-and-type index of a field, method or interface method reference. */
    public int getMemberNameAndType(int memberRef) {
        return pool.getMemberNameAndType(memberRef);
    }

    public int addNameAndType(int nameIndex, int typeIndex) {
        return pool.addNameAndTypeInfo(nameIndex, typeIndex);
    }

    /** Adds a CONSTANT_Methodref built from a class and a name-and-type entry. */
    public int addMethodRef(int classIndex, int nameAndType) {
        return pool.addMethodrefInfo(classIndex, nameAndType);
    }

    public int addInterfaceMethodRef(int classIndex, int nameAndType) {
        return pool.addInterfaceMethodrefInfo(classIndex, nameAndType);
    }

    /**
     * When the method reference at index is a constructor of className, the index of its
     * descriptor; else 0.
     */
    public int isConstructorOf(String className, int index) {
        return pool.isConstructor(className, index);
    }

    /**
     * When the method reference at index names the method name with descriptor desc, the class
     * it is called on; else null.
     */
    public String resolveReference(String name, String desc, int index) {
        return pool.eqMember(name, desc, index);
    }

    /** The name index of a name-and-type entry. */
    public int getNameAndTypeName(int nameAndType) {
        return pool.getNameAndTypeName(nameAndType);
    }

    /** The descriptor index of a name-and-type entry. */
    public int getDescriptorOf(int nameAndType) {
        return pool.getNameAndTypeDescriptor(nameAndType);
    }

    /** Adds a CONSTANT_Methodref for the method name and descriptor of the class at classIndex. */
    public int addMethodRef(int classIndex, String name, String desc) {
        return pool.addMethodrefInfo(classIndex, name, desc);
    }

    /** The class index of a field, method or interface method reference. */
    public int getClassNameIndex(int memberRef) {
        return pool.getMemberClass(memberRef);
    }

    /** The member name of a field, method or interface method reference. */
    public String getMemberName(int memberRef) {
        // Two lookups: the member reference gives its name-and-type entry, and that entry gives
        // the Utf8 index of the name.
        return getUtf8(pool.getNameAndTypeName(pool.getMemberNameAndType(memberRef)));
    }

    /** The descriptor of a field, method or interface method reference. */
    public String getMemberType(int memberRef) {
        // Same chain as getMemberName, but it ends at the descriptor's Utf8 instead of the name's.
        return getUtf8(pool.getNameAndTypeDescriptor(pool.getMemberNameAndType(memberRef)));
    }

    public int addFieldRef(int classIndex, int nameAndType) {
        return pool.addFieldrefInfo(classIndex, nameAndType);
    }

    /** Copies entry index of this pool into dest, renaming classes through map; returns the new index. */
    public int copyEntry(int index, ConstantPool dest, Map map) {
        return pool.copy(index, dest.pool, map);
    }

    /** The value of a CONSTANT_Integer entry; boolean, byte, char and short values are kept as these. */
    public int getInt(int index) {
        return pool.getIntegerInfo(index);
    }

    public int addInt(int value) {
        return pool.addIntegerInfo(value);
    }

    /** The value of the CONSTANT_Float entry at index. */
    public float getFloat(int index) {
        return pool.getFloatInfo(index);
    }

    /** Adds a CONSTANT_Float entry; returns its index. */
    public int addFloat(float value) {
        return pool.addFloatInfo(value);
    }

    public long getLong(int index) {
        return pool.getLongInfo(index);
    }

    /**
     * A CONSTANT_Long takes two slots, so the index after the returned one is not a usable entry.
     * The same holds for addDouble.
     */
    public int addLong(long value) {
        return pool.addLongInfo(value);
    }

    public double getDouble(int index) {
        return pool.getDoubleInfo(index);
    }

    public int addDouble(double value) {
        return pool.addDoubleInfo(value);
    }

    /**
     * Writes constant_pool_count followed by the entries, in class-file layout.
     */
    void write(DataOutputStream out) throws IOException {
        pool.write(out);
    }
}
