/*
 * Signals an agreement failure, passing an optional message to ChainedException.
 */
package app.keyexchange.agreement;

import app.util.ChainedException;

public class AgreementException extends ChainedException {
  public AgreementException() {
    super();
  }
  public AgreementException(String message) {
    super(message);
  }
}
