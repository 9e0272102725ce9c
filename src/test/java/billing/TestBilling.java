package billing;

/** Test side only: makes the billing stand-in answer paid, or unpaid again. */
public class TestBilling {
    public static void answerPaid(boolean on) {
        Billing.paid = on;
    }
}
