// Stand-in for the Reflection library: calls on a Target object or on a class, by name.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Context GetContext(BA ba) {
        return ba.context;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name) {
            case "java.lang.int": case "int": return int.class;
            case "java.lang.long": case "long": return long.class;
            case "java.lang.boolean": case "boolean": return boolean.class;
            case "java.lang.float": case "float": return float.class;
            case "java.lang.double": case "double": return double.class;
            default: return Class.forName(name);
        }
    }

    private static Object convert(Object value, Class<?> t) {
        if (value instanceof String && t != String.class) {
            String s = (String) value;
            if (t == int.class) return Integer.parseInt(s);
            if (t == long.class) return Long.parseLong(s);
            if (t == boolean.class) return Boolean.parseBoolean(s);
            if (t == float.class) return Float.parseFloat(s);
            if (t == double.class) return Double.parseDouble(s);
        }
        return value;
    }

    private static Method find(Class<?> c, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return c.getMethod(name, types);
    }

    public Object RunMethod(String method) throws Exception {
        return find(Target.getClass(), method, new Class<?>[0]).invoke(Target);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> t = type(type);
        return find(Target.getClass(), method, new Class<?>[] {t}).invoke(Target, convert(arg, t));
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        Class<?>[] t = new Class<?>[types.length];
        Object[] a = new Object[args.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = type(types[i]);
            a[i] = convert(args[i], t[i]);
        }
        return find(Target.getClass(), method, t).invoke(Target, a);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] t = new Class<?>[types == null ? 0 : types.length];
        Object[] a = new Object[t.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = type(types[i]);
            a[i] = convert(args[i], t[i]);
        }
        return find(Class.forName(className), method, t).invoke(null, a);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        Field f = Class.forName(className).getField(field);
        return f.get(null);
    }
}
