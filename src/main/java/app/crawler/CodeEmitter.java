package app.crawler;

import java.io.IOException;

import javassist.CtBehavior;
import javassist.CtConstructor;
import javassist.CtMember;
import javassist.bytecode.BadBytecode;
import javassist.compiler.CompileError;
import javassist.compiler.Javac;

/**
 * The toolkit's source compiler: compiles the Java source of one method or constructor of a class.
 * javassist's compiler does the work on a copy of the class, and the result is copied into the
 * class's own constant pool (see MethodLookup).
 */
final class CodeEmitter {

    private final ClassDescriptor owner;

    CodeEmitter(ClassDescriptor owner) {
        this.owner = owner;
    }

    /** A MethodInfo or ConstructorInfo of the owner; the source of a field gives null. */
    AbstractMemberInfo parse(String source) throws VisitException {
        try {
            CtMember m = new Javac(MethodLookup.copyOf(owner)).compile(source);
            if (!(m instanceof CtBehavior))
                return null;
            MemberInfo member = MethodLookup.copyIn(((CtBehavior) m).getMethodInfo(), owner);
            if (m instanceof CtConstructor)
                return new ConstructorInfo(member, owner);
            return new MethodInfo(member, owner);
        } catch (CompileError e) {
            throw new VisitException(e.getMessage());
        } catch (IOException e) {
            throw new VisitException(e.toString());
        } catch (BadBytecode e) {
            throw new VisitException(e.getMessage());
        }
    }
}
