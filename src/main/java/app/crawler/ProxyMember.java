package app.crawler;

/**
 * Represents a regular proxy method.
 */
public class ProxyMember extends BytecodeExpression {

	/**
	 * Member name handed to addMember; the jump is later written at the slot it returns.
	 */
	private static String placeholderName = "$1";
	
	private ExceptionTable owner2;
	
	private int index;
	
	/**
	 * Keeps owner and index so the tag and target name can be read again later.
	 */
	protected ProxyMember(ExceptionTable owner, int index, CodeBuffer buf, ClassDescriptor parent, MemberInfo info) {
		super(owner.getHandlerPc(index), buf, parent, info);
		this.owner2 = owner;
		this.index = index;
	}

	@Override
	public AbstractMemberInfo findMatchingValue () {
		return super.findMatchingValue();
	}

	@Override
	public int getSize () {
		return super.getSize();
	}

	@Override
	public String getSourceName () {
		return super.getSourceName();
	}

	@Override
	public ClassDescriptor [] collectValues () {
		return super.collectValues();
	}
	
	/**
	 * Returns the type this proxy handles, or <code>null</code>
	 * if its tag is 0.
	 */
	public ClassDescriptor resolveType() throws TypeNotFoundException {
		// A tag of 0 means no type is set; isUnset applies the same test.
		int type = owner2.getCatchType(index);
		if (type == 0) return null;
		String name = this.getBinding().getClassName(type);
		return owner.getTypeDescriptor().loadType(name);
	}
	
	/**
	 * Determines whether this member has no type tag.
	 */
	public boolean isUnset() {
		return owner2.getCatchType(index) == 0;
	}
	
	@Override
	public void setName(String name) {
		throw new RuntimeException("not implemented yet");
	}
	
	public void emitMethod (String source) throws ConstructorGenerationException {
		// Set before any work, so it stays true even if generation throws.
		modified = true;
		
		getBinding();
		CodeAttribute opts = frameWriter.getCodeInfo();

		CodeEmitter emitter = new CodeEmitter(owner);
		try {
			CodeWriter writer = emitter.finish();
			writer.setStackSize(1);
			writer.setMaxLocals(opts.getMaxLocals());

			ClassDescriptor sup = resolveType();
			int replacement = emitter.addMember(sup, placeholderName);

			emitter.emitReceiver(sup, false);
			writer.pushCount(replacement);
			// set emitter source
			emitter.finishCall(source);

			// The goto is written at the placeholder's slot, after the emitter's source is set.
			writer.insertAfter(replacement, sup);
			int target = owner2.getHandlerPc(index);
			// 167 is the goto opcode
			writer.pushLocal(167);
			// Offset is relative to the current position. Example: target 100, header 10, current
			// offset 40 gives 100 - 10 - 40 + 1 = 51.
			writer.addIndex(target - frameWriter.getCodeLength() - writer.getCurrentOffset() + 1);
			// Read after the jump is written, so the limits include it.
			this.maxLocals = writer.getMaxLocals();
			this.maxStack = writer.getMaxStack();
			
			// Compute the correct size of the new body.
			int newlen = frameWriter.append(writer.getBytes());
			
			// Write the actual body.
			opts.getExceptionTable().add(writer.getFrames(), newlen);
			
			// Adjust the offset.
			owner2.setHandlerPc(index, newlen);
		} catch (TypeNotFoundException ex) {
			// Both failure types are rethrown as ConstructorGenerationException carrying the
			// cause.
			throw new ConstructorGenerationException(ex);
		} catch (VisitException ex) {
			throw new ConstructorGenerationException(ex);
		}
	}
}
