package util;

/**
 * Returns its argument unchanged.
 */
public abstract class ObjectIdentity {
	/**
	 * Hands back the same reference, never a copy; null comes back as null.
	 */
	public static final Object identity(Object obj) {
		return obj;
	}
}
