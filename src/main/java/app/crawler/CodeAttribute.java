package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javassist.bytecode.ConstPool;

/**
 * The Code attribute of a method: max stack, max locals, the bytecode, the exception table and
 * the nested attributes (LineNumberTable, LocalVariableTable, StackMapTable, ...).
 */
public class CodeAttribute extends AttributeInfo {

    public static final String TAG = "Code";

    private int maxStack;
    private int maxLocals;
    private ExceptionTable exceptions;
    private ArrayList attributes;

    CodeAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        // data stays null until the code bytes have been read below.
        super(cp, nameIndex, (byte[]) null);
        // The stored attribute_length is skipped, because write recomputes it from getSize.
        in.readInt();
        maxStack = in.readUnsignedShort();
        maxLocals = in.readUnsignedShort();
        byte[] code = new byte[in.readInt()];
        in.readFully(code);
        this.data = code;
        // The exception table directly follows the code, as in the class-file layout.
        exceptions = new ExceptionTable(in);
        attributes = new ArrayList();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++)
            attributes.add(AttributeInfo.readAttribute(cp, in));
    }

    CodeAttribute(ConstantPool cp, int maxStack, int maxLocals, byte[] code, ExceptionTable exceptions,
                       ArrayList attributes) {
        super(cp, TAG, code);
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
        this.exceptions = exceptions;
        this.attributes = attributes == null ? new ArrayList() : attributes;
    }

    /** The code and exception table as a javassist CodeAttribute over the same constant pool. */
    javassist.bytecode.CodeAttribute toJavassist() {
        ConstPool cp = getPool().getConstPool();
        // Only the code and the exception table are carried over. The nested attributes, such as
        // local variable tables and stack maps, are not.
        javassist.bytecode.ExceptionTable et = new javassist.bytecode.ExceptionTable(cp);
        for (int i = 0; i < exceptions.size(); i++)
            et.add(exceptions.getStartPc(i), exceptions.getEndPc(i), exceptions.getHandlerPc(i), exceptions.getCatchType(i));
        return new javassist.bytecode.CodeAttribute(cp, maxStack, maxLocals, data, et);
    }

    /**
     * Copies the code into newCp; javassist rewrites the constant-pool references of the code, the
     * exception table and the nested attributes (local variable tables, stack maps), renaming
     * classes through classnames.
     */
    @Override
    public AttributeInfo copy(ConstantPool newCp, Map classnames) {
        javassist.bytecode.CodeAttribute copied;
        try {
            // javassist can copy only its own CodeAttribute, so this one is first re-read through
            // a class file. Any failure becomes an IllegalStateException that names the class.
            copied = (javassist.bytecode.CodeAttribute) readJavassist().copy(newCp.getConstPool(), classnames);
        } catch (RuntimeException | IOException e) {
            throw new IllegalStateException("cannot copy the code of " + getPool().getConstPool().getClassName(), e);
        }
        return fromJavassist(newCp, copied);
    }

    /**
     * This attribute with its nested attributes as javassist reads them: javassist reads a class
     * file over this pool that holds one method with this code.
     */
    private javassist.bytecode.CodeAttribute readJavassist() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0xCAFEBABE);
        out.writeInt(50); // minor 0, major 50
        getPool().getConstPool().write(out);
        // access flags, this class, super class, no interfaces, no fields, one method
        for (int u2 : new int[] { 0, getPool().getConstPool().getThisClassInfo(), 0, 0, 0, 1, 0, nameIndex, nameIndex, 1 })
            out.writeShort(u2);
        // This attribute becomes the single method's only attribute. The method's name and
        // descriptor both reuse nameIndex, this attribute's own UTF-8 name entry.
        write(out);
        out.writeShort(0);
        javassist.bytecode.ClassFile cf = new javassist.bytecode.ClassFile(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return ((javassist.bytecode.MethodInfo) cf.getMethods().get(0)).getCodeAttribute();
    }

    /**
     * A javassist CodeAttribute over cp's ConstPool as one of this class; its nested attributes
     * are read back through AttributeInfo.readAttribute.
     */
    static CodeAttribute fromJavassist(ConstantPool cp, javassist.bytecode.CodeAttribute ca) {
        javassist.bytecode.ExceptionTable et = ca.getExceptionTable();
        // Each entry holds four ints, in the order start, end, handler and catch type, which is
        // the order ExceptionTable(int[][]) is given.
        int[][] entries = new int[et.size()][];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new int[] { et.startPc(i), et.endPc(i), et.handlerPc(i), et.catchType(i) };
        ArrayList attrs = new ArrayList();
        for (Object o : ca.getAttributes()) {
            javassist.bytecode.AttributeInfo ai = (javassist.bytecode.AttributeInfo) o;
            // Nested attributes are re-parsed so they become this toolkit's classes over cp.
            attrs.add(readAttribute(cp, ai.getName(), ai.get()));
        }
        return new CodeAttribute(cp, ca.getMaxStack(), ca.getMaxLocals(), ca.getCode(),
                new ExceptionTable(entries), attrs);
    }

    /** Reads an attribute given by name and body into the class of its kind. */
    static AttributeInfo readAttribute(ConstantPool cp, String name, byte[] body) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // This builds the attribute's class-file form: a u2 name index (the name is added to
            // cp), a u4 length, then the body.
            out.writeShort(cp.addUtf8(name));
            out.writeInt(body.length);
            out.write(body);
            return AttributeInfo.readAttribute(cp, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException e) {
            // The streams are in memory, so an IOException here signals a malformed body, not I/O
            // trouble.
            throw new IllegalStateException(e);
        }
    }

    /** Takes over the code, limits, exception table and nested attributes of other. */
    void replaceWith(CodeAttribute other) {
        maxStack = other.maxStack;
        maxLocals = other.maxLocals;
        data = other.data;
        exceptions = other.exceptions;
        // After this, both attributes share the same code array, exception table and attribute
        // list.
        attributes = other.attributes;
    }

    public int getMaxStack() {
        return maxStack;
    }

    public int getMaxLocals() {
        return maxLocals;
    }

    public void setMaxStack(int maxStack) {
        this.maxStack = maxStack;
    }

    public void setMaxLocals(int maxLocals) {
        this.maxLocals = maxLocals;
    }

    /** The bytecode itself. */
    public byte[] getCode() {
        return data;
    }

    /**
     * This is the code length in bytes, not a count of instructions.
     */
    public int getBlockCount() {
        return data.length;
    }

    /** A new buffer walking this attribute's bytecode from its start. */
    public CodeBuffer getCodeInfo() {
        return new CodeBuffer(this);
    }

    public ExceptionTable getExceptionTable() {
        return exceptions;
    }

    public java.util.List getAttributes() {
        return attributes;
    }

    public AttributeInfo getAttribute(String name) {
        return AttributeInfo.findAttribute(attributes, name);
    }

    private void replaceAttribute(AttributeInfo attr) {
        // Any attribute of that name is removed first, and the new one is appended at the end.
        AttributeInfo.removeAttribute(attributes, attr.getName());
        attributes.add(attr);
    }

    public void setLocalVariableTable(LocalVariableTableAttribute attr) {
        replaceAttribute(attr);
    }

    public void setStackMapTable(StackMapTableAttribute attr) {
        // null (code that needs no frames) only drops the old table
        if (attr == null)
            AttributeInfo.removeAttribute(attributes, "StackMapTable");
        else
            replaceAttribute(attr);
    }

    @Override
    public int getSize() {
        // 18 is the 6-byte header plus max stack, max locals, code length, exception count and
        // attribute count (2+2+4+2+2). Each handler adds 8 bytes. For example, 10 code bytes and
        // one handler give 36 plus the nested attributes.
        return 18 + data.length + exceptions.size() * 8 + AttributeInfo.computeSize(attributes);
    }

    @Override
    void write(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
        // attribute_length excludes the 6-byte name-and-length header.
        out.writeInt(getSize() - 6);
        out.writeShort(maxStack);
        out.writeShort(maxLocals);
        out.writeInt(data.length);
        out.write(data);
        exceptions.write(out);
        out.writeShort(attributes.size());
        AttributeInfo.writeAll(attributes, out);
    }
}
