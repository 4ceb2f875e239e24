/*
 * Small working replacement for AChartEngine (org.achartengine), which no registry serves: only the
 * members the statistics screen calls. GraphicalView draws the given series plainly.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	/** The plain view draws no legend, so the title is not kept. */
	public CategorySeries(String title) {
	}

	public synchronized void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public synchronized int getItemCount() {
		return categories.size();
	}

	public synchronized String getCategory(int index) {
		return categories.get(index);
	}

	public synchronized double getValue(int index) {
		return values.get(index);
	}
}
