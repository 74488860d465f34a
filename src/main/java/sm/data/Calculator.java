/*
 * Converts prices between text and whole hundredths: shortPrice parses a string with optional
 * decimals into a short, and stringPrice formats an int of hundredths with a point.
 */
package sm.data;

public class Calculator
{
    public static short shortPrice(String sprice)
    {
        int number;
        int numberOfDecimal=2;
        int idx=sprice.indexOf('.');
        if(idx>-1)
        {
            // Counts the missing decimal digits: "3.5" gives 1 and becomes 350, while "12.345"
            // gives -1, is cut to "12.34" and becomes 1234.
            numberOfDecimal-=sprice.length()-idx-1;
            if(numberOfDecimal<0)
            {
                sprice=sprice.substring(0,idx+Constants.SDECSEP+2); // truncating more than two decimals
                numberOfDecimal=0;
            }
            sprice=sprice.substring(0,idx)+sprice.substring(idx+1,sprice.length());
        } // if
        try
        {
            number=Integer.parseInt(sprice);
        }
        catch(NumberFormatException nfe)
        {
            // Text that is not a number, or that exceeds int, prices at 0.
            return 0;
        }
        for(int i=numberOfDecimal-1;i>=0;i--)
            number*=10;
        // always positive; a price beyond the short range is held at its top, 327.67
        return (short) Math.min(Math.abs(number), Short.MAX_VALUE);
    }

    // price format
    public static final String stringPrice(int price)
    {
        StringBuffer s=new StringBuffer();
        s.append(Integer.toString(price));
        // Pads to at least three digits before the point goes in: 5 gives "0.05", 42 gives "0.42"
        // and 1234 gives "12.34".
        if(price<10)
            s.insert(s.length()-1,"00");
        else if(price<100)
            s.insert(s.length()-2,"0");
        s.insert(s.length()-2,'.');
        return s.toString();
    }
} // class
