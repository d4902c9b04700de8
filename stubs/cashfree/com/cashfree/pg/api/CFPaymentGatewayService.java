// Stand-in for Cashfree's payment gateway SDK (com.cashfree.pg:api), which no registry here serves.
// Like every billing stand-in it answers unpaid: doPayment reports onPaymentFailure, unless a test's
// own call to setPaidForTest(true) has set it to pay, when it reports onPaymentVerify with the order id.
package com.cashfree.pg.api;

import android.app.Activity;

import com.cashfree.pg.base.exception.CFException;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment;

public final class CFPaymentGatewayService {
    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private CFCheckoutResponseCallback callback;
    private boolean paid;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) throws CFException {
        this.callback = callback;
    }

    /** For tests only: whether the next payments succeed. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void doPayment(Activity activity, CFWebCheckoutPayment payment) throws CFException {
        if (callback == null) throw new CFException("no checkout callback set");
        String orderId = payment.getSession().getOrderId();
        if (paid) callback.onPaymentVerify(orderId);
        else callback.onPaymentFailure(new CFErrorResponse("payment not completed"), orderId);
    }
}
