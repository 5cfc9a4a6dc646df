// Stand-in for com.ixvevio.data.model.IFifoBuffer of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

/** A list of fixed size that drops its oldest values as new ones come in. */
public interface IFifoBuffer {
    int getFifoSize();
}
