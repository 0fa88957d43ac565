package app.crawler;

/**
 * Transformer step that calls the static method to after each call of the method from, with the
 * call's receiver and arguments, where BeforeCallInserter calls it before.
 */
public class AfterCallInserter extends BeforeCallInserter {
	
	/**
	 * Instantiates a new AfterCallInserter.
	 */
	public AfterCallInserter(InsnTransformer transform, MethodInfo from, MethodInfo to) throws TypeNotFoundException {
		super(transform, from, to);
	}
	
	/**
	 * Writes the stub method to the output code block and returns
	 * the resulting offset of <code>out</code>.
	 */
	@Override
	protected int writeCode (int startPos, CodeBuffer out) throws TransformException {
		out.seek(startPos);
		out.insert(this.prefixCode);
		out.insert(this.suffixCode);
		// The three-byte gap matches the copy below: one opcode byte at the marker and a two-byte
		// operand after it.
		out.setMarker(out.insertGap(3));
		out.insert(this.suffixCode);
		
		// Only three bytes at frameOffset are rewritten, so the instruction there must be three
		// bytes long, as invokevirtual is.
		int frameOffset = out.next();
		int pointer = out.getMarker();
		// Copies the bytes at frameOffset to the marker before they are overwritten below.
		out.writeU1(out.readU1(frameOffset), pointer);
		out.writeU2(out.readU2(frameOffset + 1), pointer + 1);
		
		/**
		 * Replace the method invocation code.
		 */
		int newPos = frameOffset + 1;
		// 0xb8 is the JVM invokestatic opcode.
		out.writeU1(0x000000b8, frameOffset);
		// The operand follows the opcode byte at frameOffset + 1.
		out.writeU2(this.newMethodRef, newPos);
		
		out.seek(pointer);
		// The returned offset is taken after moving back to the marker.
		return out.next();
	}
}
