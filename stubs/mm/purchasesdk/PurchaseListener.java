// Stand-in for the billing SDK (not the SDK itself): the listener that hears the answer to an order.
package mm.purchasesdk;

public interface PurchaseListener {
   /** The answer to an order: Purchase.PAID or Purchase.UNPAID, and the order's paycode. */
   void onOrderFinish(int code, String paycode);
}
