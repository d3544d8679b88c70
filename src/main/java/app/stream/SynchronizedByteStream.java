package app.stream;

import java.io.ByteArrayInputStream;

/**
 * A ByteArrayInputStream with synchronized access that also allows inserting data into the
 * unread part of its buffer.
 *
 */
public class SynchronizedByteStream
    extends ByteArrayInputStream {

  protected Object lock;

  protected boolean dirty;

  private static String[] messages;

  static {
    final String[] texts = new String[] { "", "", "", "", "", "", "", "" };
    // the texts are stored XOR-ed with a five-value key
    final int[] key = {56, 34, 44, 50, 43};
    for (int n = 0; n < texts.length; n++) {
      char[] chars = texts[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      texts[n] = new String(chars).intern();
    }
    messages = texts;
  }

  /**
   * Creates a stream over an empty buffer.
   */
  public SynchronizedByteStream() {
    this( new byte[0] );
  }

  /**
   * Creates a stream over the given buffer. The buffer is replaced when data is inserted.
   */
  public SynchronizedByteStream(byte[] buf) {
    super( buf );
    // A private lock guards buf, pos and count, so callers that lock the stream object itself do
    // not block reads.
    lock = new byte[0];
    dirty = false;
    if ( buf == null ) {
      throw new NullPointerException( messages[0] );
    }
  }

  /**
   * Inserts length bytes of buf, starting at offset, at the given index of the unread data.
   * The unread data becomes the new buffer and the position is reset to its start.
   */
  public void insertAt(byte[] buf, int offset, int length, int index) {
    if ( buf == null ) {
      throw new NullPointerException( messages[0] );
    }
    if ( offset < 0 || length < 0 ) {
      // Offset and length concern only the caller's array, so they are checked before the lock is
      // taken.
      throw new ArrayIndexOutOfBoundsException( messages[6] );
    }
    // further validate length
    else if ( buf.length < offset + length ) {
      throw new ArrayIndexOutOfBoundsException(
          messages[2] + buf.length
              + messages[1] + ( offset + length ) );
    }
    synchronized ( lock ) {
      // The index may equal the unread count, which appends after all unread data.
      if ( index > count - pos ) {
        throw new ArrayIndexOutOfBoundsException(
            messages[5] + index
                + messages[4]
                + ( count - pos ) );
      }
      dirty = false;
      // Bytes already read are discarded. With pos 2, count 5 and 2 bytes inserted at index 1, the
      // new 5-byte buffer holds unread byte 0, the two new bytes, then unread bytes 1 and 2.
      int start = pos;
      // unread bytes of the current buffer
      int remaining = count - start;
      int available = remaining + length;
      byte[] merged = new byte[available];
      // copy upfront data
      System.arraycopy( this.buf, start, merged, 0, index );
      // copy in our data
      System.arraycopy( buf, offset, merged, index, length );
      // copy trailing data
      System.arraycopy( this.buf, index + start, merged, index + length, remaining - index );
      this.buf = merged;
      count = available;
      // Start equals pos here, so pos becomes 0, the start of the merged buffer.
      pos = start - pos;
    }
  }

  /**
   * Writes this byte buffer to the end of the current data.
   */
  public void append(byte[] buf) {
    if ( buf == null ) {
      throw new NullPointerException( messages[0] );
    } else {
      append( buf, 0, buf.length );
    }
  }

  /**
   * Writes len bytes of this byte buffer, starting at offset, to the end of the current data.
   */
  public void append(byte[] buf, int offset, int len) {
    synchronized ( lock ) {
      // The lock spans both reading count - pos and inserting, so no read in between can shift the
      // end. The lock is reentrant, so insertAt may take it again.
      insertAt( buf, offset, len, count - pos );
    }
  }

  /**
   * Returns false.
   */
  public boolean markSupported() {
    // Mark is not offered because reset clears the data instead of returning to a mark.
    return false;
  }

  /**
   * Reads into the whole array, after checking it for null.
   */
  public int read(byte[] buf) {
    if ( buf == null ) {
      throw new NullPointerException( messages[0] );
    }
    return read( buf, 0, buf.length );
  }

  /**
   * Synchronized read of one byte.
   */
  public int read() {
    synchronized ( lock ) {
      return super.read();
    }
  }

  /**
   * Synchronized read.
   */
  public int read(byte[] buf, int offset, int len) {
    if ( buf == null ) {
      throw new NullPointerException( messages[0] );
    }
    else if ( offset < 0 || len < 0 ) {
      throw new ArrayIndexOutOfBoundsException( messages[3] );
    } else if ( buf.length < offset + len ) {
      throw new ArrayIndexOutOfBoundsException(
          messages[2] + buf.length
              + messages[1] + ( offset + len ) );
    } else {
      int result;
      synchronized ( lock ) {
        result = super.read( buf, offset, len );
      }
      return result;
    }
  }

  /**
   * Synchronized skip.
   */
  public long skip(long n) {
    if ( n < 0 ) {
      // Negative skips throw, where ByteArrayInputStream would skip nothing and return 0.
      throw new ArrayIndexOutOfBoundsException( messages[7] );
    }
    long result;
    synchronized ( lock ) {
      result = super.skip( n );
    }
    return result;
  }

  /**
   * Discards all data and sets the position to 0.
   */
  public void reset() {
    synchronized ( lock ) {
      // Unlike ByteArrayInputStream, reset drops all data rather than rewinding.
      pos = 0;
      count = 0;
      buf = new byte[0];
    }
  }

  /**
   * Synchronized available.
   */
  public int available() {
    int avail;
    synchronized ( lock ) {
      avail = super.available();
    }
    return avail;
  }

}
