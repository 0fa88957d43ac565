package app.crawler;

/**
 * A constructor of a class (ClassDescriptor).
 */
public class ConstructorInfo extends AbstractMemberInfo {

    ConstructorInfo(MemberInfo memberInfo, ClassDescriptor owner) {
        super(owner, memberInfo);
    }

    /** A new public constructor taking the given parameters (none when null), without code yet. */
    public ConstructorInfo(ClassDescriptor[] parameterTypes, ClassDescriptor owner) {
        // The MemberInfo uses owner's pool, so the name and descriptor entries go into that class.
        // The descriptor always returns void.
        this(new MemberInfo(owner.getClassFile().getConstantPool(), MemberInfo.INIT_NAME,
                NameCodec.methodDescriptor(ClassDescriptor.voidType, parameterTypes)), owner);
        memberInfo.setAccessFlags(AccessFlags.publicFlag);
    }

    /** A copy of src for owner, renaming the classes of map and src's class to owner. */
    public ConstructorInfo(ConstructorInfo src, ClassDescriptor owner, LayeredMap map) {
        this(new MemberInfo(owner.getClassFile().getConstantPool(), MemberInfo.INIT_NAME, src.getMemberInfo(),
                renames(map, src.getOwner(), owner)), owner);
    }

    private static LayeredMap renames(LayeredMap map, ClassDescriptor from, ClassDescriptor to) {
        LayeredMap m = new LayeredMap(map);
        // Both names go through the same normalize, so the key and its value have one form.
        m.put(NameCodec.normalize(from.getName()), NameCodec.normalize(to.getName()));
        return m;
    }

    /** Sets the exceptions the constructor declares; none when null. */
    public void setExceptions(ClassDescriptor[] types) throws TypeNotFoundException {
        // Null and empty are treated the same: the attribute is removed, so an empty Exceptions
        // table is never kept.
        if (types == null || types.length == 0) {
            memberInfo.removeExceptionsAttribute();
            return;
        }
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
            names[i] = types[i].getName();
        ExceptionsAttribute ea = new ExceptionsAttribute(memberInfo.getConstantPool());
        ea.setExceptionNames(names);
        memberInfo.setExceptionsAttribute(ea);
    }

    public void setDescriptor(String desc) {
        memberInfo.setDescriptor(desc);
        // Drops anything cached from the old descriptor.
        clearCache();
    }

    /** The simple name of the class, as Java source names a constructor. */
    @Override
    public String getName() {
        String name = owner.getName();
        // For "a.b.Foo" this gives "Foo". A name with no dot gives -1 + 1 = 0, which keeps the
        // whole name.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Override
    public String getQualifiedName() {
        return owner.getName() + NameCodec.describeParams(getSignature());
    }

    /** True when the body only calls the super class's no-argument constructor and returns. */
    @Override
    public boolean isNoOp() {
        CodeAttribute code = memberInfo.getCodeAttribute();
        // Without a code attribute there is no body to match.
        if (code == null)
            return false;
        byte[] b = code.getCode();
        ConstantPool pool = memberInfo.getConstantPool();
        // Expects exactly 5 bytes: aload_0 (42), invokespecial (183) with a 2-byte pool index at
        // bytes 2 and 3, then return (177). The & 0xff is needed because 183 and 177 are negative
        // as Java bytes. The called method's descriptor must be ()V.
        return b.length == 5 && (b[0] & 0xff) == 42 && (b[1] & 0xff) == 183 && (b[4] & 0xff) == 177
                && pool.getUtf8(pool.getDescriptorOf(pool.getMemberNameAndType(ByteCodec.readShort(b, 2)))).equals("()V");
    }
}
