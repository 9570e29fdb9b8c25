// Replaces the runtime's BA: a module's sub table, event dispatch on the JavaFX thread, waits and conversions.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

public class BA {
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public HashMap<String, Method> htSubs;
	public final String className;
	public final Object eventsTarget;
	private final HashMap<String, ArrayList<Object[]>> waiters = new HashMap<String, ArrayList<Object[]>>();
	private Exception lastException;

	public BA(String className, Object eventsTarget) {
		this.className = className;
		this.eventsTarget = eventsTarget;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase());
	}

	/** Calls the sub at once on this thread, or resumes the wait registered for that event. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** As raiseEvent; allowDuringPause and throwErrorIfMissingSub are not used: an event with no sub is skipped silently. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		String name = event.toLowerCase();
		Object[] waiter = takeWaiter(name, sender);
		if (waiter != null) {
			senderHolder.set(sender);
			resumeSafely((ResumableSub) waiter[0], params);
			return null;
		}
		Method m = htSubs == null ? null : htSubs.get(name);
		if (m == null)
			return null;
		senderHolder.set(sender);
		try {
			return m.invoke(eventsTarget, coerce(m.getParameterTypes(), params));
		} catch (InvocationTargetException e) {
			printException(e.getCause(), true);
		} catch (Exception e) {
			System.out.println("Error raising event " + name + ": " + e);
		}
		return null;
	}

	/** Raises the event on the JavaFX thread: at once when already there, else queued. */
	public void raiseEventOnFx(Object sender, String event, Object... params) {
		if (Platform.isFxApplicationThread())
			raiseEvent(sender, event, params);
		else
			postEvent(sender, event, params);
	}

	/** Queues the event on the JavaFX thread. */
	public void postEvent(Object sender, String event, Object... params) {
		Platform.runLater(() -> raiseEvent(sender, event, params));
	}

	public void registerWaiter(String event, ResumableSub rs, Object senderFilter) {
		if (senderFilter instanceof AbsObjectWrapper)
			senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObject();
		synchronized (waiters) {
			waiters.computeIfAbsent(event.toLowerCase(), k -> new ArrayList<Object[]>()).add(new Object[] { rs, senderFilter });
		}
	}

	private Object[] takeWaiter(String event, Object sender) {
		synchronized (waiters) {
			ArrayList<Object[]> l = waiters.get(event);
			if (l == null)
				return null;
			for (Iterator<Object[]> it = l.iterator(); it.hasNext();) {
				Object[] w = it.next();
				if (w[1] == null || w[1] == sender) {
					it.remove();
					return w;
				}
			}
		}
		return null;
	}

	public void resumeSafely(ResumableSub rs, Object[] result) {
		try {
			rs.resume(this, result);
		} catch (Throwable e) {
			printException(e, true);
		}
	}

	private static Object[] coerce(Class<?>[] types, Object[] params) {
		if (params == null)
			params = new Object[0];
		if (types.length != params.length)
			return params;
		Object[] out = params.clone();
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			Object v = out[i];
			if (v instanceof Number && t.isPrimitive()) {
				Number n = (Number) v;
				if (t == int.class)
					out[i] = n.intValue();
				else if (t == double.class)
					out[i] = n.doubleValue();
				else if (t == long.class)
					out[i] = n.longValue();
				else if (t == float.class)
					out[i] = n.floatValue();
			}
		}
		return out;
	}

	/** Finds the BA of a module class or a class instance. */
	public static BA findBA(Object component) {
		try {
			if (component instanceof BA)
				return (BA) component;
			if (component instanceof Class)
				return (BA) ((Class<?>) component).getField("ba").get(null);
			if (component instanceof B4AClass.ImplB4AClass)
				return ((B4AClass.ImplB4AClass) component).ba;
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		// A fixed false in this stub, unlike the runtime, where the check can be true when running
		// in its debug shell. Here each generated innerInitialize therefore runs class_globals
		// through raiseEvent2 and never takes the reflective path.
		return false;
	}

	public static void printException(Throwable t, boolean notUsed) {
		t.printStackTrace();
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	public static String NumberToString(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o).trim());
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test == null ? values[i] == null : test.equals(values[i]))
				return i;
		}
		return -1;
	}

	public interface IterableList {
		Object Get(int index);

		int getSize();
	}

	public interface SubDelegator {
		public static final Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
