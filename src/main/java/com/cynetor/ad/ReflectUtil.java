/*
 * Reflection helpers that find a field or a declared method by name, make it accessible, and read,
 * write or invoke it. Field access runs through findField, which walks from the class up its
 * superclasses, and then wrapField into a FieldAccessor. makeAccessible must run before getValue
 * or setValue on a non-public field. Every method call funnels into invokeMethod, with a null
 * instance for static methods.
 */
package com.cynetor.ad;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {

    /**
     * If no class declares the field, the accessor wraps null and its first use throws;
     * getFieldValue and setFieldValue catch that.
     */
    private static FieldAccessor wrapField(Class<?> clazz, String fieldName) {
        return new FieldAccessor(findField(clazz, fieldName));
    }

    public static final class FieldAccessor {
        Field field;

        public FieldAccessor(Field field) {
            this.field = field;
        }

        private Object getValue(Object obj) throws IllegalAccessException {
            return this.field.get(obj);
        }

        private void setValue(Object obj, Object value) throws IllegalAccessException {
            this.field.set(obj, value);
        }

        public FieldAccessor makeAccessible() {
            this.field.setAccessible(true);
            return this;
        }
    }

    /**
     * getDeclaredMethod finds only methods declared directly on clazz, non-public ones included,
     * but not inherited ones. A target's own exception arrives wrapped in
     * InvocationTargetException. The cast to T is unchecked, so a wrong T fails only where the
     * caller uses the value.
     */
    public static <T> T invokeMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                     Object instance, Object... args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return (T) method.invoke(instance, args);
    }

    private static <T> T invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                            Object... args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        return invokeMethod(clazz, methodName, parameterTypes, null, args);
    }

    /**
     * Returns null both when the field holds null and when lookup or access fails; failures are
     * only printed.
     */
    private static <T> T getFieldValue(Object obj, String fieldName) {
        try {
            return (T) wrapField(obj.getClass(), fieldName).makeAccessible().getValue(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks the method up on the runtime class, so a method declared only on a superclass is not
     * found.
     */
    private static <T> T invokeInstanceMethod(Object instance, String methodName,
                                              Class<?>[] parameterTypes, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(instance.getClass(), methodName, parameterTypes, instance, args);
    }

    private static <T> T invokeStaticByName(String className, String methodName,
                                            Class<?>[] parameterTypes, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(Class.forName(className), methodName, parameterTypes, null, args);
    }

    /**
     * A missing field or a value of the wrong type is printed and otherwise ignored.
     */
    private static void setFieldValue(Object obj, String fieldName, Object value) {
        try {
            wrapField(obj.getClass(), fieldName).makeAccessible().setValue(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first class in the chain that declares the name wins, so a subclass field hides a
     * same-named superclass field. Returns null when none declares it.
     */
    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }
        return null;
    }
}
