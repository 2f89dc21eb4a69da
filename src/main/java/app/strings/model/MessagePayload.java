package app.strings.model;

import c.k.b.y.c_2;

import java.util.List;
import java.util.Locale;

/** Container for a list of messages. */
public class MessagePayload {

  @c_2("messages")
  public List<Object> messages;

  @Override
  public String toString() {
    // Output looks like "MessagePayload: [a, b]".
    return String.format(Locale.getDefault(), "%s: %s", MessagePayload.class.getSimpleName(), messages.toString());
  }
}
