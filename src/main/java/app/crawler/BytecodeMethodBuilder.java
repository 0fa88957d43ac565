/*
 * Generates the bytecode of a synthesized constructor. create builds the ConstructorInfo and hands
 * off to createInitMethod, which writes the superclass constructor call chosen by argsKind, then
 * either a bare return or the body emitted from initInfo. Along the way it keeps the largest
 * operand-stack depth seen, and the resulting CodeWriter becomes the constructor's code attribute.
 */
package app.crawler;

class BytecodeMethodBuilder extends BytecodeBuilderBase {
     /**
      * Selects a no-argument superclass constructor call; ARGS_PASSTHROUGH forwards all
      * parameters, and any other value takes the argInvoker path.
      */
     private static final int ARGS_NONE = 0;
     private static final int ARGS_PASSTHROUGH = 2;

     /**
      * Creates the synthesized constructor.
      */
     public static ConstructorInfo create(ClassDescriptor[] allParamTypes, ClassDescriptor[] baseParamTypes, int argsKind, MethodInfo initInfo,
               MethodInfo.ArgInvoker argInvoker, ClassDescriptor classDesc) throws CannotCompileException {
          try {
               ConstructorInfo ctor = new ConstructorInfo(allParamTypes, classDesc);
               ctor.setExceptions(baseParamTypes);

               // write the instructions that generate this code...
               final CodeWriter writer = createInitMethod(classDesc, classDesc.getClassFile(), argsKind, initInfo, allParamTypes, argInvoker);

               // finally, save these instructions to the new method...
               ctor.getMemberInfo().setCodeAttribute(writer.toCodeAttribute());
               return ctor;
          } catch (TypeNotFoundException tle) {
               // A type lookup failure is rethrown wrapped as the method's only declared checked
               // exception.
               throw new CannotCompileException(tle);
          }
     }

     // builds the constructor code: calls the superclass constructor, then
     // emits the init body (or a bare return)...
     protected static CodeWriter createInitMethod(ClassDescriptor classDesc, ClassFile declaringFile, int argsKind, MethodInfo initInfo,
               ClassDescriptor[] paramTypes, MethodInfo.ArgInvoker argInvoker) throws CannotCompileException {
          final int superClassIndex = declaringFile.getSuperclassIndex();
          final CodeWriter writer = new CodeWriter(declaringFile.getConstantPool(), 0, 0);

          int maxStack = 0;
          writer.initLocals(false, paramTypes, 0);
          // Pushes this, which every superclass <init> call below consumes as its receiver.
          writer.addAload(0);

          // invoke the base class...
          if (argsKind == ARGS_NONE) {
               // Only the receiver is on the stack.
               maxStack = 1;
               writer.invokeSpecial(superClassIndex, "<init>", "()V");
          } else if (argsKind == ARGS_PASSTHROUGH) {
               // Depth is whatever addLoadParameters reports for the pushed parameters, plus one
               // for this.
               maxStack = writer.addLoadParameters(paramTypes, 1) + 1;
               final String desc = NameCodec.methodDescriptor(null, paramTypes);
               writer.invokeSpecial(superClassIndex, "<init>", desc);
          } else {
               // push the base class's arguments...
               final int baseClassArgCount = loadParams(writer, paramTypes, 1);
               String initDesc;
               int invokerCount = 2;
               if (argInvoker == null) {
                    initDesc = MethodInfo.ArgInvoker.defaultVoidDescriptor();
               } else {
                    invokerCount += argInvoker.apply(writer);
                    initDesc = argInvoker.voidDescriptor();
               }
               // Keeps the larger of the two counts, e.g. 3 base arguments against an invoker
               // total of 2 gives 3.
               if (baseClassArgCount < invokerCount) {
                    maxStack = invokerCount;
               } else {
                    maxStack = baseClassArgCount;
               }
               writer.invokeSpecial(superClassIndex, "<init>", initDesc);
          }

          // Without init info the constructor ends right after the super call.
          if (initInfo == null) {
               writer.emit(0xb1); // return
          } else {
               final int ret = emitBody(classDesc, declaringFile, initInfo, false, paramTypes, ClassDescriptor.voidType, argInvoker, writer);
               // The body's own stack need can raise the maximum but never lower it.
               if (maxStack < ret) {
                    maxStack = ret;
               }
          }

          writer.setMaxStack(maxStack);
          return writer;
     }
}
