package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The exception table of a Code attribute: start, end and handler pc and catch type per entry.
 */
public class ExceptionTable {

    private int[][] entries;

    ExceptionTable(DataInputStream in) throws IOException {
        // A count, then four unsigned shorts per entry in class-file order: start_pc, end_pc,
        // handler_pc, catch_type.
        entries = new int[in.readUnsignedShort()][4];
        for (int i = 0; i < entries.length; i++)
            for (int j = 0; j < 4; j++)
                entries[i][j] = in.readUnsignedShort();
    }

    /**
     * Keeps the given array, not a copy.
     */
    ExceptionTable(int[][] entries) {
        this.entries = entries;
    }

    public int size() {
        return entries.length;
    }

    public int getStartPc(int i) {
        return entries[i][0];
    }

    public int getEndPc(int i) {
        return entries[i][1];
    }

    public int getHandlerPc(int i) {
        return entries[i][2];
    }

    /**
     * 0 means catch everything, as for finally; any other value is a constant-pool class index.
     */
    public int getCatchType(int i) {
        return entries[i][3];
    }

    public void setHandlerPc(int i, int pc) {
        entries[i][2] = pc;
    }

    /** Adds the entries of table, moved by offset, at the end of this table. */
    public void add(ExceptionTable table, int offset) {
        // The pcs move by offset but the catch type does not, since it indexes the pool. For
        // example, offset 10 turns range 0-8 with handler 12 into 10-18 with handler 22.
        int[][] grown = new int[entries.length + table.size()][];
        System.arraycopy(entries, 0, grown, 0, entries.length);
        for (int i = 0; i < table.size(); i++)
            grown[entries.length + i] = new int[] { table.getStartPc(i) + offset, table.getEndPc(i) + offset,
                table.getHandlerPc(i) + offset, table.getCatchType(i) };
        entries = grown;
    }

    void write(DataOutputStream out) throws IOException {
        // writeShort keeps only the low 16 bits, so a count or pc above 65535 wraps.
        out.writeShort(entries.length);
        for (int i = 0; i < entries.length; i++)
            for (int j = 0; j < 4; j++)
                out.writeShort(entries[i][j]);
    }
}
