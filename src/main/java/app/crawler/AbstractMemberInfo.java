package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * A method or constructor of a class (ClassDescriptor): the owner and the MemberInfo that holds
 * the member in the owner's class file.
 */
public abstract class AbstractMemberInfo {

    protected ClassDescriptor owner;
    protected MemberInfo memberInfo;

    protected AbstractMemberInfo(ClassDescriptor owner, MemberInfo memberInfo) {
        this.owner = owner;
        this.memberInfo = memberInfo;
    }

    public ClassDescriptor getOwner() {
        return owner;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public int getAccessFlags() {
        return memberInfo.getAccessFlags();
    }

    /**
     * The owner's checkWritable runs first; if it throws, the flags stay as they were.
     */
    public void setAccessFlags(int flags) {
        owner.checkWritable();
        memberInfo.setAccessFlags(flags);
    }

    /** The method descriptor, such as "(ILjava/lang/String;)V". */
    public String getSignature() {
        return memberInfo.getDescriptor();
    }

    public abstract String getName();

    public abstract String getQualifiedName();

    public abstract boolean isNoOp();

    /** Drops what the subclass caches from the name and descriptor. */
    void clearCache() {
    }

    /**
     * Walks the descriptor from index 1, just past '(', up to ')', one parameter per step.
     * "(ILjava/lang/String;)V" yields int, then java.lang.String, and "()V" yields an empty array.
     */
    public ClassDescriptor[] getParameterTypes() throws TypeNotFoundException {
        String desc = getSignature();
        List types = new ArrayList();
        int i = 1;
        while (desc.charAt(i) != ')') {
            int end = typeEnd(desc, i);
            types.add(owner.getTypePool().loadType(NameCodec.fromDescriptor(desc.substring(i, end))));
            i = end;
        }
        return (ClassDescriptor[]) types.toArray(new ClassDescriptor[types.size()]);
    }

    /** The exceptions the member declares in its Exceptions attribute; none when it has none. */
    public ClassDescriptor[] getExceptionTypes() throws TypeNotFoundException {
        ExceptionsAttribute ea = memberInfo.getExceptionsAttribute();
        // A missing Exceptions attribute and one with no names both give an empty array, never
        // null.
        String[] names = ea == null ? null : ea.getExceptionNames();
        ClassDescriptor[] types = new ClassDescriptor[names == null ? 0 : names.length];
        for (int i = 0; i < types.length; i++)
            types[i] = owner.getTypePool().loadType(names[i]);
        return types;
    }

    /**
     * The return type is the text after ')', for example "V" in "(I)V".
     */
    ClassDescriptor resolveReturnType() throws TypeNotFoundException {
        String desc = getSignature();
        return owner.getTypePool().loadType(NameCodec.fromDescriptor(desc.substring(desc.indexOf(')') + 1)));
    }

    /**
     * Returns the index just past the type that starts at i. Leading '[' dimensions are skipped,
     * an 'L' type ends after its ';', and any other letter is one character. For
     * "([[Ljava/lang/Object;I)V", typeEnd(desc, 1) is 21.
     */
    private static int typeEnd(String desc, int i) {
        while (desc.charAt(i) == '[')
            i++;
        return desc.charAt(i) == 'L' ? desc.indexOf(';', i) + 1 : i + 1;
    }

    /**
     * Makes this member a copy of src (name, descriptor, code, exceptions), with src's class
     * renamed to the owner through the copier's renames.
     */
    void copyMethodBody(AbstractMemberInfo src, boolean isConstructor, LayeredMap copier)
            throws CannotCompileException {
        // A new layer over copier adds the rename of src's class name to the owner's name.
        LayeredMap map = new LayeredMap(copier);
        map.mapAliasName(src.owner.getName(), owner.getName());
        // memberInfo is replaced by a new object built in the owner's constant pool.
        memberInfo = new MemberInfo(owner.getClassFile().getConstantPool(), src.memberInfo.getName(),
                src.memberInfo, map);
    }

    /**
     * Replaces the code of dest (of destClass) by a copy of src's code (of srcClass) and clears
     * the abstract flag.
     */
    static void copyBody(ClassDescriptor srcClass, MemberInfo src, ClassDescriptor destClass,
                         MemberInfo dest, LayeredMap copier) throws CannotCompileException {
        destClass.checkWritable();
        LayeredMap map = new LayeredMap(copier);
        map.mapAliasName(srcClass.getName(), destClass.getName());
        // When src has no code attribute, dest keeps its own code but still loses the abstract
        // flag.
        CodeAttribute code = src.getCodeAttribute();
        if (code != null)
            dest.setCodeAttribute((CodeAttribute) code.copy(dest.getConstantPool(), map));
        dest.setAccessFlags(dest.getAccessFlags() & ~AccessFlags.abstractFlag);
    }
}
