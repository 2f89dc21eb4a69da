package app.texting;

import app.conversations.query.ConversationUpdatedSubscription;

import c.a.x.a.p;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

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
    public void a(ApolloException e) {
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
    public void c(Response<ConversationUpdatedSubscription.Data> a) {
        c.a.w.a.a.c.a.a.a(new UpdatedMessageTask(this, a));
    }
}
