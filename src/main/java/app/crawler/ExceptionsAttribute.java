/*
 * Holds a class-file Exceptions attribute as raw bytes in data: a big-endian 16-bit count,
 * followed by one 16-bit constant-pool class index per exception. Getters decode those pairs,
 * setters rebuild the whole array, and copy remaps each index into another constant pool. A 2-byte
 * array means there are no exceptions.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

/** Exceptions 속성 */
public class ExceptionsAttribute extends AttributeInfo {
    
	/** 속성 이름 */
	public static final String EXCEPTIONS_NAME = "Exceptions";
	 
    ExceptionsAttribute(ConstantPool cp, int nameIdx, DataInputStream in) 
        throws IOException {

        super(cp, nameIdx, in);
    }

    private ExceptionsAttribute(ConstantPool cp, ExceptionsAttribute a, Map map) {
        super(cp, EXCEPTIONS_NAME);
        copyFrom(a, map);
    }

    /** 생성자 */
    public ExceptionsAttribute(ConstantPool cp) {
        super(cp, EXCEPTIONS_NAME);
        // Two zero bytes encode a count of zero with no entries, the smallest valid body.
        this.data = new byte[2];
        data[0] = data[1] = 0;
    }

    /** 复制一个对象 */
    @Override
    public AttributeInfo copy(ConstantPool cp, Map classnames) {
        return new ExceptionsAttribute(cp, this, classnames);
    }
                           
    private void copyFrom(ExceptionsAttribute e, Map classnames) {
        ConstantPool srcCp = e.pool;
        ConstantPool destCp = this.pool;
        byte[] srcInfo = e.data;
        int n = srcInfo.length;
        byte[] newInfo = new byte[n];
        // The count bytes are copied as they are, because remapping does not change how many
        // entries there are.
        newInfo[0] = srcInfo[0];
        newInfo[1] = srcInfo[1];
        // Each 2-byte class index is resolved in srcCp and replaced by the index that copyEntry
        // returns for destCp, with classnames passed through.
        for (int i = 2; i < n; i += 2)
            ByteCodec.writeShort(
                    srcCp.copyEntry(ByteCodec.readShort(srcInfo, i),
                                    destCp, classnames), newInfo, i);

        this.data = newInfo;
    }

    /** 获取Exception的索引 */
    public int[] getExceptionIndexes() {
        byte[] info = this.data;
        int n = info.length;
		// Returns null, not an empty array, when only the count is present.
		if (n <= 2)
			return null;

        // The entry count comes from the length, e.g. 6 bytes give 6/2 - 1 = 2 indexes.
        int[] results = new int[n / 2 - 1];
        int k = 0;
        for (int j = 2; j < n; j += 2)
            results[k++] = ((info[j] & 0xff) << 8)
                           | (info[j+1] & 0xff);

        return results;
    }

    /** 获取例外名称数组 */
    public String[] getExceptionNames() {
        byte[] info = this.data;
        int n = info.length;
		if (n <= 2)
			return null;

        String[] results = new String[n / 2 - 1];
        int k = 0;
        for (int j = 2; j < n; j += 2) {
            int index = ((info[j] & 0xff) << 8) | (info[j+1] & 0xff);
            // Each index is looked up as a class entry in this attribute's own pool.
            results[k++] = this.pool.getClassName(index);
        }

        return results;
    }

    /**
     * 设置Exception的索引
     * @param indexes Exception的索引
     */
    public void setExceptionIndexes(int[] indexes) {
        int n = indexes.length;
        byte[] info = new byte[n * 2 + 2];
        ByteCodec.writeShort(n, info, 0);
        for (int j = 0; j < n; j++)
            ByteCodec.writeShort(indexes[j], info, j * 2 + 2);

        this.data = info;
    }

    /** 设置例外名称数组 */
    public void setExceptionNames(String[] exceptionNames) {
        int n = exceptionNames.length;
		byte[] info = new byte[n * 2 + 2];
        ByteCodec.writeShort(n, info, 0);
        for (int j = 0; j < n; j++)
            ByteCodec.writeShort(this.pool.addClass(exceptionNames[j]), info, j * 2 + 2);

        this.data = info;
    }

    /** 获得Exception的数量 */
    public int getExceptionCount() {
        return this.data.length / 2 - 1;
    }

    /** 获取第i个Exception的索引 */
    public int getExceptionIndex(int i) {
        // Entry i starts after the 2-byte count, e.g. i = 1 reads bytes 4 and 5. An i at or past
        // the count reads beyond data and throws ArrayIndexOutOfBoundsException.
        int index = i * 2 + 2;
        int exceptionIndex = ((this.data[index] & 0xff) << 8)
                             | (this.data[index + 1] & 0xff);
        return exceptionIndex;
    }
}
