package app.crawler;

import javassist.bytecode.Opcode;

/**
 * Decoding helpers for JVM control-flow instructions: jump target computation,
 * branch / goto / jsr / return classification.
 */
public class BytecodeJumps implements Opcode {

  /**
   * Compute jump target position for a branch instruction.
   *
   * @param pc current position (start of instruction)
   * @param buf bytecode buffer
   * @return target position (absolute)
   */
  public static int jumpTarget(int pc, CodeBuffer buf) {
    // Offsets are relative to the start of this instruction (pc), not the byte after it. Only call
    // this for an opcode accepted by isBranchOpcode, or operand bytes are read as an offset.
    int opcode = buf.getOpcode(pc);

    // jsr_w (201) / goto_w (200)
    if (opcode == 201 || opcode == 200) {
      // 4-byte signed offset
      return pc + buf.readInt(pc + 1);
    } else {
      // 2-byte signed offset
      return pc + buf.readShort(pc + 1);
    }
  }

  /**
   * Check if opcode is a branch or jump instruction
   * (ifeq..jsr, ifnull, ifnonnull, jsr_w, goto_w).
   *
   * @param opcode the opcode byte
   * @return true if branch/jump instruction
   */
  public static boolean isBranchOpcode(int opcode) {
    // tableswitch and lookupswitch are not counted, since they have several targets.
    return (opcode >= 153 && opcode <= 168) ||
        opcode == 198 || opcode == 199 ||
        opcode == 201 || opcode == 200;
  }

  /**
   * Check if opcode is a goto instruction (goto, goto_w).
   *
   * @param opcode the opcode byte
   * @return true if goto instruction
   */
  public static boolean isGotoOpcode(int opcode) {
    return opcode == 167 || opcode == 200;
  }

  /**
   * Check if opcode is a jsr instruction (jsr, jsr_w).
   *
   * @param opcode the opcode byte
   * @return true if jsr instruction
   */
  public static boolean isJsrOpcode(int opcode) {
    return opcode == 168 || opcode == 201;
  }

  /**
   * Check if opcode is return-related (ireturn..return).
   *
   * @param opcode the opcode byte
   * @return true if return instruction
   */
  public static boolean isReturnOpcode(int opcode) {
    // athrow also ends a method but is not counted here.
    return opcode >= 172 && opcode <= 177;
  }
}
