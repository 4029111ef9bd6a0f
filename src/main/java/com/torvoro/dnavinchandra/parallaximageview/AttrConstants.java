/*
 * Package-private int codes 1 to 4 for the none, X, Y and both reverse modes.
 */
package com.torvoro.dnavinchandra.parallaximageview;

public class AttrConstants {
    final static int REVERSE_NONE = 1;
    final static int REVERSE_X = 2;
    final static int REVERSE_Y = 3;
    final static int REVERSE_BOTH = 4;
}
