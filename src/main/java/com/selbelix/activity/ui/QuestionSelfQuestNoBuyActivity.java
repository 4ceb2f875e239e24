/*
 * Turns a question's text reply, with emoji, quick phrases, voice dictation and up to three picked
 * images, into a submission to the server. initVars reads the intent extras and creates the speech
 * recognizer, and initComponent then builds the views and listeners that use those fields, so
 * onCreate must call them in that order. Submitting posts the text on a worker thread through
 * NetKnow.know_question_answer and then uploads each image in mImages against the para_id it
 * returns. Worker threads report only by sending codes to mHandler, which toasts, reopens the
 * chat, or finishes with RESULT_OK once every image has been counted. mImages is the shared state:
 * onActivityResult fills it, and updateImages and the upload threads read it.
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenQuickReplyAdapter;
import com.selbelix.activity.adapter.PiazzaFlowShowCommentGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.view.SpeechPopDialog;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetKnow;
import com.selbelix.speech.JsonParser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 咨询答复
 */
public class QuestionSelfQuestNoBuyActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = QuestionSelfQuestNoBuyActivity.class.getSimpleName();
    /**
     * Holds the "bool" extra, or -1 when the intent carries no extras or that key is missing.
     */
    private int consultant;
    /**
     * Parent id that SaveImgThread passes to NetKnow.uploadImg for every image it sends.
     */
    private Integer linked_id;
    private BaseActivity mContext;

    /**
     * Name forwarded to the chat screen by goback, together with mUserId.
     */
    private String mUsername;
    /**
     * Stays -1 unless the "id" extra supplies a value, and SaveThread sends nothing while it is
     * -1.
     */
    private int mUserId;// 用户id
    /**
     * Set to true only in the handler once every image has uploaded, then returned to the caller
     * as the "isUpdate" result extra.
     */
    private boolean mUpdate;
    /**
     * 标题栏组件
     */
    private TextView mTxtTitle;
    private Button mImgLeft;

    /**
     * 组件
     */
    private EditText mEdtComment;
    private Button mBtnRight;
    private ImageButton mBtnFace, mBtnVoice, mBtnImg;
    private LinearLayout mLinFace, mLinQuick;
    /**
     * Row holding the three thumbnail slots; updateImages hides it while mImages is empty.
     */
    LinearLayout mImageLayout;
    private GridView mGrdFace;
    private ListView mLstQuick;
    private PizzaSlidingLvAdapter mAdapterStyle;

    /**
     * Emoji grid adapter filled with mFaceId, so a grid position indexes both mFaceId and
     * mFaceStr.
     */
    private PiazzaFlowShowCommentGridAdapter mAdpFace;
    /**
     * Question being answered; when the extras exist but lack this key, getInt gives 0.
     */
    private int question_id;// 问题id
    private GuWenQuickReplyAdapter<String> mAdapterQuick;

    /**
     * Quick-reply phrases from R.array.quick_reply; a list position in onItemClick indexes this
     * array directly.
     */
    private String[] mDataQuick;
    /**
     * 数据
     */

    private int[] mFaceId;

    private String[] mFaceStr;

    private InputMethodManager mInputManager;

    private MyDialog mDlg;

    /**
     * Popup list of the three style choices built in initComponent; picking a row sets mTypeExp.
     */
    MyDialog lvDialog;
    List<MySlidingBean> mDataStyle;

    /**
     * Caller marker; goback reopens the chat screen only when it is 1. Without extras it stays -1,
     * and with extras but no key getInt gives 0.
     */
    private int mFromActivity = -1;

    /**
     * Sent by SaveThread when the reply text is null or empty, so the handler shows the same
     * empty-text toast as onClick.
     */
    private static final int MSG_NULL = 1001;
    ImageView mImage1, mImage2, mImage3;
    /**
     * Images chosen for the reply. onClick opens the picker only while fewer than three are held,
     * and updateImages draws at most three slots.
     */
    ArrayList<InfoImages> mImages;
    /**
     * Successful image uploads so far; the handler compares it with mImages.size() to decide when
     * all uploads are done.
     */
    int mUploadedNumber;
    // 问答类型
    int mTypeExp;
    String mExpTitle;

    Intent mIntent;

    /**
     * Dictation engine created in initVars, configured by setParam before each session, and
     * cancelled and destroyed in onDestroy.
     */
    private SpeechRecognizer mIat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        initComponent();
        // Plays the slide-up enter animation for this screen right after setup.
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide-down exit animation whenever the screen leaves the foreground.
        overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag first stops the polling thread from starting a new session on mIat
        // while it is being cancelled and destroyed.
        isRecording = false;
        mIat.cancel();
        mIat.destroy();
    }

    @Override
    public void initVars() {
        mContext = this;
        mUpdate = false;
        mUploadedNumber = 0;
        mFaceId = Constant.faceIds;
        mFaceStr = Constant.faceStr;
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mImages = new ArrayList<InfoImages>();
        mTypeExp = 0;
        mUserId = -1;
        // Without extras every field keeps the default set above, such as mUserId -1.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mUserId = data.getInt("id", -1);
            consultant = data.getInt("bool", -1);
            mUsername = data.getString("username");
            mFromActivity = data.getInt("from_activity");
            question_id = data.getInt("question_id");
        }
        // A null init listener means engine setup results are not reported back to this screen.
        mIat = SpeechRecognizer.createRecognizer(QuestionSelfQuestNoBuyActivity.this, null);
    }

    @Override
    public void initComponent() {
        setContentView(R.layout.activity_gunwen_self_service_consulting);
        initTitle();
        mEdtComment = (EditText) findViewById(R.id.ev_conment);
        mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
        // Gaining focus closes whichever panel, emoji or quick reply, is open, so the panels and
        // the keyboard are never shown together.
        mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mLinFace.isShown()) {
                        mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
                        mLinFace.setVisibility(View.GONE);
                    }

                    if (mLinQuick.isShown()) {
                        mBtnVoice.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
                        mLinQuick.setVisibility(View.GONE);
                    }
                }
            }

        });
        mBtnFace = (ImageButton) findViewById(R.id.btn_face);
        mBtnFace.setOnClickListener(this);

        mBtnVoice = (ImageButton) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);
        mBtnImg = (ImageButton) findViewById(R.id.btn_choose);
        mBtnImg.setOnClickListener(this);
        mLinFace = (LinearLayout) findViewById(R.id.lin_face);
        mLinQuick = (LinearLayout) findViewById(R.id.lin_quick);
        mGrdFace = (GridView) findViewById(R.id.grd_face);
        // The adapter receives only the drawable ids; the text names stay in mFaceStr and are read
        // in onItemClick.
        mAdpFace = new PiazzaFlowShowCommentGridAdapter(mContext);
        mAdpFace.setList(mFaceId);
        mGrdFace.setAdapter(mAdpFace);
        mGrdFace.setOnItemClickListener(this);
        mLstQuick = (ListView) findViewById(R.id.lst_quick);
        mDataQuick = getResources().getStringArray(R.array.quick_reply);
        mAdapterQuick = new GuWenQuickReplyAdapter<String>(this, mDataQuick);
        mLstQuick.setAdapter(mAdapterQuick);
        mLstQuick.setOnItemClickListener(this);

        mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
        mImageLayout.setVisibility(View.GONE);
        mImage1 = (ImageView) findViewById(R.id.iv_1);
        mImage2 = (ImageView) findViewById(R.id.iv_2);
        mImage3 = (ImageView) findViewById(R.id.iv_3);

        // Style picker popup; it is only built here and shown by other code paths.
        lvDialog = new MyDialog(mContext, R.style.Dialog_pop);
        lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                lvDialog.dismiss();

                // Maps row position to type code: row 0 gives 1, row 1 gives 3 and row 2 gives 2,
                // so picking the second row sends type 3 to the caller.
                if (position == 1) {
                    mTypeExp = 3;
                } else if (position == 2) {
                    mTypeExp = 2;
                } else if (position == 0) {
                    mTypeExp = 1;
                }
            }
        });

        // Three choices, all unchecked, listed in the same order as the positions handled just
        // above.
        mDataStyle = new ArrayList<MySlidingBean>();
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_dapei)));
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_suxing)));
        mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_meifa)));

        mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mContext);
        lvDialog.setContentView(lvDialog.setLvLayout(mContext, mAdapterStyle));
    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwen_service_reply_title);
        mTxtTitle.setVisibility(View.VISIBLE);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                finish();
                break;
            case R.id.btn_choose:
                // Example: with two images held the picker opens with "obj" = 2 so it can allow
                // one more; with three it only shows a toast.
                if (mImages.size() < 3) {
                    mIntent = new Intent();
                    mIntent.setClass(mContext, MyClothMultiUploadActivity2.class);
                    mIntent.putExtra("obj", mImages.size());
                    mIntent.putExtra("bool", false);
                    // Request code 18 comes back to onActivityResult, which appends the returned
                    // images instead of replacing them.
                    startActivityForResult(mIntent, 18);
                } else {
                    Toast.makeText(mContext, R.string.myclothmultiupload_msg_tomore3, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_voice:
                // Recognizer parameters are applied before every session, not once at startup.
                setParam();
                isRecording = true;
                mIat.startListening(recognizerListener);
                // 录音期间识别器停止后自动重新开始监听
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Polls every 100 ms and, while recording is on, restarts listening
                        // whenever the engine has stopped by itself, so dictation continues across
                        // pauses until the user presses finish.
                        while (isRecording) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (isRecording && !mIat.isListening()) {
                                mIat.startListening(recognizerListener);
                            }
                        }
                    }
                }).start();
                // A new popup is made on each press; onVolumeChanged updates its level bitmap
                // through mSpeechPopDialog.
                mSpeechPopDialog = new SpeechPopDialog(mContext);
                mSpeechPopDialog.setSpeechFinishiClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before stopListening so the polling thread does not
                        // start a new session once this one ends.
                        isRecording = false;
                        UtilLog.log("speech", "isRecording = " + isRecording);
                        mIat.stopListening();
                    }
                });
                // The popup is anchored to the emoji button.
                mSpeechPopDialog.showPopUp(mBtnFace);
                break;
            case R.id.btn_face:
                // Same button toggles the emoji panel: when it is open it slides out, otherwise it
                // slides in and the keyboard is hidden.
                if (mLinFace.isShown()) {
                    v.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
                    mLinFace.setVisibility(View.GONE);
                } else {
                    // Requesting focus runs the focus listener, which closes the quick-reply panel
                    // if it is open; clearing focus then leaves no field focused while the emoji
                    // panel is shown.
                    mEdtComment.requestFocus();
                    mEdtComment.clearFocus();

                    v.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_in));
                    mLinFace.setVisibility(View.VISIBLE);
                    mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);
                }
                break;
            case R.id.frame_title_img_right:// 完成按钮（发表回复）
                String msg = mEdtComment.getText().toString();
                // Only fully empty text is rejected; text made of spaces still gets submitted.
                if (msg == null || "".equals(msg)) {
                    Toast.makeText(mContext, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network check happens before the progress dialog, so an offline tap shows
                // only a toast.
                if (UtilNet.isNetAvailable(this)) {
                    showProgress(getString(R.string.progressdialog_msg_savedata));
                    // Network calls run off the main thread; the outcome arrives in mHandler as
                    // one of its message codes.
                    new Thread(new SaveThread(msg)).start();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存回复内容及图片
     */
    private class SaveThread implements Runnable {

        private String msg;

        public SaveThread(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // With mUserId -1 the run ends without sending any message to the handler.
            if (mUserId != -1) {
                if (msg != null && !msg.equals("")) {
                    // Status 0 means success; the returned para_id is the parent id that the image
                    // uploads attach to.
                    InfoNetReturn info = NetKnow.know_question_answer(msg, question_id);
                    if (info != null && info.getStatus() == 0) {
                        if (mImages.size() > 0) {
                            // The original reply result is kept in answer because info is
                            // overwritten by each upload result.
                            InfoNetReturn answer = info;
                            for (int i = 0; i < mImages.size(); i++) {
                                // Image indexes are 1-based: three images are sent as 1, 2 and 3,
                                // each with type 2.
                                info = NetKnow.uploadImg(answer.getPara_id(), 2, i + 1, mImages.get(i).get_data());
                                // A null result sends code 4 and ends the loop, so later images
                                // are not tried and the handler closes the screen.
                                if (info == null) {
                                    mHandler.sendEmptyMessage(4);
                                    return;
                                }

                                // Each success sends code 6, and the handler finishes the screen
                                // only when the count reaches mImages.size().
                                if (info.getStatus() == 0) {
                                    mHandler.sendEmptyMessage(6);
                                } else if (info != null && info.getMessage() != null) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = info.getMessage();
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } else {
                            // With no images the reply is complete, so code 1 takes the user back.
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // Type 1 selects the text-upload failure message used when the server gave
                        // no reply.
                        neterror(info, 1);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_NULL);
                }
            }
        }

        /**
         * Unlike the upload branches, this puts the error text in the message's Bundle under
         * "error" instead of in obj; handler code 2 reads it from there when obj is not a String.
         */
        private void neterror(InfoNetReturn info, int type) {
            Message msg = new Message();
            Bundle data = new Bundle();
            if (info != null) {
                data.putString("error", info.getMessage());
            } else {
                // Type picks a fixed fallback text only when info is null; any other type leaves
                // "error" unset.
                switch (type) {
                    case 1:
                        data.putString("error", "内容上传不成功");
                        break;
                    case 2:
                        data.putString("error", "图片上传不成功");
                        break;
                    default:
                        break;
                }
            }
            msg.what = 2;
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 保存图片
     */
    private class SaveImgThread implements Runnable {

        public SaveImgThread() {

        }

        @Override
        public void run() {
            InfoUserReturn info = null;
            for (int i = 0; i < mImages.size(); i++) {
                info = NetKnow.uploadImg(linked_id, 2, (i + 1), mImages.get(i).get_data());
                if (info == null) {
                    mHandler.sendEmptyMessage(4);
                    return;
                }

                if (info.getStatus() == 0) {
                    mHandler.sendEmptyMessage(6);
                } else if (info != null && info.getMessage() != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = info.getMessage();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 返回
     */
    private void goback() {
        // 从交谈页面来
        if (mFromActivity == 1) {
            Intent intent = new Intent();
            intent.setClass(mContext, QuestionSelfLetterChatActivity.class);
            intent.putExtra("id", mUserId);
            intent.putExtra("name", mUsername);
            intent.putExtra("bool", 1);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Created while the activity is constructed, so messages posted from worker threads are
     * handled on the main thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any result first closes the progress dialog; code 6 reopens it while uploads are
            // still pending.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                // Code 4 is a null network result: it shows a toast and closes the screen without
                // setting a result.
                case 4:
                    Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    // String obj comes from the upload branches, and the Bundle's "error" from
                    // neterror; this order picks whichever sender was used.
                    if (msg.obj instanceof String) {
                        Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    } else if (data != null) {
                        Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.oper_fail, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                // Code 1 is sent only after a text-only reply succeeds.
                case 1:
                    goback();
                    break;
                case MSG_NULL:
                    Toast.makeText(mContext, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // Example: with three images the first two code 6 messages bring back the
                    // progress dialog, and the third sets RESULT_OK with isUpdate true and the
                    // chosen type, then finishes.
                    mUploadedNumber++;
                    if (mUploadedNumber == mImages.size()) {
                        Intent intent = new Intent();
                        mUpdate = true;
                        intent.putExtra("isUpdate", mUpdate);
                        intent.putExtra("type", mTypeExp);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showProgress(getString(R.string.progressdialog_msg_savedata));
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lst_quick:
                // The phrase is appended at the end of the text, not at the cursor, and the panel
                // then closes.
                mEdtComment.append(mDataQuick[position]);
                mBtnVoice.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
                mLinQuick.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
                mLinQuick.setVisibility(View.GONE);
                break;
            case R.id.grd_face:
                // 将表情转成string并显示到输入框
                SpannableString spannableString = new SpannableString("~@" + mFaceStr[position] + "=~");
                spannableString.setSpan(new ImageSpan(BitmapFactory.decodeResource(getResources(), mFaceId[position]),
                        ImageSpan.ALIGN_BASELINE), 0, ("~@" + mFaceStr[position] + "=~").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEdtComment.append(spannableString);
                mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
                mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
                mLinFace.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 用户图片选择器（照相机、本地相册） 方法：回调方法为onActivityResult
     */
    private void showDialogImgChoose() {
        mDlg = new MyDialog(mContext);
        mDlg.setOnCameraClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消弹框
                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;
                mStrPicPath = UtilImage.callCamera(QuestionSelfQuestNoBuyActivity.this);
            }
        });
        mDlg.setOnLocalClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消弹框
                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;
                UtilImage.callLocal(QuestionSelfQuestNoBuyActivity.this);
            }
        });
        mDlg.setContentView(mDlg.setCameraLayout(QuestionSelfQuestNoBuyActivity.this, this));
        mDlg.showDialog(0, 0, false);
    }

    /**
     * Tapping a thumbnail opens the viewer at index 0, 1 or 2 with the whole list and type 1; the
     * viewer's result comes back as request 12.
     */
    View.OnClickListener showAlbumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ImageShowViewPagerActivity.class);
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
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", mImages);
            intent.putExtras(bundle);
            intent.putExtra("type", 1);// 从选择器来
            startActivityForResult(intent, 12);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so mImages and the text stay unchanged.
        if (resultCode == RESULT_OK) {
            // 选择图片localpath
            if (requestCode == 18) {
                // Request 18 adds the newly picked images after the ones already held.
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
                mImages.addAll(temp);
                updateImages();
            } else if (requestCode == 19) {
                // Request 19 appends a mention as "@" + name followed by two spaces.
                String temp = data.getStringExtra("name");
                mEdtComment.append("@" + temp + "  ");
            } else if (requestCode == 12) {
                // Request 12 replaces the whole list, because the viewer returns the full edited
                // set with deletions already applied.
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
                mImages.clear();
                mImages.addAll(temp);
                updateImages();
            }
        }
    }

    /**
     * Shows one slot per image, in order, and hides the unused slots; each slot uses the thumbnail
     * path when there is one, otherwise the full image path.
     */
    public void updateImages() {
        // Only sizes 0 to 3 are handled; for any other size the slots keep their last state.
        if (mImages.size() == 0) {
            mImageLayout.setVisibility(View.GONE);
        } else if (mImages.size() == 1) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.GONE);
            mImage3.setVisibility(View.GONE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }
        } else if (mImages.size() == 2) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage3.setVisibility(View.GONE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }
            if (mImages.get(1).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1).get_data(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            }
        } else if (mImages.size() == 3) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage3.setVisibility(View.VISIBLE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0).get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }
            if (mImages.get(1).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1).get_data(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            }
            if (mImages.get(2).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(2).getThumbnails().getData(), 1), mImage3,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(2).get_data(), 1), mImage3,
                        MyApplication.options_common_450_xiangce);
            }
        }
        // Listeners are set on all three slots on every call, including hidden ones, since
        // showAlbumListener tells them apart by view id.
        mImage1.setOnClickListener(showAlbumListener);
        mImage2.setOnClickListener(showAlbumListener);
        mImage3.setOnClickListener(showAlbumListener);
    }

    /**
     * Written on the main thread and read in a loop by the polling thread, so it is volatile to
     * make a change visible there.
     */
    private volatile boolean isRecording = false;
    private SpeechPopDialog mSpeechPopDialog;
    /**
     * Receives dictation callbacks for every session started from onClick or by the polling
     * thread.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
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
            // Each result chunk is parsed from the engine's JSON and appended, and the cursor then
            // moves to the end so the next chunk follows it.
            String text = JsonParser.parseIatResult(results.getResultString());
            mEdtComment.append(text);
            mEdtComment.setSelection(mEdtComment.length());
        }

        @Override
        public void onVolumeChanged(int volume) {
            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mic);
            // Maps volume to a level fraction: 0 gives 1.0, 15 gives 0.5 and 30 gives 0.0, so
            // louder input gives a smaller value.
            mSpeechPopDialog.setBitmapShow((30 - volume) / 30f);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            UtilLog.log("feixun", "onEvent:" + eventType);
        }
    };

    /**
     * Dictation settings applied before each session: language, accent, domain, the two
     * voice-detection limits and result formatting.
     */
    public void setParam() {
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "accent");
        mIat.setParameter("domain", "iat");
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "1");
        // Creates the audio file if it does not exist; a creation failure is only printed, and the
        // same path is still passed to the engine.
        File file = new File("/sdcard/iflytek/wavaudio.pcm");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
    }
}
