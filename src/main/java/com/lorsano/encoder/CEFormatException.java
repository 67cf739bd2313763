/*
 * An IOException subtype that carries only a caller-supplied message string.
 */
package com.lorsano.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
  public CEFormatException(String s) {
    super(s);
  }
}
