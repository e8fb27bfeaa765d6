/*
 * Singleton placeholder value whose text form reads kotlin.Unit.
 */
package core;

public final class UnitValue {
	public static final UnitValue instance = new UnitValue();
	
	@Override
	public String toString() {
		return "kotlin.Unit";
	}
}
