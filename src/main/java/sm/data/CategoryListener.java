package sm.data;

// interfaces to listener categories list
public interface CategoryListener
{
    /**
     * Mode is an action code; CategoryList handles 2, 3, 4 and 5.
     */
    void categoryAction(int position, Category category, byte mode);
}
