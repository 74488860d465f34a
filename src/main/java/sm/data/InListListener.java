/*
 * Callback receiving a position, the affected Element and a mode byte.
 */
package sm.data;

public interface InListListener
{
    void inListAction(int position, Element element, byte mode);
}
