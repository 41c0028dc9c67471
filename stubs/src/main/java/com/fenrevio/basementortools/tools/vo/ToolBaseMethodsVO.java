// Stand-in for the maker's library (not available): equals/hashCode/toString helpers for entities.
package com.fenrevio.basementortools.tools.vo;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.persistence.Id;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;

public class ToolBaseMethodsVO {

    private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");

    /** Same entity class (proxies unwrapped) and same non-null @Id value; null ids only match the same instance. */
    public static boolean equalsVO(Object self, Object other) {
        if (self == other) {
            return true;
        }
        if (self == null || other == null || entityClass(self) != entityClass(other)) {
            return false;
        }
        Object id = identifier(self);
        return id != null && id.equals(identifier(other));
    }

    public static int hashCode(Object id) {
        return id == null ? 0 : id.hashCode();
    }

    /** Fills {0}, {1}... with String.valueOf of the matching argument. */
    public static String toString(String pattern, Object... args) {
        return ARG.matcher(pattern).replaceAll(m -> {
            int i = Integer.parseInt(m.group(1));
            return Matcher.quoteReplacement(i < args.length ? String.valueOf(args[i]) : m.group());
        });
    }

    private static Class<?> entityClass(Object o) {
        return o instanceof HibernateProxy ? lazy(o).getPersistentClass() : o.getClass();
    }

    private static LazyInitializer lazy(Object o) {
        return ((HibernateProxy) o).getHibernateLazyInitializer();
    }

    /** The value of the @Id getter or field, looked up through the class hierarchy. */
    private static Object identifier(Object o) {
        if (o instanceof HibernateProxy) {
            return lazy(o).getIdentifier();
        }
        try {
            for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Id.class)) {
                        return accessible(m).invoke(o);
                    }
                }
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Id.class)) {
                        return accessible(f).get(o);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }
}
