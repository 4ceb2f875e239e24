/*
 * Builds a free-form clothing collage on a MyPuzzleView and submits it with a written description.
 * Clothes picked in GuWenSelfChooseClothActivity come back through onActivityResult, are decoded
 * on a worker thread and posted one at a time to mHandler, which prepends them to mArrBitmapFree
 * and redraws the view. The Complete button needs a description first, renders the view's drawing
 * cache to a JPEG under /fashionCache, then NetSaveThread posts the description with
 * NetGuWen.addQuestion. The id it returns drives SaveImgThread, which uploads that JPEG linked to
 * the id. Worker threads reach the UI only through mHandler message codes, and a successful upload
 * closes the screen.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyPuzzleView;
import com.selbelix.info.InfoBitmap;
import com.selbelix.info.InfoCloth;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * writeDiscrString, linked_id and mCollagePath are set on the main thread or a worker and read by
 * the next stage of the save chain, so the stages must run in the order Complete click,
 * NetSaveThread, SaveImgThread.
 */
public class GuwenSelfDapeiActivity extends BaseActivity implements OnClickListener {

    private Button mBtnLeft, mBtnRight;
    private TextView mTxtTitle;
    private TextView shuoming;
    private TextView camera;
    private TextView addpics;
    private Context mContext;
    /**
     * Only mArrBitmapFree is created here; it holds the placed clothing bitmaps, newest first, and
     * is what the puzzle view draws.
     */
    private ArrayList<InfoBitmap> mArrBitmap, mArrBitmapFree = new ArrayList<InfoBitmap>();
    private LinearLayout mLinFree;
    private LinearLayout mLinFreeChild;
    private MyPuzzleView mPuzzleView;
    /**
     * Pixel sizes computed once in initVars; the draw size bounds both the puzzle view and the
     * random placement of each item.
     */
    private int mDrawWidth, mDrawHeight, dialgoDiscrHeight, dialgoDiscrWidth;
    private InfoBitmap tempB;
    private MyDialog dialogDeleteFree, dialogDisc, dialogDeleteFitting;
    /**
     * The tag takes MainTabActivity's class name, so log lines written here carry that name.
     */
    private final static String TAG = MainTabActivity.class.getSimpleName();
    private static final int GETIMAGE = 1001;
    /**
     * Starts empty, so Complete is refused until the description dialog's own Complete button
     * stores text.
     */
    private String writeDiscrString = "";
    /**
     * Written by NetSaveThread from the server reply and read by SaveImgThread to link the
     * uploaded image.
     */
    private int linked_id ;
    private String custormer_id;
    /**
     * Overwritten for every cloth in NetGetImageThread, so after a batch it holds the cache path
     * of the last item.
     */
    private String imgPath = null;
    /**
     * Set by the Complete click; stays at its previous value if the /fashionCache folder cannot be
     * created.
     */
    private String mCollagePath = null;
    /**
     * Service id from the launching intent, passed as the first argument of addQuestion.
     */
    private String cid ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunwenself_dapei);
        initVars();
        initComponent();
    }

    public void initVars() {
        mContext = this;
        // Width is the screen width less 30dp; for a 1080px screen at density 3 that is 1080 - 90
        // = 990px.
        mDrawWidth = UtilPhone.getScreenWidth(mContext) - UtilPhone.getPxFromDip(mContext, 30);
        // Subtracts 50 + 50 + 55 + 30 = 185dp; a 1920px screen at density 3 leaves 1920 - 555 =
        // 1365px.
        mDrawHeight = UtilPhone.getScreenHeight(mContext) - UtilPhone.getPxFromDip(mContext, 50) - UtilPhone.getPxFromDip(mContext, 50) - UtilPhone.getPxFromDip(mContext, 55) - UtilPhone.getPxFromDip(mContext, 30);
        // Integer arithmetic: 1920 * 3 / 5 gives 1152px for the description dialog.
        dialgoDiscrHeight = UtilPhone.getScreenHeight(mContext) * 3 / 5;
        dialgoDiscrWidth = mDrawWidth;
       cid = getIntent().getStringExtra("service_id");
       custormer_id = getIntent().getStringExtra("CUSTOMER_ID");
    }

    public void initComponent() {
        initTitle();
        initFoot();
        mLinFree = (LinearLayout) findViewById(R.id.my_fashion_add_lin_free);
        mLinFreeChild = (LinearLayout) mLinFree.findViewById(R.id.my_fashion_add_lin_free_child);
        // The view is sized to exactly mDrawWidth by mDrawHeight, the same box getRadomXY places
        // items in.
        mPuzzleView = new MyPuzzleView(mContext, mDrawWidth, mDrawHeight);
        mPuzzleView.setBackgroundResource(R.color.text_white);
        mPuzzleView.setLongClickListener(new MyPuzzleView.LongClickListner() {
            @Override
            public void longClick(InfoBitmap mInfo) {
                tempB = mInfo;
                // The delete dialog is built once and reused; tempB is refreshed on every long
                // press before it shows.
                if (dialogDeleteFree == null) {
                    dialogDeleteFree = new MyDialog(mContext);
                    dialogDeleteFree.setOnLocalClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDeleteFree.dismiss();
                        }
                    });
                    // The camera button acts as confirm; the local button above only closes the
                    // dialog.
                    dialogDeleteFree.setOnCameraClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDeleteFree.dismiss();
                            // Removes index 0 of the view's current list, then hands
                            // mArrBitmapFree back to the view and repaints.
                            mPuzzleView.getmArrData().remove(0);
                            mPuzzleView.setmArrData(mArrBitmapFree);
                            mPuzzleView.reDraw();
                        }
                    });
                    dialogDeleteFree.setContentView(dialogDeleteFree.setTipsLayout(mContext, getString(R.string.app_name), getString(R.string.dialog_tips_delete1)));
                }
                dialogDeleteFree.showDialog(Gravity.NO_GRAVITY, 0, false);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDrawWidth, mDrawHeight);
        mLinFreeChild.addView(mPuzzleView, params);
        ((TextView)mLinFree.findViewById(R.id.shuoming)).setText(getResources().getString(R.string.shuomingfreedapei_textview));
        // Request code 1 is the one onActivityResult accepts.
        mLinFree.findViewById(R.id.addpics).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GuwenSelfDapeiActivity.this,GuWenSelfChooseClothActivity.class);
                Bundle b =new Bundle();
                b.putString("CUSTOMER_ID", custormer_id);
                intent.putExtras(b);
                startActivityForResult(intent,1);
            }
        });
    }




    /**
     * The camera label is reused as the button that opens the description dialog; the explanation
     * text is hidden.
     */
    private void initFoot() {
        shuoming = (TextView) findViewById(R.id.shuoming);
        addpics = (TextView) findViewById(R.id.addpics);
        camera = (TextView) findViewById(R.id.camera);
        camera.setText(R.string.hint_guwenself_mycustomer_dapei_writedis);
        camera.setOnClickListener(this);
        camera.setVisibility(View.VISIBLE);
        shuoming.setVisibility(View.GONE);
    }

    /**
     * The right title button is Complete and is routed through onClick to the save path.
     */
    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwenself_mycustomer_dapei_title_title);
        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_complete);
    }

    /**
     * Shows the progress dialog before starting the upload chain; mHandler dismisses it when any
     * result message arrives.
     */
    public void saveData() {
            if (_dialog == null) {
                _dialog = new ProgressDialog(this);
            }
            _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
            _dialog.show();
            new Thread(new NetSaveThread()).start();
    }

    /**
     * Posts the description as a question of type 3 and, on success, hands the returned id to the
     * image upload.
     */
    private class NetSaveThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // The reply array is read as status at index 0 (0 means success), error text at 2
                // and the new id at 3; a space is appended to the description.
                Object[] arrays = NetGuWen.addQuestion(cid, writeDiscrString + " ", 3);
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                    // A missing id becomes 0, which the check below turns into message 2.
                    linked_id = arrays[3] != null ? (Integer) arrays[3] : 0;
                    
                    // Only a positive id starts the image upload through handler message 1; any
                    // other id ends the save with message 2.
                    if (linked_id > 0) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } else if (arrays != null && arrays[2] != null) {// 失败
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            } else {
                // Message 4 shows the network failure toast without any server call.
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Second stage of the save, started only from handler message 1 after addQuestion returned a
     * positive id.
     */
    private class SaveImgThread implements Runnable {
        public SaveImgThread() {
        }
        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // mCollagePath names the JPEG written by the Complete click; NetGetImageThread
                // does not assign it.
                Object[] arrays = NetGuWen.addImage(mCollagePath, 1, 1, linked_id);
                if (arrays == null) {
                    mHandler.sendEmptyMessage(2);
                } else if (arrays[0] != null && (Integer) arrays[0] == 0) {
                    // Message 6 finishes the activity, ending the flow after a successful upload.
                    mHandler.sendEmptyMessage(6);
                } else if (arrays != null && arrays[2] != null) {// 失败
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Any click first closes a showing progress dialog.
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.camera:
                showDiscDialog();
                break;
            case R.id.frame_title_img_left:
                goback();
                break;
            case R.id.frame_title_img_right:
                // Without a description nothing is saved and the click ends here.
                if(writeDiscrString == null||writeDiscrString.equals(""))
                {
                    Toast.makeText(mContext,R.string.notdapeidiscr_toast, Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The cache is enabled before reading it; an empty view yields no bitmap, leading
                // to the toast below.
                mPuzzleView.setDrawingCacheEnabled(true);
                Bitmap tempBmp = null;
                if (mPuzzleView.getmArrData().size() > 0) {
                    tempBmp = mPuzzleView.getDrawingCache();
                }
                
                // Every file in /fashionCache is deleted first, so at most one collage JPEG is
                // kept between saves.
                File dir = new File(UtilFile.getFolderPath("/fashionCache"));
                File[] childFiles = dir.listFiles();
                if (childFiles != null) {
                    for (int i = 0; i < childFiles.length; i++) {
                        childFiles[i].delete();
                    }
                }
                if (UtilFile.createdFolder("/fashionCache")) {
                    // Named by current epoch milliseconds, so each save writes a new file.
                    mCollagePath = (UtilFile.getFolderPath("/fashionCache")) + File.separator + new Date().getTime() + ".jpg";
                    try {
                        File file = new File(mCollagePath);
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(tempBmp != null)
                {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(mCollagePath);
                        // JPEG at quality 100; the upload sends this file.
                        tempBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // If the file cannot be opened the save is abandoned and saveData is not
                        // called.
                        return;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    saveData();
                }
                else {
                    Toast.makeText(mContext, R.string.notdapei_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds the description dialog on first use and reuses it, so the text field keeps what was
     * typed last time.
     */
    private void showDiscDialog(){
        if (dialogDisc == null) {
            dialogDisc = new MyDialog(GuwenSelfDapeiActivity.this);
            LinearLayout layout = (LinearLayout) LinearLayout.inflate(GuwenSelfDapeiActivity.this, R.layout.com_mydialog_writedisc, null);
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(mDrawWidth, dialgoDiscrHeight);
            layout.setLayoutParams(linParams);
            dialogDisc.setContentView(layout);
            WindowManager wm = getWindowManager();
            wm.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogDisc.getWindow().getAttributes();
            // Full width, 3/5 of the screen height, pinned to the top of the window.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = dialgoDiscrHeight;
            dialogDisc.getWindow().setGravity(Gravity.TOP);
            dialogDisc.getWindow().setAttributes(lp);
            final EditText et_writediscr = (EditText) layout.findViewById(R.id.et_writediscr);
            Button mBtnLeft = (Button) layout.findViewById(R.id.frame_title_img_left);
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLeft.setText(R.string.hint_cancel);
            mBtnLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDisc.dismiss();
                }
            });
            Button mBtnRight = (Button) layout.findViewById(R.id.frame_title_img_right);
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText(R.string.hint_complete);
            mBtnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Only this button stores the text; Cancel leaves writeDiscrString unchanged.
                   writeDiscrString = et_writediscr.getText().toString();
                   dialogDisc.dismiss();
                }
            });
        }
        dialogDisc.showDialog(Gravity.NO_GRAVITY, 0, true);
    }
    

    private void goback() {
            finish();
    }



    /**
     * Created on the main thread, so every worker result is handled here on the UI thread; each
     * message first dismisses the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
            
                case 1: {// 上传图片
                    // The progress dialog was just dismissed above, so it is shown again while the
                    // image uploads.
                    showProgress(getString(R.string.progressdialog_msg_savedata));
                    new Thread(new SaveImgThread()).start();
                    break;
                }
                case 2: {
                    if (msg.obj != null) {
                        // Error text is expected to be a String; with no text a generic unstable
                        // network toast is shown.
                        String msgStr = (String) msg.obj;
                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                case 4:
                    Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    finish();
                    break;
                // Sent once per cloth by NetGetImageThread; with no obj the bitmap failed and the
                // view only repaints.
                case GETIMAGE:
                    if (msg.obj != null) {
                        // Inserted at index 0, so the last decoded cloth ends up first in the
                        // list.
                        mArrBitmapFree.add(0, (InfoBitmap) msg.obj);
                    }
                    showData();
                    break;
            }
        }
    };

    private void showData() {
        mPuzzleView.setmArrData(mArrBitmapFree);
        mPuzzleView.reDraw();
        mLinFree.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only a successful result for request code 1 that carries data; the "list" extra
        // holds the chosen clothes.
        if (resultCode == RESULT_OK && requestCode == 1&&data!=null) {
            ArrayList<InfoCloth> mArrData =(ArrayList<InfoCloth>)data.getSerializableExtra("list");
            data.getExtras();
            getImageData(mArrData);
        }
    }

    /**
     * Tries the local file first (cached copy, then a sampled decode), then the remote image;
     * returns null if none could be obtained now.
     */
    private Bitmap getBitmap(InfoCloth info) {
        String clothimgpath = info.getImgPath();
        String remoteImagePath = info.getRemoteImgPath();
        Bitmap result = null;
        if ((clothimgpath != null && !clothimgpath.equals("")) || (remoteImagePath != null && !remoteImagePath.equals(""))) {
            if (clothimgpath != null) {
                String dir = "/imageCache";
                // Cached copy from /imageCache is preferred over decoding the original file.
                result = UtilImage.getBitmap_160(clothimgpath, dir);
                if (result == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(clothimgpath, options);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // The sample size scales the width to about 120px: 1200px wide gives 10; under
                    // 120px gives 0, which BitmapFactory treats as 1.
                    int scaleX = options.outWidth / 120;
                    options.inSampleSize = scaleX;
                    result = BitmapFactory.decodeFile(clothimgpath, options);
                }
            }

            if (result == null && remoteImagePath != null) {
                String fileName = remoteImagePath.substring(remoteImagePath.lastIndexOf("/") + 1);
                String dir = "/imageCache";
                String filePath = UtilFile.getFolderPath(dir) + "/" + fileName;
                // A direct network fetch is tried before the asynchronous cache download.
                result = UtilImage.getNetBitmap(remoteImagePath);
                if (result == null) {
                    // Starts a background download with an empty callback, so this call still
                    // returns null and the cloth is skipped for now.
                    UtilImage.getBitmap(remoteImagePath, dir, new UtilImage.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap bmp, String imageUrl, String filePath) {
                        }
                    });
                }
            }
        }
        return result;

    }

    /**
     * Picks a top-left corner inside the draw area: with width 990 and a 160px bitmap, x falls in
     * [0, 830); a bitmap larger than the area gives a negative range.
     */
    private float[] getRadomXY(int bmpWidth, int bmpHeight) {
        float x, y = 0;
        int tWidth = mDrawWidth - bmpWidth;
        int tHeight = mDrawHeight - bmpHeight;
        x = (float) (Math.random() * tWidth);
        y = (float) (Math.random() * tHeight);
        return new float[] { x, y };
    }

    private float getRandomRoate() {
        float x = 0;
        // The first factor is in [0, 60) and the second in [-1, 2), so angles fall between -60 and
        // 120; for example 0.5 * 60 * (47.3 % 3 - 1) = 30 * 1.3 = 39.
        x = (float) (Math.random() * 60.0 * ((Math.random() * 100.0) % 3.0 - 1.0));
        return x;
    }

    /**
     * Shows the loading dialog, then decodes the chosen clothes off the main thread.
     */
    public void getImageData(ArrayList<InfoCloth> mArrData) {
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new NetGetImageThread(mArrData)).start();
    }

    /**
     * Decodes each chosen cloth, gives it a random position and rotation, and posts it to mHandler
     * as a GETIMAGE message.
     */
    private class NetGetImageThread implements Runnable {
        ArrayList<InfoCloth> mArrData;

        NetGetImageThread(ArrayList<InfoCloth> mArrData) {
            this.mArrData = mArrData;
        }

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                for (int i = 0; i < mArrData.size(); i++) {
                    InfoCloth mInfoCloth = mArrData.get(i);
                    InfoBitmap info = new InfoBitmap();
                    info.clear();
                    String dir = "/imageCache";
                    String path = null;
                    String remoteImagePath = mArrData.get(i).getRemoteImgPath();
                    // The remote path is preferred; the local path is used only when it is
                    // missing, to form the cache file name.
                    if (remoteImagePath == null) {
                        remoteImagePath = mArrData.get(i).getImgPath();
                    }
                    String fileName = remoteImagePath.substring(remoteImagePath.lastIndexOf("/") + 1);
                    path = UtilFile.getFolderPath(dir) + "/" + fileName;
                    imgPath = path;
                    info.setmBmp(getBitmap(mInfoCloth));
                    // A failed decode still sends GETIMAGE, so the view repaints and the loop
                    // moves on.
                    if (info.getmBmp() == null) {
                        mHandler.sendEmptyMessage(GETIMAGE);
                        continue;
                    }
                    info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
                    info.setWidth(info.getmBmp().getWidth());
                    info.setHeight(info.getmBmp().getHeight());
                    // The midpoint is the bitmap's centre, e.g. (80, 60) for a 160 by 120 bitmap.
                    info.getMidXY().set(info.getWidth() / 2, info.getHeight() / 2);
                    float[] xy = getRadomXY(info.getWidth(), info.getHeight());
                    info.setFinalX(xy[0]);
                    info.setFinalY(xy[1]);
                    info.setScale(1);
                    info.setRotate(getRandomRoate());
                    // getRandomScale returns 1.0 for any input, so every item keeps its original
                    // size.
                    info.setScale(getRandomScale(info.getWidth(), info.getHeight(), mArrBitmapFree.size()));
                    mHandler.obtainMessage(GETIMAGE, info).sendToTarget();
                }

            } else {
                mHandler.sendEmptyMessage(4);
            }

        }

    }

    /**
     * Arguments are ignored; the returned scale is always 1.0.
     */
    private float getRandomScale(int bmpWidth, int bmpHeight, int size) {
        float x = 1.0F;
        return x;
    }
}
