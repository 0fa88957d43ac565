/*
 * Base for instruction transformers that can be chained through a parent; visit fetches a member's
 * code attribute and passes it to visitNode, an empty hook, while subclasses must supply evaluate
 * and may report extra local and stack slots. Implementing Opcode brings the opcode constants into
 * scope unqualified.
 */
package app.crawler;

import javassist.bytecode.Opcode;

public abstract class InsnTransformer implements Opcode {
	private InsnTransformer parent;

	public InsnTransformer(InsnTransformer parent) {
		this.parent = parent;
	}

	public InsnTransformer getParent() {
		return this.parent;
	}

	public void visitNode(ConstantPool constantPool,
						  CodeAttribute attribute) {

	}

	public void visit(ConstantPool constantPool, ClassDescriptor ownerClass,
					  MemberInfo memberInfo)
			throws CannotCompileException {
		CodeAttribute codeInfo = memberInfo.getCodeAttribute();
		this.visitNode(constantPool, codeInfo);
	}

	public void onExit() {}

	public abstract int evaluate(ClassDescriptor ownerClass, int position,
								 CodeBuffer buffer, ConstantPool constantPool)
			throws CannotCompileException, TransformException;

	public int extraLocals() {
		return 0;
	}

	public int extraStack() {
		return 0;
	}
}
