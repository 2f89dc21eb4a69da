/*
 * Holds the list Gson reads from the JSON key "messages" and prints it after the class's simple
 * name; a null list makes toString throw.
 */
package app.strings.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/** Container for a list of messages. */
public class MessagePayload {

  @SerializedName("messages")
  public List<Object> messages;

  @Override
  public String toString() {
    return String.format(Locale.getDefault(), "%s: %s", MessagePayload.class.getSimpleName(), messages.toString());
  }
}
