/*
 * Small working replacement for AChartEngine (org.achartengine), which no registry serves: only the
 * members the statistics screen calls. GraphicalView draws the given series plainly.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** Lines through the points of each series, in the order of their renderers. */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, null);
	}

	/** One slice per category, coloured by the renderer of the same index. */
	public static GraphicalView getPieChartView(Context context, CategorySeries series,
			DefaultRenderer renderer) {
		return new GraphicalView(context, null, renderer, series);
	}
}
