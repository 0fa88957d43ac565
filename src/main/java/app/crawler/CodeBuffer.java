package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javassist.bytecode.BadBytecode;
import javassist.bytecode.CodeIterator;

/**
 * Walks and edits the bytecode of a Code attribute instruction by instruction.
 */
public class CodeBuffer {

    /** Instruction lengths by opcode; 0 marks the variable-length switches and wide. */
    private static final String LENGTHS =
        "111111111111111123233222221111111111111111111111111111222221111111111111111111111111111111"
        + "111111111111111111111111111111111111111111311111111111111111111333333333333333320011111133"
        + "3333355323113311043355";

    private final CodeAttribute codeAttr;
    private byte[] bytecode;
    private int currentPos;

    CodeBuffer(CodeAttribute codeAttr) {
        this.codeAttr = codeAttr;
        // This is the attribute's own array, so writeU1, writeU2 and putBytes edit the code in
        // place.
        this.bytecode = codeAttr.getCode();
        this.currentPos = 0;
    }

    /** The Code attribute this buffer walks. */
    public CodeAttribute getCodeInfo() {
        return codeAttr;
    }

    public int getCodeLength() {
        return bytecode.length;
    }

    public boolean hasNext() {
        return currentPos < bytecode.length;
    }

    /** Returns the position of the next instruction and moves past it. */
    public int next() throws TransformException {
        int pos = currentPos;
        currentPos = nextOpcode(bytecode, pos);
        return pos;
    }

    /** The position that next() will return next. */
    public int lookAhead() {
        return currentPos;
    }

    public void seek(int index) {
        currentPos = index;
    }

    public int getOpcode(int index) {
        return bytecode[index] & 0xff;
    }

    public int readU1(int index) {
        return bytecode[index] & 0xff;
    }

    public int readU2(int index) {
        return ByteCodec.readShort(bytecode, index);
    }

    public int readShort(int index) {
        // The u2 is sign-extended, so 0xFFFF reads as -1.
        return (short) readU2(index);
    }

    public int readInt(int index) {
        // The high half is signed and the low half unsigned, e.g. 0xFFFF0001 gives -65535.
        return (readShort(index) << 16) | readU2(index + 2);
    }

    public void writeU1(int value, int index) {
        bytecode[index] = (byte) value;
    }

    public void writeU2(int value, int index) {
        ByteCodec.writeShort(value, bytecode, index);
    }

    /**
     * In a constructor, returns the position of the invokespecial that calls the super class's
     * constructor, or -1 when the constructor calls this(...) instead.
     */
    public int findSuperConstructorCall() throws TransformException {
        ConstantPool cp = codeAttr.getPool();
        String thisClass = cp.getConstPool().getClassName();
        // nested counts the `new`s whose <init> has not yet been seen. The first <init> call
        // without such a `new` is the constructor's own call. For super(new Foo()), the `new`
        // raises nested to 1, Foo.<init> lowers it to 0, and the super call brings it to -1.
        int nested = 0;
        seek(0);
        while (hasNext()) {
            int pos = next();
            int c = getOpcode(pos);
            if (c == 187) // new
                nested++;
            else if (c == 183) { // invokespecial
                int ref = readU2(pos + 1);
                // A call to this class's <init> is this(...), so -1 is returned for it.
                if (cp.getConstPool().getMethodrefName(ref).equals(MemberInfo.INIT_NAME) && --nested < 0)
                    return cp.getConstPool().getMethodrefClassName(ref).equals(thisClass) ? -1 : pos;
            }
        }
        // The code was walked to its end without finding an unmatched <init> call.
        throw new TransformException("no constructor call");
    }

    /**
     * Opens a gap before the instruction at pos and returns the gap's position; the buffer then
     * stands at that instruction, moved past the gap. javassist's CodeIterator.insertGap does the
     * work on a copy read from the class-file form, so jumps, switches (whose padding may widen the
     * gap to 4 bytes), the exception table and the nested tables are all shifted; the result is
     * copied back into this Code attribute.
     */
    public int insertGapBefore(int pos) throws TransformException {
        try {
            // javassist's insertGap shifts branch offsets, switches and tables, so the work is
            // done on a javassist copy and then taken back.
            CodeIterator it = javassistCode().iterator();
            it.move(pos);
            int gap = it.insertGap(1);
            takeBack(it.get(), pos);
            return gap;
        } catch (BadBytecode e) {
            throw new TransformException(e);
        }
    }

    /** Where insertGapAt moved the instruction that stood at the gap, and the gap's length. */
    public static class Gap {
        public int newPosition;
        public int length;
    }

    /**
     * Opens a gap of at least length bytes at pos (javassist's CodeIterator.insertGapAt); jumps to
     * pos land after the gap when exclusive, else at its start.
     */
    public Gap insertGapAt(int pos, int length, boolean exclusive) throws TransformException {
        try {
            CodeIterator it = javassistCode().iterator();
            // takeBack moves the saved position by the code's growth, and that growth is wrong for
            // a position before the gap.
            int mark = currentPos;
            CodeIterator.Gap g = it.insertGapAt(pos, length, exclusive);
            takeBack(it.get(), mark);
            // An instruction before the gap does not move, so the position from before the edit is
            // restored.
            if (mark < pos)
                currentPos = mark;
            // A marker exactly at pos moves only when jumps to pos land after the gap.
            if (marker > pos || (marker == pos && exclusive))
                marker += g.length;
            Gap gap = new Gap();
            gap.newPosition = g.position;
            gap.length = g.length;
            return gap;
        } catch (BadBytecode e) {
            throw new TransformException(e);
        }
    }

    /** Writes the bytes into the code from index on. */
    public void putBytes(byte[] code, int index) {
        // This overwrites and never grows the code. index + code.length must not exceed the code
        // length, or arraycopy throws.
        System.arraycopy(code, 0, bytecode, index, code.length);
    }

    /** A position kept by setMarker; a gap opened before it moves it along. */
    private int marker;

    public void setMarker(int pos) {
        marker = pos;
    }

    public int getMarker() {
        return marker;
    }

    /**
     * Opens a gap of at least length bytes before the instruction the buffer stands at and returns
     * its position; the buffer then stands at that instruction, moved past the gap.
     */
    public int insertGap(int length) throws TransformException {
        return insertGapAt(currentPos, length, false).newPosition;
    }

    /** Inserts the code before the instruction the buffer stands at; returns where it starts. */
    public int insert(byte[] code) throws TransformException {
        // Empty code inserts nothing and leaves the buffer where it stands.
        if (code.length <= 0)
            return currentPos;
        int pos = insertGap(code.length);
        putBytes(code, pos);
        return pos;
    }

    /** Appends the code after the last instruction; returns where it starts. */
    public int append(byte[] code) {
        // Appending moves no existing instruction, so the exception table and nested attributes
        // are kept unchanged.
        int pos = bytecode.length;
        byte[] longer = new byte[pos + code.length];
        System.arraycopy(bytecode, 0, longer, 0, pos);
        System.arraycopy(code, 0, longer, pos, code.length);
        // The attribute is replaced rather than edited, so that getCode() returns the longer
        // array.
        codeAttr.replaceWith(new CodeAttribute(codeAttr.getPool(), codeAttr.getMaxStack(), codeAttr.getMaxLocals(),
                longer, codeAttr.getExceptionTable(), (java.util.ArrayList) codeAttr.getAttributes()));
        bytecode = longer;
        return pos;
    }

    /** Adds the entries of the table, moved by offset, at the start of the code's exception table. */
    public void insertExceptionTable(ExceptionTable table, int offset) {
        // The new entries come first, so the JVM, which searches handlers in table order, matches
        // them before the older ones. For example, entry 0..5 with handler 5 at offset 12 becomes
        // 12..17 with handler 17. The catch type is not moved.
        ExceptionTable old = codeAttr.getExceptionTable();
        int[][] entries = new int[table.size() + old.size()][];
        for (int i = 0; i < table.size(); i++)
            entries[i] = new int[] { table.getStartPc(i) + offset, table.getEndPc(i) + offset,
                table.getHandlerPc(i) + offset, table.getCatchType(i) };
        for (int i = 0; i < old.size(); i++)
            entries[table.size() + i] = new int[] { old.getStartPc(i), old.getEndPc(i), old.getHandlerPc(i),
                old.getCatchType(i) };
        codeAttr.replaceWith(new CodeAttribute(codeAttr.getPool(), codeAttr.getMaxStack(),
                codeAttr.getMaxLocals(), bytecode, new ExceptionTable(entries), (java.util.ArrayList) codeAttr.getAttributes()));
    }

    /** A javassist copy of this Code attribute, read from its class-file form with the nested tables. */
    private javassist.bytecode.CodeAttribute javassistCode() throws TransformException {
        ConstantPool reg = codeAttr.getPool();
        try {
            // These are a name and descriptor for the copy's one method, and they are added to
            // this pool.
            int name = reg.addUtf8("m"), desc = reg.addUtf8("()V");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0xCAFEBABE);
            // This writes minor version 0 and major version 52.
            out.writeInt(52);
            reg.write(out);
            out.writeShort(0);
            out.writeShort(reg.getConstPool().getThisClassInfo());
            // These eight bytes are three zero u2s (super class, interface count, field count) and
            // a method count of 1.
            out.writeLong(1);   // no super class, interfaces or fields; one method
            // The method's access flags are 0.
            out.writeShort(0);
            out.writeShort(name);
            out.writeShort(desc);
            // The method has one attribute, the Code attribute written next, and the class after
            // it has none.
            out.writeShort(1);
            codeAttr.write(out);
            out.writeShort(0);
            javassist.bytecode.ClassFile copy = new javassist.bytecode.ClassFile(
                    new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            return ((javassist.bytecode.MethodInfo) copy.getMethods().get(0)).getCodeAttribute();
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }

    /** Takes the edited copy back into this Code attribute; pos moves by the growth of the code. */
    private void takeBack(javassist.bytecode.CodeAttribute ca, int pos) {
        ConstantPool reg = codeAttr.getPool();
        // The copy pulls every constant the edited code uses into this pool before it is
        // re-parsed.
        codeAttr.replaceWith(CodeAttribute.fromJavassist(reg, (javassist.bytecode.CodeAttribute) ca.copy(reg.getConstPool(), null)));
        // The position moves by the growth of the code. For example, if the code goes from 20 to
        // 24 bytes, position 8 becomes 12.
        currentPos = pos + codeAttr.getCode().length - bytecode.length;
        bytecode = codeAttr.getCode();
    }

    static int nextOpcode(byte[] code, int index) throws TransformException {
        int opcode;
        try {
            opcode = code[index] & 0xff;
        } catch (IndexOutOfBoundsException e) {
            throw new TransformException("invalid opcode address");
        }
        // Opcodes beyond the table get -1 and fall through to the wide and switch checks below.
        int len = opcode < LENGTHS.length() ? LENGTHS.charAt(opcode) - '0' : -1;
        if (len > 0)
            return index + len;
        // A wide iinc (132) carries a 2-byte index and a 2-byte constant, for 6 bytes. Every other
        // wide takes 4.
        if (opcode == 196) // wide
            return index + ((code[index + 1] & 0xff) == 132 ? 6 : 4);
        // Switch operands start at the next multiple of 4 after the opcode. For example, an opcode
        // at 5 is followed by padding at 6 and 7, and the operands start at 8.
        int pad = (index & ~3) + 4;
        if (opcode == 170) { // tableswitch
            int low = ByteCodec.readShort(code, pad + 4) << 16 | ByteCodec.readShort(code, pad + 6);
            int high = ByteCodec.readShort(code, pad + 8) << 16 | ByteCodec.readShort(code, pad + 10);
            // After the default, low and high (12 bytes), each offset takes 4 bytes. For example,
            // low 0 and high 2 end at pad + 24.
            return pad + 12 + (high - low + 1) * 4;
        }
        if (opcode == 171) { // lookupswitch
            int npairs = ByteCodec.readShort(code, pad + 4) << 16 | ByteCodec.readShort(code, pad + 6);
            // After the default and npairs (8 bytes), each match-offset pair takes 8 bytes.
            return pad + 8 + npairs * 8;
        }
        throw new TransformException("invalid opcode " + opcode + " at " + index);
    }
}
