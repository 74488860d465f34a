package unnamed;

/**
 * The interface that should be implemented by any object
 * interested in changes on categories.
 */
public interface ChangeListener {
	/**
	 * Event codes used: 1 added, 2 inserted, 3 changed, 4 removed, 5 and 9 reload all.
	 */
	public void onChange(int index, Category category, byte event);
}
