package app.crawler;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.file.Files;

import javassist.bytecode.AccessFlag;
import javassist.bytecode.Bytecode;
import javassist.bytecode.ConstPool;
import javassist.bytecode.Opcode;
import javassist.bytecode.annotation.AnnotationsWriter;
import javassist.tools.reflect.ClassMetaobject;

import org.junit.Test;

public class BytecodeToolkitTest {

    /**
     * The expected numbers in the tests rest on value 40 and counter 2.
     */
    public static class Subject implements java.io.Serializable {
        public static int counter = 2;
        public int value = 40;
        transient long skipped;
        public Subject() {
        }
        Subject(int v) {
            value = v;
        }
        public int read() {
            return value + counter;
        }
        public Object make() {
            return new Object();
        }
        public String first() {
            return "first";
        }
        public String second() {
            return "second";
        }
        public String call() {
            return first();
        }
        public int twice(int x) {
            return x * 2;
        }
        public int deep(int x) {
            return twice(x) + 1;
        }
        private void hidden() {
        }
        public Object wrapped(Object[] args) {
            return "wrapped " + args.length;
        }
    }

    /** The accessors the field rewriter calls instead of reading Subject's fields. */
    public static class Acc {
        public static int readValue(Object o) {
            return o == null ? -1 : 100;
        }
        public static int readCounter(Object o) {
            return o == null ? 1000 : -1;
        }
    }

    /**
     * A new pool on each call, so every test rewrites its own fresh copy of Subject.
     */
    private static ClassDescriptor subject() throws Exception {
        TypePool pool = new TypePool();
        pool.appendClassPath(new ClassResourceLocator(BytecodeToolkitTest.class));
        return pool.loadType(Subject.class.getName());
    }

    /** Runs the transformer over every instruction of the method, as javassist's CodeConverter does. */
    private static void transform(InsnTransformer t, ClassDescriptor c, String method) throws Exception {
        // visit runs once per method, then evaluate at every instruction position in order.
        MemberInfo m = c.getClassFile().getMethod(method);
        ConstantPool cp = m.getConstantPool();
        t.visit(cp, c, m);
        CodeBuffer code = m.getCodeAttribute().getCodeInfo();
        while (code.hasNext())
            t.evaluate(c, code.next(), code, cp);
    }

    /** Defines the (rewritten) class in a new loader and calls the method on a new instance. */
    private static Object call(ClassDescriptor c, String method) throws Exception {
        Class<?> k = define(c);
        // Needs a public no-argument constructor and a public method taking no arguments.
        return k.getMethod(method).invoke(k.getConstructor().newInstance());
    }

    /**
     * A fresh child loader on each call, so a class of the same name can be defined again after
     * another rewrite; the null name lets defineClass take it from the bytes.
     */
    private static Class<?> define(ClassDescriptor c) throws Exception {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        c.getClassFile().write(new DataOutputStream(bytes));
        return new ClassLoader(BytecodeToolkitTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes.toByteArray(), 0, bytes.size());
            }
        }.define();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Tagged {
        int count();
        long big();
        String label();
        char letter();
        Thread.State state();
        Class<?> kind();
        Deprecated inner();
        double ratio();
    }

    @Test
    public void annotationsReadBackThroughAnnotationSpec() throws Exception {
        ClassDescriptor c = subject();
        ConstantPool cp = c.getClassFile().getConstantPool();
        AnnotationSpec spec = new AnnotationSpec(cp, c.getTypePool().loadType(Tagged.class.getName()));
        spec.putValue("label", new StringMemberValue("hi", cp));
        spec.putValue("letter", new CharMemberValue('x', cp));
        EnumMemberValue state = new EnumMemberValue(cp);
        state.setClassName(Thread.State.class.getName());
        state.setFieldName("RUNNABLE");
        spec.putValue("state", state);
        // the object AnnotationSpec makes, and the attribute it writes as the JVM reads it
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        AnnotationsWriter sink = new AnnotationsWriter(bytes, cp.getConstPool());
        sink.numAnnotations(1);
        spec.write(sink);
        sink.close();
        c.getClassFile().getAttributes().add(new AttributeInfo(cp, "RuntimeVisibleAnnotations", bytes.toByteArray()));
        // The object from instantiate and the one the JVM reads from the written attribute must
        // agree.
        for (Tagged t : new Tagged[] { (Tagged) spec.instantiate(getClass().getClassLoader(), c.getTypePool()),
                define(c).getAnnotation(Tagged.class) }) {
            // Members never put come back zero-like: 0, Class.class for kind, "" for
            // inner().since(), 0.0 for ratio.
            assertEquals(0, t.count());
            assertEquals(0L, t.big());
            assertEquals("hi", t.label());
            assertEquals('x', t.letter());
            assertEquals(Thread.State.RUNNABLE, t.state());
            assertEquals(Class.class, t.kind());
            assertEquals("", t.inner().since());
            assertEquals(0.0, t.ratio(), 0.0);
        }
    }

    @Test
    public void methodSourceCompilesAndBodiesWrap() throws Exception {
        ClassDescriptor c = subject();
        MethodInfo m = MethodInfo.compile("public Object twice() { return Integer.valueOf(value * 2 + counter); }", c);
        assertEquals(Subject.class.getName() + ".twice()", m.getQualifiedName());
        c.getClassFile().addMethod(m.getMemberInfo());
        // 82 = value 40 * 2 + counter 2.
        assertEquals(82, call(c, "twice"));
        // first() becomes a body that hands its arguments to wrapped(Object[])
        c.getMethod("first", "()Ljava/lang/String;").setInvokerBody(
                c.getMethod("wrapped", "([Ljava/lang/Object;)Ljava/lang/Object;"), null);
        // first() takes no arguments, so wrapped receives an array of length 0.
        assertEquals("wrapped 0", call(c, "first"));
    }

    public static class Plain {
        public int value;
        Plain(int v) {
            value = v;
        }
        public Object init(Object[] args) {
            value = (int) ((Long) args[0]).longValue() + ((String) args[1]).length();
            return null;
        }
    }

    @Test
    public void constructorFactoryMakesConstructors() throws Exception {
        TypePool pool = new TypePool();
        pool.appendClassPath(new ClassResourceLocator(BytecodeToolkitTest.class));
        ClassDescriptor c = pool.loadType(Plain.class.getName());
        // this(s.length()) calls the package-private Plain(int), which is allowed inside the same
        // class.
        c.getClassFile().addMethod(ConstructorFactory.compileConstructor("public Plain(String s) { this(s.length()); }", c).getMemberInfo());
        c.getClassFile().addMethod(ConstructorFactory.createDefaultConstructor(c).getMemberInfo());
        // Plain(long, String): super(), then init(new Object[] {Long, String})
        ClassDescriptor[] ps = { ClassDescriptor.longType, pool.loadType("java.lang.String") };
        // The IOException passed here must appear as the constructor's declared exception type.
        c.getClassFile().addMethod(ConstructorFactory.createConstructorImpl(ps, new ClassDescriptor[] { pool.loadType("java.io.IOException") }, ConstructorFactory.PASS_NONE,
                c.getMethod("init", "([Ljava/lang/Object;)Ljava/lang/Object;"), null, c).getMemberInfo());
        Class<?> k = define(c);
        // init sets value to 5 + "ab".length(), that is 5 + 2 = 7.
        assertEquals(7, k.getField("value").getInt(k.getConstructor(long.class, String.class).newInstance(5L, "ab")));
        assertEquals(java.io.IOException.class, k.getConstructor(long.class, String.class).getExceptionTypes()[0]);
        // "abcd" has length 4.
        assertEquals(4, k.getField("value").getInt(k.getConstructor(String.class).newInstance("abcd")));
        // The default constructor leaves value at its default 0.
        assertEquals(0, k.getField("value").getInt(k.getConstructor().newInstance()));
    }

    public static class Copied {
        public static String pick(String s) throws java.io.IOException {
            // pick(null) returns "none" + 4, that is "none4".
            String r = s == null ? "none" : s;
            return r + r.length();
        }
    }

    @Test
    public void throwsClauseGivesExceptionTypes() throws Exception {
        ClassDescriptor c = subject().getTypePool().loadType(Copied.class.getName());
        ClassDescriptor[] types = c.getMethod("pick", "(Ljava/lang/String;)Ljava/lang/String;").getExceptionTypes();
        assertEquals("java.io.IOException", types[0].getName());
    }

    @Test
    public void copiedMethodRunsInItsNewClass() throws Exception {
        ClassDescriptor c = subject();
        MethodInfo pick = c.getTypePool().loadType(Copied.class.getName()).getMethod("pick", "(Ljava/lang/String;)Ljava/lang/String;");
        c.getClassFile().addMethod(new MethodInfo(pick, c, new LayeredMap()).getMemberInfo());
        // The cast to Object makes invoke see one null argument instead of a null argument array.
        assertEquals("none4", define(c).getMethod("pick", String.class).invoke(null, (Object) null));
    }

    @Test
    public void serialVersionUidIsTheJvmDefault() throws Exception {
        ClassDescriptor c = subject();
        // Subject declares no serialVersionUID, so ObjectStreamClass gives the JVM's default value
        // for it.
        long expected = java.io.ObjectStreamClass.lookup(Subject.class).getSerialVersionUID();
        assertEquals(expected, SerialVersionUidCalculator.computeSerialVersionUid(c));
        SerialVersionUidCalculator.ensureSerialVersionUid(c);
        // After ensureSerialVersionUid, the field exists as a compile-time constant with a
        // ConstantValue attribute.
        assertNotNull(c.getDeclaredField("serialVersionUID").getMemberInfo().getAttribute("ConstantValue"));
    }

    @Test
    public void rewritersRedirectNewFieldReadsAndCalls() throws Exception {
        ClassDescriptor c = subject();
        // read() becomes readValue(this) + readCounter(null) = 100 + 1000 = 1100; other results
        // would show the wrong access being rewritten.
        transform(new FieldAccessRewriter(null, c.getDeclaredField("value"), Acc.class.getName(), "readValue"), c, "read");
        transform(new FieldAccessRewriter(null, c.getDeclaredField("counter"), Acc.class.getName(), "readCounter"), c, "read");
        transform(new NewInstanceRedirector(null, "java.lang.Object", "java.util.ArrayList"), c, "make");
        transform(new CallRedirector(null, "first", c.getMethod("second", "()Ljava/lang/String;")), c, "call");
        assertEquals(1100, call(c, "read"));
        assertTrue(call(c, "make") instanceof java.util.ArrayList);
        assertEquals("second", call(c, "call"));
    }

    @Test
    public void expressionEditorReplacesCallsAndNewExpressions() throws Exception {
        ClassDescriptor c = subject();
        RewriteVisitor editor = new RewriteVisitor() {
            @Override
            public void edit(MethodInvokeInsn call) throws CannotCompileException {
                // $proceed($$) calls the original method with its own arguments, and $_ is the
                // value left as the result.
                call.replace("{ $_ = $proceed($$) + \"!\"; }");
            }
            @Override
            public void edit(NewExpression expr) throws CannotCompileException {
                expr.replace("{ $_ = new java.util.ArrayList(); }");
            }
        };
        // visit must return true when it made an edit.
        assertTrue(editor.visit(c, c.getClassFile().getMethod("call")));
        assertTrue(editor.visit(c, c.getClassFile().getMethod("make")));
        assertEquals("first!", call(c, "call"));
        assertTrue(call(c, "make") instanceof java.util.ArrayList);
    }

    @Test
    public void nestedEditsAddTheirStackToTheOuterOne() throws Exception {
        ClassDescriptor c = subject();
        final RewriteVisitor inner = new RewriteVisitor() {
            @Override
            public void edit(MethodInvokeInsn call) throws CannotCompileException {
                // The extra q sums don't change $_; they only raise how deep the stack goes.
                if (call.getCalledMethodName().equals("valueOf"))
                    call.replace("{ int q = $1; $_ = $proceed($$); q = q + (q + (q + (q + (q + (q + (q + q)))))); }");
            }
        };
        new RewriteVisitor() {
            @Override
            public void edit(MethodInvokeInsn call) throws CannotCompileException {
                // With z = 1 the sum is 7 * z = 7, and deep adds 1, giving 8; the nesting needs
                // the stack of both bodies together, or the class fails verification at define.
                if (call.getCalledMethodName().equals("twice"))
                    call.replace("{ int z = $1; $_ = z + (z + (z + (z + (z + (z + Integer.valueOf(z).intValue()))))); }", inner);
            }
        }.visit(c, c.getClassFile().getMethod("deep"));
        Class<?> k = define(c);
        assertEquals(8, k.getMethod("deep", int.class).invoke(k.getConstructor().newInstance(), 1));
    }

    /** Writes a class with one static method m()V holding the given code; reads it back through the pool. */
    private static MemberInfo method(String name, int maxStack, Object... code) throws Exception {
        javassist.bytecode.ClassFile cf = new javassist.bytecode.ClassFile(false, name, null);
        ConstPool cp = cf.getConstPool();
        // One local slot for astore_0 and ret 0.
        Bytecode b = new Bytecode(cp, maxStack, 1);
        for (Object o : code) {
            if (o instanceof Integer)
                b.add(((Integer) o).intValue());
            else if (o instanceof String) { // "new:Class" or "init:Class"
                String[] s = ((String) o).split(":");
                if (s[0].equals("new"))
                    b.addNew(s[1]);
                else
                    b.addInvokespecial(s[1], "<init>", "()V");
            }
        }
        javassist.bytecode.MethodInfo mi = new javassist.bytecode.MethodInfo(cp, "m", "()V");
        mi.setAccessFlags(AccessFlag.STATIC);
        mi.setCodeAttribute(b.toCodeAttribute());
        cf.addMethod(mi);
        // Written to a fresh temp directory so the pool reads the class back from disk like any
        // other.
        File dir = Files.createTempDirectory("tk").toFile();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name + ".class")))) {
            cf.write(out);
        }
        TypePool pool = new TypePool();
        pool.appendClassPath(dir.getPath());
        return pool.loadType(name).getClassFile().getMethod("m");
    }

    @Test
    public void controlFlowGraphBuilderFindsSubroutineBlocks() throws Exception {
        // 0: jsr 7, 3: jsr 7, 6: return, 7: astore_0, 8: ret 0
        MemberInfo m = method("Jsr", 1, Opcode.JSR, 0, 7, Opcode.JSR, 0, 4, Opcode.RETURN,
                Opcode.ASTORE_0, Opcode.RET, 0);
        // Jump offsets are relative to each jsr: 0 + 7 and 3 + 4 both reach position 7.
        BasicBlock[] blocks = new ControlFlowGraphBuilder().buildBlocks(m);
        // The array is indexed by code position; the subroutine at 7..8 is one block, entered from
        // both jsr sites.
        assertNull(blocks[0]);
        assertNull(blocks[6]);
        assertSame(blocks[7], blocks[8]);
        assertEquals(7, blocks[7].getStart());
        assertEquals(2, blocks[7].getPredecessors().size());
    }

    @Test
    public void newInstanceRedirectorReplacesNewAndConstructorCall() throws Exception {
        MemberInfo m = method("News", 2, "new:java.lang.Object", Opcode.DUP, "init:java.lang.Object",
                Opcode.POP, Opcode.RETURN);
        ConstantPool cp = m.getConstantPool();
        InsnTransformer t = new NewInstanceRedirector(null, "java.lang.Object", "java.util.ArrayList");
        t.visit(cp, null, m);
        CodeBuffer code = m.getCodeAttribute().getCodeInfo();
        // Positions: new at 0 with its class index at 1, dup at 3, invokespecial at 4 with its
        // method index at 5.
        while (code.hasNext())
            t.evaluate(null, code.next(), code, cp);
        assertEquals("java.util.ArrayList", cp.getClassName(code.readU2(1)));
        javassist.bytecode.ConstPool jcp = cp.getConstPool();
        assertEquals("java.util.ArrayList", jcp.getMethodrefClassName(code.readU2(5)));
        assertEquals("<init>", jcp.getMethodrefName(code.readU2(5)));
    }

    /** A class as the proxy translator leaves it: methods named by index, the ProxyTarget links. */
    public static class Greeter implements ProxyTarget, java.io.Serializable {
        public static String suffix = "!";
        public String name = "ann";
        SerializableProxy proxy;
        /**
         * The index 0 in the name _m_0_greet is what getMethodName(0) and invokeMethod(0, ...)
         * refer to.
         */
        public String _m_0_greet(String who) {
            return "hi " + who + suffix;
        }
        public ClassMetaobject getClassInfo() {
            return new ClassMetaobject(new String[] { Greeter.class.getName() });
        }
        public SerializableProxy getSerializableProxy() {
            return proxy;
        }
        public void setProxy(SerializableProxy p) {
            proxy = p;
        }
    }

    @Test
    public void serializableProxyCallsByIndexAndFields() throws Throwable {
        SerializableProxy p = new SerializableProxy();
        p.setTarget(new Greeter());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The proxy goes through Java serialization first, so the calls run on the deserialized
        // copy.
        new java.io.ObjectOutputStream(bytes).writeObject(p);
        p = (SerializableProxy) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("greet", p.getMethodName(0));
        assertEquals("hi bob!", p.invokeMethod(0, new Object[] { "bob" }));
        // setField takes the target, then the new value, in one array.
        ProxyInvoker.setField(new Object[] { p.getTarget(), "eve" }, "name");
        assertEquals("eve", ProxyInvoker.getField(new Object[] { p.getTarget() }, "name"));
    }

    @Test(expected = CannotCompileException.class)
    public void newInstanceRedirectorNeedsDup() throws Exception {
        MemberInfo m = method("NoDup", 1, "new:java.lang.Object", Opcode.POP, Opcode.RETURN);
        InsnTransformer t = new NewInstanceRedirector(null, "java.lang.Object", "java.util.ArrayList");
        // Evaluating at position 0, the new, must throw CannotCompileException because no dup
        // follows it.
        t.evaluate(null, 0, m.getCodeAttribute().getCodeInfo(), m.getConstantPool());
    }
}
