package app.crawler;

/**
 * Detects the charset of the bytes fed to it and tells a CharsetListener
 *
 */
public class CharsetDetector extends CharsetDetectorBase
  implements ContentStreamHandler
{
  CharsetListener mListener = null;

  public CharsetDetector() {
  }

  public CharsetDetector(int mode)
  {
    super(mode);
  }

  @Override
  public void setListener(CharsetListener listener)
  {
    mListener = listener;
  }

  /**
   * Feeds data only when dontFeed is false; a null array or dontFeed returns false and
   * nothing is fed.
   */
  @Override
  public boolean feed(byte[] b, int read, boolean dontFeed) {
    if (b == null || dontFeed)
      return false;
    // Only the first read bytes of b are used.
    handleData(b, read);

    // inherited flag: a charset is decided
    return decided;
  }

  @Override
  public void finishStream()
  {
    // Lets the base settle a charset from what remains once input has ended.
    dataEnd();
  }

  @Override
  public void reportCharset(String charset)
  {
    // With no listener set, the result is dropped.
    if (mListener != null)
      mListener.charsetDetected(charset);
  }

  /**
   * Returns false as soon as any of the first read bytes has its high bit set; zero bytes counts
   * as ASCII.
   */
  public boolean isAscii(byte[] b, int read)
  {
    for (int i = 0; i < read; ++i)
      if ((b[i] & 0x80) != 0)
        return false;
    return true;
  }
}
