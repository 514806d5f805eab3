package com.wm.g11n.io.charset;

import java.nio.charset.CharacterCodingException;

/**
 * Thrown when a text does not fit in its fixed-width field.
 */
public class FieldOverflowException extends CharacterCodingException {
  /**
   * It carries no message or length; the type alone tells the caller the field overflowed.
   */
  public FieldOverflowException() {
  }
}
