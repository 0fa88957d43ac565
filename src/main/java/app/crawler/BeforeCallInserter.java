package app.crawler;

/**
 * Transformer step that, before each call of the method from (matched as CallRedirector
 * matches it), calls the static method to with the call's receiver and arguments; the receiver and
 * arguments are saved into new locals (prefixCode) and loaded again (suffixCode) around the added
 * call. Subclasses may place the added call elsewhere (writeCode).
 */
public class BeforeCallInserter extends CallRedirector {

	protected ClassDescriptor[] parameterTypes;

	/** Locals the saved receiver and arguments take. */
	protected int locals;

	protected int maxLocals;

	/** Stores the receiver and arguments from the stack into new locals. */
	protected byte[] prefixCode;

	/** Loads the receiver and arguments back onto the stack. */
	protected byte[] suffixCode;

	public BeforeCallInserter(InsnTransformer transform, MethodInfo from, MethodInfo to) throws TypeNotFoundException {
		super(transform, from, to);
		// matched by from's descriptor, not to's
		methodDescriptor = from.getSignature();
		parameterTypes = from.getParameterTypes();
		locals = 0;
		maxLocals = 0;
		prefixCode = suffixCode = null;
	}

	@Override
	public void visitNode(ConstantPool cpool, CodeAttribute context) {
		super.visitNode(cpool, context);
		locals = 0;
		// Done per method: new locals start after this method's max locals, so the saving and
		// loading code is rebuilt for each method.
		maxLocals = context.getMaxLocals();
		prefixCode = suffixCode = null;
	}

	/** The extra locals the saved receiver and arguments need. */
	@Override
	public int extraLocals() {
		return locals;
	}

	@Override
	protected int rewriteInvoke(int opcode, int pos, CodeBuffer code, int descriptorIndex, ConstantPool cpool)
			throws TransformException {
		// The method reference is added once and then reused; lastPool records which pool it
		// belongs to.
		if (newMethodRef == 0) {
			// static void to(<class of from> receiver, <from's parameters>)
			String desc = "(" + NameCodec.toDescriptor(methodClassName)
					+ NameCodec.methodDescriptor(null, parameterTypes).substring(1);
			// The receiver type comes first, and substring(1) drops the "(" of the parameters'
			// descriptor.
			int nameAndType = cpool.addNameAndType(cpool.addUtf8(newMethodName), cpool.addUtf8(desc));
			newMethodRef = cpool.addMethodRef(cpool.addClass(newClassName), nameAndType);
			lastPool = cpool;
		}
		if (prefixCode == null)
			makeCode(cpool);
		return writeCode(pos, code);
	}

	/** Writes the saving code, the call of to and the loading code before the call at startPos. */
	protected int writeCode(int startPos, CodeBuffer out) throws TransformException {
		// Order: store everything, load it for to, call to, then load it again, so the original
		// call still finds its receiver and arguments on the stack.
		out.seek(startPos);
		out.insert(prefixCode);
		out.insert(suffixCode);
		int p = out.insertGap(3);
		// Three bytes: the opcode and a two-byte pool index.
		out.writeU1(INVOKESTATIC, p);
		out.writeU2(newMethodRef, p + 1);
		out.insert(suffixCode);
		return out.next();
	}

	private void makeCode(ConstantPool cpool) {
		CodeWriter save = new CodeWriter(cpool, 0, 0);
		CodeWriter load = new CodeWriter(cpool, 0, 0);
		// The receiver takes the first new local, and the arguments follow it.
		int var = maxLocals;
		load.addAload(var);
		int n = parameterTypes == null ? 0 : parameterTypes.length;
		int next = var + 1;
		for (int i = 0; i < n; i++) {
			load.addLoad(next, parameterTypes[i]);
			// A primitive takes getSize() slots and anything else takes 1. For example, with
			// maxLocals 5 and argument sizes 1 and 2: receiver at 5, arguments at 6 and 7, next is
			// 9, and locals is 4.
			next += parameterTypes[i] instanceof PrimitiveType ? ((PrimitiveType) parameterTypes[i]).getSize() : 1;
		}
		// the last argument is on top of the stack, so it is stored first
		for (int i = n - 1, slot = next; i >= 0; i--) {
			slot -= parameterTypes[i] instanceof PrimitiveType ? ((PrimitiveType) parameterTypes[i]).getSize() : 1;
			save.writeArg(slot, parameterTypes[i]);
		}
		// The receiver lies below the arguments on the stack, so it is stored last.
		save.addAstore(var);
		locals = next - maxLocals;
		prefixCode = save.getBytes();
		suffixCode = load.getBytes();
	}
}
