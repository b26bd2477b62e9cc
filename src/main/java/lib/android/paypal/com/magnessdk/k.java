/*
 * Tracks typing in registered text fields and sends one typing-telemetry request for each field.
 * Listeners call F on each keystroke, which appends the milliseconds between keystrokes to g_5;
 * event names go into the same list, and flags in the shared d object record which kinds of event
 * happened. When u is called with isAutoCompleting false, H packs the list and flags into a c_2, w
 * sends it through network.b_2, and the field is unregistered and all state is reset. v must
 * supply the settings and handler before anything is sent. D treats a view ID as watched when m_2
 * maps it to a non-null value.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class k extends g {
   /**
    * Set by u while the field is autocompleting, which makes a multi-character insert count as
    * autocomplete.
    */
   boolean k_2;
   /**
    * Time in ms of the last recorded event; 0 means no keystroke has been timed yet.
    */
   long h;
   /**
    * Marks the next interval recorded by F as a deletion.
    */
   boolean i;
   /**
    * Holds interval strings and event names in the order they happened.
    */
   List g_5;
   private Context c;
   /**
    * Set after a cut so that the next text change is not timed as a keystroke.
    */
   boolean j;
   k.d l;
   private Handler f;
   private lib.android.paypal.com.magnessdk.d d_3;
   private MagnesSettings e;
   private static k n;
   private HashMap m_2;

   // Returns the part of the new text that follows the prefix shared with the old text.
   final String A(String cache, String updated) {
      if (cache == null) {
         return updated;
      } else if (updated == null) {
         return cache;
      } else {
         int startIndex = this.q(cache, updated);
         if (startIndex == -1000000) {
            return "";
         } else {
            String trimmedSuffix = updated.substring(startIndex);
            return trimmedSuffix;
         }
      }
   }

   k() {
      this.c = null;
      this.g_5 = new ArrayList();
      this.h = 0L;
      this.i = false;
      this.j = false;
      this.k_2 = false;
      // d.a() returns a single shared instance, so every k object sees the same flags.
      this.l = k.d.a();
      this.m_2 = new HashMap();
   }

   static synchronized k C() {
      if (n == null) {
         n = new k();
      }

      return n;
   }

   final boolean D(String viewIdOfEditText) {
      Object value = this.m_2.get(viewIdOfEditText);
      return value != null ? true : false;
   }

   // Index of the first differing character, or -1000000 when both texts are equal.
   private int q(CharSequence s1, CharSequence s2) {
      if (s1 == s2) {
         return -1000000;
      } else {
         int diffIndex;
         if (s1 != null && s2 != null) {
            for(diffIndex = 0; diffIndex < s1.length() && diffIndex < s2.length() && s1.charAt(diffIndex) == s2.charAt(diffIndex); ++diffIndex) {
            }

            if (diffIndex >= s2.length() && diffIndex >= s1.length()) {
               return -1000000;
            }
         } else {
            diffIndex = 0;
         }

         return diffIndex;
      }
   }

   // Records the time since the previous keystroke; a negative value marks a deletion.
   final void F() {
      this.l.a = true;
      if (this.h == 0L) {
         this.h = System.currentTimeMillis();
      } else {
         long currentTime = System.currentTimeMillis();
         long interval = currentTime - this.h;
         this.h = currentTime;
         if (this.i) {
            interval *= -1L;
            this.i = false;
         }

         if (interval != 0L) {
            this.g_5.add(String.valueOf(interval));
         }
      }

   }

   private void G(String viewIdOfEditText) {
      if (this.m_2.get(viewIdOfEditText) != null) {
         this.m_2.remove(viewIdOfEditText);
      }

   }

   /**
    * Sends only when the list has entries or a flag is set; the event JSON carries flags a, c, b
    * and e.
    */
   private void H(String viewId, String fieldName) {
      boolean isFieldChanged = this.l.a || this.l.c || this.l.b || this.l.e;
      if (!this.g_5.isEmpty() || isFieldChanged) {
         JSONObject eventJson = new JSONObject();

         try {
            eventJson.put(lib.android.paypal.com.magnessdk.c_2.m.REGULAR_TYPING_EVENT.toString(), this.l.a);
            eventJson.put(lib.android.paypal.com.magnessdk.c_2.m.AUTO_COMPLETE_EVENT.toString(), this.l.c);
            eventJson.put(lib.android.paypal.com.magnessdk.c_2.m.CUT_EVENT.toString(), this.l.b);
            eventJson.put(lib.android.paypal.com.magnessdk.c_2.m.BACKSPACE_EVENT.toString(), this.l.e);
         } catch (Exception ex) {
            lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
         }

         c_2 pendingEvent = new c_2(viewId, this.g_5, eventJson, fieldName);
         this.w(pendingEvent);
      }

      // Unregistering and resetting happen whether or not a request was sent, so a field's data is
      // sent at most once.
      this.G(viewId);
      this.J();
   }

   /**
    * Setting h back to 0 makes the next F call start timing afresh instead of measuring from the
    * previous field.
    */
   private void J() {
      this.l.a = false;
      this.l.c = false;
      this.l.b = false;
      this.l.e = false;
      this.g_5.clear();
      this.h = 0L;
   }

   /**
    * While autocompleting, only k_2 is set and the collected data is kept for a later call.
    */
   final void u(String viewId, String fieldName, boolean isAutoCompleting) {
      if (!isAutoCompleting) {
         this.k_2 = false;
         this.H(viewId, fieldName);
      } else {
         this.k_2 = true;
      }

   }

   /**
    * The field name becomes the identifier passed to e or p; the encrypted form is chosen by the
    * inherited j("ts"), and any failure, including a JSONException from a(), is logged.
    */
   private void w(c_2 pendingEvent) {
      try {
         JSONArray tsm = pendingEvent.a();
         boolean encrypted = j("ts");
         JSONObject request = encrypted ? e(pendingEvent.d, tsm, "ts") : p(pendingEvent.d, tsm, "ts");
         if (request != null) {
            new lib.android.paypal.com.magnessdk.network.b_2(lib.android.paypal.com.magnessdk.c_2.h_2.d.PRODUCTION_JSON_URL,
                  request, encrypted, this.e, this.f).e();
         }
      } catch (Exception ex) {
         lib.android.paypal.com.magnessdk.log.a_2.b(this.getClass(), 3, ex);
      }

   }

   @Override
   JSONObject d() {
      return null;
   }

   /**
    * Must be called before a request is sent, since w uses the settings and handler stored here.
    */
   void v(lib.android.paypal.com.magnessdk.d aSink, MagnesSettings settings, Handler handler) {
      this.d_3 = aSink;
      this.e = settings;
      this.f = handler;
   }

   class c_2 {
      String a;
      String[] b;
      JSONObject c;
      String d;

      /**
       * Copies the list in order so the event is kept apart from g_5, which J clears right after.
       */
      private String[] b(List viewList) {
         String[] array = new String[viewList.size()];

         for(int idx = 0; idx < viewList.size(); ++idx) {
            array[idx] = (String)viewList.get(idx);
         }

         return array;
      }

      c_2(String viewId, List timestamps, JSONObject telemetry, String fieldName) {
         String[] aTimestamps = this.b(timestamps);
         this.a = viewId;
         this.b = aTimestamps;
         this.c = telemetry;
         this.d = fieldName;
      }

      /**
       * Returns a one-element array holding an object with the intervals under FLIGHT_TIME, the
       * flags under TELEMETRY_EVENTS and the view ID under VIEW_ID.
       */
      JSONArray a() throws JSONException {
         JSONObject eventObject = new JSONObject();
         eventObject.put(lib.android.paypal.com.magnessdk.c_2.m.FLIGHT_TIME.toString(), new JSONArray(this.b));
         eventObject.put(lib.android.paypal.com.magnessdk.c_2.m.TELEMETRY_EVENTS.toString(), this.c);
         eventObject.put(lib.android.paypal.com.magnessdk.c_2.m.VIEW_ID.toString(), this.a);
         JSONArray resultArray = new JSONArray();
         resultArray.put(eventObject);
         return resultArray;
      }
   }

   // Flags of the typing events seen in the current field.
   static class d {
      private static k.d f;
      /**
       * a marks regular typing, b a cut, c an autocomplete, d a prefilled value and e a backspace.
       */
      boolean a = false;
      boolean b = false;
      boolean c = false;
      boolean d = false;
      boolean e = false;

      private d() {
      }

      /**
       * Synchronized lazy creation of the one shared instance.
       */
      static synchronized k.d a() {
         if (f == null) {
            f = new k.d();
         }

         return f;
      }
   }
}
