// Stand-in for com.ixvevio.charting.model.dataSeries.XyDataSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.data.numerics.IMath;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IXyDataSeriesValues<TX, TY> {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final IReadWriteLock readWriteLock = new IReadWriteLock() {
        @Override
        public void readLock() {
            lock.readLock().lock();
        }

        @Override
        public void readUnlock() {
            lock.readLock().unlock();
        }
    };
    private final List<TX> xValues = new ArrayList<>();
    private final List<TY> yValues = new ArrayList<>();
    private String seriesName;
    private final Class<TX> xType;
    private final Class<TY> yType;

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xy;
    }

    private static IMath mathOf(Class<?> type) {
        if (Date.class.isAssignableFrom(type)) return value -> new Date((long) value);
        if (type == Float.class) return value -> (float) value;
        if (type == Long.class) return value -> (long) value;
        if (type == Integer.class) return value -> (int) value;
        if (type == Short.class) return value -> (short) value;
        if (type == Byte.class) return value -> (byte) value;
        return value -> value;
    }

    @Override
    public IMath getXMath() {
        return mathOf(xType);
    }

    @Override
    public IMath getYMath() {
        return mathOf(yType);
    }

    public void append(TX x, TY y) {
        xValues.add(x);
        yValues.add(y);
    }

    public void append(Iterable<TX> xs, Iterable<TY> ys) {
        for (TX x : xs) xValues.add(x);
        for (TY y : ys) yValues.add(y);
    }

    public List<TX> getXValues() {
        return xValues;
    }

    @Override
    public List<TY> getYValues() {
        return yValues;
    }

    @Override
    public IReadWriteLock getLock() {
        return readWriteLock;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public int getCount() {
        return xValues.size();
    }

    @Override
    public double getXAsDouble(int index) {
        return toDouble(xValues.get(index));
    }

    @Override
    public double getYAsDouble(int index) {
        return toDouble(yValues.get(index));
    }

    static double toDouble(Object value) {
        if (value instanceof Date) return ((Date) value).getTime();
        return ((Number) value).doubleValue();
    }
}
