// Stand-in for Cashfree's SDK payment session (see stubs/cashfree/.../CFPaymentGatewayService.java).
package com.cashfree.pg.core.api;

import com.cashfree.pg.base.exception.CFException;

public final class CFSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final String orderId;

    private CFSession(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public static final class CFSessionBuilder {
        private Environment environment = Environment.SANDBOX;
        private String paymentSessionID;
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSession build() throws CFException {
            if (paymentSessionID == null || paymentSessionID.isEmpty()) throw new CFException("payment session id missing");
            if (orderId == null || orderId.isEmpty()) throw new CFException("order id missing");
            return new CFSession(orderId);
        }
    }
}
