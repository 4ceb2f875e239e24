/*
 * Mutable state for one image placed on a canvas: the bitmap, the Matrix that positions it, and
 * the bounds that result. getWidth and getHeight read straight from bmp, so setBmp must be called
 * first or they throw NullPointerException.
 */
package com.selbelix.info;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 拼图中的一张图片：位图、变换矩阵、变换后的边界及位置
 */
public class InfoBitmap2 {

	private Bitmap bmp;
	/**
	 * Starts as an identity matrix, so a new item has no transform until the matrix is changed or
	 * replaced.
	 */
	private Matrix matrix = new Matrix();
	/** 矩阵变换后在画布上的边界 */
	private RectF rect;
	private float x;
	private float y;
	private float rotate;
	/**
	 * 1f means unscaled; rotate and scale have setters but no getters here.
	 */
	private float scale = 1f;
	/** 矩阵变过，需要重新计算边界 */
	private boolean changed = true;

	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	public int getWidth() {
		return bmp.getWidth();
	}
	public int getHeight() {
		return bmp.getHeight();
	}
	public Matrix getMatrix() {
		return matrix;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	public RectF getRect() {
		return rect;
	}
	public void setRect(RectF rect) {
		this.rect = rect;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public boolean isChanged() {
		return changed;
	}
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
