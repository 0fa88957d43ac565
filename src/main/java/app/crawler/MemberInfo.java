package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A class member (method or field) whose name and descriptor are stored
 * in a constant pool.
 */
public class MemberInfo {
    /**
     * Shared by every instance; when true, addDebugAttributes also builds a local variable table.
     */
    public static boolean debugInfoEnabled = false;

    ConstantPool constantPool;
    /**
     * Cached name; getName resolves it lazily from nameIndex, so members read from a stream start
     * with it null.
     */
    String name;

    /**
     * The member access flags.
     */
    int accessFlags;

    /**
     * The member name index in the constant pool.
     */
    int nameIndex;

    /**
     * The member descriptor type (field type or method signature)
     */
    int descriptorIndex;

    /**
     * Any attributes associated with the member
     */
    ArrayList attributes;

    public static final String INIT_NAME = "<init>";
    public static final String CLINIT_NAME = "<clinit>";

    /**
     * Construct an empty MemberInfo structure.
     */
    private MemberInfo(ConstantPool pool) {
        constantPool = pool;
        attributes = null;
    }

    public MemberInfo(ConstantPool pool, String mname, String descriptor) {
        this(pool);
        accessFlags = 0;
        nameIndex = pool.addUtf8(mname);
        name = mname;
        descriptorIndex = pool.addUtf8(descriptor);
    }

    /**
     * The stream must be positioned at the start of a member entry in class-file layout.
     */
    MemberInfo(ConstantPool pool, DataInputStream in) throws IOException {
        this(pool);
        readFrom(in);
    }

    public MemberInfo(ConstantPool pool, String mname, MemberInfo method, Map renames) {
        this(pool);
        copyFrom(method, mname, renames);
    }

    @Override
    public String toString() {
        return getName() + " " + getDescriptor();
    }

    /**
     * getName and getDescriptor still read through the old pool here, so constantPool must be
     * reassigned last.
     */
    void rebindConstantPool(ConstantPool pool) {
        nameIndex = pool.addUtf8(getName());
        descriptorIndex = pool.addUtf8(getDescriptor());
        attributes = AttributeInfo.copyAll(attributes, pool);
        constantPool = pool;
    }

    /**
     * Rebuild the attribute set from the annotation, default, exceptions
     * and signature attributes and bind the member to the given pool.
     */
    void loadAttributes(ConstantPool pool) { 
        ArrayList newattrs = new ArrayList();

        AttributeInfo a;
        if ((a = getAttribute("RuntimeInvisibleAnnotations")) != null)
            newattrs.add(a.copy(pool, null));
        if ((a = getAttribute("RuntimeVisibleAnnotations")) != null)
            newattrs.add(a.copy(pool, null));
        if ((a = getAttribute("RuntimeInvisibleParameterAnnotations")) != null)
            newattrs.add(a.copy(pool, null));
        if ((a = getAttribute("RuntimeVisibleParameterAnnotations")) != null)
            newattrs.add(a.copy(pool, null));

            AnnotationDefaultAttribute defaultAttr =
                (AnnotationDefaultAttribute)getAttribute("AnnotationDefault");
        if (defaultAttr != null) {
            newattrs.add(defaultAttr);
        }
        
        ExceptionsAttribute excAttr = getExceptionsAttribute();
        if (excAttr != null) {
            newattrs.add(excAttr);
        }

        if ((a = getAttribute("Signature")) != null) {
            newattrs.add(a.copy(pool, null));
        }

        attributes = newattrs;
        
        // As in rebindConstantPool, the name and descriptor are resolved through the old pool
        // before constantPool is switched.
        nameIndex = pool.addUtf8(getName());
        descriptorIndex = pool.addUtf8(getDescriptor());
        constantPool = pool;
    }

    public String getName() {
        if (name == null)
            name = constantPool.getUtf8(nameIndex);
        return name;
    }

    /**
     * Updates the index and the cached name together so getName never returns a stale value.
     */
    public void setName(String newname) {
        nameIndex = constantPool.addUtf8(newname);
        name = newname;
    }

    /**
     * False for constructors and static initializers.
     */
    public boolean isRegularMember() {
        String mname = getName();
        return (!mname.equals(INIT_NAME) && !mname.equals(CLINIT_NAME));
    }
    
    public ConstantPool getConstantPool() {
        return constantPool;
    }
    
    public boolean isConstructor() {
        return getName().equals(INIT_NAME); 
    }

    public boolean isStaticInitializer() {
        return getName().equals(CLINIT_NAME); 
    }

    public int getAccessFlags() {
        return accessFlags;
    }

    public void setAccessFlags(int accessFlags) {
        this.accessFlags = accessFlags;
    }

    public String getDescriptor() {
        return constantPool.getUtf8(descriptorIndex);
    }
    public void setDescriptor(String descriptor) {
        // Only add a new pool entry if the descriptor actually changes.
        if (!descriptor.equals(getDescriptor())) {
            descriptorIndex = constantPool.addUtf8(descriptor);
        }
    }

    /**
     * Creates the list on first use and returns the live list, so callers' additions become part
     * of the member.
     */
    public List getAttributes() {
        if (attributes == null)
            attributes = new ArrayList();
        return attributes;
    }

    public AttributeInfo getAttribute(String name) {
        return AttributeInfo.findAttribute(attributes, name);
    }

    /**
     * Any existing attribute with the same name is removed first, so at most one per name is kept.
     */
    public void addAttribute(AttributeInfo a) {
        if (attributes == null)
            attributes = new ArrayList();
        AttributeInfo.removeAttribute(attributes, a.getName());
        attributes.add(a);
    }

    public ExceptionsAttribute getExceptionsAttribute() {
        return (ExceptionsAttribute)AttributeInfo.findAttribute(attributes,
                "Exceptions" );
    }

    public CodeAttribute getCodeAttribute() {
        return (CodeAttribute)AttributeInfo.findAttribute(attributes, "Code");
    }

    public void removeExceptionsAttribute() {
        AttributeInfo.removeAttribute(attributes, "Exceptions");
    }

    public void setExceptionsAttribute(ExceptionsAttribute attr) {
        removeExceptionsAttribute();
        if (attributes == null)
            attributes = new ArrayList();
        attributes.add(attr);
    }

    public void removeCodeAttribute() {
        AttributeInfo.removeAttribute(attributes, "Code");
    }

    public void setCodeAttribute(CodeAttribute code) {
        removeCodeAttribute();
        if (attributes == null)
            attributes = new ArrayList();
        attributes.add(code);
    }

    /**
     * Get the line number for a particular offset.
     */
    public int getLineNumber(int offset) {
        CodeAttribute code = getCodeAttribute();
        if (code == null)
            return -1;
        LineNumberAttribute lt;
        lt = (LineNumberAttribute)code.getAttribute("LineNumberTable");
        if (lt == null)
            return -1;
        return lt.getLineForPc(offset);
    }

    /**
     * In a constructor, point the call of the super class constructor (super(...))
     * at the given class.
     */
    public void setSuperclass(String superclassName)
        throws TransformException {
        // Other members are left untouched. A constructor is assumed to have a Code attribute
        // here.
        if (!isConstructor()) return;
        CodeAttribute code = getCodeAttribute();
        byte[] ba = code.getCode();
        CodeBuffer info = code.getCodeInfo();
        int offset = info.findSuperConstructorCall();
        // A negative offset means the constructor calls this(...), and the code is left unchanged.
        if (offset >= 0) {
            ConstantPool pool = constantPool;
            // The two bytes after the opcode hold a constant-pool member reference index. Its
            // name-and-type is kept and only the class is swapped to superclassName. The new index is
            // written back in place, so the code length does not change.
            int ref = ByteCodec.readShort(ba, offset+1);
            int nat = pool.getMemberNameAndType(ref);
            int trim = pool.addClass(superclassName);
            ref = pool.addMethodRef(trim, nat);
            ByteCodec.writeShort(ref, ba, offset+1);
        }
    }

    /**
     * Add a local variable table.
     */
    public void addLocalVariableTable(TypePool io)
        throws TransformException {
        CodeAttribute code = getCodeAttribute();
        if (code != null) {
            LocalVariableTableAttribute attr;
            attr = AttributeBuilder.buildLocalVariableTable(io, this);
            code.setLocalVariableTable(attr);
        }
    }

    /**
     * Add a stack map table.  This is for verification records that the VM
     * uses to determine whether the code is safe to execute.
     */
    public void addStackMapTable(TypePool io)
        throws TransformException {
        CodeAttribute code = getCodeAttribute();
        if (code != null) {
            StackMapTableAttribute attr;
            attr = AttributeBuilder.buildStackMapTable(io, this);
            code.setStackMapTable(attr);
        }
    }

    /**
     * Add a stack map table from version 50 on, and a local variable table
     * when debug info is enabled.
     */
    public void addDebugAttributes(TypePool io, ClassFile opts)
        throws TransformException {
        // Class files from major version 50 on carry stack map frames for the verifier.
        if (opts.getMajorVersion() >= 50) {
            addStackMapTable(io);
        }
        if (debugInfoEnabled) {
            addLocalVariableTable(io);
        }
    }

    /**
     * The name comes from newname, not from the source, and the descriptor has its type names
     * rewritten through renames. Only Exceptions and Code are copied, in that order, into this
     * member's pool; all other attributes are dropped.
     */
    private void copyFrom(MemberInfo copyfrom, String newname, Map renames) {
        ConstantPool pool = constantPool;
        ConstantPool oldpool = copyfrom.constantPool;
        accessFlags = copyfrom.accessFlags;
        nameIndex = pool.addUtf8(newname);
        name = newname;
        descriptorIndex = pool.addUtf8(
                NameCodec.rename(oldpool.getUtf8(copyfrom.descriptorIndex),
                    renames));

        attributes = new ArrayList();
        // Copy the known attributes
        ExceptionsAttribute ea = copyfrom.getExceptionsAttribute();
        if (ea != null) {
            attributes.add(ea.copy(pool, renames));
        }
        CodeAttribute ca = copyfrom.getCodeAttribute();
        if (ca != null) {
            attributes.add(ca.copy(pool, renames));
        }
    }

    /**
     * Each field is an unsigned 16-bit value in class-file order: access flags, name index,
     * descriptor index, attribute count, then the attributes.
     */
    private void readFrom(DataInputStream in) throws IOException {
        accessFlags = in.readUnsignedShort();
        nameIndex = in.readUnsignedShort();
        descriptorIndex = in.readUnsignedShort();
        int count = in.readUnsignedShort();
        attributes = new ArrayList();
        for (int i = 0; i < count; i++) {
            AttributeInfo a = AttributeInfo.readAttribute(constantPool, in);
            attributes.add(a);
        }
    }

    /**
     * Mirrors readFrom. A null attribute list is written as a count of zero.
     */
    void writeTo(DataOutputStream out) throws IOException {
        out.writeShort(accessFlags);
        out.writeShort(nameIndex);
        out.writeShort(descriptorIndex);
        if (attributes == null) {
            out.writeShort(0);
        } else {
            out.writeShort(attributes.size());
            AttributeInfo.writeAll(attributes, out);
        }
    }
}
