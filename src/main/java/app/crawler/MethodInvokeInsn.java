/*
 * Decodes the target of an invoke instruction from the two-byte constant-pool index that follows
 * the opcode, giving the owner class, method name and descriptor. getMethod combines these by
 * loading the owner class from the type pool and looking up the exact name and descriptor. replace
 * swaps the instruction for compiled source. It spills the call's arguments into fresh locals
 * starting at max-locals and declares a result slot. It then emits the original call for the
 * statement to use, compiles the statement and writes the fragment over the old instruction.
 */
package app.crawler;

/**
 * Wraps the single invoke instruction at position in codeBuffer and reads its target from the
 * constant pool.
 */
public class MethodInvokeInsn extends BytecodeExpression {

    protected MethodInvokeInsn(int pos, CodeBuffer code, ClassDescriptor clazz,
            MemberInfo member) {
        super(pos, code, clazz, member);
    }
    
    /**
     * Both branches read the same slot: the index after the opcode names a member reference, and
     * its name-and-type entry is returned.
     */
    private int getNameAndType(ConstantPool cpool) {
        int pos = position;
        CodeBuffer code = codeBuffer;
        int opcode = code.getOpcode(pos);
        int index =
                code.readU2(pos + 1);
        int slot;
        // invokeinterface
        if (opcode == 185)
            slot =
                    cpool.getMemberNameAndType(index);
        else
            slot =
                    cpool.getMemberNameAndType(index);
        return slot;
    }
    
    @Override
    public AbstractMemberInfo getEnclosingMember() {
        return super.getEnclosingMember();
    }

    @Override
    public int getSourceLine() {
        return super.getSourceLine();
    }
    
    @Override
    public String getSourceName() {
        return super.getSourceName();
    }
    
    protected ClassDescriptor getOwnerClass() throws TypeNotFoundException {
        TypePool types = owner.getTypePool(); 
        return types.loadType(getOwnerName());
    }
    
    public String getOwnerName() {
        ConstantPool cpool = getBinding();
        int pos = position;
        CodeBuffer code = codeBuffer;
        int opcode = code.getOpcode(pos);
        int index =
                code.readU2(pos + 1);
        String className;
        // invokeinterface
        if (opcode == 185)
            className = cpool.getClassName(cpool.getClassNameIndex(index));
        else
            className = cpool.getClassName(cpool.getClassNameIndex(index));
        // An owner stored as an array descriptor, starting with '[', is converted through
        // NameCodec.fromDescriptor before it is returned.
        if (className.charAt(0) == '[')
            className = NameCodec.fromDescriptor(className);
        return className;
    }
    
    public String getCalledMethodName() {
        ConstantPool cpool = getBinding();
        int slot = getNameAndType(cpool);
        int nameIndex = cpool.getNameAndTypeName(slot);
        return cpool.getUtf8(nameIndex);
    }
    
    public MethodInfo getMethod()
            throws TypeNotFoundException {
        // Throws TypeNotFoundException when the owner class cannot be loaded from the type pool.
        return getOwnerClass().getMethod(getCalledMethodName(), getMethodDescriptor());
    }
    
    public String getMethodDescriptor() {
        ConstantPool cpool = getBinding();
        int slot = getNameAndType(cpool);
        int descriptorIndex = cpool.getDescriptorOf(slot);
        return cpool.getUtf8(descriptorIndex);
    }
    
    @Override
    public ClassDescriptor[] mayThrow() {
        return super.mayThrow();
    }
    
    /**
     * True only for invokespecial whose target class differs from the enclosing member's class,
     * for example a super call or a constructor call on another class.
     */
    public boolean isSuperCallToOtherOwner() {
        // invokespecial
        if (codeBuffer.getOpcode(position) == 183) {
            return (!getEnclosingMember().getOwner().getName().equals(getOwnerName()));
        }
        return false;
    }
    
    @Override
    public void replace(String statement) throws CannotCompileException {
        owner.checkWritable();
        
        ConstantPool cpool = getBinding();
        int pos = position;
        int index =
                codeBuffer.readU2(pos + 1);
        String className, name, methodDescriptor;
        int insnSize;
        int opcode = codeBuffer.getOpcode(pos);
        // invokeinterface
        if (opcode == 185) {
            // invokeinterface carries a count byte and a zero byte after its index, so it is five
            // bytes long; the other invoke forms are three.
            insnSize = 5;
            className = cpool.getClassName(cpool.getClassNameIndex(index));
            name = cpool.getMemberName(index);
            methodDescriptor = cpool.getMemberType(index);
        // invokestatic, invokespecial, invokevirtual
        } else if (opcode == 184 ||
                opcode == 183 ||
                opcode == 182) {
            insnSize = 3;
            className = cpool.getClassName(cpool.getClassNameIndex(index));
            name = cpool.getMemberName(index);
            methodDescriptor = cpool.getMemberType(index);
        } else {
            // Any other opcode is rejected before any code is generated.
            throw new CannotCompileException("not method invocation");
        }
        CodeEmitter emitter = new CodeEmitter(owner);
        try {
            TypePool types = owner.getTypePool();
            CodeAttribute context = codeBuffer.getCodeInfo();
            
            ClassDescriptor[] paramTypes = NameCodec.parameterTypes(
                    methodDescriptor, types);
            ClassDescriptor resultType = NameCodec.returnType(
                    methodDescriptor, types);
            // New locals start at the current max-locals so the spilled arguments cannot overwrite
            // locals the method already uses.
            int firstVar = context.getMaxLocals();
            
            emitter.declareParameters(className, paramTypes,
                    true, firstVar, isStatic());
            int resultVar = 
                    emitter.declareResultVariable(resultType, true);
            if (opcode == 184) {
                emitter.emitStaticCall(className, name);
            } else if (opcode == 183) {
                emitter.emitSpecialCall("$0", className, name,
                        methodDescriptor, index);
            } else {
                // virtual and interface
                emitter.emitVirtualCall("$0", name);
            }
            checkResultStored(resultType, statement);
            CodeWriter fragment = emitter.finish();
            // invokestatic has no receiver, so null is stored in its slot.
            storeArguments(paramTypes, opcode == 184,
                    firstVar, fragment);
            emitter.recordLocals(context, pos);
            // The result slot gets a zero of its type before the statement runs, so it has a
            // defined value even if the statement never assigns it.
            if (resultType != ClassDescriptor.voidType) {
                fragment.addConstZero(resultType);
                fragment.addStore(resultVar, resultType);
            }
            emitter.compileStatement(statement);
            if (resultType != ClassDescriptor.voidType) {
                // Reloading the result leaves the same stack shape the replaced invoke left, so
                // the code that follows still finds its value.
                fragment.addLoad(resultVar, resultType);
            }
            // insnSize tells rewriteCode how many bytes of the old instruction the fragment
            // replaces.
            rewriteCode(pos, fragment, insnSize);
        } catch (CompileException e) {
            throw new CannotCompileException(e);
        } catch (TypeNotFoundException e) {
            throw new CannotCompileException(e);
        } catch (TransformException e) {
            // Other transform failures are reported as a broken method, without their cause.
            throw new CannotCompileException("broken method");
        }
    }

}
