// Stand-in for the maker's library (not available): short facade of ToolMethods.
package com.fenrevio.basementortools.tools.methods;

import java.util.Collection;

public class TMethods {

    public static boolean isStrWithData(String s) {
        return ToolMethods.isStrWithData(s);
    }

    public static boolean isEquals(Object a, Object b) {
        return ToolMethods.isEquals(a, b);
    }

    public static boolean isAffirmative(Short flag) {
        return ToolMethods.isAffirmative(flag);
    }

    /** Compares numeric values whatever the boxed types; two nulls are equal. */
    public static boolean isEqualsNumber(Number a, Number b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.doubleValue() == b.doubleValue();
    }

    public static boolean isWithData(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
