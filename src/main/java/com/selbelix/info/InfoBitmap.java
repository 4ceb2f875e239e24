/*
 * Holds the placement state of one image on a canvas: target position, scale, rotation, size and a
 * remote id, plus a Matrix, Bitmap, midpoint and bounding rectangle for drawing. An instance is
 * either blank, through the no-argument constructor that calls clear, or copied field by field
 * from an InfoFashionItem. Equality and hashing rest only on order, so two instances with the same
 * order count as one in sets and maps, whatever their image or position.
 */
package com.selbelix.info;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class InfoBitmap {

    
    /**
     * Sole key for equals and hashCode; neither constructor sets it, so it stays 0 until setOrder
     * is called.
     */
    private int order;
    /* 所要放置的坐标 */
    private float finalX;
    private float finalY;
    /** 改变大小 */
    private float scale;
    /** 旋转角度 */
    private float rotate;
    
    private int cId; 
    
    private int width;
    
    private int height;
    
    private String remoteId;
    
    /* 辅助变量 */
    private Matrix mMatrix;
    private Bitmap mBmp;
    private PointF midXY;
    private RectF rect;
    
    /**
     * Starts at scale 1 and rotation 0 at the origin; width, height, rect, bitmap and remoteId
     * stay unset.
     */
    public InfoBitmap() {
        super();
        clear();
    }
    
    public InfoBitmap(InfoFashionItem info){
    	mMatrix = new Matrix();
        midXY = new PointF();
        cId = info.getCId();
        finalX = info.getX();
        finalY = info.getY();
        scale = info.getScale();
        rotate = info.getRotate();
        width = info.getWidth();
        height = info.getHeight();
        // Bounds start at the origin in the item's own coordinates, not at finalX and finalY.
        rect = new RectF(0 , 0 , getWidth() , getHeight());
        // Both halves use int division before widening to float, so a 101 by 51 item gives a
        // centre of (50, 25), not (50.5, 25.5).
        midXY = new PointF(getWidth() / 2 , getHeight() / 2);
        remoteId = info.getRemoteid();
    }

    /**
     * Swaps in a fresh matrix and midpoint, so references handed out earlier by getmMatrix or
     * getMidXY no longer follow this instance; size, rect, bitmap, order and cId are left as they
     * were.
     */
    public void clear(){
        
        mMatrix = new Matrix();
        midXY = new PointF();
        
        scale = 1f;
        rotate = 0f;
        finalX = 0;
        finalY = 0;
    }

    
    public float getScale(){
        return scale;
    }
    
    public void setScale(float scale){
        this.scale = scale;
    }
    
    public float getRotate(){
        return rotate;
        
    }
    
    public void setRotate(float rotate){
        this.rotate = rotate;
    }

    public float getFinalX() {
        return finalX;
    }

    public void setFinalX(float finalX) {
        this.finalX = finalX;
    }

    public float getFinalY() {
        return finalY;
    }

    public void setFinalY(float finalY) {
        this.finalY = finalY;
    }

    public Matrix getmMatrix() {
        return mMatrix;
    }

    public void setmMatrix(Matrix mMatrix) {
        this.mMatrix = mMatrix;
    }

    public Bitmap getmBmp() {
        return mBmp;
    }

    public void setmBmp(Bitmap mBmp) {
        this.mBmp = mBmp;
    }

    public PointF getMidXY() {
        return midXY;
    }

    public void setMidXY(PointF midXY) {
        this.midXY = midXY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }
    
    public boolean equals(Object o){
        if (this == o) return true;
        if (!(o instanceof InfoBitmap)) return false;
        InfoBitmap temp =(InfoBitmap)o;
        return order == temp.getOrder();
        
    }

    @Override
    public int hashCode(){
        return order;
    }

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}
    

}
