package app.crawler;

import java.io.PrintStream;
import java.util.List;

import javassist.bytecode.BadBytecode;
import javassist.bytecode.StackMapTable;

/**
 * Prints the stack map frames (StackMapTable) of every method of a class: one line per frame,
 * at the pc of the branch target or handler it describes. javassist's StackMapTable.Walker decodes
 * the frames.
 */
public class FrameDumper {

    /**
     * Indexed by verification type tag 0 to 6; tags 7 (object) and 8 (uninitialized) carry extra
     * data and are handled in types().
     */
    private static final String[] TAGS = { "top", "int", "float", "double", "long", "null", "uninitialized this" };

    private FrameDumper() {
    }

    /**
     * Prints each method's name and descriptor, then its frames. Methods without code or without a
     * StackMapTable get a placeholder line. A malformed table ends that method's listing but not
     * the others.
     */
    public static void dump(ClassDescriptor klass, PrintStream out) {
        List methods = klass.getClassFile().getMethods();
        for (int i = 0; i < methods.size(); i++) {
            MemberInfo m = (MemberInfo) methods.get(i);
            out.println(m.getName() + m.getDescriptor());
            CodeAttribute code = m.getCodeAttribute();
            AttributeInfo smt = code == null ? null : code.getAttribute("StackMapTable");
            if (smt == null) {
                out.println("  (no stack map frames)");
                continue;
            }
            try {
                new FrameWalker(smt, out).parse();
            } catch (BadBytecode e) {
                out.println("  bad stack map: " + e.getMessage());
            }
        }
    }

    private static final class FrameWalker extends StackMapTable.Walker {
        private final ConstantPool pool;
        private final PrintStream out;
        /**
         * Starts at -1 so the first frame lands at its own offset_delta: -1 + delta + 1 = delta.
         */
        private int pc = -1;

        FrameWalker(AttributeInfo smt, PrintStream out) {
            super(smt.getData());
            this.pool = smt.getPool();
            this.out = out;
        }

        private void frame(int offsetDelta, String text) {
            // Each frame sits offset_delta + 1 past the previous one; deltas 5 then 3 give pc 5
            // and pc 9.
            pc += offsetDelta + 1;
            out.println("  pc " + pc + ": " + text);
        }

        private String types(int[] tags, int[] data) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < tags.length; i++) {
                if (i > 0)
                    sb.append(", ");
                // Tag 7 data is a constant-pool class index; tag 8 data is the offset of the new
                // instruction that made the value.
                if (tags[i] == 7)
                    sb.append(pool.getClassName(data[i]));
                else if (tags[i] == 8)
                    sb.append("uninitialized ").append(data[i]);
                else
                    sb.append(TAGS[tags[i]]);
            }
            return sb.append(']').toString();
        }

        @Override
        public void sameFrame(int pos, int offsetDelta) {
            frame(offsetDelta, "same");
        }

        @Override
        public void sameLocals(int pos, int offsetDelta, int stackTag, int stackData) {
            frame(offsetDelta, "same locals, stack " + types(new int[] { stackTag }, new int[] { stackData }));
        }

        /**
         * k is the number of locals dropped from the previous frame, 1 to 3.
         */
        @Override
        public void chopFrame(int pos, int offsetDelta, int k) {
            frame(offsetDelta, "chop " + k);
        }

        @Override
        public void appendFrame(int pos, int offsetDelta, int[] tags, int[] data) {
            frame(offsetDelta, "append " + types(tags, data));
        }

        @Override
        public void fullFrame(int pos, int offsetDelta, int[] localTags, int[] localData,
                              int[] stackTags, int[] stackData) {
            frame(offsetDelta, "full locals " + types(localTags, localData) + " stack " + types(stackTags, stackData));
        }
    }
}
