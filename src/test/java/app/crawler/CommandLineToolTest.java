package app.crawler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javassist.ClassPool;
import javassist.bytecode.CodeIterator;
import javassist.bytecode.MethodInfo;
import javassist.bytecode.Opcode;

import org.junit.Test;

public class CommandLineToolTest {

    /** Compiled for the test: branches, a loop and a handler give stack map frames. */
    public static class Sample implements java.io.Serializable {
        private int count;
        public static String label = "x";

        /**
         * With x of 0 the loop is skipped and the division throws, so the handler runs and count
         * becomes -1.
         */
        public int branches(int x) {
            int sum = 0;
            for (int i = 0; i < x; i++) {
                if (i % 2 == 0)
                    sum += i;
                else
                    sum -= 1;
            }
            try {
                count = sum / x;
            } catch (ArithmeticException e) {
                count = -1;
            }
            return count;
        }
    }

    private static final String SAMPLE = Sample.class.getName();

    /**
     * Output and error go to one buffer; both streams are restored even when main throws, so the
     * exception still reaches the test.
     */
    private static String run(String... args) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out, err = System.err;
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            CommandLineTool.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }

    @Test
    public void printsAFrameForEachBranchTarget() throws Exception {
        String out = run(SAMPLE);
        assertTrue(out.startsWith("Frame Dump of " + SAMPLE + ":"));
        // The branch and handler targets of branches(), found by javassist.
        MethodInfo m = ClassPool.getDefault().get(SAMPLE).getDeclaredMethod("branches").getMethodInfo();
        TreeSet<Integer> targets = new TreeSet<Integer>();
        CodeIterator it = m.getCodeAttribute().iterator();
        while (it.hasNext()) {
            // The opcodes from IFEQ to GOTO are the conditional jumps plus goto; each offset is a
            // signed 16-bit value relative to the jump's own pc.
            int pos = it.next(), op = it.byteAt(pos);
            if (op >= Opcode.IFEQ && op <= Opcode.GOTO || op == Opcode.IFNULL || op == Opcode.IFNONNULL)
                targets.add(pos + it.s16bitAt(pos + 1));
        }
        // The single try/catch gives the only exception table entry.
        targets.add(m.getCodeAttribute().getExceptionTable().handlerPc(0));
        String section = out.substring(out.indexOf("branches(I)I"));
        section = section.substring(section.indexOf('\n') + 1);
        TreeSet<Integer> printed = new TreeSet<Integer>();
        for (String line : section.split("\n")) {
            if (!line.startsWith("  pc "))
                break;
            // Index 5 skips the "  pc " prefix; the number runs up to the colon.
            printed.add(Integer.valueOf(line.substring(5, line.indexOf(':'))));
        }
        // A frame must be printed at every target and nowhere else.
        assertEquals(targets, printed);
    }

    @Test(expected = TypeNotFoundException.class)
    public void unknownClassEndsInLookupException() throws Exception {
        run("no.such.Klass");
    }

    @Test
    public void wrongArgumentCountPrintsUsage() throws Exception {
        assertTrue(run().startsWith("Usage:"));
        // Only exactly one argument runs the dump.
        assertTrue(run("a", "b").startsWith("Usage:"));
    }

    /** The class pool reads the sample from a directory and from a jar, as javassist reads it. */
    @Test
    public void classPoolReadsDirectoryAndJar() throws Exception {
        // The nested class keeps its '$'; only the dots become slashes.
        String entry = SAMPLE.replace('.', '/') + ".class";
        byte[] bytes;
        try (InputStream in = Sample.class.getResourceAsStream("/" + entry)) {
            // The class file must fit in 8192 bytes: once the buffer is full, read returns 0 and
            // the loop ends.
            bytes = new byte[8192];
            int n = 0, r;
            while ((r = in.read(bytes, n, bytes.length - n)) > 0)
                n += r;
            bytes = java.util.Arrays.copyOf(bytes, n);
        }
        File dir = Files.createTempDirectory("cp").toFile();
        File cls = new File(dir, entry);
        cls.getParentFile().mkdirs();
        Files.write(cls.toPath(), bytes);
        File jar = new File(dir, "sample.jar");
        try (JarOutputStream jo = new JarOutputStream(new FileOutputStream(jar))) {
            jo.putNextEntry(new JarEntry(entry));
            jo.write(bytes);
        }
        javassist.bytecode.ClassFile expected = ClassPool.getDefault().get(SAMPLE).getClassFile();
        String[] paths = { dir.getPath(), jar.getPath() };
        for (String path : paths) {
            TypePool pool = new TypePool();
            ClassPath cp = pool.appendClassPath(path);
            // A path ending in .jar gets JarClassPath; any other path is read as a directory.
            assertEquals(path.endsWith(".jar") ? JarClassPath.class : FileClassLocator.class, cp.getClass());
            ClassFile cf = pool.loadType(SAMPLE).getClassFile();
            assertEquals(names(expected.getMethods()), names(cf.getMethods()));
            assertEquals(names(expected.getFields()), names(cf.getFields()));
            assertEquals("CommandLineToolTest.java", pool.loadType(SAMPLE).getSourceFileAttribute().getFileName());
            assertEquals("java.io.Serializable", cf.getInterfaces()[0]);
            MemberInfo branches = cf.getMethod("branches");
            MethodInfo jm = expected.getMethod("branches");
            assertEquals(jm.getAttributes().size(), branches.getAttributes().size());
            assertTrue(branches.getCodeAttribute().getAttribute("LineNumberTable") instanceof LineNumberAttribute);
            // Line numbers must agree at every pc, not only at the pcs where an entry starts.
            for (int pc = 0; pc < branches.getCodeAttribute().getCode().length; pc++)
                assertEquals(jm.getLineNumber(pc), branches.getLineNumber(pc));
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            cf.write(new java.io.DataOutputStream(written));
            // Writing the parsed class back must reproduce the input byte for byte.
            assertArrayEquals(bytes, written.toByteArray());
        }
    }

    /**
     * Names the members of either library in one form; a MemberInfo compares equal only if it
     * prints as the name, a space and the descriptor.
     */
    private static List<String> names(List<?> members) {
        List<String> names = new ArrayList<String>();
        for (Object o : members)
            names.add(o instanceof MemberInfo ? o.toString()
                    : o instanceof MethodInfo ? ((MethodInfo) o).getName() + " " + ((MethodInfo) o).getDescriptor()
                    : ((javassist.bytecode.FieldInfo) o).getName() + " " + ((javassist.bytecode.FieldInfo) o).getDescriptor());
        return names;
    }
}
