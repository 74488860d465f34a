package unnamed;

/**
 * Defines a common interface for controllers
 */
public interface Controller
{
	/**
	 * Activates the controller for the given request.
	 * 
	 * @param index The current index
	 * @param item The new item or updated value, if any
	 * @param action The action code
	 */
	public void setActive(int index, Object item, byte action);
}
