// Stand-in for Cashfree's SDK exception (see stubs/cashfree/.../CFPaymentGatewayService.java).
package com.cashfree.pg.base.exception;

public class CFException extends Exception {
    public CFException(String message) {
        super(message);
    }
}
