package app.crawler;

public class MethodBodyWriter extends BytecodeExpression {

    String methodName;
    int codeOffset;

    protected MethodBodyWriter(int access, CodeSource classType, ClassDescriptor sig,
                               GeneratorContext genInfo, String methodName, int codeOffset) {
        super(access, classType, sig, genInfo);
        this.methodName = methodName;
        this.codeOffset = codeOffset;
    }

    @Override
    public ClassHandle getClassType() {
        return super.getClassType();
    }

    @Override
    public int getAccess() {
        return super.getAccess();
    }

    @Override
    public String getSignature() {
        return super.getSignature();
    }

    // Looks up the type registered under methodName.
    private ClassDescriptor lookupOwnerType() throws CrawlException3 {
        return declaringType.getTypeDescriptor().lookup(methodName);
    }

    public String getMethodName() {
        return methodName;
    }

    // Resolves the 2-byte index that follows the opcode at the current position.
    public String readDescriptor() {
        return getTypeRegistry().descriptorAt(code.readU16(currentPos + 1));
    }

    public FieldInfo resolveDescriptorType() throws CrawlException3 {
        String desc = getTypeRegistry().descriptorAt(code.readU16(currentPos + 1));
        return lookupOwnerType().findByDescriptor(desc);
    }

    @Override
    public ClassDescriptor[] getExceptionTypes() {
        return super.getExceptionTypes();
    }

    // Number of bytes to clear from codeOffset: the 3-byte instruction plus a following
    // dup/dup2_x2/pop2 or dup_x1/swap sequence when present.
    private int computeInstructionLength() {
        // The byte after the 3-byte instruction decides how much trails it: a dup (89), optionally
        // followed by dup_x2 (94) and pop2 (88), or a dup_x1 (90) followed by swap (95).
        int opCode = code.readByte(codeOffset + 3);
        if (opCode == 89) {
            int nextOp = code.readByte(codeOffset + 4);
            if (nextOp == 94 &&
                    code.readByte(codeOffset + 5) == 88) {
                // dup, dup_x2, pop2 after the 3-byte instruction: 3 + 1 + 1 + 1 = 6 bytes.
                return 6;
            }
            // A lone dup after the instruction gives 3 + 1 = 4 bytes.
            return 4;
        } else if (opCode == 90 &&
                code.readByte(codeOffset + 4) == 95) {
            return 5;
        }
        // No recognised trailing sequence, so only the 3-byte instruction itself is cleared.
        return 3;
    }

    @Override
    public void writeMethodBody(String resolverName) throws CodeRewriteException {
        declaringType.ensureWritable();

        int constructorRef = 3;
        int placeholderIndex = codeOffset;
        // The 2-byte operand of the placeholder instruction is kept before the bytes are
        // overwritten; ConstructorStub later emits it as the operand of the new instruction.
        int constructorIndex = code.readU16(placeholderIndex + 1);
        int instructionLength = computeInstructionLength();

        // Fill the placeholder with NOP instructions.
        int end = placeholderIndex + instructionLength;
        // Opcode 0 is nop, so the cleared range keeps every later offset unchanged.
        for (int pos = placeholderIndex; pos < end; pos++) {
            code.writeByte(0, pos);
        }

        TypeRegistry registry = getTypeRegistry();
        int callPos = currentPos;
        int methodRefIndex = code.readU16(callPos + 1);
        String argsDescriptor = registry.descriptorAt(methodRefIndex);
        ReplacementCompiler methodWriter = new ReplacementCompiler(declaringType);
        TypeDescriptor descCache = declaringType.getTypeDescriptor();
        StackState stackInfo = code.getStackState();

        try {
            // Parse argument types from the descriptor.
            ClassDescriptor[] argTypes = DescriptorParser.parseParameterTypes(argsDescriptor, descCache);
            ClassDescriptor ownerType = descCache.lookup(this.methodName);
            // Parameters are stored into locals starting just past those already in use, so
            // existing locals are not overwritten.
            int localSlot = stackInfo.getLocalCount();
            methodWriter.declareParameters(this.methodName, argTypes, true, localSlot, getCallContext());
            // The returned slot holds the result; it is written here and reloaded below when a
            // trailing dup sequence was cleared.
            int computedMaxStack = methodWriter.declareResultVariable(ownerType, true);
            methodWriter.setHandler(new ConstructorStub(ownerType, constructorIndex, methodRefIndex));
            checkReplacement(ownerType, resolverName);
            CodeWriter bytecodeGen = methodWriter.getBytecode();
            storeArguments(argTypes, true, localSlot, bytecodeGen);
            // Recorded after the arguments are stored so the replacement sees the locals live at
            // callPos.
            methodWriter.recordLocals(stackInfo, callPos);
            bytecodeGen.addConstant(ownerType);
            bytecodeGen.addStore(computedMaxStack, ownerType);
            methodWriter.compileStatement(resolverName);

            // A cleared dup sequence left a copy of the value on the stack; loading the result
            // again restores that expected stack depth.
            if (instructionLength > 3) {
                bytecodeGen.addLoad(computedMaxStack);
            }
            // Only the 3-byte call at callPos is replaced; the placeholder range was already
            // turned into nops above.
            replaceCode(callPos, bytecodeGen, 3);
        } catch (VisitException eVisit) {
            throw new CodeRewriteException(eVisit);
        } catch (CrawlException3 eType) {
            throw new CodeRewriteException(eType);
        } catch (MalformedCodeException eBroken) {
            // The cause is dropped here, unlike the other two branches.
            throw new CodeRewriteException("broken method");
        }
    }

    // Emits the new and dup instructions for a constructor call.
    static class ConstructorStub implements NodeVisitor {
        ClassDescriptor ownerType;
        int typeIndex;
        int localSlots;

        /**
         * The second argument is stored as the type index for the new instruction, not as an
         * offset.
         */
        ConstructorStub(ClassDescriptor t, int offset, int idx) {
            ownerType = t;
            typeIndex = offset;
            localSlots = idx;
        }

        @Override
        public void visitCallNode(CallNode compInfo, CodeWriter writerExt, ExpressionNode exprNode) throws VisitException {
            writerExt.addOpcode(187);
            writerExt.addIndex(typeIndex);
            writerExt.addOpcode(89);
            compInfo.compileInvocation(ownerType, "<init>", exprNode, false, true, -1, null);
            compInfo.setResultType(ownerType);
        }

        @Override
        public void visitEntryNode(EntryNode compInfoExt, ExpressionNode exprNode) throws VisitException {
            compInfoExt.checkInvocation(ownerType, "<init>", exprNode);
            compInfoExt.markResultType(ownerType);
        }
    }

}
