/*
 * Represents an array type inside a TypePool and answers class questions about it by delegation.
 * Superclass, methods and fields all come from java.lang.Object loaded through the same pool.
 * Interfaces mirror those the runtime reports for Object[]. The component type is loaded by
 * dropping the last two characters of this type's name. Assignability first tries the base check,
 * then the Object, interface and component-wise rules in that order.
 */
package app.crawler;

final class ArrayClassInfo extends ClassDescriptor {

    protected TypePool loader;
    /**
     * Null until the first getInterfaces call fills it; after that the same array is returned on
     * every call.
     */
    private ClassDescriptor[] interfaces = null;
    
    ArrayClassInfo(String internalName, TypePool loader) {
        super(internalName);
        this.loader = loader;
    }

    @Override
    public TypePool getTypePool() {
        return loader;
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public int getModifiers() {
        // always final; the access bits (public/private/protected) come from the component type
        int m = AccessFlags.finalFlag;
        try {
            // If the component type cannot be loaded, the exception is swallowed and only the
            // final flag remains. With a public component (bit 1), m becomes final | 1.
            m |= getComponentType().getModifiers() & 7;
        } catch (TypeNotFoundException e) {
        }
        return m;
    }

    @Override
    public ClassDescriptor[] getInterfaces() throws TypeNotFoundException {
        if (interfaces == null) {
            Class[] ifaces = Object[].class.getInterfaces();
            interfaces = new ClassDescriptor[ifaces.length];
            for (int i = 0; i < ifaces.length; i++) {
                // Each interface is loaded by name through this pool, so the descriptors belong to
                // the same TypePool as this array.
                interfaces[i] = loader.loadType(ifaces[i].getName());
            }
        }
        return interfaces;
    }
    
    @Override
    public boolean isAssignableFrom(ClassDescriptor target) throws TypeNotFoundException {
        if (super.isAssignableFrom(target)) {
            return true;
        }
        
        if (target.getName().equals("java.lang.Object")) {
            return true;
        }

        ClassDescriptor[] ifaces = getInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
            if (ifaces[i].isAssignableFrom(target)) {
                return true;
            }
        }
        
        // For nested arrays this recurses one level per call: comparing "B[][]" with "A[][]"
        // compares "B[]" with "A[]", then "B" with "A".
        if (target.isArray() &&
                getComponentType().isAssignableFrom(target.getComponentType())) {
            return true;
        }

        return false;
    }
        
    @Override
    public ClassDescriptor getComponentType() throws TypeNotFoundException {
        String internalName = this.getName();
        
        // For a name like "a.B[]" this loads "a.B"; for "a.B[][]" it loads "a.B[]".
        return loader.loadType(internalName.substring(0, internalName.length() - 2));
    }

    @Override
    public ClassDescriptor getSuperclass() throws TypeNotFoundException {
        return loader.loadType("java.lang.Object");
    }

    @Override
    public MethodInfo[] getMethods() {
        try {
            return getSuperclass().getMethods();
        } catch (TypeNotFoundException e) {
        }
        // Used only when java.lang.Object cannot be loaded; getFields below falls back the same
        // way, while getMethod lets the exception propagate.
        return super.getMethods();
    }
    
    @Override
    public MethodInfo getMethod(String name, String desc) throws TypeNotFoundException {
        return getSuperclass().getMethod(name, desc);
    }

    @Override
    public MemberRef[] getFields() {
        try {
            return getSuperclass().getFields();
        } catch (TypeNotFoundException e) {
        }
        return super.getFields();
    }

}
