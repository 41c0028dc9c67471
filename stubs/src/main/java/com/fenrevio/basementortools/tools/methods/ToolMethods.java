// Stand-in for the maker's library (not available): general null-safe checks.
package com.fenrevio.basementortools.tools.methods;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ToolMethods {

    public static boolean isStrWithData(String s) {
        return s != null && !s.isBlank();
    }

    public static boolean isEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** True when the flag is SIM (1). */
    public static boolean isAffirmative(Short flag) {
        return EnumConstantsMentorSimNao.SIM.getValue().equals(flag);
    }

    public static boolean containsInArray(Object[] array, Object value) {
        return Arrays.asList(array).contains(value);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
