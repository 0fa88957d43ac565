/*
 * Represents a long entry of a class-file constant pool, tagged 5. It can be read from a stream,
 * written back as a tag byte plus eight bytes, re-added to another pool and printed.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

class LongConstant
extends ConstantEntry
{
  static final int TYPE_CODE = 5;
  long value;

  public LongConstant(long value, int index) {
    super(index);

    this.value = value;
  }

  public LongConstant(DataInputStream in, int index) throws IOException {
    super(index);

    // Only the eight value bytes are read here, not the tag byte.
    this.value = in.readLong();
  }

  public int hashCode()
  {
    // Folds the high and low 32-bit halves together. For 0x0000000100000001 the halves cancel and
    // the hash is 0.
    return (int)(this.value ^ this.value >>> 32);
  }

  public boolean equals(Object obj) {
    return ((obj instanceof LongConstant)) && (((LongConstant)obj).value == this.value);
  }

  public int getTag()
  {
    return TYPE_CODE;
  }

  public int copyTo(ConstantPool source, ConstantPool target, Map map)
  {
    // The entry is re-added to the target pool by value via addLong, and that call's result is
    // returned.
    return target.addLong(this.value);
  }

  public void writeTo(DataOutputStream out)
    throws IOException
  {
    out.writeByte(TYPE_CODE);
    out.writeLong(this.value);
  }

  public void printTo(PrintWriter writer)
  {
    writer.print("Long ");
    writer.println(this.value);
  }
}
