package unnamed;

/**
* Title prefixes of the shopping list and the basket list.
*/
public final class Labels
{
    /**
     * Mutable buffers shared by everyone; a change here affects every title using them.
     */
    public static final StringBuffer shoppingListPrefix = new StringBuffer("S.L. ");
    public static final StringBuffer basketListPrefix = new StringBuffer("B.L. ");
}
