package app.crawler;

import java.io.DataOutputStream;

/**
 * Class entry that, when written without constructors of its own, takes over
 * the inheritable constructors of its super class.
 */
class NewClassDescriptor extends ClassDescriptor {
    /**
     * Set once constructors exist, whether added one by one or inherited during write.
     */
    protected boolean hasConstructor;

    NewClassDescriptor(String name, TypePool type, boolean isInterface, ClassDescriptor superClass) {
        super(name, type);
        changed = true;
        String sig;
        // A class records its super class; an interface has none (see setInterfaces below).
        if (!isInterface && superClass != null) {
            sig = superClass.getName();
        } else {
            sig = null;
        }

        classFile = new ClassFile(isInterface, name, sig);
        if (isInterface && superClass != null) {
            classFile.setInterfaces(new String[] { superClass.getName() });
        }

        // The new class is public.
        setModifiers(AccessFlags.withPublic(getModifiers()));

        // An interface needs no constructor.
        this.hasConstructor = isInterface;
    }

    @Override
    protected void appendDescription(StringBuffer sbuf) {
        if (hasConstructor) {
            sbuf.append("hasConstructor ");
        }
        super.appendDescription(sbuf);
    }

    @Override
    public void addConstructor(ConstructorInfo c) throws CannotCompileException {
        // Any explicit constructor means write will not inherit from the super class.
        hasConstructor = true;
        super.addConstructor(c);
    }

    @Override
    public void write(DataOutputStream out) throws CannotCompileException {
        // Inheriting is put off until write, so constructors added before then take priority; the
        // flag makes the step run once.
        if (!hasConstructor) {
            try {
                inheritConstructors();
                hasConstructor = true;
            } catch (TypeNotFoundException e) {
                throw new CannotCompileException(e);
            }
        }

        super.write(out);
    }

    /**
     * Adds the constructors inherited from the super class.
     * 
     * @exception CannotCompileException
     *                if no constructor can be inherited.
     */
    public void inheritConstructors() throws TypeNotFoundException, CannotCompileException {
        ClassDescriptor superClass = getSuperclass();
        ConstructorInfo[] cis = superClass.getConstructors();
        int num = 0;
        for (int i = 0; i < cis.length; i++) {
            ConstructorInfo ci = cis[i];
            int modifiers = ci.getAccessFlags();
            // Private constructors are skipped, and so are package-private ones from another
            // package.
            if (!isInheritable(modifiers, superClass))
                continue;

            ConstructorInfo inherited = ConstructorFactory.newParamPassingConstructor(ci.getParameterTypes(), ci.getExceptionTypes(), this);
            // keep only the public, private and protected bits
            inherited.setAccessFlags(modifiers & 7);
            addConstructor(inherited);
            num++;
        }

        // A super class with no usable constructor is an error, since the class would otherwise be
        // written with none.
        if (num < 1) {
            throw new CannotCompileException("no inheritable constructor in " + superClass.getName());
        }
    }

    private boolean isInheritable(int modifiers, ClassDescriptor superClass) {
        if (AccessFlags.isPrivate(modifiers)) {
            return false;
        } else if (AccessFlags.isPackagePrivate(modifiers)) {
            String pkg1 = getPackageName();
            String pkg2 = superClass.getPackageName();
            // Two null signatures count as the same package.
            if (pkg1 == null) {
                return pkg2 == null;
            } else {
                return pkg1.equals(pkg2);
            }
        } else {
            return true;
        }
    }
}
