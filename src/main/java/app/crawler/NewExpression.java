/*
 * Represents an object-creation expression in a method's bytecode and lets replace() substitute
 * compiled source for it. It tracks two offsets: codeOffset marks the allocation instruction, and
 * position marks the constructor call whose constant-pool reference supplies the signature.
 * replace() first turns the allocation sequence into NOPs. It then compiles the statement in place
 * of the 3-byte call, with ConstructorStub re-emitting the allocation and constructor call
 * wherever the statement proceeds.
 */
package app.crawler;

public class NewExpression extends BytecodeExpression {

    String newTypeName;
    int codeOffset;

    protected NewExpression(int pos, CodeBuffer code, ClassDescriptor owner,
                               MemberInfo member, String newTypeName, int codeOffset) {
        super(pos, code, owner, member);
        this.newTypeName = newTypeName;
        this.codeOffset = codeOffset;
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

    // Looks up the type registered under newTypeName.
    private ClassDescriptor loadNewType() throws TypeNotFoundException {
        return owner.getTypePool().loadType(newTypeName);
    }

    public String getClassName() {
        return newTypeName;
    }

    // Resolves the 2-byte index that follows the opcode at the current position.
    public String getSignature() {
        // The index names the constructor's method reference, so the result is that constructor's
        // descriptor.
        return getBinding().getMemberType(codeBuffer.readU2(position + 1));
    }

    public ConstructorInfo getConstructor() throws TypeNotFoundException {
        String desc = getBinding().getMemberType(codeBuffer.readU2(position + 1));
        // Throws TypeNotFoundException when newTypeName cannot be loaded from the owner's type
        // pool.
        return loadNewType().getConstructor(desc);
    }

    @Override
    public ClassDescriptor[] mayThrow() {
        return super.mayThrow();
    }

    // Number of bytes to clear from codeOffset: the 3-byte instruction plus a following
    // dup/dup2_x2/pop2 or dup_x1/swap sequence when present.
    private int computeInstructionLength() {
        // After the 3-byte allocation at codeOffset: dup alone gives 4; dup, dup2_x2, pop2 gives
        // 6; dup_x1, swap gives 5; anything else gives 3.
        int opCode = codeBuffer.getOpcode(codeOffset + 3);
        if (opCode == 89) {
            int nextOp = codeBuffer.getOpcode(codeOffset + 4);
            if (nextOp == 94 &&
                    codeBuffer.getOpcode(codeOffset + 5) == 88) {
                return 6;
            }
            return 4;
        } else if (opCode == 90 &&
                codeBuffer.getOpcode(codeOffset + 4) == 95) {
            return 5;
        }
        return 3;
    }

    @Override
    public void replace(String statement) throws CannotCompileException {
        // Runs before any byte is touched, so a class that cannot be written is left unchanged.
        owner.checkWritable();

        int placeholderIndex = codeOffset;
        // The class index from the allocation instruction, kept for ConstructorStub to reuse when
        // the statement proceeds.
        int constructorIndex = codeBuffer.readU2(placeholderIndex + 1);
        int instructionLength = computeInstructionLength();

        // Fill the placeholder with NOP instructions.
        int end = placeholderIndex + instructionLength;
        for (int pos = placeholderIndex; pos < end; pos++) {
            codeBuffer.writeU1(0, pos);
        }

        ConstantPool cpool = getBinding();
        int callPos = position;
        int methodRefIndex = codeBuffer.readU2(callPos + 1);
        String argsDescriptor = cpool.getMemberType(methodRefIndex);
        CodeEmitter methodWriter = new CodeEmitter(owner);
        TypePool typePool = owner.getTypePool();
        CodeAttribute stackInfo = codeBuffer.getCodeInfo();

        try {
            // Parse argument types from the descriptor.
            ClassDescriptor[] argTypes = NameCodec.parameterTypes(argsDescriptor, typePool);
            ClassDescriptor ownerType = typePool.loadType(this.newTypeName);
            // New locals start at the current max_locals so they do not overwrite the method's
            // existing local variables.
            int localSlot = stackInfo.getMaxLocals();
            methodWriter.declareParameters(this.newTypeName, argTypes, true, localSlot, isStatic());
            // The returned value is used below as the local-variable index that holds the result.
            int computedMaxStack = methodWriter.declareResultVariable(ownerType, true);
            methodWriter.setHandler(new ConstructorStub(ownerType, constructorIndex, methodRefIndex));
            checkResultStored(ownerType, statement);
            CodeWriter bytecodeGen = methodWriter.finish();
            storeArguments(argTypes, true, localSlot, bytecodeGen);
            methodWriter.recordLocals(stackInfo, callPos);
            // The result variable is first set to its zero value, so it has a defined value even
            // if the statement never assigns it.
            bytecodeGen.addConstZero(ownerType);
            bytecodeGen.addStore(computedMaxStack, ownerType);
            methodWriter.compileStatement(statement);

            // A length above 3 means a duplicated reference was wiped, so code after the call
            // still expects a reference on the stack; loading the result supplies it.
            if (instructionLength > 3) {
                bytecodeGen.addLoad(computedMaxStack, ownerType);
            }
            // Replaces the 3-byte call at callPos with the generated code.
            rewriteCode(callPos, bytecodeGen, 3);
        } catch (CompileException eVisit) {
            throw new CannotCompileException(eVisit);
        } catch (TypeNotFoundException eType) {
            throw new CannotCompileException(eType);
        } catch (TransformException eBroken) {
            // This failure is reported without the underlying exception attached.
            throw new CannotCompileException("broken method");
        }
    }

    // Emits the new and dup instructions for a constructor call.
    static class ConstructorStub implements ProceedHandler {
        ClassDescriptor ownerType;
        int typeIndex;
        int localSlots;

        ConstructorStub(ClassDescriptor t, int offset, int idx) {
            ownerType = t;
            typeIndex = offset;
            localSlots = idx;
        }

        @Override
        public void compileProceed(ExpressionCompiler compInfo, CodeWriter writerExt, ExpressionNode exprNode) throws CompileException {
            // Recreates the allocation with the saved class index, plus a dup so a reference
            // survives the <init> call and becomes the proceed result.
            writerExt.addOpcode(187);
            writerExt.addIndex(typeIndex);
            writerExt.addOpcode(89);
            compInfo.compileInvocation(ownerType, "<init>", exprNode, false, true, -1, null);
            compInfo.setResultType(ownerType);
        }

        @Override
        public void checkProceed(TypeChecker compInfoExt, ExpressionNode exprNode) throws CompileException {
            // Checks the proceed arguments against <init> of the created type and types the result
            // as that type.
            compInfoExt.checkInvocation(ownerType, "<init>", exprNode);
            compInfoExt.markResultType(ownerType);
        }
    }

}
