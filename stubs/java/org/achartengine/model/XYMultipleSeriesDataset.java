/*
 * Small working replacement for AChartEngine (org.achartengine), which no registry serves: only the
 * members the statistics screen calls. GraphicalView draws the given series plainly.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public synchronized void clear() {
		series.clear();
	}

	public synchronized int getSeriesCount() {
		return series.size();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
