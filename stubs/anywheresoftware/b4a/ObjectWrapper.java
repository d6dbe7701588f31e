// Stand-in for the B4A runtime's ObjectWrapper: a typed holder of one Android or Java object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();

    void setObject(T object);
}
