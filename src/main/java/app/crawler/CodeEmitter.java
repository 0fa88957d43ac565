package app.crawler;

import java.io.IOException;

import javassist.ClassPool;
import javassist.CtBehavior;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtMember;
import javassist.NotFoundException;
import javassist.bytecode.BadBytecode;
import javassist.bytecode.Bytecode;
import javassist.bytecode.ConstPool;
import javassist.bytecode.LocalVariableAttribute;
import javassist.compiler.CompileError;
import javassist.compiler.Javac;
import javassist.compiler.JvstCodeGen;
import javassist.compiler.JvstTypeChecker;
import javassist.compiler.ast.ASTList;

/**
 * The toolkit's source compiler: compiles the Java source of one method or constructor of a class.
 * javassist's compiler does the work on a copy of the class, and the result is copied into the
 * class's own constant pool (see MethodCompiler).
 */
final class CodeEmitter {

    private final ClassDescriptor owner;

    CodeEmitter(ClassDescriptor owner) {
        this.owner = owner;
    }

    /** The compiler of a code fragment; its bytecode is written straight into the owner's constant pool. */
    private Javac javac;
    private ClassPool classes;

    private Javac javac() throws CompileException {
        // The compiler and its copy of the owner are made once, on first use. Every later call
        // records into the same compiler.
        if (javac == null) {
            try {
                CtClass copy = MethodCompiler.copyOf(owner);
                classes = copy.getClassPool();
                // The Bytecode writes into the owner's own ConstPool, so compiled constants land
                // there directly. max stack and max locals start at 0.
                javac = new Javac(new Bytecode(pool().getConstPool(), 0, 0), copy);
            } catch (IOException e) {
                throw new CompileException(e.toString());
            }
        }
        return javac;
    }

    private ConstantPool pool() {
        return owner.getClassFile().getConstantPool();
    }

    CtClass javassistType(ClassDescriptor type) throws CompileException {
        // This is called for its side effect: it sets classes.
        javac();
        // Primitive types need no lookup in the class pool.
        if (type instanceof PrimitiveType)
            return BytecodeBuilderBase.javassistType((PrimitiveType) type);
        try {
            return classes.get(type.getName());
        } catch (NotFoundException e) {
            throw new CompileException("no such class: " + e.getMessage());
        }
    }

    private CtClass[] javassistTypes(ClassDescriptor[] types) throws CompileException {
        CtClass[] result = new CtClass[types.length];
        for (int i = 0; i < types.length; i++)
            result[i] = javassistType(types[i]);
        return result;
    }

    /**
     * Makes $0, $1, ... (and $args, $$) name the receiver and the parameters, held in locals
     * from firstVar on; returns the locals they take.
     */
    int declareParameters(String target, ClassDescriptor[] params, boolean use0, int firstVar, boolean isStatic)
            throws CompileException {
        try {
            return javac().recordParams(target, javassistTypes(params), use0, firstVar, isStatic);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes $_ (and $r) the result of the type; returns the local of $_, or -1 when it has none. */
    int declareResultVariable(ClassDescriptor type, boolean useResultVar) throws CompileException {
        try {
            return javac().recordReturnType(javassistType(type), useResultVar);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes $proceed call the static method of the class. */
    void emitStaticCall(String className, String method) throws CompileException {
        try {
            javac().recordStaticProceed(className, method);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes $proceed an invokespecial of the method on target. */
    void emitSpecialCall(String target, String className, String method, String desc, int methodIndex) throws CompileException {
        try {
            javac().recordSpecialProceed(target, className, method, desc, methodIndex);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes the name a local variable of the type; returns its local. */
    int declareVariable(ClassDescriptor type, String name) throws CompileException {
        try {
            return javac().recordVariable(javassistType(type), name);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /**
     * Makes $proceed run the handler: javassist's compiler hands it its code generator
     * (ExpressionCompiler) or type checker (TypeChecker) and the arguments of $proceed.
     */
    void setHandler(final ProceedHandler handler) throws CompileException {
        // javassist's handler can throw only CompileError, so CompileException is converted at
        // this boundary in both directions.
        javac().recordProceed(new javassist.compiler.ProceedHandler() {
            @Override
            public void doit(JvstCodeGen gen, Bytecode b, ASTList args) throws CompileError {
                try {
                    handler.compileProceed(new ExpressionCompiler(CodeEmitter.this, gen), new CodeWriter(pool(), b),
                            new ExpressionCompiler.Args(args));
                } catch (CompileException e) {
                    throw new CompileError(e.getMessage());
                }
            }

            @Override
            public void setReturnType(JvstTypeChecker c, ASTList args) throws CompileError {
                try {
                    handler.checkProceed(new TypeChecker(CodeEmitter.this, c), new ExpressionCompiler.Args(args));
                } catch (CompileException e) {
                    throw new CompileError(e.getMessage());
                }
            }
        });
    }

    /** Makes $proceed call the method on target. */
    void emitVirtualCall(String target, String method) throws CompileException {
        try {
            javac().recordProceed(target, method);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** The code compiled so far. */
    CodeWriter finish() throws CompileException {
        return new CodeWriter(pool(), javac().getBytecode());
    }

    /** Makes the local variables of the code that are live at pc known to the statement. */
    void recordLocals(CodeAttribute code, int pc) throws CompileException {
        // toJavassist carries no nested attributes, so the local variable table is added here for
        // recordLocalVariables to read names from. Without a table, nothing is added.
        javassist.bytecode.CodeAttribute ca = code.toJavassist();
        AttributeInfo table = code.getAttribute(LocalVariableAttribute.tag);
        if (table != null) {
            LocalVariableAttribute lva = new LocalVariableAttribute(ca.getConstPool());
            lva.set(table.getData());
            ca.getAttributes().add(lva);
        }
        try {
            javac().recordLocalVariables(ca, pc);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** Compiles the statement (or block) after the code compiled so far. */
    void compileStatement(String statement) throws CompileException {
        try {
            javac().compileStmnt(statement);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }

    /** A MethodInfo or ConstructorInfo of the owner; the source of a field gives null. */
    AbstractMemberInfo parse(String source) throws CompileException {
        try {
            // Parsing uses a separate Javac over a fresh copy of the owner, not the shared
            // compiler of javac().
            CtMember m = new Javac(MethodCompiler.copyOf(owner)).compile(source);
            // A field compiles to a CtField, not a CtBehavior, and so gives null.
            if (!(m instanceof CtBehavior))
                return null;
            // copyIn brings the compiled method into the owner's constant pool.
            MemberInfo member = MethodCompiler.copyIn(((CtBehavior) m).getMethodInfo(), owner);
            if (m instanceof CtConstructor)
                return new ConstructorInfo(member, owner);
            return new MethodInfo(member, owner);
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        } catch (IOException e) {
            throw new CompileException(e.toString());
        } catch (BadBytecode e) {
            throw new CompileException(e.getMessage());
        }
    }
}
