package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
  * Class which represents a Java constant string value.
  */
public class StringMemberValue
  extends MemberValue
{
	/**
	 * Index of the string in the name table.
	 */
  int constantIndex;

  /**
   * Create a new unloaded string with the provided String
   * constant index.
   * @param constIndex in the pool
   * @param constPool the string constant pool
   */
  public StringMemberValue(int constIndex, ConstantPool constPool)
  {
    // 's' is the class-file element tag for a String value.
    super('s', constPool);
    // The index is stored without checking that the name table holds it.
    constantIndex = constIndex;
  }

  /**
   * Create a new Java string object with the provided
   * string constant value.
   *
   * @param string the string value
   * @param constPool the string constant pool
   */
  public StringMemberValue(String string, ConstantPool constPool)
  {
    super('s', constPool);
    // Only the index returned by the name table is kept. The string is always read back through
    // the table.
    setString(string);
  }

  /**
   * Create a new Java string object with an empty string value.
   *
   * @param constPool the string constant pool
   */
  public StringMemberValue(ConstantPool constPool)
  {
    super('s', constPool);
    // The empty string is added to the pool as well, so the index always points at an entry.
    this.setString("");
  }


  // ----------------------------------------------------------------
  // Abstract interface
  // ----------------------------------------------------------------
  /**
   * Returns the string value; the arguments are not used.
   */
  @Override
  Object toJavaValue(ClassLoader loader,
                       TypePool typePool,
                       Method method)
  {
    return getString();
  }


  /**
   * Returns String.class.
   */
  @Override
  Class resolveClass(ClassLoader loader)
  {
    return String.class;
  }


  // ----------------------------------------------------------------
  // Convenience interface
  // ----------------------------------------------------------------
  /**
   * Gets the string value held by this object.
   */
  public String getString()
  {
    // Read from the pool on every call, so a change at the index shows here.
    return constantPool.getUtf8(constantIndex);
  }

  /**
   * Sets the string value held by this object.
   */
  public void setString(String newString)
  {
    // Only the index is replaced, and the earlier pool entry is not removed.
    constantIndex = constantPool.addUtf8(newString);
  }
  @Override
  public String toString()
  {
    // Quotes are added without escaping, so a"b prints as "a"b".
    return "\""+getString()+"\"";
  }

  /**
   * Writes a binary representation of this string constant out
   * to the provided output sink.
   *
   * @param sink the sink for this serialization
   * @throws IOException if the underlying write fails
   */
  @Override
  public void writeTo(AnnotationsWriter sink)
    throws IOException
  {
    // Writes the string value itself, not its table index.
    sink.constValueIndex(getString());
  }

  /**
   * Accepts the specified visitor.
   */
  @Override
  public void accept(MemberValueVisitor v)
  {
    v.visitStringMemberValue(this);
  }
}
