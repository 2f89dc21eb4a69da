package app.ui.actions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.ui.base.ActionDialogListener;

/**
 * The server's answer goes back to the screen whose request it answers.
 */
public class ActionHandlerTest {

    /** A refusal reaches the screen that asked, also after another screen has started a request. */
    @Test
    public void aFailureReachesTheScreenThatAsked() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        ActionHandler firstHandler = handler(screen(first));
        ActionDialogListener secondScreen = screen(second);
        handler(secondScreen);

        firstHandler.setAndProcess(new ApiResponse("", new ApiError(5, "Refused")));

        assertEquals("[Refused]", first.toString());
        assertEquals("[]", second.toString());
    }

    private static ActionHandler handler(ActionDialogListener screen) {
        return new ActionHandler(screen) {
            @Override
            public void handleSuccess(ApiResponse action) {
            }
        };
    }

    /** A screen that keeps the messages of the failures it is told of. */
    private static ActionDialogListener screen(List<String> messages) {
        return (ActionDialogListener) Proxy.newProxyInstance(ActionHandlerTest.class.getClassLoader(),
                new Class<?>[]{ActionDialogListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onResult")) {
                        messages.add(((ApiError) args[0]).getMessage());
                    }
                    return null;
                });
    }
}
