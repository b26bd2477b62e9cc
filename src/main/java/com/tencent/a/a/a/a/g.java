/*
 * Process-wide registry of three f_2 stores under keys 1, 2 and 4 that hold copies of one c_2
 * record. p() tries them in key order and returns the first record whose c field passes h_2.c,
 * else an empty c_2. a(String) puts the string in c, fills a and b from the context when h_2.b
 * rejects them, stamps T with the current time and writes the record to every store.
 */
package com.tencent.a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class g {
    private static g V = null;
    private Map<Integer, f_2> U = null;
    private int b = 0;
    private Context c = null;

    private g(Context context) {
        this.c = context.getApplicationContext();
        this.U = new HashMap<>(3);
        this.U.put(Integer.valueOf(1), new e_2(context));
        this.U.put(Integer.valueOf(2), new b_2(context));
        this.U.put(Integer.valueOf(4), new d(context));
    }

    /**
     * The context from the first call builds the instance; later contexts are ignored.
     */
    public static synchronized g C(Context context) {
        if (V == null) {
            V = new g(context);
        }
        return V;
    }

    // returns the first stored info with a valid mid, in the order of the given store keys
    private c_2 b(List<Integer> list) {
        if (list.size() >= 0) {
            for (Integer key : list) {
                f_2 store = this.U.get(key);
                if (store != null) {
                    c_2 info = store.o();
                    if (info != null && h_2.c(info.c)) {
                        return info;
                    }
                }
            }
        }
        return new c_2();
    }

    public final void a(String str) {
        c_2 info = p();
        info.c = str;
        if (!h_2.b(info.a)) {
            info.a = h_2.a(this.c);
        }
        if (!h_2.b(info.b)) {
            info.b = h_2.b(this.c);
        }
        info.T = System.currentTimeMillis();
        // HashMap order is unspecified, but each store gets the same record.
        for (Map.Entry<Integer, f_2> value : this.U.entrySet()) {
            value.getValue().a(info);
        }
    }

    public final c_2 p() {
        Integer[] numArr = new Integer[3];
        numArr[0] = Integer.valueOf(1);
        numArr[1] = Integer.valueOf(2);
        numArr[2] = Integer.valueOf(4);
        List<Integer> arrayList = new ArrayList<>(Arrays.asList(numArr));
        return b(arrayList);
    }
}
