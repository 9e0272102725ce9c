// Stand-in for the payment provider's SDK, which the pay screen (MyRepayActivity) calls. It reaches
// no provider and confirms no payment: every payment is answered unpaid. Only tests may switch it
// to paid (through the test-side billing.TestBilling); no app code, setting or start sets it.
package billing;

public class Billing {

    static boolean paid;

    /** Asks for the amount (yuan) for the order; true only when the payment went through. */
    public static boolean pay(String order, String amount) {
        System.out.println("Billing stand-in: " + order + ", " + amount + " yuan: " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
