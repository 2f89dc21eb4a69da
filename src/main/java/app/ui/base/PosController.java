package app.ui.base;

import app.ui.actions.ActionHandler;

/**
 * Implementers must also provide every PosHost method inherited here, along with the payment
 * controller.
 */
public interface PosController extends PosHost {
    ActionHandler getPaymentController();
}
