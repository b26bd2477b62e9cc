/*
 * Watches edits to one text field and turns them into typing events on the shared k object c.
 * beforeTextChanged keeps the old text in a and reports removals of more than one character as
 * cuts. onTextChanged compares the new text with that copy and treats the change as a clear, an
 * autocomplete, a prefilled value or a single keystroke, which k.F times. Both methods act only
 * when c.D reports the view ID b as registered.
 */
package lib.android.paypal.com.magnessdk;

import android.text.Editable;
import android.text.TextWatcher;

class k$a implements TextWatcher {
    String a;
    String b;
    k c;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (!this.c.D(this.b) || charSequence == null)
            return;

        this.a = charSequence.toString();
        // The parameters are start, count and after, so replacing a 3-character selection with
        // nothing gives 3 - 0 = 3, which counts as a cut.
        int deltaLength = i1 - i2;
        if (deltaLength > 1) {
            this.c.g_5.add(c_2.m.CUT_EVENT.toString());
            this.c.h = System.currentTimeMillis();
            this.c.l.b = true;
            // Set so that the onTextChanged call that follows skips keystroke timing for this cut.
            this.c.j = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int oldLen, int newLen) {
        if (!this.c.D(this.b) || charSequence == null)
            return;

        // Gives the new text after the prefix it shares with the old text.
        String added = this.c.A(this.a, charSequence.toString());
        // The unchanged tail is dropped as well, so "abc" -> "abXc" gives "X", not "Xc".
        int kept = charSequence.length() - added.length(), tail = 0;
        while (this.a != null && tail < added.length() && kept + tail < this.a.length()
                && added.charAt(added.length() - 1 - tail) == this.a.charAt(this.a.length() - 1 - tail)) tail++;
        added = added.substring(0, added.length() - tail);
        // Field emptied: a clear that follows a cut only resets j, any other clear restarts the
        // keystroke clock.
        if (charSequence.length() == 0) {
            if (this.c.j) {
                this.c.j = false;
            } else {
                this.c.h = System.currentTimeMillis();
            }
        } else if (added.length() > 1) {
            // More than one character arriving at once counts as autocomplete when k.u has set
            // k_2, otherwise as a prefilled value.
            if (this.c.k_2) {
                this.c.g_5.add(c_2.m.AUTO_COMPLETE_EVENT.toString());
                this.c.h = System.currentTimeMillis();
                this.c.l.c = true;
            } else if (charSequence != "") {
                this.c.g_5.add(c_2.m.PRE_FILLED_EVENT.toString());
                this.c.l.d = true;
            }
        } else if (!this.c.j) {
            // Here the third and fourth parameters are before and count, so a larger before means
            // characters were deleted; setting c.i makes F record the next interval as negative.
            if (oldLen > newLen) {
                this.c.l.e = true;
                this.c.i = true;
            }

            this.c.F();
        }
    }
}
