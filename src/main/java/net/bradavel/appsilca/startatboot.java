package net.bradavel.appsilca;

/**
 * Service module declared by the other modules; it holds no subs and nothing starts it.
 */
public class startatboot {
    public static Class<?> getObject() {
        return startatboot.class;
    }
}
