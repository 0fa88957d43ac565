package app.crawler;

/**
 * This filter looks for getfield and getstatic instructions on a matching
 * field and replaces them with an invokestatic call to an accessor method
 * that takes the object as its argument.
 */
public class FieldAccessRewriter extends InsnTransformer {
  protected String fieldName;
  protected ClassDescriptor fieldClass;
  protected boolean fieldIsPrivate;

  /**
   * The class that declares the accessor method.
   */
  protected String accessorClassName;

  /**
   * The name of the accessor method.
   */
  protected String accessorMethodName;

  /**
   * Creates a rewriter for the given field.
   */
  public FieldAccessRewriter(InsnTransformer below,
                             MemberRef field,
                             String accessorClassName,
                             String accessorMethodName) {
    super(below);
    this.fieldClass = field.getOwner();
    this.fieldName = field.getName();
    this.accessorClassName = accessorClassName;
    this.accessorMethodName = accessorMethodName;
    // Used as mustBeOwner. When the field's flags are private, only references made through the
    // owner class itself match.
    this.fieldIsPrivate = AccessFlags.isPrivate(field.getAccessFlags());
  }

  /**
   * Returns the type of the field referenced by the constant at
   * <tt>constIdx</tt> if its name equals <tt>name</tt> and it belongs to
   * <tt>fieldClass</tt> (or, unless <tt>mustBeOwner</tt> is set, is declared
   * there and reached through a subtype); otherwise null.
   */
  static String matchOwnerField(TypePool tr,
                                ConstantPool cp,
                                ClassDescriptor fieldClass,
                                String name,
                                boolean mustBeOwner,
                                int constIdx) {
    // The cheap name comparison runs before any type is loaded.
    if (!cp.getMemberName(constIdx).equals(name)) {
      return null;
    }

    try {
      String refClassName = cp.getClassName(cp.getClassNameIndex(constIdx));
      ClassDescriptor refClass = tr.loadType(refClassName);
      // Descriptors are compared by identity, so each type must map to one descriptor instance.
      if (refClass == fieldClass || (!mustBeOwner && isFieldOwnedBy(refClass, fieldClass, name))) {
        return cp.getMemberType(constIdx);
      } else {
        return null;
      }
    } catch (TypeNotFoundException e) {
      // A type that cannot be loaded counts as no match, not as an error.
      return null;
    }
  }

  /**
   * Returns whether the field found by <tt>name</tt> from <tt>hasField</tt>
   * is declared in <tt>ownerType</tt>.
   */
  static boolean isFieldOwnedBy(ClassDescriptor hasField, ClassDescriptor ownerType, String name) throws TypeNotFoundException {
    if (!hasField.isAssignableFrom(ownerType)) {
      return false;
    }

    try {
      // Matches only if the name resolves to ownerType's own field. A same-named field declared in
      // a subtype does not match.
      return (hasField.findField(name).getOwner() == ownerType);
    } catch (TypeNotFoundException e) {
      return false;
    }
  }

  // ----------------------------------------------------------------
  // Implementation of InsnTransformer abstract interface
  // ----------------------------------------------------------------
  /**
   * Looks for usages of the required field and replaces getfield/getstatic
   * with a call to the accessor method.
   */
  @Override
  public int evaluate(ClassDescriptor type,
                      int insnPos,
                      CodeBuffer code, ConstantPool cp) throws TransformException {
    // Any instruction other than getfield or getstatic is left untouched at the same position.
    int opcode = code.getOpcode(insnPos);
    // 180 = getfield, 178 = getstatic
    if (opcode != 180
        && opcode != 178) {
      return insnPos;
    }

    int constIdx = code.readU2(insnPos + 1);
    String fieldType = matchOwnerField(type.getTypePool(),
        cp,
        fieldClass,
        fieldName,
        fieldIsPrivate,
        constIdx);
    if (fieldType == null) {
      // not for us
      return insnPos;
    }

    if (opcode == 178) {
      // getstatic: open a gap before it for aconst_null, the accessor's object argument.
      insnPos = code.insertGapBefore(insnPos);
      code.writeU1(ACONST_NULL, insnPos);
      insnPos = code.next();
    }

    // The accessor takes the object and returns the field type.
    String accessorType = "(Ljava/lang/Object;)" + fieldType;

    int newConstIdx = cp.addMethodRef(
        cp.addClass(accessorClassName),
        accessorMethodName,
        accessorType);

    // 184 = invokestatic
    code.writeU1(184, insnPos);
    code.writeU2(newConstIdx, insnPos + 1);

    return insnPos;
  }
}
