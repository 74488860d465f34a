/*
 * Screens are switched by passing them an index, an object and a state code.
 */
package unnamed;

public interface Navigator extends Controller {

	public void setActive(int index, Object obj, byte state);
}
