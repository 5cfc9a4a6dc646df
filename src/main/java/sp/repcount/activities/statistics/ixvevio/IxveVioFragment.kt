/*
 * Shows a zoomable statistics chart driven by ChartViewModel. onViewCreated builds the chart
 * surface, its touch modifiers, the preset tabs, a Compose header and the toolbar, then observes
 * the view model's LiveData. Each chartSeries value passes through showChartData into buildChart,
 * which rebuilds both axes and every series from scratch while surface updates are suspended. A
 * posted onChartBuilt then zooms the date axis to the data's range and refreshes each series
 * builder; the same refresh runs whenever the visible X range changes. Chart settings picked in
 * the action sheet return through onAction as numeric ids that call view model toggles.
 */
package sp.repcount.activities.statistics.ixvevio

import com.google.android.material.transition.MaterialSharedAxis
import actionsheet.ActionHandler
import actionsheet.ActionSheetBuilder
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import easing.EasingType
import easing.InterpolatorWrapper
import app.chart.axis.DateAxisLabelFormatter
import app.chart.axis.DateTickProvider
import app.chart.axis.NumericTickProvider2
import chart.ChartData
import app.chart.selection.ChartType
import app.chart.selection.MainSyncService
import app.chart.selection.SelectionModifier
import chartheader.ChartHeaderView
import com.google.android.material.tabs.TabLayout
import com.ixvevio.charting.ClipMode
import com.ixvevio.charting.modifiers.ModifierGroup
import com.ixvevio.charting.modifiers.PinchZoomModifier
import com.ixvevio.charting.modifiers.ZoomExtentsModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.AutoRange
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.IAxisCore
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.data.model.IRange
import com.ixvevio.drawing.canvas.RenderSurface
import com.ixvevio.extensions.builders.IxveVioBuilder
import app.ui.extensions.RepCountTheme
import app.ui.extensions.applyInsets
import app.ui.extensions.navigateSafely
import app.ui.extensions.setTabsEnabled
import app.databinding.IxveVioBinding
import app.config.IconTinter
import app.config.NightModeHelper
import java.util.Date
import logging.Logger
import app.chart.ChartMetric
import app.chart2.AveragedChartSeries
import app.chart2.ChartSeries
import app.chart2.ColumnChartSeries
import app.chart2.LineChartSeries
import app.chart2.PointMarkerChartSeries
import sp.repcount.R

/**
 * Implements ActionHandler so the action sheet opened by showChartOptions can report the chosen
 * setting back to this fragment.
 */
class IxveVioFragment: Fragment(), ActionHandler {
    private var binding: IxveVioBinding? = null
    private var selectionModifier: SelectionModifier? = null
    val viewModel: ChartViewModel by viewModels()

    /**
     * Series builders from the last non-empty build, kept so that axis range changes and
     * onChartBuilt can call update on them after the build has finished.
     */
    private var seriesBuilders: List<ChartSeries> = emptyList()
    private var surface: IxveVioSurface? = null
    /**
     * Only the delayed loading indicator is posted here, so clearing this handler's messages
     * cannot cancel the onChartBuilt post, which goes through its own Handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    var vibrator: Vibrator? = null
        private set


    /**
     * Assigned in onViewCreated; closeChart and openWorkout must not run before then.
     */
    lateinit var navController: NavController

    companion object {
        private val LIGHT_COLOR = Color.argb(255, 162, 210, 214)
        private val DARK_COLOR = Color.argb(255, 25, 66, 69)
    }

    /**
     * setupMenu postpones the enter transition here, and onViewCreated releases it with
     * startPostponedEnterTransition once the views are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IxveVioBinding.inflate(inflater, container, false)
        return binding?.coordinatorRoot
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed while the binding still exists, so a destroyed view cannot
        // forward tab events to the view model.
        binding?.tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        binding = null
    }

    /**
     * These ids must match the actionId values given in showChartOptions: 0 to 2 are the check
     * boxes and 3 and 4 are the chart type radio buttons.
     */
    override fun onAction(id: Int, data: Any?) {
        when (id) {
            0 -> viewModel.toggleActual()
            1 -> viewModel.toggleTrend()
            2 -> viewModel.toggleWarmup()
            3 -> viewModel.setChartType(ChartType.BAR)
            4 -> viewModel.setChartType(ChartType.LINE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        val arguments = IxveVioFragmentArgs.fromBundle(requireArguments())

        // The view model is initialized before anything reads its LiveData below.
        viewModel.initialize(arguments.chartId, arguments.exerciseIdentity, arguments.categoryIdentity)
        surface = IxveVioSurface(context).also { surface ->
            surface.setRenderSurface(RenderSurface(context))
        }
        // Picks the surface theme from the current night mode; the same night flag is also passed
        // to SelectionModifier and decides the trendline color in buildChart.
        context?.also { context -> if (NightModeHelper.isNightModeActive(context)) this.surface?.setTheme(R.style.IxveVio_Theme_Dark) else this.surface?.setTheme(R.style.IxveVio_Theme) }
        navController = NavHostFragment.findNavController(this)

        binding?.chartLayout?.addView(surface)
        binding?.apply {

            // Dims the tabs to 70% alpha and disables them while data loads, so a preset cannot be
            // chosen mid-load.
            viewModel.loading.observe(viewLifecycleOwner) { value: Boolean ->
                tabLayout.setTabsEnabled(!value)
                tabLayout.alpha = if (value) 0.7f else 1f
            }

            // Tabs are built once from the preset selection's current value; a tab starts selected
            // only when its position in options equals selectedIndex.
            viewModel.presetSelection.value?.also { selection ->
                selection.options?.forEach {
                    val tab = tabLayout.newTab()
                    tab.text = it.title
                    tab.setTabLabelVisibility(1)
                    tabLayout.addTab(tab, selection.options.indexOf(it) == selection.selectedIndex)
                }
            }

            // Added after the tabs so that selecting the initial tab above does not call
            // selectPreset.
            tabLayout.addOnTabSelectedListener(tabSelectedListener)

            this.chartHeader.setContent {
                RepCountTheme {
                    ChartHeaderView(
                        loading = viewModel.loading.observeAsState(false),
                        detailState = viewModel.pointSelection.observeAsState(),
                        dateFilterOptions = viewModel.dateOptions.observeAsState(),
                        onDateFilterSelected = { index -> viewModel.selectDate(index) },
                        chartOptions = viewModel.rangeSelection.observeAsState(),
                        onChartOptionSelected = { index -> viewModel.selectRange(index) },
                        onWorkoutSelected = { workoutId -> openWorkout(workoutId) },
                    )
                }
            }
        }

        // Panning on the X axis is clipped at the data extents, and this modifier still receives
        // events that an earlier modifier in the group has handled.
        val zoomPan = ZoomPanModifier().also {
            it.receiveHandledEvents = true
            it.clipModeX = ClipMode.ClipAtExtents
        }
        val pinch = PinchZoomModifier().also {
            it.receiveHandledEvents = true
        }
        // SelectionModifier is given the pan and pinch modifiers; buildChart sets its mode to
        // ZOOM_AND_PAN on every rebuild.
        selectionModifier = SelectionModifier(zoomPan, pinch, NightModeHelper.isNightModeActive(requireContext()))
        selectionModifier?.setSelectionListener { index, value ->
            viewModel.selectPoint(index, value)
            // A null index means no point is selected, so only an actual selection vibrates.
            if (index != null) {
                vibrate()
            }
        }

        // The selection modifier comes first in the group, ahead of pan, pinch and zoom extents.
        val modifierGroup = ModifierGroup()
        modifierGroup.childModifiers.add(selectionModifier)
        modifierGroup.childModifiers.add(zoomPan)
        modifierGroup.childModifiers.add(pinch)
        modifierGroup.childModifiers.add(ZoomExtentsModifier())

        surface?.chartModifiers?.add(modifierGroup)

        // loading has two observers: the one above for the tabs, and this one for the empty view
        // and progress indicator.
        viewModel.chartSeries.observe(viewLifecycleOwner) { value -> if (value != null) showChartData(value) }
        viewModel.loading.observe(viewLifecycleOwner) { value -> onLoadingChanged(value) }
        viewModel.title.observe(viewLifecycleOwner) { value -> onTitleChanged(value) }

        LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }

        binding?.toolbar?.apply {
            val iconTinter = IconTinter()
            navigationIcon = iconTinter.getTintedDrawable(R.drawable.ic_arrow_back_white_24dp, requireContext())
            setNavigationOnClickListener { closeChart() }

            inflateMenu(R.menu.chart_fragment_menu)
            iconTinter.tintMenu(menu, requireContext())
            setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        }

        // Bound to the view lifecycle, so back presses route through closeChart only while this
        // view exists.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { closeChart() }
        binding?.appBar?.applyInsets(top = true)
        view.applyInsets(left = true, right = true, bottom = true)
        startPostponedEnterTransition()
    }

    private fun vibrate() {
        // A 20 ms one-shot at amplitude 20 on the 1 to 255 scale, giving a short tick per selected
        // point.
        vibrator?.vibrate(VibrationEffect.createOneShot(20, 20))
    }

    private fun setupMenu() {
        postponeEnterTransition()

        // Enter and return both move along the Z axis, forward on entering and backward on return.
        val action = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        enterTransition = action
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    /**
     * A null bound falls back to the axis data range, so with both bounds null the axis zooms to
     * its whole data range.
     */
    private fun zoomToRange(min: Date?, max: Date?, dateAxis: DateAxis) {
        val start = min ?: dateAxis.dataRange.min as Date
        val end = max ?: dateAxis.dataRange.max as Date

        // Dates are converted to axis coordinates because zoom takes coordinates, not Date values.
        dateAxis.zoom(dateAxis.getCoordinate(start), dateAxis.getCoordinate(end))
    }

    private fun showChartOptions() {
        val chartSettings = viewModel.buildSettings()
        val builder = ActionSheetBuilder(requireContext())
        builder.addGroup().apply {
            setTitle(getString(R.string.chart_settings__chart_data))
            addCheckBox(titleRes = R.string.chart_settings__show_actual, checked = chartSettings.showActual, actionId = 0)
            addCheckBox(titleRes = R.string.chart_settings__show_trendline, checked = chartSettings.showTrend, actionId = 1)
            addCheckBox(titleRes = R.string.chart_settings__include_warmup, checked = chartSettings.includeWarmup, actionId = 2)
        }
        builder.addGroup().apply {
            setTitle(getString(R.string.chart_settings__chart_type))
            addRadioButton(titleRes = R.string.chart_settings__bar, checked = chartSettings.chartType == ChartType.BAR, actionId = 3)
            addRadioButton(titleRes = R.string.chart_settings__line, checked = chartSettings.chartType == ChartType.LINE, actionId = 4)
        }

        // The sheet is shown through the child fragment manager and reports choices through
        // onAction.
        builder.build().show(childFragmentManager, "ChartOptionsMenu")
    }


    /**
     * Returns true for every item, so any toolbar menu click counts as handled even when it is not
     * R.id.more.
     */
    private fun onMenuItemClicked(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.more -> showChartOptions()
        }
        return true
    }

    private fun closeChart() {
        // The surface is removed from the layout before navigating up.
        surface?.let { binding?.chartLayout?.removeView(it) }
        navController.navigateUp()
    }

    private fun openWorkout(workoutId: String?) {
        // A null workout id from the header is ignored and no navigation happens.
        if (workoutId == null) {
            return
        }
        val action = IxveVioFragmentDirections.actionIxveVioFragmentToWorkoutNavGraph(workoutId)
        navController.navigateSafely(action)
    }


    private fun showChartData(chartData: ChartData?) {
        if (chartData == null) {
            return
        }
        // The binding check only guards the visibility switch; the chart is still rebuilt when the
        // binding is gone.
        if (binding != null) {
            // Too few points for the chart type: show the empty view instead of the chart
            if (chartData.data.size < chartData.type.minDataPoints) {
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.chartLayout?.visibility = View.GONE
            } else {
                binding?.emptyView?.visibility = View.GONE
                binding?.chartLayout?.visibility = View.VISIBLE
            }
        }
        surface?.clearAnimation()
        // Rendering is suspended while buildChart replaces axes and series, so the surface redraws
        // once with the finished chart.
        UpdateSuspender.using(surface) {
            buildChart(chartData)

        }

    }

    private val tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            binding?.let {
                // Reads the position from the tab layout instead of the tab argument, and forwards
                // it to the view model only while the binding exists.
                viewModel.selectPreset(it.tabLayout.selectedTabPosition)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    private fun onLoadingChanged(value: Boolean?) {
        // The indicator appears only if loading lasts 200 ms: when loading ends after 150 ms, the
        // pending post is removed and the spinner never shows.
        if (value == true) {
            binding?.emptyView?.visibility = View.INVISIBLE
            handler.postDelayed({ this.showLoadingIndicator() }, 200)
        } else if (value == null || !value) {
            // Clears every pending message on this handler; null is treated like false.
            handler.removeCallbacksAndMessages(null)
            binding?.progressContainer?.root?.visibility = View.GONE
        }
    }

    private fun showLoadingIndicator() {
        binding?.progressContainer?.root?.visibility = View.VISIBLE
    }

    private fun onTitleChanged(value: String?) {
        // A null title clears the toolbar title.
        binding?.toolbar?.title = value
    }

    private fun buildChart(chartData: ChartData) {

        // All axes and series are cleared first, so every call builds the chart from nothing.
        surface!!.also { surface ->
            if (surface.xAxes.isNotEmpty()) surface.xAxes.clear()
            if (surface.yAxes.isNotEmpty()) surface.yAxes.clear()
            surface.renderableSeries.clear()

            val builder = IxveVioBuilder.instance()
            // The X range is auto-fitted only once and padded by 5% on each side; later zooming
            // and panning are left alone.
            val xAxis = builder.newDateAxis()
                    .withAutoRangeMode(AutoRange.Once)
                    .withGrowBy(0.05, 0.05)
                    .withDrawMajorBands(false)
                    .build()

            val granularity = viewModel.granularity.value
            if (granularity != null) {
                xAxis.tickProvider = DateTickProvider(granularity)
                xAxis.labelProvider = DateLabelProvider(DateAxisLabelFormatter(granularity))
            }

            // Reads the seriesBuilders field at callback time, so it always updates the builders
            // from the latest build.
            xAxis.setVisibleRangeChangeListener { axis: IAxisCore?, oldVisibleRange: IRange?, newVisibleRange: IRange?, isAnimating: Boolean ->
                for (builder in seriesBuilders) {
                    builder.update()
                }
            }
            // The Y range is refitted on every change, with no padding below and 10% above.
            val yAxis = builder.newNumericAxis()
                    .withAutoRangeMode(AutoRange.Always)
                    .withGrowBy(0.0, 0.1)
                    .withDrawMajorBands(false)
                    .build()
            // AVG_REPS, BODYWEIGHT and RELATIVE_STRENGTH use NumericTickProvider; every other
            // metric uses NumericTickProvider2.
            yAxis.tickProvider = when(viewModel.range) {
                ChartMetric.AVG_REPS, ChartMetric.BODYWEIGHT, ChartMetric.RELATIVE_STRENGTH -> {
                    NumericTickProvider()
                }
                else -> {
                    NumericTickProvider2()
                }
            }

            selectionModifier?.setMode(MainSyncService.ZOOM_AND_PAN)
            surface.xAxes.add(xAxis)
            surface.yAxes.add(yAxis)
            val settings = viewModel.buildSettings()
            val appColor = ContextCompat.getColor(requireContext(), R.color.app_main_color)
            // Night mode picks DARK_COLOR for the dimmed series, day mode LIGHT_COLOR.
            val trendLineColor = if (NightModeHelper.isNightModeActive(requireContext())) DARK_COLOR else LIGHT_COLOR
            if (chartData.data.isNotEmpty()) {

                val builders = mutableListOf<ChartSeries>()
                // The line series is always added, even when actual values are hidden.
                builders.add(LineChartSeries(chartData.data))
                if (settings.showActual) {
                    // Actual values are dimmed when a trendline is drawn over them
                    val color = if (settings.showTrend && chartData.data.size >= AveragedChartSeries.MIN_SERIES_SIZE) trendLineColor else appColor
                    when (chartData.type) {
                        ChartType.LINE -> builders.add(PointMarkerChartSeries(chartData.data, color, appColor, requireContext()))
                        ChartType.BAR -> {
                            builders.add(ColumnChartSeries(chartData.data, color))
                        }
                        // TODO: implement bubble if possible
                        ChartType.BUBBLE -> {
                            Logger.log("implement me")
                        }
                        else -> {}
                    }
                }
                if (settings.showTrend) {
                    // The trendline is drawn in the app main color, while dimmed actual values use
                    // the light or dark color.
                    builders.add(AveragedChartSeries(chartData.data, ContextCompat.getColor(requireContext(), R.color.app_main_color), requireContext()))
                }
                for (seriesBuilder in builders) {
                    for (series in seriesBuilder.series) {
                        surface.renderableSeries.add(series)
                        // Each series fades in over 350 ms after a 20 ms delay with exponential
                        // ease in and out.
                        builder.newOpacityAnimator(series)
                                .withInterpolator(InterpolatorWrapper(EasingType.EASE_IN_OUT_EXPO))
                                .withStartDelay(20)
                                .withDuration(350)
                                .start()
                    }
                }
                // Replaced only when there is data; with an empty data list the previous builders
                // are kept.
                seriesBuilders = builders
            }

            // Posted so the zoom and update run after buildChart has returned and the suspended
            // update block has closed, when the new axis is attached.
            Handler(Looper.getMainLooper()).post { onChartBuilt(chartData, xAxis) }
        }
    }

    private fun onChartBuilt(chartData: ChartData, xAxis: DateAxis) {
        // A null range on the data zooms the axis to its full data range.
        zoomToRange(chartData.range?.min, chartData.range?.max, xAxis)

        // Refreshes each builder once after the zoom, the same call the visible range listener
        // makes.
        for (builder in seriesBuilders) {
            builder.update()
        }
    }
}
