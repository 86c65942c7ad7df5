package com.hg.j2me.rms;

/**
 * Exception for record store errors.
 * 
 */
public class RmsException extends Exception {

  /**
   * Construct a RmsException with no detail message.
   */
  public RmsException() {
    // As a checked exception, every call site must catch or declare it.
    super();
  }

  /**
   * Constructs a RmsException with the specified detail message. A detail
   * message is a String that describes this particular exception.
   */
  public RmsException(String message) {
    super(message);
  }
}
