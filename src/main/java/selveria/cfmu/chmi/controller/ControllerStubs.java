/*
 * Builds the stubs through which controllers are called from any thread. A dynamic proxy for the
 * stub interface forwards each call by reflection to the matching method of the target and runs it
 * on the Swing thread. create looks up the target method on every call, callOnEdt chooses between
 * a direct call and invokeAndWait, and invoke unwraps reflection exceptions so callers see the
 * target's own exception.
 */
package selveria.cfmu.chmi.controller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

/**
 * Makes controller stubs: a proxy of the stub interface that runs each call on the target
 * controller on the Swing thread (directly when already there, else waiting for it).
 */
public final class ControllerStubs {

    private ControllerStubs() {
    }

    public static <S> S create(final Class<S> stubInterface, final Object target) {
        final Object stub = Proxy.newProxyInstance(stubInterface.getClassLoader(), new Class<?>[] {stubInterface},
                (proxy, method, args) -> {
                    // Methods declared by Object are answered by the proxy and never reach the
                    // target: equality is identity of the proxy, and every other such method
                    // returns a text naming the target.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "Stub of " + target;
                        }
                    }
                    // Looked up on every call; nothing is cached.
                    final Method targetMethod = findMethod(target.getClass(), method);
                    return callOnEdt(targetMethod, target, args);
                });
        return stubInterface.cast(stub);
    }

    /**
     * First looks for an exact name-and-signature match from the class up through its
     * superclasses, making non-public methods accessible. If none is found, it falls back to a
     * public method whose parameters accept the interface's types.
     */
    private static Method findMethod(final Class<?> type, final Method method) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                final Method found = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
                found.setAccessible(true);
                return found;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // Example: an interface parameter of type Integer matches a candidate parameter of type
        // Number, since Number.isAssignableFrom(Integer) is true.
        for (Method candidate : type.getMethods()) {
            if (candidate.getName().equals(method.getName()) && accepts(candidate.getParameterTypes(), method.getParameterTypes())) {
                return candidate;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + method.getName());
    }

    private static boolean accepts(final Class<?>[] targetTypes, final Class<?>[] types) {
        if (targetTypes.length != types.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!targetTypes[i].isAssignableFrom(types[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * On the Swing thread the call runs inline, because invokeAndWait cannot be called from that
     * thread.
     */
    private static Object callOnEdt(final Method method, final Object target, final Object[] args) throws Throwable {
        if (SwingUtilities.isEventDispatchThread()) {
            return invoke(method, target, args);
        }
        // Single-element arrays carry the result and any failure out of the lambda.
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = invoke(method, target, args);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        // Rethrown on the calling thread, so the caller gets the target's exception instead of one
        // wrapped by invokeAndWait.
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }

    private static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the target method itself threw.
            throw e.getCause();
        }
    }
}
