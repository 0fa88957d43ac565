/*
 * Represents the class-file "Synthetic" attribute, whose body is empty. copy ignores the map and
 * builds a new empty attribute in the target pool.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

public class SyntheticAttribute
  extends AttributeInfo
{
  public static final String ATTRIBUTE_NAME = "Synthetic";
  
  /**
   * Used when parsing an attribute from a class-file stream.
   */
  SyntheticAttribute(ConstantPool cp, int attr_name, DataInputStream data)
    throws IOException
  {
    super(cp, attr_name, data);
  }
  
  public SyntheticAttribute(ConstantPool cp)
  {
    super(cp, "Synthetic", new byte[0]);
  }
  
  @Override
  public AttributeInfo copy(ConstantPool cp, Map map)
  {
    return new SyntheticAttribute(cp);
  }
}
