/*
 * Signals a key exchange failure, passing an optional message or cause to ChainedException.
 */
package app.keyexchange;

import app.util.ChainedException;

public class ExchangeException extends ChainedException {

  public ExchangeException() {
    super();
  }

  public ExchangeException(String message) {
    super(message);
  }

  public ExchangeException(Throwable cause) {
    super(cause);
  }
}
