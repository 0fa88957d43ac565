/*
 * Builds ConstructorInfo objects for an owner class in several ways: by parsing source through
 * CodeEmitter, from given parameter types, exceptions and a descriptor, by copying an existing
 * constructor, or by writing a no-argument body by hand. Pass modes are forwarded to
 * BytecodeMethodBuilder. Lookup and parse failures are rewrapped as CannotCompileException, so
 * callers deal with one checked exception type.
 */
package app.crawler;

/**
 * Creates new ConstructorInfo objects.
 */
public class ConstructorFactory {

    // Modes passed to createConstructorImpl.
    public static final int PASS_NONE   = 0;
    public static final int PASS_ARRAY  = 1;
    public static final int PASS_PARAMS = 2;


    /**
     * Creates a new ConstructorInfo from Java source code.
     */
    public static ConstructorInfo compileConstructor(String codeStr, ClassDescriptor owner)
        throws CannotCompileException
    {
        CodeEmitter emitter = new CodeEmitter( owner ) ;
        try {
            AbstractMemberInfo pn = emitter.parse( codeStr) ;
            // The parser may return any member kind. Only a ConstructorInfo is returned; anything
            // else, such as a method, falls through to the "not a constructor" error.
            if( pn instanceof ConstructorInfo )
                return (ConstructorInfo)pn ;
        }catch( CompileException ve) {
            throw new CannotCompileException(ve) ;
        }
        throw new CannotCompileException("not a constructor");
    }


    /**
     * Constructs a new ConstructorInfo with the given parameter types,
     * exceptions and descriptor.
     */
    public static ConstructorInfo createConstructor( ClassDescriptor[] paramTypes,
                                   ClassDescriptor[] exceptions, String desc,
                                   ClassDescriptor owner )
        throws CannotCompileException
    {
    	try {
    		// A TypeNotFoundException from any of these three steps is rewrapped as
    		// CannotCompileException.
    		ConstructorInfo f = new ConstructorInfo(paramTypes,owner);
    		f.setExceptions(exceptions);
    		f.setDescriptor(desc);
    		return f;
    	}catch( TypeNotFoundException ce ) {
    		throw new CannotCompileException(ce);
    	}
    }

    /**
     * Makes a copy of the given ConstructorInfo for another owner class.
     */
    public static ConstructorInfo copyConstructor(ConstructorInfo ctor,
                                     ClassDescriptor owner, LayeredMap maps)
    throws CannotCompileException{
        return new ConstructorInfo(ctor, owner, maps);
    }


    /**
     * The body loads the receiver, calls the superclass constructor with descriptor ()V and
     * returns. The owner's superclass must therefore declare a no-argument constructor.
     */
    public static ConstructorInfo createDefaultConstructor(ClassDescriptor owner)
    	throws CannotCompileException
    {
        // Create a ConstructorInfo with no arguments, then write bytecodes.
        ConstructorInfo ctor = new ConstructorInfo((ClassDescriptor[])null, owner);
        // Constants for the super call go into the owner's own constant pool, so the generated
        // code refers to entries of that class file.
        ConstantPool reg = owner.getClassFile().getConstantPool();
        CodeWriter codeattr = new CodeWriter(reg, 1, 1);
        codeattr.emit(42); // aload_0, the receiver of the super constructor call
        try{
            // Resolving the owner's superclass can fail with TypeNotFoundException, which is
            // rewrapped below.
            codeattr.invokeConstructor( owner.getSuperclass(), "<init>", "()V");
        }catch( TypeNotFoundException ce ) {{
            throw new CannotCompileException(ce);
        }}
        // 177 = return
        codeattr.emit(177);
        ctor.getMemberInfo().setCodeAttribute(codeattr.toCodeAttribute());
        return ctor;
    }

    /**
     * Uses PASS_NONE, with no init body or invoker, in the shared builder.
     */
    public static ConstructorInfo newConstructor(ClassDescriptor[] paramTypes, ClassDescriptor[] exceptions,
    		ClassDescriptor owner) throws CannotCompileException {
    	return createConstructorImpl(paramTypes,exceptions,PASS_NONE,null,null,owner);
    }

    /**
     * Same as newConstructor but with PASS_PARAMS; the owner is passed as receiver.
     */
    public static ConstructorInfo newParamPassingConstructor(ClassDescriptor[] paramTypes,
       ClassDescriptor[] exceptions,ClassDescriptor receiver) throws CannotCompileException {
    	return createConstructorImpl(paramTypes,exceptions,PASS_PARAMS,null,null,receiver);
    }

    public static ConstructorInfo createConstructorImpl(
        ClassDescriptor[] paramTypes,
        ClassDescriptor[] exceptions,
        int mode, MethodInfo initBody, MethodInfo.ArgInvoker invoker,
        ClassDescriptor receiver)
        throws CannotCompileException
    {
        // All mode handling lives in BytecodeMethodBuilder.create; this method forwards its
        // arguments unchanged.
        return BytecodeMethodBuilder.create(paramTypes, exceptions, mode, initBody, invoker, receiver);
    }

}
