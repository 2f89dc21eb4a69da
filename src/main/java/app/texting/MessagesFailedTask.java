/*
 * Runs on the UI thread after the messages query fails and tells the loader's listener, if one was
 * given.
 */
package app.texting;

public class MessagesFailedTask implements Runnable {
    public final MessagesLoader loader;

    public MessagesFailedTask(MessagesLoader messagesLoader) {
        this.loader = messagesLoader;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.loader.listener != null) {
            this.loader.listener.onMessagesFailed();
        }
    }
}
