/*
 * Screen where a user writes a question with text, emoticon images and voice dictation, attaches
 * pictures and sends it. The title's right button checks the text length, then SaveThread posts
 * the question off the main thread and stores the returned id in linked_id. mHandler receives the
 * outcome and, when pictures are attached, starts SaveImgThread to upload them one by one against
 * that id. mImages is shared by the picker results, the thumbnail row and the upload loop, and
 * mUploadedNumber lets a repeated send resume where uploading stopped.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowCommentGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.view.SpeechPopDialog;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetKnow;
import com.selbelix.speech.JsonParser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表问题页
 */
public class AddGrabQuestionActivity extends BaseActivity implements
        BaseInterface,
        OnClickListener, OnItemClickListener {

    private static final String TAG = AddGrabQuestionActivity.class.getSimpleName();

    /**
     * Reset to false in onCreate and set to true only when the question and every attached image
     * have been saved, just before finish.
     */
    public static boolean success = false; //发布成功

    private Button mBtnRight, mImgLeft, mBtnFace, mBtnImg, mBtnVoice;
    private TextView mTxtTitle;
    LinearLayout mImageLayout;
    private LinearLayout mLinFace;//表情
    private GridView mGrdFace;

    private InputMethodManager mInputManager;//软键盘
    private PiazzaFlowShowCommentGridAdapter mAdpFace;
    private int[] mFaceId;
    private String[] mFaceStr;

    private EditText mEdtComment;

    private Context _context;
    private MyDialog mDlg;//自定义弹出框
    /**
     * Counts the images whose upload was confirmed by message 6; SaveImgThread starts its loop at
     * this index, so a repeated send skips images already uploaded.
     */
    int mUploadedNumber;//记录已上传图片的数量
    /**
     * Shared list of chosen images: picker results append to it, the viewer result replaces it,
     * updateImages shows it and SaveImgThread uploads it in order.
     */
    ArrayList<InfoImages> mImages;
    /**
     * Parallel to imageViews: slot i shows mImages.get(i), so at most six images can be displayed.
     */
    private int[] imageviewIds = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
    private ImageView[] imageViews = new ImageView[6];

    MyDialog lvDialog;
    private PizzaSlidingLvAdapter mAdapterStyle;
    List<MySlidingBean> mDataStyle;
    String mExpTitle;
    int mTypeExp;
    private boolean mUpdate;
    private InfoGuWenReply mInfoGuWenReply;
    Intent mIntent;

    private SpeechPopDialog mSpeechPopDialog;

    /**
     * Read from the "payment" intent extra, with 0 when the extra is absent, and sent with the
     * question in SaveThread.
     */
    private int payment;
    // 保存问题后返回的ID，上传图片时使用
    private Integer linked_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);
        // initVars must run first because initComponent uses _context and mFaceId, which it sets.
        initVars();
        initComponent();
        success = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the polling thread leave its loop within about 100 ms, so it does
        // not restart the recognizer after it has been cancelled and destroyed.
        isRecording = false;
        mIat.cancel();
        mIat.destroy();
    }

    @Override
    public void initVars() {
        _context = this;
        mUpdate = false;

        mUploadedNumber = 0;
        mFaceId = Constant.faceIds;
        mFaceStr = Constant.faceStr;
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mImages = new ArrayList<InfoImages>();
        mTypeExp = 0;

        mInfoGuWenReply = new InfoGuWenReply();

        // -1 is stored when the caller passed no question_id.
        mInfoGuWenReply.setConsultant_question_id(getIntent().getIntExtra("question_id", -1));

        // One recognizer per screen; it is configured by setParam on each voice press and released
        // in onDestroy.
        mIat = SpeechRecognizer.createRecognizer(this, null);
        payment = getIntent().getIntExtra("payment", 0);
    }

    @Override
    public void initComponent() {
        setContentView(R.layout.activity_gunwen_service_consulting);

        initTitle();
        mEdtComment = (EditText) findViewById(R.id.ev_conment);
        mEdtComment.setHint(R.string.addgrabquestionactivity_et_hint);
        mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the emoticon panel as soon as the text field gains focus, so the panel and
                // the soft keyboard are not shown together.
                if (hasFocus && mLinFace.isShown()) {
                    mLinFace.setVisibility(View.GONE);
                }
            }
        });

        mBtnFace = (Button) findViewById(R.id.btn_face);
        mBtnFace.setOnClickListener(this);
        mBtnImg = (Button) findViewById(R.id.btn_choose);
        mBtnImg.setOnClickListener(this);
        mBtnVoice = (Button) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);

        mLinFace = (LinearLayout) findViewById(R.id.lin_face);

        mGrdFace = (GridView) findViewById(R.id.grd_face);
        mAdpFace = new PiazzaFlowShowCommentGridAdapter(_context);
        mAdpFace.setList(mFaceId);

        mGrdFace.setAdapter(mAdpFace);

        mGrdFace.setOnItemClickListener(this);

        mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
        mImageLayout.setVisibility(View.GONE);
        // Looks up the six thumbnail slots once; updateImages later toggles their visibility and
        // content.
        for (int i = 0; i < imageViews.length; i++) {//初始化添加图片的六个位置
            imageViews[i] = (ImageView) findViewById(imageviewIds[i]);
        }

        //初始化分类选择弹出框
        lvDialog = new MyDialog(_context, R.style.Dialog_pop);

        // Maps list position to a category code: 0 gives 1, 1 gives 3 and 2 gives 2; any other
        // position leaves mTypeExp unchanged.
        lvDialog.setOnItemclick(new OnItemClickListener() {//设置弹出框的条目点击事件

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                lvDialog.dismiss();
                if (position == 1) {
                    mTypeExp = 3;
                } else if (position == 2) {
                    mTypeExp = 2;
                } else if (position == 0) {
                    mTypeExp = 1;
                }

            }
        });

        // Three entries, in the order that the position mapping above expects.
        mDataStyle = new ArrayList<MySlidingBean>();
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_dapei)));
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_suxing)));
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_meifa)));
        mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);

        lvDialog.setContentView(lvDialog.setLvLayout(_context,
                mAdapterStyle));//设置弹出框条目的Adapter
    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.addgrabquestionactivity_title_title);
        mTxtTitle.setVisibility(View.VISIBLE);

        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setOnClickListener(AddGrabQuestionActivity.this);
        mImgLeft.setVisibility(View.VISIBLE);

        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setText(R.string.btn_guwen_service_reply_title_rightbtn);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        showProgress(getString(R.string.progressdialog_msg_savedata));
    }

    /**
     * The polling thread started from btn_voice reads this flag. The speech dialog's finish
     * button and onDestroy clear it.
     */
    private volatile boolean isRecording = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                // Toggles the emoticon panel: open closes it, closed opens it and hides the soft
                // keyboard, and the button background follows the state.
                if (mLinFace.isShown()) {
                    v.setBackgroundResource(R.drawable.btn_txt_face_normal);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(
                            _context, R.anim.emotion_out));
                    mLinFace.setVisibility(View.GONE);
                } else {
                    mEdtComment.requestFocus();
                    mEdtComment.clearFocus();
                    v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(
                            _context, R.anim.emotion_in));
                    mLinFace.setVisibility(View.VISIBLE);
                    mInputManager.hideSoftInputFromWindow(
                            mEdtComment.getWindowToken(), 0);
                }
                break;
            case R.id.btn_choose:
                // Opens the picker only while the count is below the question_images resource
                // limit; for example, with 2 images chosen the picker gets obj = 2.
                if (mImages.size() < getResources().getInteger(R.integer.question_images)) {//判断添加图片的数量
                    mIntent = new Intent();
                    mIntent.setClass(_context, MyCloth6UploadActivity.class);
                    mIntent.putExtra("obj", mImages.size());//将已选择的图片数量传过去
                    mIntent.putExtra("bool", false);
                    // The chosen images come back through onActivityResult with request code 18.
                    startActivityForResult(mIntent, 18);
                } else {
                    Toast.makeText(_context,
                            R.string.myclothmultiupload_msg_tomore6,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_voice:
                // Parameters are applied before every new listening session.
                setParam();

                isRecording = true;
                mIat.startListening(recognizerListener);

                // 开启专门监听的线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts listening every 100 ms whenever the recognizer has stopped on
                        // its own, for example after the 1000 ms end-of-speech silence, so
                        // dictation continues until the flag is cleared.
                        while (isRecording) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The flag is checked again after the sleep so that a press of the
                            // finish button during the pause does not start a new session.
                            if (isRecording && !mIat.isListening()) {
                                mIat.startListening(recognizerListener);
                            }
                        }
                    }
                }).start();

                mSpeechPopDialog = new SpeechPopDialog(_context);
                mSpeechPopDialog.setSpeechFinishiClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clear the flag before stopping, or the polling thread would see the
                        // recognizer idle and start it again.
                        isRecording = false;
                        UtilLog.log("speech", "isRecording = " + isRecording);
                        mIat.stopListening();
                    }
                });
                // The voice pop-up is anchored to the emoticon button.
                mSpeechPopDialog.showPopUp(mBtnFace);
                break;
            case R.id.frame_title_img_left:
                finish();
                break;
            case R.id.frame_title_img_right:

                // 判断发布问题内容字数
                String msg = mEdtComment.getText().toString();
                // Length counts every character in the field, so an emoticon adds the full length
                // of its token text; shorter input only shows the txt_notlessfive toast.
                if (msg != null && msg.length() >= UtilWMYC.quetsion_content_count_limit) {

                    /* 隐藏掉软键盘 */
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mInfoGuWenReply.setReply_content(msg);

                    if (GunWenMainActivity.is_consultant == 1) {
                        mInfoGuWenReply.setReply_type(1);
                    } else {
                        mInfoGuWenReply.setReply_type(1);
                    }

                    if (null != msg && !"".equals(msg)) {

                        // 保存问题
                        if (UtilNet.isNetAvailable(this)) {

                            // mHandler dismisses this dialog on the next message.
                            showProgress(getString(R.string.progressdialog_msg_savedata));
                            // A non-null linked_id means the question was already saved by an
                            // earlier send on this screen, so only the handler's image step runs
                            // and uploading resumes at mUploadedNumber.
                            if (linked_id != null) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                // Network work runs off the main thread; the result comes back to
                                // mHandler as message 1 or 2.
                                new Thread(new SaveThread(msg)).start();
                            }
                        } else {
                            Toast.makeText(_context, getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(_context, getResources().getString(R.string.txt_notlessfive), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(_context, getResources().getString(R.string.txt_notlessfive), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Builds the text token for the chosen emoticon; mFaceStr and mFaceId are matched by
        // position, so both must have the same order and length.
        SpannableString ss = new SpannableString("~@" + mFaceStr[position] + "=~");
        // The image span covers the whole token, so the field shows the picture while the text,
        // and what is sent, keeps the token; for a four-letter name the span covers eight
        // characters.
        ss.setSpan(new ImageSpan(BitmapFactory.decodeResource(this.getResources(), mFaceId[position]), ImageSpan.ALIGN_BASELINE), 0, ("~@" + mFaceStr[position] + "=~").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEdtComment.append(ss);
        mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
                R.anim.emotion_out));
        mLinFace.setVisibility(View.GONE);
    }

    /**
     * Offers camera or local album; the camera call returns the photo path kept in mStrPicPath,
     * and each choice first dismisses and drops the dialog.
     */
    private void showDialogImgChoose() {//弹出框的作用是“将图片拍照或者本地相册”

        mDlg = new MyDialog(_context);

        mDlg.setOnCameraClick(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;

                mStrPicPath = UtilImage.callCamera(AddGrabQuestionActivity.this);
            }
        });

        mDlg.setOnLocalClick(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;

                UtilImage.callLocal(AddGrabQuestionActivity.this);
            }
        });

        mDlg.setContentView(mDlg.setCameraLayout(AddGrabQuestionActivity.this,
                this));
        mDlg.showDialog(0, 0, false);
    }


    /**
     * Created during field setup on the main thread, so its messages are handled there and may
     * touch views; each message first closes the progress dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            msg.getData();

            switch (msg.what) {
                case 1://保存问题成功
                    // With pictures attached the progress dialog is shown again and uploading
                    // begins; without any, the question alone completes the send.
                    if (mImages.size() > 0) {
                        showProgress(getString(R.string.progressdialog_msg_savedata));
                        new Thread(new AddGrabQuestionActivity.SaveImgThread()).start();
                    } else {
                        success = true;
                        UtilSharedP mUtilSharedP = new UtilSharedP(_context);
                        mUtilSharedP.setQuestionCount();
                        finish();
                    }

                    break;

                case 2://出错时用
                    // obj holds the server's error text when one was returned; otherwise a generic
                    // unstable-network message is shown.
                    if (msg.obj != null) {
                        String msgStr = (String) msg.obj;
                        Toast.makeText(_context, msgStr, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_context, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4://连接不到网络
                    Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    break;

                case 6: //成功保存图片
                    // Example with three images: the first two confirmations leave the count at 1
                    // and 2 and reopen the progress dialog; the third makes it equal the size and
                    // the screen closes.
                    mUploadedNumber++;
                    if (mUploadedNumber == mImages.size()) {//所有图片上传完毕后关闭页面
                        success = true;
                        UtilSharedP mUtilSharedP = new UtilSharedP(_context);
                        mUtilSharedP.setQuestionCount();
                        finish();
                    } else {
                        showProgress(getString(R.string.progressdialog_msg_savedata));
                    }
                    break;
            }
        }
    };

    //将选择的图片处理一下然后显示在界面上
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled or failed results are ignored, leaving mImages unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 18) {//从自定义相册选择的时候是到18回调
                // The picker returns a serialized ArrayList of InfoImages under "list"; request 18
                // adds it to the images already chosen.
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras()//获取MyCloth6UploadActivity传递过来的list
                        .getSerializable("list");
                mImages.addAll(temp);
                updateImages();
            } else if (requestCode == 19) {
                String temp = data.getStringExtra("name");
                // Request 19 appends an "@name" mention followed by two spaces.
                mEdtComment.append("@" + temp + "  ");
            } else if (requestCode == 12) {
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
                // Request 12 comes from the image viewer, whose returned list replaces the current
                // one.
                mImages.clear();
                mImages.addAll(temp);
                updateImages();
            }
        }

    }

    //更新图片
    public void updateImages() {
        // An empty list hides the whole thumbnail row.
        if (mImages.size() == 0) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        mImageLayout.setVisibility(View.VISIBLE);
        // Requires at most six images, because slot i is imageViews[i]; slots beyond the list are
        // hidden by the next loop.
        for (int i = 0; i < mImages.size(); i++) {
            imageViews[i].setVisibility(View.VISIBLE);
            // The thumbnail's data path is preferred for display, and the full image path is used
            // when there is no thumbnail.
            if (mImages.get(i).getThumbnails() != null)
                ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).getThumbnails().getData(), 1), imageViews[i], MyApplication.options_common_450_xiangce);
            else
                ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).get_data(), 1), imageViews[i], MyApplication.options_common_450_xiangce);
            imageViews[i].setOnClickListener(showAlbumListener);
        }
        for (int i = mImages.size(); i < imageViews.length; i++) {
            imageViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen viewer at the tapped slot's zero-based index with the whole list; its
     * edited list returns through request code 12.
     */
    View.OnClickListener showAlbumListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(_context, ImageShowViewPagerActivity.class);
            // Slot iv_1 maps to index 0 and iv_6 to index 5; any other view sends no "id" extra.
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
                case R.id.iv_4:
                    intent.putExtra("id", 3);
                    break;
                case R.id.iv_5:
                    intent.putExtra("id", 4);
                    break;
                case R.id.iv_6:
                    intent.putExtra("id", 5);
                    break;
                default:
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", mImages);
            intent.putExtras(bundle);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 12);
        }
    };

    // ---------------------------------------

    /**
     * 开线程，保存问题
     */
    private class SaveThread implements Runnable {

        private String msg;

        public SaveThread(String msg) {
            super();
            this.msg = msg;
        }

        @Override
        public void run() {
            // Sends the stored reply content rather than the msg field; both hold the same text
            // since onClick sets one from the other.
            Object[] arrays = NetKnow.know_question_ask(payment, mInfoGuWenReply.getReply_content(), 2);
            // arrays[0] is the status, 0 meaning success; on success arrays[3] holds the new
            // question id, and on failure arrays[2] may hold error text.
            if (arrays != null && (Integer) arrays[0] == 0) {
                linked_id = (Integer) arrays[3];
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            } else if (arrays != null && arrays[2] != null) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("error", (String) arrays[2]);
                msg.what = 2;
                msg.obj = arrays[2].toString();
                msg.setData(data);
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 开线程，上传问题图片
     */
    private class SaveImgThread implements Runnable {

        public SaveImgThread() {
        }

        @Override
        public void run() {
            // Starts at the number already confirmed, so after a failed upload the next send
            // continues with the first image not yet saved.
            for (int i = mUploadedNumber; i < mImages.size(); i++) {
                // Image numbers sent to the server are one-based: the third image in mImages is
                // sent as 3.
                InfoUserReturn info = NetKnow.uploadImg(linked_id, 1, i + 1, mImages.get(i).get_data());
                // No response ends the loop with message 4; the remaining images wait for another
                // send.
                if (info == null) {
                    mHandler.sendEmptyMessage(4);
                    break;
                }
                // Status 0 sends one message 6 per image and the loop moves on; any other status
                // sends message 2 and stops.
                if (info.getStatus() == 0) {
                    mHandler.sendEmptyMessage(6);
                } else if (info != null && info.getMessage() != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = info.getMessage();
                    mHandler.sendMessage(msg);
                    break;
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = _context.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                    break;
                }
            }
        }

    }

    // ---------------------------------------
    // 语音识别
    private SpeechRecognizer mIat;

    /**
     * Callbacks arrive while listening; each result's text is appended to the question field, and
     * volume changes drive the pop-up's microphone image.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {

            UtilLog.log("feixun", "onBeginOfSpeech:");
        }

        @Override
        public void onError(SpeechError error) {

            UtilLog.log("feixun", "onError:" + error.getMessage());
        }

        @Override
        public void onEndOfSpeech() {

            UtilLog.log("feixun", "onEndOfSpeech:");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            UtilLog.log("feixun", "onResult:");
            // Each recognition result is JSON that JsonParser turns into plain text, which is
            // appended at the end with the cursor moved after it.
            String text = JsonParser.parseIatResult(results.getResultString());
            mEdtComment.append(text);
            mEdtComment.setSelection(mEdtComment.length());
        }

        @Override
        public void onVolumeChanged(int volume) {
            BitmapFactory.decodeResource(_context.getResources(), R.drawable.mic);
            // Maps volume to a scale that falls as volume rises: 0 gives 1.0, 15 gives 0.5 and 30
            // gives 0.
            mSpeechPopDialog.setBitmapShow((30f - (float) volume) / 30f);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            UtilLog.log("feixun", "onEvent:" + eventType);
        }

    };


    /**
     * Called before every voice session from the voice button.
     */
    public void setParam() {
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

        mIat.setParameter(SpeechConstant.ACCENT, "accent");

        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置录音保存路径，保存格式仅支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        File file = new File("/sdcard/iflytek/wavaudio.pcm");
        // createNewFile does not create the parent folder; an IOException is only printed, and the
        // audio path below is set either way.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");

    }
}
