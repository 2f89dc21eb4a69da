package app.texting;

import app.conversations.query.ConversationUpdatedSubscription;

import c.a.x.a.p;
import c.b.a.f.i_2;
import c.b.a.h.b_2;

/**
 * Errors go to handleError, b() hands over an empty Runnable, and each update event becomes an
 * UpdatedMessageTask.
 */
public class UpdatedMessagesCallback implements p.a<ConversationUpdatedSubscription.Data> {

    public final TextingManager manager;

    public UpdatedMessagesCallback(TextingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2 e) {
        // handleError is static and is reached here through the instance.
        manager.handleError(e);
    }

    @Override
    public void b() {
        c.a.w.a.a.c.a.a.a(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void c(i_2<ConversationUpdatedSubscription.Data> a) {
        c.a.w.a.a.c.a.a.a(new UpdatedMessageTask(this, a));
    }
}
