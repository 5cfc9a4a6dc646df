// Stand-in for com.ixvevio.charting.modifiers.IChartModifierCore of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public interface IChartModifierCore {
    String getName();

    void applyThemeProvider(IThemeProvider themeProvider);

    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();

    IServiceContainer getServices();

    String getEventsGroupTag();

    boolean getIsEnabled();

    void setIsEnabled(boolean value);

    boolean getReceiveHandledEvents();

    void onTouch(ModifierTouchEventArgs e);

    void onGenericMotion(ModifierTouchEventArgs e);

    void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);

    void onRenderableSeriesDrasticallyChanged();

    void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);
}
