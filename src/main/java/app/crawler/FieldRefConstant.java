/*
 * Represents a field-reference constant-pool entry with tag 9; construction and reading are
 * delegated to MemberRefConstant, and resolveEntry re-adds the entry to a pool as a field
 * reference.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

class FieldRefConstant extends MemberRefConstant {
	static final int TAG = 9;

	public FieldRefConstant(int classIndex, int name, int index) {
		super(classIndex, name, index);
	}

	public FieldRefConstant(DataInputStream in, int index)
			throws IOException {
		super(in, index);
	}

	@Override
	public int getTag() {
		return TAG;
	}

	@Override
	public String getTypeName() {
		return "Field";
	}

	@Override
	protected int resolveEntry(ConstantPool pool, int classInfo,
							   int memberInfo) {
		return pool.addFieldRef(classInfo, memberInfo);
	}
}
