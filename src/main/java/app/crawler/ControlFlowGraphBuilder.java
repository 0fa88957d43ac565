package app.crawler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javassist.bytecode.Opcode;

/**
 * Assigns each reachable instruction position to a basic block by walking every path from the
 * entry and from each exception handler.
 */
public class ControlFlowGraphBuilder implements Opcode {
     private BasicBlock[] blocks;

     /**
      * Subroutine start offset to its block. A subroutine reached from several jsr sites shares
      * one block.
      */
     Map blocksByOffset = new HashMap();

     /**
      * Offsets already walked. This stops backward jumps and loops from recursing without end.
      */
     Set visitedOffsets = new HashSet();

     /**
      * Traverses a method's bytecode and returns an array that maps each reached byte position
      * to the BasicBlock it belongs to.
      */
     public BasicBlock[] buildBlocks(MemberInfo method) throws TransformException {
          final CodeAttribute codeAttribute = method.getCodeAttribute();
          final CodeBuffer cb = codeAttribute.getCodeInfo();
          blocks = new BasicBlock[codeAttribute.getBlockCount()];

          // Cleared on each call so one builder can process several methods.
          blocksByOffset.clear();
          visitedOffsets.clear();

          // The main body is walked with a null block. Positions outside subroutines and handlers
          // stay null.
          markReachable(0, cb, null);

          // each exception handler is also a basic block...
          final ExceptionTable handlers = codeAttribute.getExceptionTable();
          for (int i = 0; i < handlers.size(); ++i) {
               // The handler's block is read from blocks, so this must run after the main walk has
               // filled it in.
               markReachable(handlers.getHandlerPc(i), cb, blocks[handlers.getStartPc(i)]);
          }

          return blocks;
     }

     private void markReachable(int offset, CodeBuffer cb, BasicBlock currentBlock) throws TransformException {
          if (visitedOffsets.contains(new Integer(offset))) {
               return;
          }
          visitedOffsets.add(new Integer(offset));
          // Saves and restores the read position so a recursive walk of a jump target leaves the
          // caller's walk intact.
          final int position = cb.lookAhead();
          cb.seek(offset);
          while (true) {
               final int bytecodePosition = cb.next();
               boolean keepGoing = processInstruction(bytecodePosition, cb, currentBlock);
               if (!keepGoing || !cb.hasNext()) {
                    break;
               }
          }
          cb.seek(position);
     }

     private boolean processInstruction(int pos, CodeBuffer cb, BasicBlock currentBlock) throws TransformException {
          blocks[pos] = currentBlock;
          final int opcode = cb.getOpcode(pos);

          // special case for switches that have multiple jumps...
          if (opcode == 0xaa) {
               // A switch has no fall-through. All of its targets are walked inside, so this path
               // stops.
               markTableSwitch(pos, cb, currentBlock);
               return false;
          }

          if (opcode == 0xab) {
               markLookupSwitch(pos, cb, currentBlock);
               return false;
          }

          // stop if we've returned from this chunk of bytecode (return, ret, athrow)...
          if (BytecodeJumps.isReturnOpcode(opcode) || opcode == 0xa9 || opcode == 0xbf) {
               return false;
          }

          // check for a jump instruction...
          if (BytecodeJumps.isBranchOpcode(opcode)) {
               final int jumpTarget = BytecodeJumps.jumpTarget(pos, cb);
               if (opcode == 0xa8 || opcode == 0xc9) { // jsr, jsr_w: each subroutine gets its own block
                    BasicBlock jsrBlocks = (BasicBlock) blocksByOffset.get(new Integer(jumpTarget));
                    // The first jsr to a target creates its block and walks the subroutine. Later
                    // jsrs only add themselves as predecessors.
                    if (jsrBlocks == null) {
                         jsrBlocks = new BasicBlock(jumpTarget, pos);
                         blocksByOffset.put(new Integer(jumpTarget), jsrBlocks);
                         markReachable(jumpTarget, cb, jsrBlocks);
                    } else {
                         jsrBlocks.addPredecessor(pos);
                    }
               } else { // mark the jump target...
                    // Conditional branches walk both the target and the next instruction. goto
                    // walks only the target.
                    markReachable(jumpTarget, cb, currentBlock);
                    // goto has no successors, all others do...
                    if (BytecodeJumps.isGotoOpcode(opcode)) {
                         return false;
                    }
               }
          }
          return true; // continue at the next instruction...
     }

     // traverses a lookupswitch opcode.
     private void markLookupSwitch(int opcodePosition, CodeBuffer cb, BasicBlock currentBlock) throws TransformException {
          // For example, opcode at 5 gives 8, and opcode at 8 gives 12.
          int p = (opcodePosition & ~3) + 4; // first 4-byte aligned offset after the opcode

          // mark the default...
          markReachable(opcodePosition + cb.readInt(p), cb, currentBlock);
          p += 4;
          // Each match/offset pair is 8 bytes.
          final int pairCount = cb.readInt(p) * 8;
          p += 4;
          final int endOfPairs = p + pairCount;
          // Skips the first match key so p points at an offset. With 2 pairs, offsets are read at
          // 4 and 12 bytes past the count.
          p += 4;
          while (p < endOfPairs) {
               markReachable(cb.readInt(p) + opcodePosition, cb, currentBlock);
               p += 8;
          }
     }

     // traverses a tableswitch opcode.
     private void markTableSwitch(int opcodePosition, CodeBuffer cb, BasicBlock currentBlock) throws TransformException {
          int p = (opcodePosition & ~3) + 4; // first 4-byte aligned offset after the opcode

          markReachable(opcodePosition + cb.readInt(p), cb, currentBlock);
          p += 4;
          final int from = cb.readInt(p);
          p += 4;
          final int to = cb.readInt(p);
          p += 4;
          // to - from + 1 offsets of 4 bytes each. For example, from 0 to 3 gives 16 bytes.
          final int endOfData = p + ((1 + to - from) * 4);
          while (p < endOfData) {
               markReachable(cb.readInt(p) + opcodePosition, cb, currentBlock);
               p += 4;
          }
     }
}
