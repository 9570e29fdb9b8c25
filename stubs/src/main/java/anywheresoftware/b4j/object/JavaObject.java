// Stands in for the runtime's JavaObject: a reflection bridge (instances, static calls, fields, event proxies).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;

public class JavaObject extends AbsObjectWrapper<Object> {

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		for (int pass = 0; pass < 2; pass++)
			for (Constructor<?> c : loadClass(className).getConstructors()) {
				Object[] a = convert(c, args, pass == 1);
				if (a != null) {
					setObject(c.newInstance(a));
					return this;
				}
			}
		throw new NoSuchMethodException(className + ": no constructor for " + args.length + " arguments");
	}

	/** Wraps a class for static calls; a nested class may be written with a dot. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(loadClass(className));
		return this;
	}

	private static Class<?> loadClass(String name) throws ClassNotFoundException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			int dot = name.lastIndexOf('.');
			if (dot < 0)
				throw e;
			return loadClass(name.substring(0, dot) + "$" + name.substring(dot + 1));
		}
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object o = getObject();
		boolean isStatic = o instanceof Class;
		Class<?> cls = isStatic ? (Class<?>) o : o.getClass();
		args = args == null ? new Object[0] : args;
		for (int pass = 0; pass < 2; pass++)
			for (Method m : cls.getMethods()) {
				if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers()) != isStatic)
					continue;
				Object[] a = convert(m, args, pass == 1);
				if (a != null)
					return accessible(cls, m).invoke(isStatic ? null : o, a);
			}
		throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " arguments");
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
	}

	/** A public method declared in a non-public class is called through a public supertype, else made accessible. */
	private static Method accessible(Class<?> cls, Method m) {
		if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			return m;
		ArrayDeque<Class<?>> todo = new ArrayDeque<Class<?>>();
		todo.add(cls);
		while (!todo.isEmpty()) {
			Class<?> t = todo.poll();
			if (Modifier.isPublic(t.getModifiers())) {
				try {
					return t.getMethod(m.getName(), m.getParameterTypes());
				} catch (NoSuchMethodException e) {
					// look further up
				}
			}
			if (t.getSuperclass() != null)
				todo.add(t.getSuperclass());
			for (Class<?> i : t.getInterfaces())
				todo.add(i);
		}
		m.setAccessible(true);
		return m;
	}

	/** Arguments fitted to the parameters (unboxing; loosely also number conversion and String to enum), or null. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object[] convert(Executable e, Object[] args, boolean loose) {
		Class<?>[] types = e.getParameterTypes();
		if (types.length != args.length)
			return null;
		Object[] out = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Class<?> t = MethodType.methodType(types[i]).wrap().returnType();
			Object a = args[i];
			if (a == null ? !types[i].isPrimitive() : t.isInstance(a))
				out[i] = a;
			else if (!loose || a == null)
				return null;
			else if (t.isEnum() && a instanceof String) {
				try {
					out[i] = Enum.valueOf((Class<Enum>) t, (String) a);
				} catch (IllegalArgumentException x) {
					return null;
				}
			} else if (a instanceof Number && Number.class.isAssignableFrom(t)) {
				Number n = (Number) a;
				out[i] = t == Integer.class ? n.intValue() : t == Double.class ? n.doubleValue() : t == Long.class ? n.longValue()
						: t == Float.class ? n.floatValue() : t == Short.class ? n.shortValue() : t == Byte.class ? (Object) n.byteValue() : null;
				if (out[i] == null)
					return null;
			} else
				return null;
		}
		return out;
	}

	/** Reads a field of the wrapped object, including private and inherited ones. */
	public Object GetField(String name) throws Exception {
		Object o = getObject();
		boolean isStatic = o instanceof Class;
		for (Class<?> c = isStatic ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(isStatic ? null : o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), GetField(name));
	}

	/** A proxy whose interface calls raise prefix_Event(methodName, args) later on the JavaFX thread (for AWT listeners). */
	public Object CreateEvent(BA ba, String interfaceName, String prefix, Object ret) throws ClassNotFoundException {
		return proxy(ba, interfaceName, prefix, ret, false);
	}

	/** As CreateEvent, called on the JavaFX thread: the sub runs at once and its result is returned. */
	public Object CreateEventFromUI(BA ba, String interfaceName, String prefix, Object ret) throws ClassNotFoundException {
		return proxy(ba, interfaceName, prefix, ret, true);
	}

	private Object proxy(BA ba, String interfaceName, String prefix, Object ret, boolean sync) throws ClassNotFoundException {
		String event = prefix + "_Event";
		Object sender = getObject();
		return Proxy.newProxyInstance(JavaObject.class.getClassLoader(), new Class<?>[] { loadClass(interfaceName) }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class)
				return m.getName().equals("equals") ? (Object) (p == a[0])
						: m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : event + " proxy";
			Object[] params = a == null ? new Object[0] : a;
			if (!sync) {
				ba.postEvent(sender, event, m.getName(), params);
				return ret;
			}
			Object r = ba.raiseEvent(sender, event, m.getName(), params);
			return m.getReturnType() == void.class ? null : r == null ? ret : r;
		});
	}
}
