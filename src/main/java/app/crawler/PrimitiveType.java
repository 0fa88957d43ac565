package app.crawler;

/**
 * A primitive type (or void) as a ClassDescriptor: its descriptor letter and how many local or
 * stack slots a value takes (2 for long and double, 0 for void).
 */
public class PrimitiveType extends ClassDescriptor {

    private final char descriptor;
    private final int size;

    /**
     * Package-private: only this package makes primitive descriptors.
     */
    PrimitiveType(String name, char descriptor, int size) {
        super(name);
        this.descriptor = descriptor;
        this.size = size;
    }

    public char getDescriptor() {
        return descriptor;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getModifiers() {
        return AccessFlags.publicFlag | AccessFlags.finalFlag;
    }

    @Override
    public boolean isAssignableFrom(ClassDescriptor target) {
        // Only the same instance matches. There is no widening, so int is not assignable from
        // short here.
        return this == target;
    }
}
