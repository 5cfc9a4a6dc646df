// Stand-in for com.ixvevio.data.model.FifoListFactory of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

/** Creates the lists of one value type; each factory gives either pair of names. */
abstract class FifoListFactory {
    public ISciList createList(int capacity) {
        return create(capacity);
    }

    public ISmartList createSmartList(int capacity) {
        return createSmart(capacity);
    }

    public ISciList create(int capacity) {
        return createList(capacity);
    }

    public ISmartList createSmart(int capacity) {
        return createSmartList(capacity);
    }
}
