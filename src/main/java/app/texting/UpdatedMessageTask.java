package app.texting;

import c.b.a.f.i_2;

/**
 * Only hands the result on as an UpdatedConversationTask through c.a.w.a.a.c.a.a.a, so the update
 * is handled one hand-off later.
 */
public class UpdatedMessageTask implements Runnable {
    public final UpdatedMessagesCallback callback;
    public final i_2 result;

    public UpdatedMessageTask(UpdatedMessagesCallback updatedMessagesCallback, i_2 apiResult) {
        this.callback = updatedMessagesCallback;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        c.a.w.a.a.c.a.a.a(new UpdatedConversationTask(this));
    }
}
