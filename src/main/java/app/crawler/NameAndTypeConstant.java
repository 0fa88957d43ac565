/*
 * Models a constant-pool name-and-type entry as two pool indices, one for a member name and one
 * for its descriptor, read and written in class-file form as a tag byte and two unsigned shorts.
 * Equality and hashing use only these indices, so equal entries collapse in hash maps; the remap
 * methods rename class names inside the descriptor, and copyTo rebuilds the entry in another pool.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

class NameAndTypeConstant extends ConstantEntry
{
    static final int TAG = 12;
    
    int nameIndex;
    
    int typeIndex;
    
    public NameAndTypeConstant(int name, int type, int index) {
        super(index);
        this.nameIndex = name;
        typeIndex = type;
    }
    
    public NameAndTypeConstant(DataInputStream in, int index) 
        throws IOException
    {
        super(index);
        nameIndex = in.readUnsignedShort();
        typeIndex = in.readUnsignedShort();
    }

    @Override
    public int hashCode() {
        // Indices are unsigned 16-bit, so shifting the name into the high half keeps pairs apart:
        // name 3 and type 5 give 0x30005.
        return (nameIndex << 16) ^ typeIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof NameAndTypeConstant) {
            NameAndTypeConstant cnst = (NameAndTypeConstant)other;
            return cnst.nameIndex == nameIndex
                && cnst.typeIndex == typeIndex;
        } else {
            return false;
        }
    }

    @Override
    public int getTag() {
        return TAG;
    }
    
    @Override
    public void remap(ConstantPool pool, String oldName, String newName,
                      HashMap keyMap) {
        String name = pool.getUtf8(typeIndex);
        String newMemberName = NameCodec.rename
            (name, oldName, newName);
        // A different String object signals a rename; the entry leaves keyMap before typeIndex
        // changes and is put back after, because its hash depends on typeIndex.
        if (name != newMemberName) {
            if (keyMap == null) {
                typeIndex = pool.addUtf8(newMemberName);
            } else {
                keyMap.remove(this);
                typeIndex = pool.addUtf8(newMemberName);
                keyMap.put(this,this);
            }
        }
    }
    
    @Override
    public void remapWith(ConstantPool pool, Map classNameMap,
                          HashMap keyMap) {
        String descriptor = pool.getUtf8(typeIndex);
        String newDescriptor = NameCodec.rename
            (descriptor, classNameMap);
        if (descriptor != newDescriptor) {
            if (keyMap == null) {
                typeIndex = pool.addUtf8(newDescriptor);
            } else {
                keyMap.remove(this);
                typeIndex = pool.addUtf8(newDescriptor);
                keyMap.put(this,this);
            }
        }
    }
    
    @Override
    public int copyTo(ConstantPool pool1, ConstantPool pool2, 
                            Map classNameMap) {
        String name1 = pool1.getUtf8(nameIndex);
        String desc1 = pool1.getUtf8(typeIndex);
        // Only the descriptor is renamed; the name string is copied as it is, both are re-added to
        // pool2, and pool2's index for the new entry is returned.
        String name2 = NameCodec.rename(desc1, classNameMap);
        
        return pool2.addNameAndType
            (pool2.addUtf8(name1),pool2.addUtf8(name2));
    }
    
    @Override
    public void writeTo(DataOutputStream out) 
        throws IOException
    {
        // Writes five bytes: the tag 12, then the name and type indices as two-byte values.
        out.writeByte(TAG);
        out.writeShort(nameIndex);
        out.writeShort(typeIndex);
    }
    
    @Override
    public void printTo(PrintWriter out) {
        out.print("NameAndType #");
        out.print(nameIndex);
        out.print(", type #");
        out.println(typeIndex);
    }
}
