/*
 * Builds the grid cells for a list of saved outfits. Each cell is a bordered frame that shows
 * either a saved composite image or a picture assembled from the outfit's clothing images. getView
 * fits the outfit's stored width and height into the cell and stores the ratio of shown pixels to
 * stored size in gridScaleWidth and gridScaleHeight. It then branches on the outfit's show index:
 * 0 places each garment in a template cell chosen by garment count, 1 paints every garment onto
 * one canvas using its stored transform, and 2 shows a photo beside a column of garment
 * thumbnails. The helper methods read those two ratio fields, so their values only match the cell
 * getView is building at that moment. Clothing records come from DaoCloth and their bitmaps from
 * UtilImage.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoBitmap;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;

import java.io.File;
import java.util.ArrayList;

public class MyFashionListShowGridAdapter extends BaseAdapter {
	/**
	 * Used for each garment to turn an item's cloth id into a record holding its local and remote
	 * image paths.
	 */
	private DaoCloth mDaoCloth;//查询衣物
	private DaoFashion mDaoFashion;
	private Context context;// 上下文
	/**
	 * Cell size as given to the constructor; the outfit is fitted inside this box keeping its
	 * aspect ratio.
	 */
	private int gridWidth;//网格宽度
	private int gridHeight;//网格高度
	private ArrayList<InfoFashion> data;// 搭配列表
	/**
	 * Ratio of shown pixels to the outfit's stored width, with the next field doing the same for
	 * height. Both are recomputed for every built cell and read by exec, fillBitmap and each
	 * fillImageView method; e.g. a 296 px box for a 600-wide outfit gives about 0.493.
	 */
	private float gridScaleWidth;//宽缩放比例
	private float gridScaleHeight;//高缩放比例
	private static final int PADDING_IMGS = 10;//衣物与边距
	/**
	 * Padding on all four sides of the border layout, so its background drawable shows as a frame
	 * around the content.
	 */
	private static final int BORDER_W = 2;//边距宽度
	/**
	 * w and h are used directly as pixel sizes when each cell is laid out. The list is kept as
	 * passed, so getCount and getView read its current contents.
	 */
	public MyFashionListShowGridAdapter(Context context,ArrayList<InfoFashion> data,int w,int h) {
		this.context = context;
		this.data = data;
		this.gridWidth = w;
		this.gridHeight = h;
		mDaoCloth = new DaoCloth(context);
		mDaoFashion = new DaoFashion(context);
	}

	@Override
	public int getCount() {
		// Item count follows the list size directly; an empty list yields an empty grid.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than outfits.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		InfoFashionItem item;
		InfoCloth infoCloth;
		InfoFashion fashion = data.get(position);
		view = convertView;

		// Key made of the outfit id followed by each item id, each preceded by an underscore; e.g.
		// outfit 5 with items 11 and 12 gives "_5_11_12". It becomes the new layout's tag and is
		// compared with the recycled view's tag.
		StringBuilder sb = new StringBuilder();

		sb.append("_");
		sb.append(fashion.getId());
		for (int ii = 0; ii < fashion.getData().size(); ii++) {
			item = fashion.getData().get(ii);
			sb.append("_");
			sb.append(item.getId());
		}

		// The recycled view is returned as is only when it is non-null and its tag equals this
		// key; otherwise a new tree is built. convertView's tag is read without a null check, so
		// any view passed back here needs a tag, as every layout made below has.
		if (view == null || !convertView.getTag().equals(sb)) {
			
			// 父布局
			LinearLayout ll = new LinearLayout(context);

			// The outfit id becomes the root view's id.
			ll.setId(data.get(position).getId());
			ll.setTag(sb);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			view = ll;

			// A 10 px top padding separates rows of the grid.
			ll.setPadding(0, 10, 0, 0);
			int showWidth = gridWidth;
			int showHeight = gridHeight;
			
			// Fits the outfit's stored aspect ratio inside the cell: when the cell is relatively
			// wider, the height is kept and the width shrinks, otherwise the width is kept and the
			// height shrinks. E.g. cell 300x400 and outfit 600x600 give oldScale 1 and newScale
			// 0.75, so the height becomes 300 and the box is 300x300. A stored height of zero
			// makes oldScale infinite, which sends showHeight to 0.
			float oldScale = (1f * fashion.getWidth() / fashion.getHeight());
			float newScale = (1f * gridWidth / gridHeight);
			if (newScale > oldScale) {
				showWidth = (int) (showHeight * oldScale);
			} else {
				showHeight = (int) (showWidth / oldScale);
			}
			
			// 搭配外围边框
			RelativeLayout viewBorder = new RelativeLayout(context);

			viewBorder.setBackgroundResource(R.drawable.my_fashion_add_bg);

			// The border layout is 4 px smaller than the fitted box in each direction, and these
			// reduced sizes are what every later layout and scale calculation uses.
			showWidth = showWidth - 4;
			showHeight = showHeight - 4;
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(showWidth, showHeight);
			viewBorder.setLayoutParams(linParams);
			viewBorder.setPadding(BORDER_W, BORDER_W, BORDER_W, BORDER_W);
			ll.addView(viewBorder);

			// Computed after the 4 px reduction, so garment bitmaps and stored offsets are scaled
			// to the reduced box; e.g. 296 / 600 gives about 0.493. Since these are fields, the
			// helper methods depend on this assignment running before they are called.
			gridScaleWidth = (1f * showWidth / fashion.getWidth());
			gridScaleHeight = (1f * showHeight / fashion.getHeight());

			// A saved composite is used only when its path is non-empty and the file exists. A
			// null or empty path, or a missing file, falls back to building the picture from the
			// garment images.
			boolean isExists = true;
			if (fashion.getImgPath() != null && !"".equals(fashion.getImgPath())) {
				File mFile = new File(fashion.getImgPath());
				if (!mFile.exists()) {
					isExists = false;
				}
			} else {
				isExists = false;
			}
			// Show index 0 uses a relative layout of fixed template cells. Values other than 0, 1
			// and 2 leave the border empty.
			if (fashion.getShowIndex() == 0) {

				// 搭配填充空间
				RelativeLayout viewData = new RelativeLayout(context);

				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				// -1 is RelativeLayout's TRUE value for a rule that takes no anchor view.
				relParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				viewData.setLayoutParams(relParams);

				viewBorder.addView(viewData);

				if (isExists) {

					// Decodes the saved composite at half width and half height in 16-bit RGB_565,
					// with the purgeable and input-shareable flags set, to keep memory use down
					// for a thumbnail.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					Bitmap bitmapFashion = BitmapFactory.decodeFile(fashion.getImgPath(), options);

					ImageView viewPic = new ImageView(context);
					RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					viewData.addView(viewPic, frameParams);

					viewPic.setImageBitmap(bitmapFashion);
				} else {

					// With no saved composite, each garment whose record and image are both found
					// gets its own template cell. A garment with a missing record or image is
					// skipped but still uses its index j, so its cell stays empty.
					Bitmap bitmap_data = null;

					ImageView tempImg = null;
					InfoBitmap infoBitmap = null;

					for (int j = 0; j < fashion.getData().size(); j++) {
						item = fashion.getData().get(j);
						infoCloth = mDaoCloth.getClothById(item.getCId());
						if (infoCloth != null) {
							// Loaded through UtilImage from the local path, with the remote path
							// also passed; a null result skips this garment.
							bitmap_data = UtilImage.getImage_160(infoCloth.getImgPath(), infoCloth.getRemoteImgPath());

							if (bitmap_data != null) {
								// Each axis is scaled by its matching grid ratio so the garment
								// keeps its size relative to the outfit; e.g. a 160x160 bitmap
								// with both ratios at 0.493 becomes 78x78 after truncation.
								bitmap_data = Bitmap.createScaledBitmap(bitmap_data, (int) (bitmap_data.getWidth() * gridScaleWidth), (int) (bitmap_data.getHeight() * gridScaleHeight), true);

								// Wrapping the item carries over its stored scale, rotation,
								// midpoint and position. The width and height set here are those
								// of the scaled bitmap.
								infoBitmap = new InfoBitmap(item);
								infoBitmap.setmBmp(bitmap_data);
								infoBitmap.setWidth(bitmap_data.getWidth());
								infoBitmap.setHeight(bitmap_data.getHeight());
								// The template is picked by the total item count, not by how many
								// garments actually loaded. Counts outside 2 to 9, such as 1 or
								// 10, add no views.
								switch (fashion.getData().size()) {
									case 2:
										tempImg = fillImageView2(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 3:
										tempImg = fillImageView3(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 4:
										tempImg = fillImageView4(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 5:
										tempImg = fillImageView5(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 6:
										tempImg = fillImageView6(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 7:
										tempImg = fillImageView7(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 8:
										tempImg = fillImageView8(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
									case 9:
										tempImg = fillImageView9(infoBitmap, j, showWidth, showHeight);
										viewData.addView(tempImg);
										break;
								}
							}

						}

					}
				}
			} else if (fashion.getShowIndex() == 1) {

				// 搭配填充空间
				FrameLayout viewData = new FrameLayout(context);

				// Show index 1 uses a single full-size ImageView inside a frame. It shows either
				// the saved composite or a bitmap painted here from the garments.
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				relParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				viewData.setLayoutParams(relParams);

				viewBorder.addView(viewData);

				// 搭配图片
				ImageView viewPic = new ImageView(context);
				FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				viewData.addView(viewPic, frameParams);

				if (!isExists) {

					// The canvas matches the reduced box, and ARGB_8888 keeps areas that no
					// garment covers transparent. Garments are drawn in list order, so later ones
					// cover earlier ones.
					Bitmap bitmapFashion = Bitmap.createBitmap(showWidth, showHeight, Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmapFashion);
					Bitmap bitmap_data = null;
					InfoBitmap info;
					for (int j = 0; j < fashion.getData().size(); j++) {
						item = fashion.getData().get(j);
						// Items with cloth id 0 or -1 are skipped without a database lookup.
						if (item.getCId() != 0 && item.getCId() != -1) {
							infoCloth = mDaoCloth.getClothById(item.getCId());
							if (infoCloth != null) {
								bitmap_data = UtilImage.getImage_160(infoCloth.getImgPath(), infoCloth.getRemoteImgPath());

								if (bitmap_data != null) {
									bitmap_data = Bitmap.createScaledBitmap(bitmap_data, (int) (bitmap_data.getWidth() * gridScaleWidth), (int) (bitmap_data.getHeight() * gridScaleHeight), true);

									info = new InfoBitmap(item);
									info.setmBmp(bitmap_data);
									info.setWidth(bitmap_data.getWidth());
									info.setHeight(bitmap_data.getHeight());
									// The order is set to j, then exec rebuilds the item's matrix
									// from its stored scale, rotation and final position.
									info.setOrder(j);
									this.exec(info);
									// Drawn with the matrix exec just built, so the garment lands
									// at its stored position converted into box pixels.
									canvas.drawBitmap(info.getmBmp(), info.getmMatrix(), null);
								}

							}
						}

					}

					viewPic.setImageBitmap(bitmapFashion);
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap bitmapFashion = BitmapFactory.decodeFile(fashion.getImgPath(), options);
					viewPic.setImageBitmap(bitmapFashion);
				}

			} else if (fashion.getShowIndex() == 2) {

				// Show index 2 puts a photo on the left and a column of garment thumbnails on the
				// right, or shows the saved composite when its file exists.
				LinearLayout viewData = new LinearLayout(context);

				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				relParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				viewData.setLayoutParams(relParams);

				viewBorder.addView(viewData);

				if (!isExists) {
					// 4 dip converted to pixels through UtilPhone, used as the outer padding and
					// as the gap between the photo, the column and each thumbnail.
					int padding = UtilPhone.getPxFromDip(context, 4f);
					viewData.setPadding(padding, padding, padding, padding);
					viewData.setOrientation(LinearLayout.HORIZONTAL);

					//左侧照片
					LinearLayout.LayoutParams params;
					viewData.setBackgroundColor(Color.WHITE);
					ImageView mImgCamera = new ImageView(context);
					mImgCamera.setScaleType(ScaleType.FIT_XY);

					// The camera photo is decoded with sample size 10 in RGB_565 because it only
					// fills the left slot. With a null or empty path, a placeholder drawable is
					// shown instead.
					String mImgPahtCamera = fashion.getImgPathCamera();
					if (mImgPahtCamera != null && !"".equals(mImgPahtCamera)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 10;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						mImgCamera.setImageBitmap(BitmapFactory.decodeFile(mImgPahtCamera, options));
					} else {
						mImgCamera.setImageResource(R.drawable.my_fashion_add_camera);
					}

					// A width of 0 with weight 1 makes the photo take all the width left over
					// after the fixed-width thumbnail column.
					params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					params.weight = 1;

					viewData.addView(mImgCamera, params);
					Bitmap bitmap_data = null;

					ImageView tempImg;
					LinearLayout tempLin = new LinearLayout(context);
					tempLin.setPadding(padding, 0, 0, 0);
					tempLin.setOrientation(LinearLayout.VERTICAL);
					// Makes room for five thumbnails with four gaps, at a 3:4 width-to-height
					// ratio. E.g. height 296 and padding 8 give (296 - 32) / 5 = 52 px tall and 39
					// px wide. Items after the fifth no longer fit within the column's height.
					int tempImgH = (showHeight - padding * 4) / 5;
					int tempImgW = (int) (1f * tempImgH * 3 / 4);
					for (int i = 0; i < fashion.getData().size(); i++) {
						tempImg = new ImageView(context);
						params = new LinearLayout.LayoutParams(tempImgW, tempImgH);
						// Each thumbnail after the first gets top padding as its gap. Because the
						// view's height is fixed, the padding shrinks the image area inside it.
						if (i != 0) {
							tempImg.setPadding(0, padding, 0, 0);
						}

						item = fashion.getData().get(i);
						// An ImageView is added for every item even when its record or bitmap is
						// missing, so the remaining thumbnails keep their slots.
						infoCloth = mDaoCloth.getClothById(item.getCId());
						if (infoCloth != null) {
							bitmap_data = UtilImage.getImage_160(infoCloth.getImgPath(), infoCloth.getRemoteImgPath());

							if (bitmap_data != null) {
								bitmap_data = Bitmap.createScaledBitmap(bitmap_data, (int) (bitmap_data.getWidth() * gridScaleWidth), (int) (bitmap_data.getHeight() * gridScaleHeight), true);

								tempImg.setImageBitmap(bitmap_data);
							}

						}
						tempLin.addView(tempImg, params);
					}
					// The column is one thumbnail wide plus the left padding set on tempLin.
					params = new LinearLayout.LayoutParams(tempImgW + padding, LayoutParams.MATCH_PARENT);
					viewData.addView(tempLin, params);

				} else {
					// 搭配图片
					ImageView viewPic = new ImageView(context);
					LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					viewData.addView(viewPic, frameParams);

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap bitmapFashion = BitmapFactory.decodeFile(fashion.getImgPath(), options);
					viewPic.setImageBitmap(bitmapFashion);
				}
			}

		}

		// Returns either the reused view or the newly built tree.
		return view;

	}

	/**
	 * Rebuilds the item's matrix from scratch: scale about the midpoint, then rotate about that
	 * same point, then translate by the stored final position converted into grid pixels. A stored
	 * scale of 0 is treated as 1. Order matters because each post call applies after what is
	 * already in the matrix; e.g. a final position of (100, 40) with both ratios at 0.5 moves the
	 * bitmap to (50, 20).
	 */
	private void exec(InfoBitmap info) {
		float temp;
		if (info.getScale() == 0f) {
			temp = 1f;
		} else {
			temp = info.getScale();
		}
		info.getmMatrix().reset();

		info.getmMatrix().postScale(temp, temp, info.getMidXY().x, info.getMidXY().y);
		info.getmMatrix().postRotate(info.getRotate(), info.getMidXY().x, info.getMidXY().y);
		info.getmMatrix().postTranslate(info.getFinalX() * gridScaleWidth, info.getFinalY() * gridScaleHeight);
	}

	/**
	 * Prepares one template cell. It moves the pivot to the origin, raises the stored scale to at
	 * least minScale, and clamps the stored position so the scaled bitmap starts no further right
	 * or down than the origin. When the position is negative, it is also pushed so the bitmap
	 * reaches at least width and height. The clamped scale and position are written back into
	 * infoBitmap.
	 */
	private void fillBitmap(ImageView img, InfoBitmap infoBitmap, float minScale, int width, int height) {

		infoBitmap.getMidXY().x = 0;
		infoBitmap.getMidXY().y = 0;

		if (infoBitmap.getScale() < minScale) {
			infoBitmap.setScale(minScale);
		}
		infoBitmap.getmMatrix().postScale(infoBitmap.getScale(), infoBitmap.getScale(), 0, 0);
		float tempX = infoBitmap.getFinalX();
		float tempY = infoBitmap.getFinalY();
		// Worked case: width 200, a bitmap 300 px wide after scaling, and finalX -150 give a right
		// edge at 150, short of 200, so finalX becomes 200 - 300 = -100. A positive offset is
		// pulled back to 0, and an offset of exactly 0 is kept.
		if (tempX > 0) {// X轴填充
			tempX = 0;
		} else if (tempX < 0) {
			if ((infoBitmap.getWidth() * infoBitmap.getScale() + tempX) < width) {
				tempX = width - (infoBitmap.getWidth() * infoBitmap.getScale());
			}

		}
		if (tempY > 0) {// Y轴填充
			tempY = 0;
		} else if (tempY < 0) {
			if ((infoBitmap.getHeight() * infoBitmap.getScale() + tempY) < height) {
				tempY = height - (infoBitmap.getHeight() * infoBitmap.getScale());
			}
		}
		infoBitmap.setFinalY(tempY);
		infoBitmap.setFinalX(tempX);

		img.setImageBitmap(infoBitmap.getmBmp());
		
		// exec resets the matrix and rebuilds it from the values stored above, so it must run
		// after setScale, setFinalX and setFinalY. The ImageView uses MATRIX scale type, so this
		// matrix alone decides how the garment is placed.
		this.exec(infoBitmap);
		img.setImageMatrix(infoBitmap.getmMatrix());
	}

	/**
	 * Template for two garments: full-width halves stacked top and bottom. The padding is 2 dip
	 * scaled by gridScaleWidth, and the box loses two paddings in width and three in height before
	 * it is split. Each view's id is index + 2013. minScale is the cover scale for the cell, so
	 * the garment fills it. fillBitmap receives the reduced whole-box size, not the cell size.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView2(InfoBitmap item, int index, int width, int height) {

		RelativeLayout.LayoutParams params;
		int padding = UtilPhone.getPxFromDip(context, 2f * gridScaleWidth);
		width = width - padding * 2;
		height = height - padding * 3;
		ImageView tempImg = new ImageView(context);
		float minScale;
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				minScale = getScaleForFormwork(width, height / 2, item.getWidth(), item.getHeight());
				params = new RelativeLayout.LayoutParams(width, height / 2);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 1:
				minScale = getScaleForFormwork(width, height / 2, item.getWidth(), item.getHeight());
				params = new RelativeLayout.LayoutParams(width, height / 2);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			default:
				params = new RelativeLayout.LayoutParams(width, height / 2);
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for three garments: one full-width cell over the top two thirds, then two
	 * half-width cells along the bottom third, one left and one right. Half-width cells subtract
	 * one padding as the gap before halving; e.g. width 280 and padding 4 give 138 px each.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView3(InfoBitmap item, int index, int width, int height) {
		int padding = UtilPhone.getPxFromDip(context, 2f * gridScaleWidth);
		width = width - padding * 2;
		height = height - padding * 3;
		RelativeLayout.LayoutParams params = null;
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				params = new RelativeLayout.LayoutParams(width, height * 2 / 3);
				minScale = getScaleForFormwork(width, height * 2 / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 1:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height * 1 / 3);
				minScale = getScaleForFormwork((width - padding) / 2, height * 1 / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 2:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height * 1 / 3);
				minScale = getScaleForFormwork((width - padding) / 2, height * 1 / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for four garments in two rows, each half the reduced height, with alternating
	 * widths. The top row is two thirds then one third, and the bottom row is one third then two
	 * thirds. Here the width loses three paddings.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView4(InfoBitmap item, int index, int width, int height) {
		int padding = UtilPhone.getPxFromDip(context, 2f * gridScaleWidth);
		width = width - padding * 3;
		height = height - padding * 3;
		RelativeLayout.LayoutParams params = null;
		
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				params = new RelativeLayout.LayoutParams(width * 2 / 3, height / 2);
				minScale = getScaleForFormwork(width * 2 / 3, height / 2, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 1:
				params = new RelativeLayout.LayoutParams(width * 1 / 3, height / 2);
				minScale = getScaleForFormwork(width * 1 / 3, height / 2, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case 2:
				params = new RelativeLayout.LayoutParams(width * 1 / 3, height / 2);
				minScale = getScaleForFormwork(width * 1 / 3, height / 2, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 3:
				params = new RelativeLayout.LayoutParams(width * 2 / 3, height / 2);
				minScale = getScaleForFormwork(width * 2 / 3, height / 2, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				minScale = 1f;
		}

		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for five garments: two half-width, quarter-height cells at the top, one full-width,
	 * half-height cell centred, and two quarter-height cells at the bottom. The height loses four
	 * paddings for the gaps between rows.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView5(InfoBitmap item, int index, int width, int height) {
		int padding = UtilPhone.getPxFromDip(context, 2f * gridScaleWidth);
		width = width - padding * 2;
		height = height - padding * 4;
		RelativeLayout.LayoutParams params = null;
		float minScale;

		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 1:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case 2:
				params = new RelativeLayout.LayoutParams(width, height / 2);
				minScale = getScaleForFormwork(width, height / 2, item.getWidth(), item.getHeight());

				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			case 3:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 4:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for six garments in three rows, each a third of the height. The rows hold one
	 * full-width cell, then two half-width cells centred vertically, then three third-width cells
	 * along the bottom. Third-width cells subtract two paddings before dividing by three.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView6(InfoBitmap item, int index, int width, int height) {
		int padding = UtilPhone.getPxFromDip(context, 2f * gridScaleWidth);
		width = width - padding * 2;
		height = height - padding * 4;
		RelativeLayout.LayoutParams params = null;
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				params = new RelativeLayout.LayoutParams(width, height / 3);
				minScale = getScaleForFormwork(width, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 1:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 2:
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 3:
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 4:
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 5:
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, item.getWidth(), item.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, item, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for seven garments: two half-width cells on top, two in the middle, and three
	 * third-width cells along the bottom. Here the padding is a fixed 2 dip, while the two- to
	 * six-garment templates scale it by gridScaleWidth.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView7(InfoBitmap info, int index, int width, int height) {
		RelativeLayout.LayoutParams params = null;
		int padding = UtilPhone.getPxFromDip(context, 2f);
		width = width - padding * 2;
		height = height - padding * 4;
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 1:
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				break;
			case 2:
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 3:
				minScale = getScaleForFormwork((width - padding) / 2, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 4:
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 5:
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 6:
				minScale = getScaleForFormwork((width - padding * 2) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for eight garments in four rows of two half-width, quarter-height cells. The middle
	 * rows are chained with BELOW to earlier ids: index 2 sits under 2013 (index 0), through index
	 * 5 under 2016 (index 3). Those views must already be in the same parent. Only the width is
	 * reduced by padding. Every cell gets top padding, and the last also gets bottom padding.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView8(InfoBitmap info, int index, int width, int height) {
		RelativeLayout.LayoutParams params = null;
		int padding = UtilPhone.getPxFromDip(context, 2f);
		width = width - padding * 2;
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 1:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 2:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.BELOW, 2013);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 3:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.BELOW, 2014);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 4:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.BELOW, 2015);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 5:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.BELOW, 2016);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 6:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 7:
				minScale = getScaleForFormwork((width - padding) / 2, height / 4, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 2, height / 4);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tempImg.setPadding(0, padding, 0, padding);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale, width, height);
		return tempImg;
	}

	/**
	 * Template for nine garments in a 3x3 arrangement of third-width, third-height cells. The top
	 * row aligns to the top, the middle row is placed BELOW ids 2013 to 2015 and centred
	 * vertically, and the bottom row aligns to the bottom. The width loses three paddings plus one
	 * more before dividing by three; e.g. width 296 with a 4 px padding gives (284 - 4) / 3 = 93
	 * px.
	 */
	@SuppressWarnings("deprecation")
	private ImageView fillImageView9(InfoBitmap info, int index, int width, int height) {
		RelativeLayout.LayoutParams params = null;
		int padding = UtilPhone.getPxFromDip(context, 2f);
		width = width - padding * 3;
		float minScale;
		ImageView tempImg = new ImageView(context);
		tempImg.setScaleType(ScaleType.MATRIX);
		tempImg.setId(index + 2013);
		switch (index) {
			case 0:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 1:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 2:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 3:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.BELOW, 2013);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 4:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.BELOW, 2014);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 5:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.BELOW, 2015);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 6:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 7:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tempImg.setPadding(0, padding, 0, 0);
				break;
			case 8:
				minScale = getScaleForFormwork((width - padding) / 3, height / 3, info.getWidth(), info.getHeight());
				params = new RelativeLayout.LayoutParams((width - padding) / 3, height / 3);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tempImg.setPadding(0, padding, 0, padding);
				break;
			default:
				minScale = 1f;
		}
		tempImg.setLayoutParams(params);
		fillBitmap(tempImg, info, minScale, width, height);
		return tempImg;
	}

	/**
	 * Returns the cover scale that makes a bitmap fill a cell. When the cell is relatively wider
	 * than the bitmap, the width ratio is used, otherwise the height ratio, so the other side
	 * overflows. E.g. cell 100x50 and bitmap 200x200: cell ratio 2 is at least bitmap ratio 1, so
	 * 0.5 is returned, giving 100x100, which covers 100x50. Equal ratios take the width branch.
	 */
	private float getScaleForFormwork(float showWidth, float showHeight, float bmpWidth, float bmpHeight) {
		float tempWidth = showWidth / bmpWidth;
		float tempHeight = (showHeight / bmpHeight);

		float showScale = showWidth / showHeight;
		float bmpScale = bmpWidth / bmpHeight;
		if (showScale >= bmpScale) {// 左右填满
			return tempWidth;
		} else {
			return tempHeight;
		}
	}
}
