package app.crawler;

/**
 * A catch clause of a method's code: the exception-table entry at index, whose handler code starts at
 * the position of this expression.
 */
public class CatchHandler extends BytecodeExpression {

	/**
	 * The name the caught exception has in the inserted source; it is made a local variable of the
	 * exception's type.
	 */
	private static String exceptionName = "$1";
	
	private ExceptionTable exceptionTable;
	
	private int index;
	
	/**
	 * Keeps the table and index so the catch type and handler position can be read again later.
	 */
	protected CatchHandler(ExceptionTable exceptionTable, int index, CodeBuffer buf, ClassDescriptor parent, MemberInfo info) {
		// The expression's position is the handler start of this table entry.
		super(exceptionTable.getHandlerPc(index), buf, parent, info);
		this.exceptionTable = exceptionTable;
		this.index = index;
	}

	@Override
	public AbstractMemberInfo getEnclosingMember () {
		return super.getEnclosingMember();
	}

	@Override
	public int getSourceLine () {
		return super.getSourceLine();
	}

	@Override
	public String getSourceName () {
		return super.getSourceName();
	}

	@Override
	public ClassDescriptor [] mayThrow () {
		return super.mayThrow();
	}
	
	/**
	 * Returns the exception type this clause catches, or <code>null</code>
	 * for a catch-all (finally) entry, whose catch type is 0.
	 */
	public ClassDescriptor resolveType() throws TypeNotFoundException {
		// A catch type of 0 means any exception; isFinally applies the same test.
		int type = exceptionTable.getCatchType(index);
		if (type == 0) return null;
		// The catch type is a constant-pool class index; its name is loaded through the owner's
		// type pool.
		String name = this.getBinding().getClassName(type);
		return owner.getTypePool().loadType(name);
	}
	
	/**
	 * True for a catch-all (finally) entry, whose catch type is 0.
	 */
	public boolean isFinally() {
		return exceptionTable.getCatchType(index) == 0;
	}
	
	@Override
	public void replace(String statement) {
		throw new RuntimeException("not implemented yet");
	}
	
	/**
	 * Redirects the handler to code appended at the end. That code stores the exception in $1,
	 * runs source, reloads the exception and jumps to the old handler start.
	 */
	public void insertAtStart (String source) throws CannotCompileException {
		// Set before any work, so it stays true even if generation throws.
		modified = true;
		
		CodeAttribute opts = codeBuffer.getCodeInfo();

		CodeEmitter emitter = new CodeEmitter(owner);
		try {
			CodeWriter writer = emitter.finish();
			// The handler is entered with just the caught exception on the stack.
			writer.setStackSize(1);
			writer.setMaxLocals(opts.getMaxLocals());

			ClassDescriptor sup = resolveType();
			int exceptionVar = emitter.declareVariable(sup, exceptionName);

			emitter.declareResultVariable(sup, false);
			// Takes the exception off the stack into its variable before the inserted statement
			// runs.
			writer.addAstore(exceptionVar);
			// set emitter source
			emitter.compileStatement(source);

			// The caught exception goes back on the stack before the goto to the handler.
			writer.addLoad(exceptionVar, sup);
			// Read before setHandlerPc moves the entry, so the jump lands on the original handler
			// code.
			int target = exceptionTable.getHandlerPc(index);
			writer.addOpcode(GOTO);
			// Offset is relative to the current position. Example: target 100, header 10, current
			// offset 40 gives 100 - 10 - 40 + 1 = 51.
			writer.addIndex(target - codeBuffer.getCodeLength() - writer.getCurrentOffset() + 1);
			// Read after the jump is written, so the limits include it.
			this.maxLocals = writer.getMaxLocals();
			this.maxStack = writer.getMaxStack();
			
			// Compute the correct size of the new body.
			int newlen = codeBuffer.append(writer.getBytes());
			
			// Write the actual body.
			opts.getExceptionTable().add(writer.getExceptionTable(), newlen);
			
			// Adjust the offset.
			exceptionTable.setHandlerPc(index, newlen);
		} catch (TypeNotFoundException ex) {
			// Both failure types are rethrown as CannotCompileException carrying the
			// cause.
			throw new CannotCompileException(ex);
		} catch (CompileException ex) {
			throw new CannotCompileException(ex);
		}
	}
}
