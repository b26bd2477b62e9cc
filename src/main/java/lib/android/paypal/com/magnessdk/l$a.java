/*
 * When run, marks timeout, closes current touch event, then sends buffers.
 */
package lib.android.paypal.com.magnessdk;

import java.util.TimerTask;

class l$a extends TimerTask {
   l_2 a;

   @Override
   public void run() {
      this.a.h = true;
      this.a.x();
      this.a.w();
   }
}
