// Stand-in for the Weex SDK (com.taobao.weex, not served): finds a component's or module's @JSMethod /
// @WXComponentProp method by name and turns the page's values (JSON strings, maps, numbers) into its
// parameter types, the way the Weex bridge does.
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponentProp;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class WXReflectionUtils {

    /** The @JSMethod named methodName on cls or a superclass; with overloads, the one taking argCount values. */
    public static Method findJSMethod(Class<?> cls, String methodName, int argCount) {
        Method found = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.isAnnotationPresent(JSMethod.class)) {
                    if (m.getParameterTypes().length == argCount) {
                        return m;
                    }
                    if (found == null) {
                        found = m;
                    }
                }
            }
        }
        return found;
    }

    /** The setter marked @WXComponentProp(name = key) on cls or a superclass. */
    public static Method findPropSetter(Class<?> cls, String key) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(key) && m.getParameterTypes().length == 1) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Calls method on target with the page's values converted to its parameters (missing ones are null / 0). */
    public static Object invoke(Object target, Method method, Object[] args) throws Exception {
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = parseArgument(types[i], args != null && i < args.length ? args[i] : null);
        }
        method.setAccessible(true);
        return method.invoke(target, values);
    }

    public static Object parseArgument(Type paramType, Object value) {
        Class<?> raw = rawClass(paramType);
        if (value == null) {
            return defaultValue(raw);
        }
        if (raw == JSCallback.class) {
            return value instanceof JSCallback ? value : null;
        }
        if (raw == String.class) {
            return value instanceof String ? value : JSON.toJSONString(value);
        }
        if (!raw.isPrimitive() && raw.isInstance(value)) {
            return value;
        }
        String json = value instanceof String ? (String) value : JSON.toJSONString(value);
        try {
            Object parsed = JSON.parseObject(json, paramType);
            return parsed == null ? defaultValue(raw) : parsed;
        } catch (Exception e) {
            return defaultValue(raw);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Object defaultValue(Class<?> raw) {
        if (!raw.isPrimitive()) {
            return null;
        }
        if (raw == boolean.class) {
            return false;
        }
        if (raw == char.class) {
            return (char) 0;
        }
        if (raw == long.class) {
            return 0L;
        }
        if (raw == float.class) {
            return 0f;
        }
        if (raw == double.class) {
            return 0d;
        }
        if (raw == byte.class) {
            return (byte) 0;
        }
        if (raw == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
