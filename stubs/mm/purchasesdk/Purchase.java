// Stand-in for the billing SDK (not the SDK itself): it takes orders and answers every one unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
   public static final int PAID = 0;
   public static final int UNPAID = 1;

   private static Purchase instance;
   private boolean answerPaid;

   private Purchase() {
   }

   /** The one SDK object. */
   public static synchronized Purchase getInstance() {
      if(instance == null) {
         instance = new Purchase();
      }
      return instance;
   }

   /** The app's id and key; the stand-in keeps nothing. */
   public void setAppInfo(String appId, String appKey) throws Exception {
   }

   /** Prepares billing for the activity; the stand-in needs nothing. */
   public void init(Context context, PurchaseListener listener) {
   }

   /** Places an order; the answer goes to the listener at once: UNPAID, unless a test asked for PAID. */
   public void order(Context context, String paycode, PurchaseListener listener) {
      listener.onOrderFinish(this.answerPaid ? PAID : UNPAID, paycode);
   }

   /** For tests only: makes the following orders answer PAID (true) or UNPAID (false). */
   public void answerOrdersPaid(boolean paid) {
      this.answerPaid = paid;
   }
}
