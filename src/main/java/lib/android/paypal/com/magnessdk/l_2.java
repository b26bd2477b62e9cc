/*
 * Buffers touch data and sends it at most once as a "td" request. Raw touch points in d_3 are
 * grouped into the current event c; x stamps an end time on c if it has none, and u moves the
 * group into e unless e has reached the maximum touch count, in which case it calls w. w clears i,
 * and only on its first call does z copy e and send it, because z sets f and nothing here resets
 * it. r must supply the sink, settings and handler first, and y returns the single instance.
 */
package lib.android.paypal.com.magnessdk;

import android.os.Handler;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class l_2 extends g {
   /**
    * Current touch event being built.
    */
   private JSONObject c;
   private boolean f;
   /**
    * Touch points of the current event.
    */
   private JSONArray d_3;
   private lib.android.paypal.com.magnessdk.d l;
   private Handler n;
   private MagnesSettings m;
   private int g_5;
   /**
    * Finished events waiting to be sent.
    */
   private JSONArray e;
   boolean h;
   private static l_2 p;
   private boolean i;
   private Timer o;
   private int j;
   private String k;

   l_2() {
      this.c = new JSONObject();
      this.d_3 = new JSONArray();
      this.e = new JSONArray();
      this.f = false;
      this.g_5 = 0;
      this.h = false;
      this.i = true;
      this.j = 0;
      this.k = "";
      this.o = new Timer();
   }

   /**
    * Builds a new array with the same objects, so later changes to which elements the source holds
    * do not affect the copy; a non-object element makes getJSONObject throw.
    */
   private JSONArray q(JSONArray sourceArray) throws JSONException {
      JSONArray targetArray = new JSONArray();

      for(int idx = 0; idx < sourceArray.length(); ++idx) {
         JSONObject json = sourceArray.getJSONObject(idx);
         targetArray.put(json);
      }

      return targetArray;
   }

   // Moves the buffered touches into a new event, or sends everything once the touch limit is reached.
   private void u() throws JSONException {
      if (this.e.length() < lib.android.paypal.com.magnessdk.c_2.n_2.MAXIMUM_TOUCH_COUNT.b()) {
         if (this.d_3 != null && this.d_3.length() > 0) {
            this.c.put(lib.android.paypal.com.magnessdk.c_2.n_2.TOUCH_EVENT.toString(), this.q(this.d_3));
            this.e.put(this.c);
         }

         // Reset even when there were no points, so an event holding only an end time is dropped.
         this.d_3 = new JSONArray();
         this.c = new JSONObject();
      } else {
         this.w();
      }

   }

   final void w() {
      this.i = false;
      if (!this.f) {
         this.z();
      }

   }

   final void x() {
      try {
         // optString returns "" for a missing key, so the time is stamped only once for each
         // event.
         String endTime = this.c.optString(lib.android.paypal.com.magnessdk.c_2.n_2.END_TIME.toString());
         if (endTime == null || endTime.isEmpty()) {
            this.c.put(lib.android.paypal.com.magnessdk.c_2.n_2.END_TIME.toString(), String.valueOf(System.currentTimeMillis()));
         }

         this.u();
      } catch (JSONException ex) {
         lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
      }

   }

   static synchronized l_2 y() {
      if (p == null) {
         p = new l_2();
      }

      return p;
   }

   /**
    * Setting f first means any later call to w does nothing, even if this send fails.
    */
   private void z() {
      this.f = true;
      if (this.e != null && this.e.length() != 0) {
         try {
            if (this.e.length() > 0) {
               JSONArray touchEvents = this.q(this.e);
               // e is replaced before sending, so events added afterwards go into a fresh array.
               this.e = new JSONArray();
               // Whether the body is encrypted is decided by the inherited m for the "td" type.
               boolean encrypted = m(this.l, "td");
               JSONObject requestBody = encrypted ? e(this.k, touchEvents, "td") : p(this.k, touchEvents, "td");
               if (requestBody != null) {
                  new lib.android.paypal.com.magnessdk.network.b_2(lib.android.paypal.com.magnessdk.c_2.h_2.d.PRODUCTION_JSON_URL,
                        requestBody, encrypted, this.m, this.n).e();
               }
            }
         } catch (Exception ex) {
            lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
         }

      }
   }

   @Override
   JSONObject d() {
      return null;
   }

   void r(lib.android.paypal.com.magnessdk.d aSink, MagnesSettings magnesSettings, Handler callBackHandler) {
      this.l = aSink;
      this.m = magnesSettings;
      this.n = callBackHandler;
   }

   class b_2 {
   }
}
