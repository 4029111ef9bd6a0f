/*
 * Defines three distinct public int constants, valued 0, 1 and 2.
 */
package recycler;

public class Util {
    public static final int WHOLE_ROW=0;
    public static final int HALF_ROW=1;
    public static final int ROW_ITEM=2;

}
