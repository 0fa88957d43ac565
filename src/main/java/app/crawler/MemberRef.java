package app.crawler;

/**
 * A field of a class (ClassDescriptor): the owner and the MemberInfo that holds the field in the
 * owner's class file.
 */
public class MemberRef {

    protected ClassDescriptor owner;
    protected MemberInfo memberInfo;

    MemberRef(MemberInfo memberInfo, ClassDescriptor owner) {
        this.memberInfo = memberInfo;
        this.owner = owner;
    }

    /** A new field of the given type and name for owner (not yet added to it). */
    public MemberRef(ClassDescriptor type, String name, ClassDescriptor owner) {
        this(new MemberInfo(owner.getClassFile().getConstantPool(), name, NameCodec.toDescriptor(type.getName())),
             owner);
    }

    public String getName() {
        return memberInfo.getName();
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

    public void setAccessFlags(int flags) {
        owner.checkWritable();
        memberInfo.setAccessFlags(flags);
    }

    public ClassDescriptor getType() throws TypeNotFoundException {
        return owner.getTypePool().loadType(NameCodec.fromDescriptor(memberInfo.getDescriptor()));
    }

    @Override
    public String toString() {
        return owner.getName() + "." + getName() + ":" + memberInfo.getDescriptor();
    }
}
