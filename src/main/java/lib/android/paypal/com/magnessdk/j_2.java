/*
 * Collects readings from up to three motion sensors and posts them together in one request after a
 * delay. A caller must call t first to supply the collector e, the callback handler and the
 * settings, and to create the shared array f. r then stores the session ID and config, starts each
 * sensor through s, and schedules a one-shot task. That task stops each started sensor through
 * m.h, appends the result to f, and calls x to build the request and hand it to network.b_2. The
 * single instance comes from u.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class j_2 extends g {
   /**
    * Lazily created single instance returned by u.
    */
   private static j_2 l = null;
   private e_2 e;
   private JSONObject d_3;
   private m i;
   private m j;
   /**
    * Session ID passed to e or p when the request is built; stays empty until r runs.
    */
   private String c = "";
   private Handler g_5;
   /**
    * Sensor results for the request; t recreates it and the scheduled task in r fills it.
    */
   private JSONArray f;
   private MagnesSettings h;
   private m k;

   /**
    * Uses the encoded body from e when the inherited j("s") is true, otherwise the plain body from
    * p; a null body sends nothing, and any failure is logged at level 3 instead of being thrown
    * out of the scheduler thread.
    */
   private void x() {
      try {
         boolean encoded = j("s");
         JSONObject request = encoded ? e(this.c, this.f, "s") : p(this.c, this.f, "s");
         if (request != null) {
            new lib.android.paypal.com.magnessdk.network.b_2(lib.android.paypal.com.magnessdk.c_2.h_2.d.PRODUCTION_JSON_URL,
                  request, encoded, this.h, this.g_5).e();
         }
      } catch (Exception ex) {
         lib.android.paypal.com.magnessdk.log.a_2.b(j_2.class, 3, ex);
      }
   }

   /**
    * No payload is produced through this path.
    */
   @Override
   JSONObject d() {
      return null;
   }

   // Starts the enabled sensors and sends their readings once the configured delay has passed.
   JSONObject r(MagnesSettings settings, String sessionID, JSONObject magnesConfig) {
      this.c = sessionID;
      this.d_3 = magnesConfig;
      final JSONObject config = magnesConfig;
      // d_3 must be set before these calls because s reads the config flags from it.
      this.s(96, settings);
      this.s(97, settings);
      this.s(102, settings);
      // A new single-thread scheduler is made for each call, and the task runs once after e.s()
      // seconds.
      ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
      scheduler.schedule(
         new Runnable() {
            @Override
            public void run() {
               // The same flag that made s start the sensor is checked again, so a sensor that was
               // created but never started is skipped.
               if (j_2.this.i != null && config.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.AC.toString(), false)) {
                  j_2.this.f.put(j_2.this.i.h());
               }

               if (j_2.this.j != null && config.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.GY.toString(), false)) {
                  j_2.this.f.put(j_2.this.j.h());
               }

               if (j_2.this.k != null && config.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.MG.toString(), false)) {
                  j_2.this.f.put(j_2.this.k.h());
               }

               // Runs after all three appends, so one request carries every sensor's readings.
               j_2.this.x();
            }
         },
         this.e.s(),
         TimeUnit.SECONDS
      );
      // After shutdown the already scheduled delayed task still runs by default, and the thread
      // then ends.
      scheduler.shutdown();
      return null;
   }

   /**
    * For each known code, returns early when e.i rejects it, otherwise creates an m with Android's
    * accelerometer (1), gyroscope (4) or magnetic field (2) type, and calls d on it only when the
    * matching config flag is true. Other codes do nothing, and exceptions are logged.
    */
   void s(int sensorType, MagnesSettings settings) {
      try {
         Context context = settings.b();
         switch (sensorType) {
            case 96:
               if (!this.e.i(sensorType)) {
                  return;
               }

               // The field is set before the flag check, so it can be non-null for a sensor that
               // was never started.
               this.i = new m(context, this.g_5, 1);
               if (!this.d_3.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.AC.toString(), false)) {
                  return;
               }

               this.i.d();
               break;
            case 97:
               if (!this.e.i(sensorType)) {
                  return;
               }

               this.j = new m(context, this.g_5, 4);
               if (!this.d_3.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.GY.toString(), false)) {
                  return;
               }

               this.j.d();
               break;
            case 102:
               if (!this.e.i(sensorType)) {
                  return;
               }

               this.k = new m(context, this.g_5, 2);
               if (this.d_3.optBoolean(lib.android.paypal.com.magnessdk.c_2.l_2.MG.toString(), false)) {
                  this.k.d();
               }
         }
      } catch (Exception ex) {
         lib.android.paypal.com.magnessdk.log.a_2.b(j_2.class, 3, ex);
      }
   }

   /**
    * Synchronized so concurrent callers share one instance.
    */
   static synchronized j_2 u() {
      if (l == null) {
         l = new j_2();
      }

      return l;
   }

   /**
    * Must run before r, because r reads e and the scheduled task writes to f.
    */
   void t(e_2 magnesCollector, Handler callBackHandler, MagnesSettings settings) {
      this.g_5 = callBackHandler;
      this.e = magnesCollector;
      this.h = settings;
      this.f = new JSONArray();
   }
}
