package unnamed;

/**
 * Specify the callback of a section change
 */
public interface CategoryListener {
	/**
	 * Invoked when a category has changed.
	 * @param itemIndex the index of the category that has been modified
	 * @param itemRef the reference to the category, this object is for readonly usage
	 * @param event the type of event that has been performed
	 */
	void itemChanged(int itemIndex, Category itemRef, byte event);
}
