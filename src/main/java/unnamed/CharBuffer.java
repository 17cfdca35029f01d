/*
 * Growable char array that doubles its capacity when full and can be read back as a CharSequence,
 * a String or bytes. size counts the used chars at the front of buffer. Both fields are public and
 * every method relies on them, so code that writes them directly must keep size within
 * buffer.length.
 */
package unnamed;

import java.util.Arrays;

public final class CharBuffer implements CharSequence, Appendable {
  public char buffer[];

  public int size;

  public CharBuffer(int capacity) {
    if (capacity < 1) {
      throw new IllegalArgumentException("length: " + capacity + " (length: >= 1)");
    }
    this.buffer = new char[capacity];
  }

  /**
   * Wraps the given array as is and treats all of it as content, so appends and the caller's array
   * share storage until growth replaces it.
   */
  public CharBuffer(char[] buffer) {
    this.buffer = buffer;
    this.size = buffer.length;
  }

  /**
   * Doubles the capacity until it reaches minCapacity, then copies the first size chars; a
   * negative capacity means int overflow and throws. Example: length 4 with minCapacity 9 goes to
   * 8, then 16.
   */
  public static char[] grow(char arr[], int minCapacity, int size) {
    int newCapacity = arr.length == 0 ? 1 : arr.length << 1;
    if (newCapacity < 0) {
      throw new IllegalStateException();
    }
    while (true) {
      if (minCapacity <= newCapacity) {
        break;
      }
      newCapacity = newCapacity << 1;
      if (newCapacity < 0) {
        throw new IllegalStateException();
      }
    }
    char[] ret = new char[newCapacity];
    System.arraycopy(arr, 0, ret, 0, size);
    return ret;
  }

  @Override
  public CharBuffer append(char ch) {
    if (this.size == this.buffer.length) {
      // An empty wrapped array grows to 1; any other capacity doubles.
      int newLength = this.buffer.length == 0 ? 1 : this.buffer.length << 1;
      if (newLength < 0) {
        throw new IllegalStateException();
      }
      char[] tmp = this.buffer;
      this.buffer = new char[newLength];
      System.arraycopy(tmp, 0, this.buffer, 0, tmp.length);
    }
    this.buffer[this.size++] = ch;
    return this;
  }

  @Override
  public CharBuffer append(CharSequence csq) {
    return append(csq, 0, csq.length());
  }

  @Override
  public CharBuffer append(CharSequence csq, int start, int end) {
    // Only end is checked against csq; start is used as given.
    if (csq.length() < end) {
      throw new IndexOutOfBoundsException();
    }
    int l = end - start;
    if (l > this.buffer.length - this.size) {
      this.buffer = grow(this.buffer, this.size + l, this.size);
    }
    // A CharBuffer source is copied straight from its backing array. Its length() is its size, so
    // end cannot pass its used chars.
    if (csq instanceof CharBuffer) {
      System.arraycopy(((CharBuffer) csq).buffer, start, this.buffer, this.size, l);
      this.size += l;
    } else {
      for (int i = start; i < end; i++) {
        this.buffer[this.size++] = csq.charAt(i);
      }
    }
    return this;
  }

  @Override
  public char charAt(int index) {
    if (index >= this.size) {
      throw new IndexOutOfBoundsException();
    }
    return this.buffer[index];
  }

  @Override
  public int length() {
    return this.size;
  }

  @Override
  public CharBuffer subSequence(int start, int end) {
    return new CharBuffer(Arrays.copyOfRange(this.buffer, start, end));
  }

  @Override
  public String toString() {
    return new String(this.buffer, 0, this.size);
  }

  public void clear() {
    this.size = 0;
  }

  public byte[] toByteArray() {
    byte[] bytes = new byte[this.size];
    for (int i=0;i < this.size;i++) {
      // Keeps only the low 8 bits of each char, so chars above 255 lose their high byte.
      bytes[i] =(byte)this.buffer[i];
    }
    return bytes;
  }
}
