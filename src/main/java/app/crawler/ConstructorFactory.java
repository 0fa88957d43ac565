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
        throws ConstructorGenerationException
    {
        CodeEmitter emitter = new CodeEmitter( owner ) ;
        try {
            AbstractMemberInfo pn = emitter.parse( codeStr) ;
            if( pn instanceof ConstructorInfo )
                return (ConstructorInfo)pn ;
        }catch( CompileException ve) {
            throw new ConstructorGenerationException(ve) ;
        }
        throw new ConstructorGenerationException("not a constructor");
    }


    /**
     * Constructs a new ConstructorInfo with the given parameter types,
     * exceptions and descriptor.
     */
    public static ConstructorInfo createConstructor( ClassDescriptor[] paramTypes,
                                   ClassDescriptor[] exceptions, String desc,
                                   ClassDescriptor owner )
        throws ConstructorGenerationException
    {
    	try {
    		ConstructorInfo f = new ConstructorInfo(paramTypes,owner);
    		f.setExceptions(exceptions);
    		f.setDescriptor(desc);
    		return f;
    	}catch( TypeNotFoundException ce ) {
    		throw new ConstructorGenerationException(ce);
    	}
    }

    /**
     * Makes a copy of the given ConstructorInfo for another owner class.
     */
    public static ConstructorInfo copyConstructor(ConstructorInfo ctor,
                                     ClassDescriptor owner, LayeredMap maps)
    throws ConstructorGenerationException{
        return new ConstructorInfo(ctor, owner, maps);
    }


    public static ConstructorInfo createDefaultConstructor(ClassDescriptor owner)
    	throws ConstructorGenerationException
    {
        // Create a ConstructorInfo with no arguments, then write bytecodes.
        ConstructorInfo ctor = new ConstructorInfo((ClassDescriptor[])null, owner);
        ConstantPool reg = owner.getClassFile().getConstantPool();
        CodeWriter codeattr = new CodeWriter(reg, 1, 1);
        codeattr.emit(42); // aload_0, the receiver of the super constructor call
        try{
            codeattr.invokeConstructor( owner.getSuperclass(), "<init>", "()V");
        }catch( TypeNotFoundException ce ) {{
            throw new ConstructorGenerationException(ce);
        }}
        // 177 = return
        codeattr.emit(177);
        ctor.getMemberInfo().setCodeAttribute(codeattr.toCodeAttribute());
        return ctor;
    }

    public static ConstructorInfo newConstructor(ClassDescriptor[] paramTypes, ClassDescriptor[] exceptions,
    		ClassDescriptor owner) throws ConstructorGenerationException {
    	return createConstructorImpl(paramTypes,exceptions,PASS_NONE,null,null,owner);
    }

    public static ConstructorInfo newParamPassingConstructor(ClassDescriptor[] paramTypes,
       ClassDescriptor[] exceptions,ClassDescriptor receiver) throws ConstructorGenerationException {
    	return createConstructorImpl(paramTypes,exceptions,PASS_PARAMS,null,null,receiver);
    }

    public static ConstructorInfo createConstructorImpl(
        ClassDescriptor[] paramTypes,
        ClassDescriptor[] exceptions,
        int mode, MethodInfo digester, MethodInfo.ArgInvoker invoker,
        ClassDescriptor receiver)
        throws ConstructorGenerationException
    {
        return BytecodeMethodBuilder.create(paramTypes, exceptions, mode, digester, invoker, receiver);
    }

}
