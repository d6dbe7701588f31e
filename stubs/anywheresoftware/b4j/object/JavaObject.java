// Stand-in for the JavaObject library: runs a method of the wrapped object by name.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the module's current activity (or the process context). */
    public JavaObject InitializeContext(BA ba) {
        BA a = ba.getActivityBA();
        setObject(a.activity != null ? a.activity : a.context);
        return this;
    }

    public Object RunMethod(String name, Object[] params) throws Exception {
        Object[] args = params == null ? new Object[0] : params;
        for (Method m : getObject().getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                return m.invoke(getObject(), args);
        }
        throw new NoSuchMethodException(name);
    }
}
