/*
 * Lets the user write an answer to a question, made of text, inline face codes, voice dictation
 * and up to three picked images, and posts it. Tapping the right title button starts SaveThread
 * off the UI thread: it sends the text with question_id, then uploads each image against the
 * returned answer id. Each outcome comes back to mHandler as a message code, and the handler
 * dismisses the progress dialog, counts image uploads and finishes. The speech recognizer is
 * created in onCreate and torn down in onDestroy, and the isRecording flag is shared between the
 * UI thread and a polling thread.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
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
import android.view.View.OnFocusChangeListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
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
 * Screen that composes and sends one answer; it implements BaseInterface's initVars, initComponent
 * and loadData, and handles its own clicks and face-grid picks.
 */
public class QuestionQuestNoBuyActivity extends BaseActivity implements
        BaseInterface, OnClickListener, OnItemClickListener {
	private static final String TAG = QuestionQuestNoBuyActivity.class
            .getSimpleName();
    /**
     * Handler code for an empty answer; it shows the txt_null toast and, unlike codes 2 and 4,
     * leaves the screen open.
     */
    private static final int MSG_NULL = 1001;
    private BaseActivity mContext;
    private TextView mTxtTitle;
    private Button mImgLeft, mBtnRight, mBtnFace, mBtnImg, mBtnVoice;
    private EditText mEdtComment;
    /**
     * Read from the "bool" extra, and -1 when that key is missing.
     */
    private int consultant;
    private int[] mFaceId;
    private String[] mFaceStr;
    private GridView mGrdFace;
    private LinearLayout mLinFace;
    /**
     * Sent with the answer text; Bundle.getInt gives 0 when the "question_id" extra is absent.
     */
    private int question_id;

    private InputMethodManager mInputManager;
    private PiazzaFlowShowCommentGridAdapter mAdpFace;

    private MyDialog mDlg;

    private PizzaSlidingLvAdapter mAdapterStyle;
    List<MySlidingBean> mDataStyle;
    /**
     * Images picked for the answer, at most three because of the btn_choose check; each is
     * uploaded with its 1-based position.
     */
    ArrayList<InfoImages> mImages;

    /**
     * Set true only once every image upload has been counted, then returned as the "isUpdate"
     * extra.
     */
    private boolean mUpdate;
    Intent mIntent;

    /**
     * Style chosen in lvDialog: 0 until a pick, then row 0 gives 1, row 1 gives 3 and row 2 gives
     * 2; it is returned as the "type" extra.
     */
    int mTypeExp;
    // 用于判断是否传完图片
    int mUploadedNumber;

    LinearLayout mImageLayout;
    ImageView mImage1, mImage2, mImage3;
    String mExpTitle;

    // 与之前界面建立联系的变量

    private int mUserId;
    /**
     * Count from the caller; below 6 the hint banner shows it, for example 4 is formatted into
     * guwenquestnobuy_hint_askcount.
     */
    private int askcount = 0;
    private TextView tv_hint_askcount;
    private String mUsername;
    /**
     * Stays -1 only without extras, because getInt("from_activity") without a default gives 0;
     * only 1 makes goback open QuestionLetterChatActivity.
     */
    private int mFromActivity = -1;
    private Integer linked_id;
    private RelativeLayout layout_askcount;
    MyDialog lvDialog;

    /**
     * initVars must run before initComponent, because the layout code reads askcount and the face
     * arrays; mIat is created last, and onDestroy relies on it being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        this.overridePendingTransition(R.anim.activity_up_in,
        		R.anim.activity_stop);
        initComponent();
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Gives leaving this screen the slide-down transition, matching the slide-up used on
		// entry.
		this.overridePendingTransition(R.anim.activity_stop,
				R.anim.activity_down_in);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The flag is cleared before cancel so the polling thread started by btn_voice stops
    	// restarting listening on its next poll.
    	isRecording = false;
    	mIat.cancel();
    	mIat.destroy();
    }
    /**
     * Fills fields from the launching intent; with no extras, mUserId stays -1 and SaveThread then
     * posts nothing.
     */
    @Override
    public void initVars() {
        mContext = this;
        mUpdate = false;
        mUploadedNumber = 0;
        mFaceId = Constant.faceIds;
        mFaceStr = Constant.faceStr;
        mInputManager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        mImages = new ArrayList<InfoImages>();

        mTypeExp = 0;
        mUserId = -1;
        // Keys read without a default, such as askcount and question_id, fall back to 0 when
        // missing.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mUserId = data.getInt("id", -1);
            consultant = data.getInt("bool", -1);
            mUsername = data.getString("username");
            mFromActivity = data.getInt("from_activity");
            askcount = data.getInt("askcount");
            question_id = data.getInt("question_id");
        }
    }

    @Override
    public void initComponent() {
        // The content view must be set before any findViewById below, or the lookups return null.
        this.setContentView(R.layout.activity_gunwen_consulting);
        initTitle();
        mEdtComment = (EditText) findViewById(R.id.ev_conment);
        mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
        // On focus gain the face panel is closed and the face button reset, so the keyboard and
        // the panel never show together.
        mEdtComment.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mLinFace.isShown()) {
                        mBtnFace
                                .setBackgroundResource(R.drawable.btn_txt_face_normal);
                        mLinFace.setVisibility(View.GONE);
                    }
                }
            }
        });

        mBtnFace = (Button) findViewById(R.id.btn_face);
        mBtnFace.setOnClickListener(this);
        mBtnImg = (Button) findViewById(R.id.btn_choose);
        mBtnImg.setOnClickListener(this);

        // Assigned after the focus listener is attached; the listener only reads it once the field
        // gains focus, by which time it is set.
        mLinFace = (LinearLayout) findViewById(R.id.lin_face);
        mGrdFace = (GridView) findViewById(R.id.grd_face);
        mAdpFace = new PiazzaFlowShowCommentGridAdapter(mContext);
        mAdpFace.setList(mFaceId);
        mGrdFace.setAdapter(mAdpFace);
        mGrdFace.setOnItemClickListener(this);

        // 放置图片
        mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
        mImageLayout.setVisibility(View.GONE);
        mImage1 = (ImageView) findViewById(R.id.iv_1);
        mImage2 = (ImageView) findViewById(R.id.iv_2);
        mImage3 = (ImageView) findViewById(R.id.iv_3);

        // Three-row style list; choosing a row dismisses the dialog and records the style in
        // mTypeExp.
        lvDialog = new MyDialog(mContext, R.style.Dialog_pop);
        lvDialog.setOnItemclick(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                lvDialog.dismiss();
                if (position == 1) {
                    mTypeExp = 3;
                } else if (position == 2) {
                    mTypeExp = 2;
                } else if (position == 0) {// 搭配
                    mTypeExp = 1;
                }
            }
        });

        mDataStyle = new ArrayList<MySlidingBean>();
        mDataStyle.add(new MySlidingBean(false,
                getString(R.string.piazza_know_radio_dapei)));
        mDataStyle.add(new MySlidingBean(false,
                getString(R.string.piazza_know_radio_suxing)));
        mDataStyle.add(new MySlidingBean(false,
                getString(R.string.piazza_know_radio_meifa)));
        mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mContext);
        lvDialog.setContentView(lvDialog.setLvLayout(mContext, mAdapterStyle));

        // Below 6 asks the banner is filled and made tappable; layout_askcount is only assigned
        // here, and its click case can only fire when this branch made it visible.
        if (askcount < 6) {
            tv_hint_askcount = (TextView) this
                    .findViewById(R.id.tv_hint_askcount);
            String temp_str = String.format(
                    getResources().getString(
                            R.string.guwenquestnobuy_hint_askcount), askcount);
            tv_hint_askcount.setText(temp_str);
            layout_askcount = (RelativeLayout) findViewById(R.id.layout_askcount);
            layout_askcount.setOnClickListener(this);
            layout_askcount.setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.layout_askcount).setVisibility(View.GONE);
        }
        mBtnVoice = (Button) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);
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
        // Only shows the saving progress dialog; sending is done by SaveThread.
        showProgress(getString(R.string.progressdialog_msg_savedata));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the count banner hides it for the rest of this screen.
            case R.id.layout_askcount:
                layout_askcount.setVisibility(View.GONE);
                break;
            case R.id.btn_face:
                // Toggles the face panel; the button background shows whether it is open.
                if (mLinFace.isShown()) {
                    v.setBackgroundResource(R.drawable.btn_txt_face_normal);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(
                            mContext, R.anim.emotion_out));
                    mLinFace.setVisibility(View.GONE);
                } else {
                    // Requesting and then clearing focus leaves the edit field unfocused, so a
                    // later tap on it gives a focus gain that the listener uses to close the
                    // panel.
                    mEdtComment.requestFocus();
                    mEdtComment.clearFocus();
                    v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
                    mLinFace.startAnimation(AnimationUtils.loadAnimation(
                            mContext, R.anim.emotion_in));
                    mLinFace.setVisibility(View.VISIBLE);
                    // The keyboard is hidden so it does not cover the opened panel.
                    mInputManager.hideSoftInputFromWindow(
                            mEdtComment.getWindowToken(), 0);
                }
                break;
            case R.id.btn_choose:
                // 相册选择
                if (mImages.size() < 3) {
                    mIntent = new Intent();
                    mIntent.setClass(mContext,
                            MyClothMultiUploadActivity2.class);
                    mIntent.putExtra("obj", mImages.size());
                    mIntent.putExtra("bool", false);
                    startActivityForResult(mIntent, 18);
                } else {
                    Toast.makeText(mContext,
                            R.string.myclothmultiupload_msg_tomore3,
                            Toast.LENGTH_SHORT).show();
                }
                break;
			case R.id.btn_voice:
				// Parameters must be set before startListening for them to apply to this session.
				setParam();
				isRecording=true;
				mIat.startListening(recognizerListener);
				// While isRecording is true this thread polls every 100 ms and restarts listening
				// whenever the recognizer has stopped on its own, so dictation goes on across
				// pauses until the stop button in the pop-up or onDestroy clears the flag; the loop then ends
				// on its next poll.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						while(isRecording){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(isRecording && !mIat.isListening())
								mIat.startListening(recognizerListener);
						}
						
					}
				}).start();
				// The pop-up's finish button clears isRecording, so the polling thread stops, and
				// then stops listening; the pop-up is anchored on the face button.
				mSpeechPopDialog=new SpeechPopDialog(mContext);
				mSpeechPopDialog.setSpeechFinishiClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						isRecording=false;
						UtilLog.log("speech", "isRecording = "+isRecording);
						mIat.stopListening();
					}
				});
				mSpeechPopDialog.showPopUp(mBtnFace);
				break;	
		case R.id.frame_title_img_left:
            finish();
            break;
        case R.id.frame_title_img_right:
            // Empty text gets the txt_null toast; text is sent only when the network check passes.
            String msg = mEdtComment.getText().toString();
            if (msg != null && !"".equals(msg)) {
                if (UtilNet.isNetAvailable(this)) {
                    showProgress(getString(R.string.progressdialog_msg_savedata));
                    // Network calls run on this worker thread; results return through mHandler,
                    // which also dismisses the progress dialog shown just above.
                    Thread t = new Thread(new SaveThread(msg));
                    t.start();
                } else {
                    Toast.makeText(mContext, getResources()
                            .getString(R.string.handler_msg_net_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext,
                        getResources().getString(R.string.txt_null),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Uploads each image against linked_id with kind 1 and index i+1; a null reply posts 4 and
     * stops, status 0 posts 6, and any other status posts 2 with the server message or a fallback
     * string.
     */
    private class SaveImgThread implements Runnable {

        public SaveImgThread() {
        }

        @Override
        public void run() {
            // upload pics
            InfoUserReturn info = null;
            for (int i = 0; i < mImages.size(); i++) {
                info = NetKnow.uploadImg(linked_id, 1, i + 1, mImages.get(i)
                        .get_data());
                if (info == null) {
                    mHandler.sendEmptyMessage(4);
                    break;
                }
                if (info.getStatus() == 0) {
                    // 照片传一张就算一张
                    mHandler.sendEmptyMessage(6);
                } else {
                    if (info != null && info.getMessage() != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = info.getMessage();
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = mContext.getResources().getString(
                                R.string.handler_msg_net_fail2);
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }

    }

    /**
     * Sends the answer text, then uploads the images, turning every outcome into a mHandler
     * message.
     */
    private class SaveThread implements Runnable {

        private String msg = null;

        public SaveThread(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // With mUserId at -1 no request is made and no message is posted.
            if (mUserId != -1) {
                if (msg != null && !msg.equals("")) {
                    InfoNetReturn info = NetKnow.know_question_answer(msg,
                            question_id);
                    // Status 0 means the answer was stored; anything else, or a null reply, goes
                    // to neterror.
                    if (info != null && info.getStatus() == 0) {
                        // Without images, code 1 leads straight to goback.
                        if (mImages.size() <= 0) {
                            mHandler.sendEmptyMessage(1);
                        } else if (mImages.size() > 0 && info.getStatus() == 0) {
                            // The answer reply is kept because info is overwritten by each upload
                            // reply; with two images the calls are uploadImg(paraId, 2, 1, …) and
                            // uploadImg(paraId, 2, 2, …).
                            final InfoNetReturn answer = info;
                            // upload pics
                            for (int i = 0; i < mImages.size(); i++) {
                                info = NetKnow.uploadImg(answer.getPara_id(), 2,
                                        i + 1, mImages.get(i).get_data());
                                // A null reply stops the loop; uploads that already succeeded have
                                // each posted their own 6.
                                if (info == null) {
                                    mHandler.sendEmptyMessage(4);
                                    break;
                                }
                                // One 6 per stored image; the handler counts them against
                                // mImages.size().
                                if (info.getStatus() == 0) {
                                    // 照片传一张就算一张
                                    mHandler.sendEmptyMessage(6);
                                } else {
                                    // Status other than 0 posts code 2, carrying the server
                                    // message, or the net_fail2 string when there is none, in
                                    // msg.obj.
                                    if (info != null
                                            && info.getMessage() != null) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = info.getMessage();
                                        mHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = mContext
                                                .getResources()
                                                .getString(
                                                        R.string.handler_msg_net_fail2);
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed answer post reports as kind 1, the content failure.
                        neterror(info, 1);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_NULL);
                }
            }
        }

        /**
         * Always posts code 2, with the reason in the Bundle under "error"; the server message
         * wins, otherwise kind 1 gives the content text and kind 2 the image text.
         */
        private void neterror(InfoNetReturn info, int type) {// type=1内容不成，type=2图片不成
            Message msg = new Message();
            Bundle data = new Bundle();
            if (info != null) {
                data.putString("error", info.getMessage());
            } else {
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
     * Built on the main thread with the activity, so handleMessage runs on the UI thread; every
     * message first dismisses _dialog when it is showing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            msg.getData();
            switch (msg.what) {
                // Answer stored with no images: leave through goback.
                case 1:
                    goback();
                    break;
                // Server refusal and null replies, codes 2 and 4, both toast and close the screen.
                case 2:
                    Toast.makeText(mContext, R.string.oper_fail,
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 4:
                    Toast.makeText(mContext, R.string.handler_msg_net_fail,
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case MSG_NULL:
                    Toast.makeText(
                            mContext,
                            getResources().getString(
                                    R.string.txt_null), Toast.LENGTH_SHORT).show();
                    break;
                // Example with three images: the first two 6 messages bring the count to 1 and 2
                // and show the progress again, and the third reaches 3, returns RESULT_OK with
                // isUpdate and type, and finishes without goback.
                case 6:
                    mUploadedNumber++;
                    if (mUploadedNumber == mImages.size()) {
                        Intent intent = new Intent();
                        mUpdate = true;
                        intent.putExtra("isUpdate", mUpdate);
                        intent.putExtra("type", mTypeExp);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Shown again because the dismissal at the top of handleMessage closed it
                        // while uploads remain.
                        showProgress(getString(R.string.progressdialog_msg_savedata));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the chat screen with id, name and bool 1 only when mFromActivity is 1; in every case
     * this screen then finishes.
     */
    private void goback() {
        if (mFromActivity == 1) {
            Intent intent = new Intent();
            intent.setClass(mContext, QuestionLetterChatActivity.class);
            intent.putExtra("id", mUserId);
            intent.putExtra("name", mUsername);
            intent.putExtra("bool", 1);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The face code stays in the text as "~@" + name + "=~", and an ImageSpan covering the
        // whole code shows the picture in its place; for a name "abc" the span covers 7
        // characters.
        SpannableString spannableString = new SpannableString(
                "~@" + mFaceStr[position] + "=~");
        // The bitmap is decoded from mFaceId on every pick; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // typed right before or after the code out of the image span.
        spannableString.setSpan(new ImageSpan(BitmapFactory.decodeResource(
                this.getResources(), mFaceId[position]), ImageSpan.ALIGN_BASELINE), 0, ("~@"
                + mFaceStr[position] + "=~").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdtComment.append(spannableString);
        // The panel closes after each pick, so each opening inserts one face.
        mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
        mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.emotion_out));
        mLinFace.setVisibility(View.GONE);
    }

    /**
     * Camera or gallery chooser; each handler dismisses and drops mDlg, so the next call builds a
     * fresh dialog.
     */
    private void showDialogImgChoose() {
        mDlg = new MyDialog(mContext);
        mDlg.setOnCameraClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;
                // The path returned for the camera shot is kept in mStrPicPath.
                mStrPicPath = UtilImage.callCamera(QuestionQuestNoBuyActivity.this);
            }
        });
        mDlg.setOnLocalClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                mDlg = null;
                UtilImage.callLocal(QuestionQuestNoBuyActivity.this);
            }
        });
        mDlg.setContentView(mDlg.setCameraLayout(this, this));
        mDlg.showDialog(0, 0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 18) {
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
                        .getExtras().getSerializable("list");
                mImages.addAll(temp);
                updateImages();
            } else if (requestCode == 19) {
                String temp = data.getStringExtra("name");
                mEdtComment.append("@" + temp + "  ");
            } else if (requestCode == 12) {// 查看大图返回后
                ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
                        .getExtras().getSerializable("list");
                // Cleared first so the list from the viewer replaces the current one instead of
                // being added to it as with code 18.
                mImages.clear();
                mImages.addAll(temp);
                updateImages();
            }

        }
    }

    /**
     * Shows as many thumbnail views as there are images, from 0 to 3; each image uses its
     * thumbnail data when present and its own data otherwise, and a size over 3 leaves the views
     * as they are.
     */
    public void updateImages() {
        if (mImages.size() == 0) {
            mImageLayout.setVisibility(View.GONE);
        } else if (mImages.size() == 1) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.GONE);
            mImage3.setVisibility(View.GONE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }
        } else if (mImages.size() == 2) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage3.setVisibility(View.GONE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }

            if (mImages.get(1).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1)
                                .getThumbnails().getData(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1)
                                .get_data(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            }
        } else if (mImages.size() == 3) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage3.setVisibility(View.VISIBLE);
            if (mImages.get(0).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .getThumbnails().getData(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(0)
                                .get_data(), 1), mImage1,
                        MyApplication.options_common_450_xiangce);
            }

            if (mImages.get(1).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1)
                                .getThumbnails().getData(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(1)
                                .get_data(), 1), mImage2,
                        MyApplication.options_common_450_xiangce);
            }

            if (mImages.get(2).getThumbnails() != null) {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(2)
                                .getThumbnails().getData(), 1), mImage3,
                        MyApplication.options_common_450_xiangce);
            } else {
                ImageLoader.getInstance().displayImage(
                        MyApplication.getLocalFileForUIL(mImages.get(2)
                                .get_data(), 1), mImage3,
                        MyApplication.options_common_450_xiangce);
            }
        }

        // Listeners are set on every call, hidden views included, and all three use
        // showAlbumListener.
        mImage1.setOnClickListener(showAlbumListener);
        mImage2.setOnClickListener(showAlbumListener);
        mImage3.setOnClickListener(showAlbumListener);
    }

    /**
     * Opens the image viewer at the tapped index, 0 to 2, with the whole list and type 1; its
     * result, code 12, replaces mImages.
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

    private SpeechPopDialog mSpeechPopDialog;

	// 语音转文字对象
	private SpeechRecognizer mIat;
	/**
	 * Volatile because the polling thread reads it while the UI thread and onDestroy write it.
	 */
	private volatile boolean isRecording=false;
	/**
	 * A code other than 0 means the recognizer failed to start; the code is shown in a toast.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				Toast.makeText(mContext, "初始化失败,错误码：" + code, 1000).show();
			}
		}
	};

	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
			UtilLog.log("feixun", "onError:"+error.getMessage());
		}

		@Override
		public void onEndOfSpeech() {
			UtilLog.log("feixun", "onEndOfSpeech:");
		}

		// Each parsed result is appended to the answer, and the cursor moves to the end so the
		// next result follows it.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			mEdtComment.append(text);
			mEdtComment.setSelection(mEdtComment.length());
		}

		@Override
		public void onVolumeChanged(int volume) {
			BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.mic);
			// (30 - volume) / 30f maps volume 0 to 1.0, 15 to 0.5 and 30 to 0.
			mSpeechPopDialog.setBitmapShow((30 - volume) / 30f);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			UtilLog.log("feixun", "onEvent:"+eventType);
		}
	};

	/**
	 * Mandarin Chinese dictation; vad_bos and vad_eos are silence limits in milliseconds, so a
	 * session ends after 4000 ms with no speech or 1000 ms of silence after speech, and the
	 * polling thread then restarts it; asr_ptt 1 keeps punctuation.
	 */
	public void setParam() {

		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		mIat.setParameter("asr_ptt", "1");
		// 设置音频保存路径
		File file = new File("/sdcard/iflytek/wavaudio.pcm");
		// The audio file is created when missing; a failure is only printed, and the path is still
		// passed to the recognizer.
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
