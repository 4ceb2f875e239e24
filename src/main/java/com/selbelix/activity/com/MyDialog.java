/*
 * Builds the content views and sizes the window for a reusable app dialog. Each set...Layout
 * method inflates one layout resource, wires its buttons to listener fields held on the dialog,
 * and returns the detached root view. The showDialog family sets window position, size, animation
 * and outside-touch cancelling before calling show(). Callers must fill the listener fields
 * through the setters or the initOn... helpers first, because each builder copies the field's
 * current value into the button at build time, and later changes do not reach views already built.
 * The same field plays a different role in each layout, so onCameraClick can be a camera button, a
 * share target or a confirm button. Several builders also install a key listener on the dialog
 * itself that swallows the back key.
 */
package com.selbelix.activity.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.BaseActivity;
import com.selbelix.activity.ui.MyClothMultiUploadActivity2;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWeixin;

public class MyDialog extends Dialog {
	/**
	 * Listener slots shared by every builder. Each stays null until a setter or init helper fills
	 * it, and a button bound to a null slot gets no click handler.
	 */
	private View.OnClickListener onCameraClick;
	private View.OnClickListener onLocalClick;
	private View.OnClickListener onWeiboClick;
	/**
	 * Every builder that binds this slot first calls initOnCancleClick, which overwrites it with a
	 * listener that only dismisses.
	 */
	private View.OnClickListener onCancleClick;
	private View.OnClickListener onClothClick;
	private View.OnClickListener onDiaryClick;
	private View.OnClickListener onYnoteClick;
	/**
	 * Read by the category, season and occasion builders for their radio groups.
	 */
	private OnCheckedChangeListener onCheckChange;
	/**
	 * Read only by setLvLayout, so it must be set before that builder runs.
	 */
	private AdapterView.OnItemClickListener onItemclick;

	public void setOnYnoteClick(View.OnClickListener onYnoteClick) {
		this.onYnoteClick = onYnoteClick;
	}

	public void setOnClothClick(View.OnClickListener onClothClick) {
		this.onClothClick = onClothClick;
	}

	public void setOnDiaryClick(View.OnClickListener onDiaryClick) {
		this.onDiaryClick = onDiaryClick;
	}

	/**
	 * Uses the R.style.Dialog theme; the second constructor lets the caller pick another style.
	 */
	public MyDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public MyDialog(Context context, int style) {
		super(context, style);
	}

	/**
	 * 在指定位置显示对话框
	 * 
	 * @param x
	 *            显示位置的横坐标
	 * @param y
	 *            显示位置的纵坐标
	 * @param isTouchable
	 *            是否允许点击Dialog外部取消对话框
	 */
	public void showDialog(int x, int y, boolean isTouchable) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);
		// Gravity is left untouched here, so x and y are offsets relative to whatever gravity the
		// window already has, for example from the centre for a centred dialog.
		LayoutParams winLay = window.getAttributes();
		winLay.x = x;
		winLay.y = y;
		window.setAttributes(winLay);
		setCanceledOnTouchOutside(isTouchable);// 是否允许点击Dialog外部取消对话框
		show();
	}

	public void showDialog(int x, int y, boolean isTouchable, Context context,
			int width_dialog, int height_dialog) {
		Window window = getWindow();
		LayoutParams winLay = window.getAttributes();
		winLay.gravity = Gravity.LEFT | Gravity.TOP; // 此处可以设置dialog显示的位置
		// With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner.
		winLay.x = x;
		winLay.y = y;
		// -1 works as a sentinel. A width of -1 becomes the full screen width from UtilPhone, and
		// any other value is read as dip and converted. For example, width_dialog 280 and
		// height_dialog -1 give a 280 dip wide window whose height stays at whatever the
		// attributes already held.
		if (width_dialog != -1) {
			winLay.width = UtilPhone.getPxFromDip(context, width_dialog);
		} else {
			winLay.width = UtilPhone.getScreenWidth(context);
		}
		if (height_dialog != -1) {
			winLay.height = UtilPhone.getPxFromDip(context, height_dialog);
		}
		window.setAttributes(winLay);
		setCanceledOnTouchOutside(isTouchable);// 是否允许点击Dialog外部取消对话框
		show();
	}

	public void showDialog2(int x, int y, boolean isTouchable, Context context,
			int width_dialog, int height_dialog) {
		Window window = getWindow();
		LayoutParams winLay = window.getAttributes();
		winLay.gravity = Gravity.LEFT | Gravity.TOP; // 此处可以设置dialog显示的位置
		winLay.x = x;
		winLay.y = y;
		// Unlike the overload above, width and height are raw pixels with no dip conversion and no
		// screen-width fallback. A width of -1 passes straight through and equals
		// LayoutParams.MATCH_PARENT, while a height of -1 keeps the existing height.
		winLay.width = width_dialog;
		if (height_dialog != -1) {
			winLay.height = height_dialog;
		}
		window.setAttributes(winLay);
		setCanceledOnTouchOutside(isTouchable);// 是否允许点击Dialog外部取消对话框
		show();
	}

	public void showDialog(Context context) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);
		LayoutParams winLay = window.getAttributes();
		// Fixed 300 by 300 dip, and the outside-touch setting is left as it was.
		winLay.width = UtilPhone.getPxFromDip(context, 300);
		winLay.height = UtilPhone.getPxFromDip(context, 300);
		window.setAttributes(winLay);
		show();
	}

	public void showDialog(Context context, int width, int height) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);
		LayoutParams winLay = window.getAttributes();
		winLay.width = UtilPhone.getPxFromDip(context, width);
		winLay.height = UtilPhone.getPxFromDip(context, height);
		// This overload always allows an outside tap to cancel; the next one takes the choice as a
		// flag.
		setCanceledOnTouchOutside(true);// 是否允许点击Dialog外部取消对话框
		window.setAttributes(winLay);
		show();
	}
	public void showDialog(Context context, int width, int height,boolean cancelableOut) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);
		LayoutParams winLay = window.getAttributes();
		winLay.width = UtilPhone.getPxFromDip(context, width);
		winLay.height = UtilPhone.getPxFromDip(context, height);
		setCanceledOnTouchOutside(cancelableOut);// 是否允许点击Dialog外部取消对话框
		window.setAttributes(winLay);
		show();
	}

	public void showDialogBrand(Context context) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);
		LayoutParams winLay = window.getAttributes();
		// Fixed 200 dip wide by 300 dip high.
		winLay.width = UtilPhone.getPxFromDip(context, 200);
		winLay.height = UtilPhone.getPxFromDip(context, 300);
		window.setAttributes(winLay);
		show();
	}

	public LinearLayout setWeixinLayout(final Context context,
			BaseActivity activity, final String invitecode) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_weixin2, null);
		// These two buttons get their own listeners that dismiss the dialog and then send
		// invitecode through UtilWeixin.sendText or sendTextToFriend, so the shared onCameraClick
		// and onLocalClick slots play no part here.
		layout.findViewById(R.id.com_mydialog_btn_weixin_friend)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isShowing guard skips dismiss when the dialog is already closed, and
						// the text is still sent.
						if (isShowing()) {
							dismiss();
						}
						UtilWeixin.sendText(context, invitecode);
					}
				});
		layout.findViewById(R.id.com_mydialog_btn_weixin_friends)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShowing()) {
							dismiss();
						}
						UtilWeixin.sendTextToFriend(context, invitecode);
					}
				});
		// The ynote button and its separator are hidden together so no stray divider remains.
		layout.findViewById(R.id.com_mydialog_btn_ynote).setVisibility(
				View.GONE);
		layout.findViewById(R.id.sep).setVisibility(View.GONE);
		layout.findViewById(R.id.com_mydialog_btn_weixin_cancel)
				.setOnClickListener(onCancleClick);
		// The params are stored on the detached root and take effect only once the caller adds it
		// to a container.
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setShareLayout(Context context, BaseActivity activity,
			boolean ynoteShow) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_weixin2, null);
		// Reuses the same layout as setWeixinLayout, but routes the two share buttons to whatever
		// onCameraClick and onLocalClick hold, so those slots must be set first.
		layout.findViewById(R.id.com_mydialog_btn_weixin_friend)
				.setOnClickListener(onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_weixin_friends)
				.setOnClickListener(onLocalClick);
		// The weibo button is forced visible here, whatever its default visibility in the layout
		// is.
		layout.findViewById(R.id.com_mydialog_btn_weibo).setVisibility(
				View.VISIBLE);
		layout.findViewById(R.id.com_mydialog_btn_weibo).setOnClickListener(
				onWeiboClick);
		// ynoteShow switches the button and its separator as a pair. For example, false hides
		// both, leaving no divider under the last visible button.
		if (ynoteShow) {
			layout.findViewById(R.id.com_mydialog_btn_ynote).setVisibility(
					View.VISIBLE);
			layout.findViewById(R.id.sep).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.com_mydialog_btn_ynote).setVisibility(
					View.GONE);
			layout.findViewById(R.id.sep).setVisibility(View.GONE);
		}
		// Bound even when the button is GONE. A GONE view receives no clicks, so onYnoteClick
		// fires only when ynoteShow was true.
		layout.findViewById(R.id.com_mydialog_btn_ynote).setOnClickListener(
				onYnoteClick);
		layout.findViewById(R.id.com_mydialog_btn_weixin_cancel)
				.setOnClickListener(onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setInviteLayout(Context context, BaseActivity activity) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_invite, null);
		// The four buttons map in order to the camera, local, weibo and cancel slots.
		layout.findViewById(R.id.com_mydialog_invite_btn_weixin)
				.setOnClickListener(onCameraClick);
		layout.findViewById(R.id.com_mydialog_invite_btn_mobile)
				.setOnClickListener(onLocalClick);
		layout.findViewById(R.id.com_mydialog_invite_btn_weibo)
				.setOnClickListener(onWeiboClick);
		layout.findViewById(R.id.com_mydialog_invite_btn_cancle)
				.setOnClickListener(onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setClothCategoryLayout(Context context) {
		LinearLayout linLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.my_cloth_show_dlg_category, null);
		RadioGroup radioGroup = (RadioGroup) linLayout
				.findViewById(R.id.myclothshow_dlg_rdog);
		// Selection changes reach the caller only through onCheckChange. This layout has no cancel
		// button.
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		// The key listener is set on the dialog, not the view. It replaces any earlier one and
		// outlives this layout, so back stays swallowed for the rest of this dialog's life.
		// Returning true for KEYCODE_BACK consumes both its down and up events, so back never
		// dismisses; other keys return false and keep default handling.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}
		});

		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linLayout.setLayoutParams(linParams); // 使设定生效
		return linLayout;
	}

	public LinearLayout setCameraLayout(Context context, BaseActivity activity) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog, null);
		// The camera, local and cancel buttons of com_mydialog are wired to the matching slots;
		// setUserPhotoLayout below does the same with a plain Activity.
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_cancel).setOnClickListener(
				onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setUserPhotoLayout(Context context, Activity activity) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog, null);
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_cancel).setOnClickListener(
				onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setNewClothUpload(Context context) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_cloth_new_upload, null);
		// Only the camera and local buttons are wired, so closing relies on those listeners or on
		// the dialog's own cancel handling.
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setNewFashionUpload(Context context) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_cloth_new_upload_fashionplan, null);
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setJoinLayout4(Context context, BaseActivity activity) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_join4, null);
		// The cloth and diary buttons read onClothClick and onDiaryClick, which have their own
		// setters and must be filled before this call.
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_cloth).setOnClickListener(
				onClothClick);
		layout.findViewById(R.id.com_mydialog_btn_diary).setOnClickListener(
				onDiaryClick);
		layout.findViewById(R.id.com_mydialog_btn_cancel).setOnClickListener(
				onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setJoinLayout2(Context context, BaseActivity activity) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_join, null);
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_cancel).setOnClickListener(
				onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setChooseLayout(Context context) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_weixin3, null);
		// Reuses the share-button ids from com_mydialog_weixin3 but relabels them from string
		// resources: the first goes to onCameraClick, the second to onLocalClick.
		Button btn_camera = (Button) layout
				.findViewById(R.id.com_mydialog_btn_weixin_friend);
		btn_camera.setText(R.string.fragment_cloth_edit);
		btn_camera.setOnClickListener(onCameraClick);
		Button btn_local = (Button) layout
				.findViewById(R.id.com_mydialog_btn_weixin_friends);
		btn_local.setText(R.string.fragment_cloth_delete);
		btn_local.setOnClickListener(onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_weixin_cancel)
				.setOnClickListener(onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setChooseLayoutChild(Context context) {
		initOnCancleClick();
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_choose_child, null);
		// Three actions share the slots here: add goes to onClothClick, rename to onCameraClick
		// and delete to onLocalClick.
		Button btn_add = (Button) layout
				.findViewById(R.id.com_mydialog_btn_addchild);
		btn_add.setText(R.string.fragment_cloth_child_add);
		btn_add.setOnClickListener(onClothClick);
		Button btn_camera = (Button) layout
				.findViewById(R.id.com_mydialog_btn_weixin_friend);
		btn_camera.setText(R.string.fragment_cloth_child_rename);
		btn_camera.setOnClickListener(onCameraClick);
		Button btn_local = (Button) layout
				.findViewById(R.id.com_mydialog_btn_weixin_friends);
		btn_local.setText(R.string.fragment_cloth_child_delete);
		btn_local.setOnClickListener(onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_weixin_cancel)
				.setOnClickListener(onCancleClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setFashionSeasonLayout(Context context) {
		LinearLayout linLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.my_fashion_show_dlg_select_season, null);
		TextView name = (TextView) linLayout
				.findViewById(R.id.dialog_edt_title);
		// The title comes from a string resource because the layout's title view is shared with
		// other dialogs.
		name.setText(context.getString(R.string.myfashionshow_dlg_season));
		RadioGroup radioGroup = (RadioGroup) linLayout
				.findViewById(R.id.my_fashion_show_dlg_rdog_season);
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		// Same back-key swallowing as the category layout. Once set, it stays on the dialog.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}
		});
		// WRAP_CONTENT here, while the category and occasion layouts use MATCH_PARENT.
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linLayout.setLayoutParams(linParams); // 使设定生效
		return linLayout;
	}

	/**
	 * 创建穿衣场合列表
	 */
	public LinearLayout setFashionOccasionnLayout(Context context) {
		LinearLayout linLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.my_fashion_show_dlg_select_occasion, null);
		TextView name = (TextView) linLayout
				.findViewById(R.id.dialog_edt_title);
		// Mirrors the season builder, with the occasion radio group and MATCH_PARENT sizing.
		name.setText(context.getString(R.string.myfashionshow_dlg_occasion));
		RadioGroup radioGroup = (RadioGroup) linLayout
				.findViewById(R.id.my_fashion_show_dlg_rdog_occasion);
		radioGroup.setOnCheckedChangeListener(onCheckChange);
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}
		});
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linLayout.setLayoutParams(linParams); // 使设定生效
		return linLayout;
	}

	public void initOnLocalClickMulti(final BaseActivity activity) {
		// Overwrites onLocalClick, so it must run before the builder that binds that slot. If this
		// and initOnLocalClick are both called, the later call wins.
		onLocalClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
				Intent intent = new Intent(activity,
						MyClothMultiUploadActivity2.class);
				// Request code 1 is what the activity's onActivityResult will see when the upload
				// screen returns.
				activity.startActivityForResult(intent, 1);
			}
		};
	}

	public void initOnLocalClick(final BaseActivity activity) {
		onLocalClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
				// Picking from local storage is left entirely to UtilImage.callLocal with the
				// given activity.
				UtilImage.callLocal(activity);
			}
		};
	}

	private void initOnCancleClick() {
		// A fresh listener is created on each builder call; it only closes the dialog, and only
		// while it is showing.
		onCancleClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		};
	}

	/**
	 * The setters only assign the field. Views built earlier keep the listener they were given.
	 */
	public void setOnCameraClick(View.OnClickListener onCameraClick) {
		this.onCameraClick = onCameraClick;
	}

	public void setOnLocalClick(View.OnClickListener onLocalClick) {
		this.onLocalClick = onLocalClick;
	}

	public void setOnCancleClick(View.OnClickListener onCancleClick) {
		this.onCancleClick = onCancleClick;
	}

	public void setOnCheckChange(OnCheckedChangeListener onCheckChange) {
		this.onCheckChange = onCheckChange;
	}

	public void setOnWeiboClick(View.OnClickListener onWeiboClick) {
		this.onWeiboClick = onWeiboClick;
	}

	public void setOnItemclick(AdapterView.OnItemClickListener onItemclick) {
		this.onItemclick = onItemclick;
	}

	public LinearLayout setLvLayout(Context context, BaseAdapter adapter) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.dialog_lv, null);
		ListView lv = (ListView) layout.findViewById(R.id.dialog_lv);
		// The adapter supplies the rows, and onItemclick is read now, so a later setOnItemclick
		// does not affect this list.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemclick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;

	}

	public LinearLayout setTipsLayout(Context context, String title,
			String tips) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_tip, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((TextView) layout.findViewById(R.id.dialog_edt_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_edt)).setText(tips);
		((TextView) layout.findViewById(R.id.tv_dia_commit))
				.setOnClickListener(onCameraClick);
		((TextView) layout.findViewById(R.id.tv_dia_cancel))
				.setOnClickListener(onLocalClick);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setTipsLayout(Context context, String title,
			String tips, String left, String right) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_tip, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((TextView) layout.findViewById(R.id.dialog_edt_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_edt)).setText(tips);
		// The left label belongs to the confirm view and the right label to the cancel view,
		// matching the slot mapping of the shorter overload.
		TextView leftTv = ((TextView) layout.findViewById(R.id.tv_dia_commit));
		leftTv.setText(left);
		leftTv.setOnClickListener(onCameraClick);
		TextView rightTv = ((TextView) layout.findViewById(R.id.tv_dia_cancel));
		rightTv.setText(right);
		rightTv.setOnClickListener(onLocalClick);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setTipsLayoutUpdate(Context context, String title,
			String tips) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_tip_update, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((TextView) layout.findViewById(R.id.dialog_edt_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_edt)).setText(tips);
		((TextView) layout.findViewById(R.id.tv_dia_commit))
				.setOnClickListener(onCameraClick);
		((TextView) layout.findViewById(R.id.tv_dia_cancel))
				.setOnClickListener(onLocalClick);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setMasterTip(Context context) {
		// Inflates a fixed tip with no listeners, so closing it depends on the dialog's own cancel
		// handling.
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_master_tip, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linParams); // 使设定生效

		return layout;
	}

	public LinearLayout setUploadTypeLayout(Context context) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog, null);
		((TextView) layout.findViewById(R.id.com_mydialog_btn_camera))
				.setText("上传到我的衣橱");
		layout.findViewById(R.id.com_mydialog_btn_camera).setOnClickListener(
				onCameraClick);
		((TextView) layout.findViewById(R.id.com_mydialog_btn_local))
				.setText("上传到穿衣日记");
		layout.findViewById(R.id.com_mydialog_btn_local).setOnClickListener(
				onLocalClick);
		layout.findViewById(R.id.com_mydialog_btn_cancel).setVisibility(
				View.GONE);
		// With back swallowed and no cancel button, the dialog can be left only through the two
		// listeners, or by an outside tap if that was enabled when it was shown.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}
		});
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setQQTip(Context context) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_qq, null);
		((TextView) layout.findViewById(R.id.dialog_edt_title))
				.setText(R.string.app_name);
		((TextView) layout.findViewById(R.id.tv_dia_commit))
				.setOnClickListener(onCameraClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setPWDTip(Context context) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_pwd, null);
		((TextView) layout.findViewById(R.id.dialog_edt_title))
				.setText(R.string.app_name);
		((TextView) layout.findViewById(R.id.tv_dia_commit))
				.setOnClickListener(onCameraClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public LinearLayout setQianming(Context context) {
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
				R.layout.com_mydialog_qianming, null);
		((TextView) layout.findViewById(R.id.tip))
				.setOnClickListener(onCameraClick);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(linParams); // 使设定生效
		return layout;
	}

	public RelativeLayout setFullScreen(Context context) {
		// The cast requires the root of frame_dialog_fullscreen to be a RelativeLayout, or a
		// ClassCastException is thrown. Unlike the other builders, no layout params are set here.
		RelativeLayout layout = (RelativeLayout) LinearLayout.inflate(context,
				R.layout.frame_dialog_fullscreen, null);
		// A tap anywhere on layout_full calls onCameraClick.
		layout.findViewById(R.id.layout_full).setOnClickListener(onCameraClick);
		return layout;
	}

	/**
	 * 显示全屏dialog
	 * 
	 * @param isTouchable
	 * @param activity
	 */
	public void showDialogFullscreen(boolean isTouchable,Activity activity) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);// 添加动画
		LayoutParams winLay = window.getAttributes();
		winLay.width = LayoutParams.MATCH_PARENT;
		// The height leaves room for the status bar. For example, a 1920 px screen with a 72 px
		// bar gives 1848 px, while the width fills the screen and the gravity is left unchanged.
		winLay.height = UtilPhone.getScreenHeight(activity)-UtilPhone.getStatusBarHeight(activity);
		window.setAttributes(winLay);
		setCanceledOnTouchOutside(isTouchable);// 是否允许点击Dialog外部取消对话框
		show();
	}
	public void showDialogFullscreenNoBottom(boolean isTouchable,Activity activity) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.DialogAnim);// 添加动画
		LayoutParams winLay = window.getAttributes();
		// TOP gravity pins the window under the status bar, so the band trimmed below stays
		// uncovered.
		winLay.gravity = Gravity.TOP;//位置
		winLay.width = LayoutParams.MATCH_PARENT;
		// This subtracts 46 dip more than showDialogFullscreen, leaving that strip free at the
		// bottom of the screen.
		winLay.height = UtilPhone.getScreenHeight(activity)-UtilPhone.getStatusBarHeight(activity)-UtilPhone.getPxFromDip(activity, 46);
		window.setAttributes(winLay);
		setCanceledOnTouchOutside(isTouchable);// 是否允许点击Dialog外部取消对话框
		show();
	}
	OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// For BACK, an event with repeat count 0 (the first down and the up) returns true and
			// is consumed. A held key's repeats have a nonzero count, fall through to default and
			// return false.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					return true;
				}
			default:
				return false;
			}
		}
	};
}
