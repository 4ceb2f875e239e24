/*
 * Small working replacement for AChartEngine (org.achartengine), which no registry serves: only the
 * members the statistics screen calls. This view draws the chart plainly: a line chart as axes, Y
 * scale, X text labels and each series as a line with its points; a pie as slices in the colours of
 * the renderers, above the legend's area at the bottom of the view (left empty). The data is read at
 * each draw, so repaint() after changing it.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final DefaultRenderer renderer;
	private final CategorySeries pieSeries;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, DefaultRenderer renderer,
			CategorySeries pieSeries) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.pieSeries = pieSeries;
	}

	/** Draws the chart again with the current data; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pieSeries != null) {
			drawPie(canvas);
		} else {
			drawLines(canvas, (XYMultipleSeriesRenderer) renderer);
		}
	}

	private void drawPie(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		double total = 0;
		int count = pieSeries.getItemCount();
		for (int i = 0; i < count; i++) {
			total += pieSeries.getValue(i);
		}
		if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
			return;
		}
		// as the library, the legend keeps the bottom of the view (the renderer sets no legend
		// height here: two fifths of the view) and the pie is centred above it
		int pieHeight = height - height * 2 / 5;
		float radius = Math.min(width, pieHeight) * 0.4f;
		RectF oval = new RectF(width / 2f - radius, pieHeight / 2f - radius, width / 2f + radius,
				pieHeight / 2f + radius);
		float angle = renderer.getStartAngle();
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			float sweep = (float) (pieSeries.getValue(i) / total * 360);
			SimpleSeriesRenderer slice = renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			if ((renderer.isShowLabels() || renderer.isDisplayValues()) && sweep > 0) {
				String text = renderer.isShowLabels() ? pieSeries.getCategory(i) : "";
				if (renderer.isDisplayValues()) {
					text = text + (text.length() > 0 ? " " : "") + format(pieSeries.getValue(i));
				}
				double middle = Math.toRadians(angle + sweep / 2);
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(text, (float) (width / 2f + Math.cos(middle) * radius * 1.1),
						(float) (pieHeight / 2f + Math.sin(middle) * radius * 1.1), paint);
			}
			angle += sweep;
		}
	}

	private void drawLines(Canvas canvas, XYMultipleSeriesRenderer xy) {
		int width = getWidth();
		int height = getHeight();
		float textSize = xy.getLabelsTextSize();
		canvas.drawColor(xy.getMarginsColor());
		float left = textSize * 3;
		float right = width - textSize;
		float top = textSize;
		float bottom = height - textSize * 2;
		if (right <= left || bottom <= top) {
			return;
		}
		if (xy.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(xy.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		// the X range covers the text labels and the data; the Y range is the renderer's where set
		Map<Double, String> xTextLabels = xy.getXTextLabels();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (double x : xTextLabels.keySet()) {
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
		}
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			return;
		}
		if (!Double.isNaN(xy.getYAxisMin())) {
			minY = xy.getYAxisMin();
		}
		if (!Double.isNaN(xy.getYAxisMax())) {
			maxY = xy.getYAxisMax();
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		}
		double spanX = maxX > minX ? maxX - minX : 1;
		double spanY = maxY > minY ? maxY - minY : 1;
		float scaleX = (float) ((right - left) / spanX);
		float scaleY = (float) ((bottom - top) / spanY);

		paint.setTextSize(textSize);
		if (xy.isShowAxes()) {
			paint.setColor(xy.getAxesColor());
			paint.setStrokeWidth(1);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		// Y scale
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(xy.getYLabelsColor());
		paint.setTextAlign(xy.getYLabelsAlign());
		int yLabels = xy.getYLabels();
		for (int i = 0; i <= yLabels && yLabels > 0; i++) {
			double value = minY + spanY * i / yLabels;
			float y = bottom - (float) ((value - minY) * scaleY);
			canvas.drawText(format(value), left - textSize / 3, y + textSize / 3, paint);
		}
		// X labels: numeric ones, then the text labels at their places
		paint.setColor(xy.getXLabelsColor());
		paint.setTextAlign(xy.getXLabelsAlign());
		int xLabels = xy.getXLabels();
		for (int i = 0; i <= xLabels && xLabels > 0; i++) {
			double value = minX + spanX * i / xLabels;
			canvas.drawText(format(value), left + (float) ((value - minX) * scaleX), bottom + textSize * 1.5f, paint);
		}
		for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
			canvas.drawText(label.getValue(), left + (float) ((label.getKey() - minX) * scaleX),
					bottom + textSize * 1.5f, paint);
		}
		// series
		for (int s = 0; s < dataset.getSeriesCount() && s < xy.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer seriesRenderer = xy.getSeriesRendererAt(s);
			XYSeriesRenderer points = seriesRenderer instanceof XYSeriesRenderer
					? (XYSeriesRenderer) seriesRenderer : null;
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(2);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = left + (float) ((series.getX(i) - minX) * scaleX);
				float y = bottom - (float) ((series.getY(i) - minY) * scaleY);
				if (i > 0) {
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				if (points != null && points.getPointStyle() == PointStyle.CIRCLE) {
					paint.setStyle(points.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(x, y, xy.getPointSize(), paint);
				}
				if (points != null && points.isDisplayChartValues()) {
					paint.setStyle(Paint.Style.FILL);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(series.getY(i)), x, y - textSize / 2, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
	}
}
