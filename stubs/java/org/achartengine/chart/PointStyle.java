/*
 * Small working replacement for AChartEngine (org.achartengine), which no registry serves: only the
 * members the statistics screen calls. GraphicalView draws the given series plainly.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
