// Stand-in for com.ixvevio.data.numerics.IMath of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.numerics;

/** Turns numbers back into values of one type (dates from epoch milliseconds). */
public interface IMath {
    Comparable fromDouble(double value);
}
