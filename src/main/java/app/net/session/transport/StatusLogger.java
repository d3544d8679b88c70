package app.net.session.transport;

import app.event.BaseEvent;
import app.event.ErrorEvent;
import app.event.EventListener;

/**
 * A listener that logs error events.
 */
class StatusLogger implements EventListener {

  /**
   * The object that owns this instance.
   */
  private final BaseStreamConnection owner;

  /**
   * Creates a new instance.
   *
   * @param owner the connection this instance will belong to.
   */
  private StatusLogger(final BaseStreamConnection owner) {
    this.owner = owner;
  }

  /**
   * Logs the error events.
   *
   * @param event the event.
   * @see EventListener#onEvent(BaseEvent)
   */
  public void onEvent(final BaseEvent event) {
    if (BaseStreamConnection.getLogger() == null
        || (!(event instanceof ErrorEvent))) {
      return;
    }

    int type = event.getType();
    Object detail = event.getPayload();

    switch (type) {
      case 12:
        BaseStreamConnection.getLogger().debug(labels[2] + detail);
        break;
      case 13:
        BaseStreamConnection.getLogger().debug(labels[0] + detail);
        break;
      case 14:
        BaseStreamConnection.getLogger().info(labels[1]);
        break;
      case 15:
        BaseStreamConnection.getLogger().debug(labels[3]);
        break;
      default:
        // log nothing
        break;
    }
  }

  /**
   * Creates a new instance for the owning connection.
   */
  StatusLogger(final BaseStreamConnection owner,
               final EmptyPlaceholder empty) {
    this(owner);
  }

  /**
   * The log messages, indexed as used by the event types.
   */
  private static String[] labels = {
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble("")
  };

  /**
   * Decodes a scrambled string constant.
   *
   * @param text the scrambled text.
   * @return the decoded text.
   */
  private static String unscramble(final String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
