/*
 * An IOException subtype with no message, cause or added state.
 */
package com.lorsano.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
