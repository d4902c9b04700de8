// Stand-in for Cashfree's SDK web checkout (see stubs/cashfree/.../CFPaymentGatewayService.java).
package com.cashfree.pg.core.api.webcheckout;

import com.cashfree.pg.base.exception.CFException;
import com.cashfree.pg.core.api.CFSession;

public final class CFWebCheckoutPayment {
    private final CFSession session;

    private CFWebCheckoutPayment(CFSession session) {
        this.session = session;
    }

    public CFSession getSession() {
        return session;
    }

    public static final class CFWebCheckoutPaymentBuilder {
        private CFSession session;

        public CFWebCheckoutPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFWebCheckoutPaymentBuilder setCFWebCheckoutUITheme(CFWebCheckoutTheme theme) {
            return this;
        }

        public CFWebCheckoutPayment build() throws CFException {
            if (session == null) throw new CFException("session missing");
            return new CFWebCheckoutPayment(session);
        }
    }
}
