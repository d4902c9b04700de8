// Stand-in for Cashfree's SDK checkout page colours (see stubs/cashfree/.../CFPaymentGatewayService.java).
package com.cashfree.pg.core.api.webcheckout;

public final class CFWebCheckoutTheme {
    private CFWebCheckoutTheme() {}

    public static final class CFWebCheckoutThemeBuilder {
        public CFWebCheckoutThemeBuilder setNavigationBarBackgroundColor(String color) {
            return this;
        }

        public CFWebCheckoutThemeBuilder setNavigationBarTextColor(String color) {
            return this;
        }

        public CFWebCheckoutTheme build() {
            return new CFWebCheckoutTheme();
        }
    }
}
