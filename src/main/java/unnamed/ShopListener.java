/*
 * Callback for shop changes, giving the index, the record and the action code applied.
 */
package unnamed;

public interface ShopListener {
	public void update(int index, StoreRecord obj, byte action);
}
