/*
 * Callback for one changed Element: its position, the Element itself and a mode byte.
 */
package sm.data;

public interface InBasketListener
{
    void inBasketAction(int position, Element element, byte mode);
}
