package app.crawler;

/**
 * Visits the member values of an annotation: each value's accept calls the method for its kind.
 */
public interface MemberValueVisitor {

  void visitAnnotationMemberValue(AnnotationMemberValue memberValue);

  void visitArrayMemberValue(ArrayMemberValue memberValue);

  void visitBooleanMemberValue(BooleanMemberValue memberValue);

  void visitByteMemberValue(ByteMemberValue memberValue);

  void visitCharMemberValue(CharMemberValue memberValue);

  void visitDoubleMemberValue(DoubleMemberValue memberValue);

  void visitEnumMemberValue(EnumMemberValue memberValue);

  void visitFloatMemberValue(FloatMemberValue memberValue);

  void visitIntegerMemberValue(IntegerMemberValue memberValue);

  void visitLongMemberValue(LongMemberValue memberValue);

  void visitShortMemberValue(ShortMemberValue memberValue);

  void visitStringMemberValue(StringMemberValue memberValue);

  void visitClassMemberValue(ClassMemberValue memberValue);
}
