package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/** A field or method reference entry (javassist's MemberrefInfo): class index and name-and-type index. */
abstract class MemberRefConstant extends ConstantEntry {
    int classIndex;
    int nameAndTypeIndex;

    MemberRefConstant(int classIndex, int nameAndTypeIndex, int index) {
        super(index);
        this.classIndex = classIndex;
        this.nameAndTypeIndex = nameAndTypeIndex;
    }

    MemberRefConstant(DataInputStream in, int index) throws IOException {
        super(index);
        classIndex = in.readUnsignedShort();
        nameAndTypeIndex = in.readUnsignedShort();
    }

    @Override
    public int hashCode() {
        return (classIndex << 16) ^ nameAndTypeIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MemberRefConstant))
            return false;
        MemberRefConstant ref = (MemberRefConstant)obj;
        return ref.classIndex == classIndex && ref.nameAndTypeIndex == nameAndTypeIndex
            && ref.getClass() == getClass();
    }

    @Override
    public int copyTo(ConstantPool pool, ConstantPool dest, Map classNameMap) {
        return resolveEntry(dest, pool.copyEntry(classIndex, dest, classNameMap),
                            pool.copyEntry(nameAndTypeIndex, dest, classNameMap));
    }

    /** Adds the entry of this kind to pool; returns its index. */
    protected abstract int resolveEntry(ConstantPool pool, int classInfo, int memberInfo);

    /** The kind's name for printing ("Field", "Method", ...). */
    public abstract String getTypeName();

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(getTag());
        out.writeShort(classIndex);
        out.writeShort(nameAndTypeIndex);
    }

    @Override
    public void printTo(PrintWriter out) {
        out.print(getTypeName() + " #");
        out.print(classIndex);
        out.print(", name&type #");
        out.println(nameAndTypeIndex);
    }
}
