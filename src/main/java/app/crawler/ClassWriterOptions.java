package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The Code attribute of a method: max stack, max locals, the bytecode, the exception table and
 * the nested attributes (LineNumberTable, LocalVariableTable, StackMapTable, ...).
 */
public class ClassWriterOptions extends Attribute2 {

    public static final String TAG = "Code";

    private int maxStack;
    private int maxLocals;
    private ExceptionTable exceptions;
    private ArrayList attributes;

    ClassWriterOptions(TypeRegistry cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, (byte[]) null);
        in.readInt();
        maxStack = in.readUnsignedShort();
        maxLocals = in.readUnsignedShort();
        byte[] code = new byte[in.readInt()];
        in.readFully(code);
        this.data = code;
        exceptions = new ExceptionTable(in);
        attributes = new ArrayList();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++)
            attributes.add(Attribute2.readAttribute(cp, in));
    }

    public int getMaxStack() {
        return maxStack;
    }

    public int getMaxLocals() {
        return maxLocals;
    }

    /** The bytecode itself. */
    public byte[] getCode() {
        return data;
    }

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

    public Attribute2 getAttribute(String name) {
        return Attribute2.findAttribute(attributes, name);
    }

    private void replaceAttribute(Attribute2 attr) {
        Attribute2.removeAttribute(attributes, attr.getName());
        attributes.add(attr);
    }

    public void setLocalVariableTable(LocalVariableTableAttribute attr) {
        replaceAttribute(attr);
    }

    public void setStackMapTable(StackMapTableAttribute attr) {
        replaceAttribute(attr);
    }

    @Override
    public int getSize() {
        return 18 + data.length + exceptions.size() * 8 + Attribute2.computeSize(attributes);
    }

    @Override
    void write(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
        out.writeInt(getSize() - 6);
        out.writeShort(maxStack);
        out.writeShort(maxLocals);
        out.writeInt(data.length);
        out.write(data);
        exceptions.write(out);
        out.writeShort(attributes.size());
        Attribute2.writeAll(attributes, out);
    }
}
