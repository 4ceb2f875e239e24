/*
 * Shows the detail of one knowledge item: onCreate reads the item id from the intent, binds the
 * views, then starts a background LoadThread that fetches the item over the network. Worker
 * threads never touch views; they post numeric message codes to mHandler, which runs on the main
 * thread and either fills the views through updateUI or shows a toast. Praise, favourite and
 * cancel-favourite taps each start a new thread that calls NetKnow and reports back through the
 * same Handler. The favourite view's tag (0 or 1) carries the current favourite state and decides
 * which request the next tap sends.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ArrowKeyMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetKnow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * @term 知，知识详情页面 
 */
public class PiazzaKnowKnowledgeDetialActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
    /**
     * Used as the log tag when the server returns a failure message for the detail request.
     */
    private static final String TAG = PiazzaKnowKnowledgeDetialActivity.class.getSimpleName();
    /**
     * Set to this in initVars; the Handler, listeners and threads use it for toasts, intents and
     * the network check.
     */
    BaseActivity _context;
    private TextView mTxtTitle;
    TextView mTvUsername, mTvPraiseCount, mTvShoucang, mTvTitle, mTvTime;
    /**
     * Stays null until LoadThread succeeds; it is written on the worker thread and read on the
     * main thread only after message 1 arrives.
     */
    InfoKnowKnowledge minfoKnowledge;
    private TextView mTvContent;
    private Button mImgLeft, mBtnRight;
    ImageView iv_1, iv_2, iv_3;
    LinearLayout iv_list;
    /**
     * Filled in updateUI and passed whole to the image viewer, so album taps before a successful
     * load send a null list.
     */
    ArrayList<InfoKnowImage> imglist;
    ImageView mIvAvaster;

    /**
     * Taken from the "id" intent extra, which defaults to 0 when absent; every network call uses
     * it.
     */
    int mId;// 知id
    /**
     * Type codes sent with the praise (2) and favourite (3) requests.
     */
    int mTypePraise, mTypeFav;

    // 更新UI
    public void updateUI() {
        ImageLoader.getInstance().displayImage(minfoKnowledge.getUserAvaster(), mIvAvaster, MyApplication.options_avaster);
        mTvUsername.setText(minfoKnowledge.getUsername());
        mTvPraiseCount.setText(minfoKnowledge.getPraiseCount() + "");
        if (minfoKnowledge.isFavourite()) {
            mTvShoucang.setBackgroundResource(R.drawable.know_faved);
            mTvShoucang.setTag(1);
        } else {
            mTvShoucang.setBackgroundResource(R.drawable.know_fav);
            mTvShoucang.setTag(0);
        }
        mTvTitle.setText(UtilWMYC.getFace(minfoKnowledge.getTitle(), _context));
        mTvContent.setText(UtilWMYC.getFace(minfoKnowledge.getContent(), _context));
        mTvTime.setText(minfoKnowledge.getTime());

        // The cast needs getImglist to return an ArrayList at run time; the album listener later
        // puts this list in a Bundle as a Serializable.
        imglist = (ArrayList<InfoKnowImage>) minfoKnowledge.getImglist();
        // With no images the whole thumbnail row is hidden rather than the three single views.
        if (imglist == null || imglist.size() == 0) {
            iv_list.setVisibility(View.GONE);
        } else {
            // Shows one thumbnail per image, for up to three. For example, two images show iv_1
            // and iv_2 and hide iv_3. A list of four or more matches no branch, so no thumbnail is
            // loaded.
            if (imglist.size() == 1) {
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
            } else if (imglist.size() == 2) {
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
                ImageLoader.getInstance().displayImage(imglist.get(1).getThumb(), iv_2, MyApplication.options_common_160);
            } else if (imglist.size() == 3) {
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
                ImageLoader.getInstance().displayImage(imglist.get(1).getThumb(), iv_2, MyApplication.options_common_160);
                ImageLoader.getInstance().displayImage(imglist.get(2).getThumb(), iv_3, MyApplication.options_common_160);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Each message, success or failure, closes the progress dialog that loadData opened.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            // Codes: 1 item loaded, 2 load failed, 4 no network, 7 praised, 8 favourited, 10
            // favourite cancelled, 9 any action failed with an optional "error" string.
            switch (msg.what) {
                case 1:
                    updateUI();
                    break;
                case 2:
                    Toast.makeText(
                            _context,
                            R.string.attenmain_msg_load_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(_context, R.string.handler_msg_net_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(_context, R.string.toast_msg_suc_zan,
                            Toast.LENGTH_SHORT).show();
                    // The count is raised locally instead of being fetched again; a shown count of
                    // 5 becomes 6 after each successful praise.
                    if (minfoKnowledge != null) {
                        minfoKnowledge.setPraiseCount(minfoKnowledge.getPraiseCount() + 1);
                        mTvPraiseCount.setText(minfoKnowledge.getPraiseCount() + "");
                    }
                    break;
                case 8:
                    Toast.makeText(_context, R.string.toast_msg_suc_shoucang,
                            Toast.LENGTH_SHORT).show();
                    // Model, tag and drawable change together, so the next tap on the view sends a
                    // cancel request.
                    minfoKnowledge.setFavourite(true);
                    mTvShoucang.setTag(1);
                    mTvShoucang.setBackgroundResource(R.drawable.know_faved);
                    break;
                case 9:
                    // When the network call returned null the Bundle is empty, getString gives
                    // null, and the generic failure text is shown.
                    String error = data.getString("error");
                    if (error == null || "".equals(error)) {
                        Toast.makeText(_context, R.string.toast_msg_fail_oper,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_context, error,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10:
                    Toast.makeText(_context, R.string.toast_msg_suc_cancelshoucang,
                            Toast.LENGTH_SHORT).show();
                    minfoKnowledge.setFavourite(false);
                    mTvShoucang.setTag(0);
                    mTvShoucang.setBackgroundResource(R.drawable.know_fav);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 相册点击事件
     */
    View.OnClickListener showAlbumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilWMYC.noLoginClick(_context);
            Intent intent = new Intent();
            intent.setClass(_context, ImageShowViewPagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", imglist);
            intent.putExtra("type", 2);
            switch (v.getId()) {
                case R.id.iv_1:
                    intent.putExtra("id", 0);
                    break;
                case R.id.iv_2:
                    intent.putExtra("id", 1);
                    break;
                case R.id.iv_3:
                    intent.putExtra("id", 2);
                    break;
                default:
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piazza_know_knowledge_detial);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        _context = this;
        // An absent extra gives 0, which is still sent to the server as the item id.
        mId = getIntent().getIntExtra("id", 0);
        mTypePraise = 2;// 赞的类型为2
        mTypeFav = 3;// 收藏的类型为3
    }

    @SuppressLint("NewApi")
    @Override
    public void initComponent() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

        mTxtTitle.setText(R.string.pizzamain_know_knowledge);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.GONE);
        mBtnRight.setText(R.string.piazza_know_question_answer);
        mBtnRight.setOnClickListener(this);
        mIvAvaster = (ImageView) findViewById(R.id.iv_avaster);
        mIvAvaster.setOnClickListener(this);
        mTvUsername = (TextView) findViewById(R.id.username);
        mTvPraiseCount = (TextView) findViewById(R.id.ding);
        mTvShoucang = (TextView) findViewById(R.id.shoucang);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvContent = (TextView) findViewById(R.id.content);
        // Makes the content text selectable and copyable by long press. Re-setting the current
        // text as SPANNABLE keeps it in a form that selection can mark.
        mTvContent.setTextIsSelectable(true);
        mTvContent.setFocusableInTouchMode(true);
        mTvContent.setFocusable(true);
        mTvContent.setClickable(true);
        mTvContent.setLongClickable(true);
        mTvContent.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        mTvContent.setText(mTvContent.getText(), TextView.BufferType.SPANNABLE);
        mTvTime = (TextView) findViewById(R.id.time);
        mTvPraiseCount.setOnClickListener(this);
        mTvShoucang.setOnClickListener(this);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_list = (LinearLayout) findViewById(R.id.ivlist);

        iv_1.setOnClickListener(showAlbumListener);
        iv_2.setOnClickListener(showAlbumListener);
        iv_3.setOnClickListener(showAlbumListener);
    }

    @Override
    public void loadData() {
        // The dialog stays up until the Handler receives the load thread's reply, whatever its
        // code.
        showProgress(getString(R.string.progressdialog_msg_loaddata));
        new Thread(new LoadThread()).start();
    }

    @Override
    public void onClick(View v) {
        // Runs for every clicked view, including the back button, before the switch.
        UtilWMYC.noLoginClick(_context);
        switch (v.getId()) {
            case R.id.iv_avaster:
                // The avatar does nothing until the item has loaded, since the user id and name
                // come from it.
                if (minfoKnowledge == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(_context, MyPageActivity3.class);
                intent.putExtra("id", minfoKnowledge.getUid());
                intent.putExtra("pageShareUserName",
                        minfoKnowledge.getUsername());
                startActivity(intent);
                break;
            case R.id.frame_title_img_left:
                goBack();
                break;
            case R.id.ding:
                // Needs only mId, so it can run before the item loads; each tap sends another
                // request, and each success raises the shown count by one.
                new Thread(new DingThread()).start();
                break;
            case R.id.shoucang:
                // The tag is null until updateUI runs, so favourite taps are ignored before the
                // item loads. Tag 0 sends an add request; any other value sends a cancel.
                if (v.getTag() == null) {
                    break;
                }
                if ((Integer) v.getTag() == 0) {
                    new Thread(new FavThread()).start();
                } else {
                    new Thread(new CancelFavThread()).start();
                }
                break;
            default:
                break;
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Checks for a network first, then requests the item with "160x160" as the thumbnail size. It
     * reads status from index 0 of the result, where 0 means success, a message from index 2 and
     * the item from index 3.
     */
    private class LoadThread implements Runnable {
        @Override
        public void run() {
            if (UtilNet.isNetAvailable(_context)) {
                Object[] arrays = NetKnow.getKnowKnowledgeDetial(mId, "160x160");
                // The status must be an Integer at index 0, or the cast throws on this worker
                // thread.
                if (arrays != null && (Integer) arrays[0] == 0) {
                    minfoKnowledge = (InfoKnowKnowledge) arrays[3];
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    // A null result sends code 2 without any log entry, since there is no message
                    // to log.
                    if (arrays != null) {
                        UtilLog.log(TAG, arrays[2].toString());
                    }
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Sends a praise for mId; status 0 posts code 7, anything else posts code 9 with the server's
     * message when one came back.
     */
    private class DingThread implements Runnable {
        @Override
        public void run() {
            InfoNetReturn info = NetKnow.AnswerPraise(mId, mTypePraise);
            if (info != null && info.getStatus() == 0) {
                Message msg = new Message();
                msg.what = 7;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 9;
                Bundle data = new Bundle();
                if (info != null) {
                    data.putString("error", info.getMessage());
                }
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Adds the item to favourites; status 0 posts code 8, otherwise code 9 carries the server
     * message if there is one.
     */
    private class FavThread implements Runnable {
        @Override
        public void run() {
            InfoNetReturn info = NetKnow.AddFavourite(mId, mTypeFav);
            if (info != null && info.getStatus() == 0) {
                Message msg = new Message();
                msg.what = 8;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 9;
                Bundle data = new Bundle();
                if (info != null) {
                    data.putString("error", info.getMessage());
                }
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Removes the favourite; status 0 posts code 10, which resets the tag to 0, and a failure
     * posts code 9 as the other actions do.
     */
    private class CancelFavThread implements Runnable {
        @Override
        public void run() {
            InfoNetReturn info = NetKnow.CancelFavourite(mId, mTypeFav);
            if (info != null && info.getStatus() == 0) {
                Message msg = new Message();
                msg.what = 10;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 9;
                Bundle data = new Bundle();
                if (info != null) {
                    data.putString("error", info.getMessage());
                }
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

}
