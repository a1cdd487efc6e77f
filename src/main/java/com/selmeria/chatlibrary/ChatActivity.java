/*
 * Runs one customer-service chat screen: it reads the host's user data from the launch intent,
 * loads hot questions, logs in, loads history and then starts pulling incoming messages. The
 * start-up chain is strict: queryHotQuestions calls imLogin on every outcome; a parsed login
 * response calls queryHistoryMsg and setRightText; queryHistoryMsg calls startQueryMsg, which
 * schedules receiveMessage. Outgoing messages are appended to sSocketMsgs, which is the list
 * ChatAdapter renders, so they show at once with a pending status. Images, voice and video are
 * uploaded first, and then every kind goes through httpSend, which marks the row sent (1) or
 * failed (2). The isManService flag switches the screen between robot and human-agent mode.
 * SharedPreferences keeps the device id and maps remote media URLs to local files, so history rows
 * can reuse files already on the device.
 */
package com.selmeria.chatlibrary;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.luban.Luban;
import com.bravolin.luban.OnCompressListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selmeria.chatlibrary.adapter.ChatAdapter;
import com.selmeria.chatlibrary.adapter.HotWordAdapter;
import com.selmeria.chatlibrary.adapter.SuggestAdapter;
import com.selmeria.chatlibrary.bean.AcceptBean;
import com.selmeria.chatlibrary.bean.FileType;
import com.selmeria.chatlibrary.bean.GetMessageBean;
import com.selmeria.chatlibrary.bean.HotResBean;
import com.selmeria.chatlibrary.bean.LoginBean;
import com.selmeria.chatlibrary.bean.LoginResBean;
import com.selmeria.chatlibrary.bean.MsgDetail;
import com.selmeria.chatlibrary.bean.OSSFileBean;
import com.selmeria.chatlibrary.bean.PicTextBean;
import com.selmeria.chatlibrary.bean.QueryBean;
import com.selmeria.chatlibrary.bean.QueryHotBean;
import com.selmeria.chatlibrary.bean.QueryResBean2;
import com.selmeria.chatlibrary.bean.ResGoodsBean;
import com.selmeria.chatlibrary.bean.ResOrderBean;
import com.selmeria.chatlibrary.bean.SendBean;
import com.selmeria.chatlibrary.bean.SendResBean;
import com.selmeria.chatlibrary.bean.ServerBean;
import com.selmeria.chatlibrary.bean.SocketMsg;
import com.selmeria.chatlibrary.bean.SuggestBean;
import com.selmeria.chatlibrary.bean.SuggestResBean;
import com.selmeria.chatlibrary.bean.UploadResBeam;
import com.selmeria.chatlibrary.bean.ZwBean;
import com.selmeria.chatlibrary.emoji.Emoji;
import com.selmeria.chatlibrary.emoji.FaceFragment;
import com.selmeria.chatlibrary.filedisplay.FileDisplayActivity;
import com.selmeria.chatlibrary.util.AppUtils;
import com.selmeria.chatlibrary.util.CameraUtils;
import com.selmeria.chatlibrary.util.ChatUiHelper;
import com.selmeria.chatlibrary.util.CommonUtil;
import com.selmeria.chatlibrary.util.EncryptUtils;
import com.selmeria.chatlibrary.util.FileUtils;
import com.selmeria.chatlibrary.util.HttpUtil;
import com.selmeria.chatlibrary.util.LogUtils;
import com.selmeria.chatlibrary.util.MediaManager;
import com.selmeria.chatlibrary.util.PermissionUtil;
import com.selmeria.chatlibrary.util.RxTimerUtil;
import com.selmeria.chatlibrary.util.ShowEmojiUtil;
import com.selmeria.chatlibrary.util.TimeFormateUtils;
import com.selmeria.chatlibrary.view.IosDialog;
import com.selmeria.chatlibrary.view.RecordButton;
import com.selmeria.chatlibrary.view.ResendMsgDialog;
import com.selmeria.chatlibrary.view.SyLinearLayoutManager;
import com.selmeria.chatlibrary.view.menu.FloatMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, emoji and adapter child-click interfaces itself, so the send button, the
 * emoji panel and the taps on message bubbles all end up in methods of this class.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener,
	FaceFragment.OnEmojiClickListener,
	BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemChildLongClickListener {

	private static final String TAG = "chatactivity";

	/**
	 * Owns the bottom input area (emoji, more and audio panels). Its isManService call redraws the
	 * more-panel for the current service mode.
	 */
	private ChatUiHelper mUiHelper;

	private RecyclerView mRvChat;
	private EditText mEtContent;
	private ImageView mIvAdd;
	private RecordButton mBtnAudio;
	private ImageView mIvEmo;
	private ImageView mIvAudio;
	// 当前正在播放的语音图标
	private ImageView mIvPlayAudio;
	private Button mBtnSend;
	private RelativeLayout mRlBottomLayout;
	private LinearLayout mLinChatBottom;
	private RelativeLayout mRlContent;
	private LinearLayout mllAdd;
	private FrameLayout mFlEmotion;
	private TwinklingRefreshLayout mRefreshLayout;

	/**
	 * Set from the login response. It is then replaced by the session id of every successful
	 * httpSend or urlTextClick response, and the pull, send and comment requests read it.
	 */
	private String mSessionId;
	private ChatAdapter mChatAdapter;
	/**
	 * This same list instance is given to ChatAdapter, so adding to it and then calling notify is
	 * how rows appear. The positions passed to httpSend and the upload methods are indexes into
	 * it.
	 */
	private List<SocketMsg> sSocketMsgs;

	private SharedPreferences mSp;
	private LinearLayoutManager mLinearLayout;
	/**
	 * Guards startQueryMsg so the pull is scheduled only once, even though queryHistoryMsg can
	 * call startQueryMsg several times and pull-to-refresh runs queryHistoryMsg again.
	 */
	boolean startQury = false;

	private String avatar;
	// 发送
	private String sendAcount;
	private String userId;
	private String nickName="访客";

	//存放全部图片路径
	private ArrayList<String> imageList = new ArrayList<>();
	//存放全部图片类型的消息体
	private List<SocketMsg> imageSocetMsgList = new ArrayList<>();
	//封装历史消息集合
	private List<SocketMsg> historyList = new ArrayList<>();
	// 是否人工服务的标志
	private boolean isManService = false;
	//查询历史记录sessionId
	private String queryHistorySessionId = "";
	// 评价列表（已评价的sessionId）
	private List<String> commentList;
	// 热点
	private List<String> hotList = new ArrayList<>();
	/**
	 * Filled by queryHotQuestions before imLogin runs. initHot reads it, and it is attached to the
	 * welcome message so the welcome row can show the hot questions.
	 */
	private HotResBean mHotResBean;
	/**
	 * Shares the hotList instance. setRightText inserts or removes the leading "评价" entry in that
	 * list and then notifies this adapter.
	 */
	private HotWordAdapter hotWordAdapter;
    // 联想问
	private SuggestAdapter suggestAdapter;
	private RecyclerView mRvHot;
	private RecyclerView mRvSuggest;
	private TextView tvBack;
	//人工按钮
	private TextView tvRight;
	/**
	 * Starts empty, is filled from the login response, and is replaced when a CONNECT message
	 * arrives. Its work number is what comment requests and CommentActivity receive.
	 */
	private ServerBean mServerBean = new ServerBean();
	private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * brandId and secGroup are parsed once in init, and httpSend merges them into followData on
	 * each send. businessType is non-empty only while the topic-category click is sending.
	 */
	private String brandId = "";
	private String secGroup = "";
	private String businessType = "";

	// 拍照需要
	private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

	/**
	 * The order of steps matters: mSp must exist before init reads the cached device id, and both
	 * lists must exist before initView hands sSocketMsgs to ChatAdapter. initView must also run
	 * before queryHotQuestions, because the network callbacks touch the views and the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 修改状态栏字体颜色为黑色
		AppUtils.setStatusBarColor(getWindow(),0xffffffff, true);
		setContentView(R.layout.activity_chat);

		mSp = getSharedPreferences("com.chat.ui", Context.MODE_PRIVATE);
		init();
		// 初始化x5内核
		AppUtils.initQbSdk(this);
		sSocketMsgs = new ArrayList<>();
		commentList = new ArrayList<>();
		initView();
		// 发起聊天
		queryHotQuestions();
	}

	/**
	 * Parses the followData extra as JSON and copies selected keys into fields and static Constant
	 * values. One catch covers the whole block, so the first JSON error stops all parsing after it
	 * and the fields it would have set keep their defaults.
	 */
	private void init() {
		// The chained assignment stores the user id both in this field and in the static
		// Constant.userId.
		userId = Constant.userId =  getIntent().getStringExtra("userId");
		avatar = getIntent().getStringExtra("avatar");
		Constant.followData = getIntent().getStringExtra("followData");
		try {
			JSONObject j = new JSONObject(Constant.followData);
			// 设备码，没有缓存时重新获取
			String deviceUUIDBf = mSp.getString("deviceId","");
			if (TextUtils.isEmpty(deviceUUIDBf)){
				deviceUUIDBf = AppUtils.getDeviceId(this);
				mSp.edit().putString("deviceId",deviceUUIDBf).apply();
			}
			// The cached or newly obtained device id is written back into followData. Every
			// request that carries Constant.followData therefore includes deviceUUID.
			j.put("deviceUUID",deviceUUIDBf);
			Constant.followData = j.toString();
			// followData
			if (Constant.followData.contains("phone")){
				sendAcount = j.getString("phone");
			}

			if (Constant.followData.contains("nickName")){
				nickName = j.getString("nickName");
			}

			if (Constant.followData.contains("token")){
				Constant.TOKEN = j.getString("token");
			}

			if (Constant.followData.contains("appVersion")){
				Constant.VERSION = j.getString("appVersion");
			}

			if (Constant.followData.contains("device")){
				Constant.DEVICE = j.getString("device");
			}

			if (Constant.followData.contains("skillQueue")){
				Constant.SKILLQUEUE = j.getString("skillQueue");
			}

			if (Constant.followData.contains("goodsInfo")){
				String goodsInfo = j.getString("goodsInfo");
				Constant.followData = j.toString();
				if (!TextUtils.isEmpty(goodsInfo) && goodsInfo.contains("brandId")){
					JSONObject jj = new JSONObject(goodsInfo);
					brandId = jj.getString("brandId");
				}
			}

			if (Constant.followData.contains("secInfo")){
				String secInfo =  j.getString("secInfo");
				// secInfo is removed from followData before it is serialized again, so it is not
				// sent to the server. Only its id is kept, in secGroup; for example secInfo
				// {"id":"7"} gives secGroup "7".
				j.remove("secInfo");
				Constant.followData = j.toString();
				if (!TextUtils.isEmpty(secInfo) && secInfo.contains("id")){
					JSONObject jj = new JSONObject(secInfo);
					secGroup = jj.getString("id");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 防止获取不到用户信息
		if (TextUtils.isEmpty(sendAcount)){
			Toast.makeText(ChatActivity.this,"未获取到用户信息",Toast.LENGTH_SHORT).show();
			finish();
		}
		// These local copies are used only for the debug log below.
		String userId = this.userId;
		String nickNmae = this.nickName;
		String sendAccount = this.sendAcount;
		LogUtils.d(ChatActivity.class,"userId===" + userId + "\n" +
				"nickName===" + nickNmae + "\n" +
				"sendAcount===" + sendAccount);
	}

	/**
	 * Runs its body on the UI thread so the flag is checked and set on one thread, because callers
	 * are network callbacks. The receive request then starts after an 800 ms delay.
	 */
	private void startQueryMsg() {
		runOnUiThread(() -> {
			if (!startQury){
				startQury = true;
				RxTimerUtil.timer(800, aLong -> {
					// 查询消息
					receiveMessage();
				});
			}
		});
	}

	/**
	 * 热点问题
	 */
	private void initHot(){
		// The hot list replaces the field's empty default only when a hot response was parsed. A
		// null or empty list hides the hot row.
		if (mHotResBean != null) {
			hotList = mHotResBean.getLxywantList();
		}

		// 判断是否有热点词
		if (mHotResBean != null && hotList != null && hotList.size()>0){
			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRvHot.setLayoutManager(manager);
			hotWordAdapter = new HotWordAdapter(this,hotList,(view, position) -> {
				// When the first entry is "评价", a tap on position 0 opens the rating screen for
				// the current session. Every other tap sends the tapped word as a hot-question
				// message.
				if ("评价".equals(hotList.get(0)) && position == 0){
					showComment(null);
				}else {
					sendHotMsg(hotList.get(position));
				}
			});
			mRvHot.setAdapter(hotWordAdapter);
			mRvHot.setVisibility(View.VISIBLE);
		}else {
			mRvHot.setVisibility(View.GONE);
		}
	}

	/**
	 * 联想词
	 * */
	private void initSuggest(String editText,List<String> suggestList){
		// The adapter is created on the first suggestion result. Later results only refresh it
		// with the new input text and list.
		if (suggestAdapter == null){
			suggestAdapter = new SuggestAdapter(this, editText, suggestList, (view, suggestion) -> {
				// Picking a suggestion sends it as a visible text message. Clearing the input
				// fires the text watcher, and the list is hidden here as well.
				sendMsg(true,suggestion,"text");
				mEtContent.setText("");
				mRvSuggest.setVisibility(View.GONE);
			});

			mRvSuggest.setLayoutManager(new SyLinearLayoutManager(this
					,LinearLayoutManager.VERTICAL,false));
			mRvSuggest.setAdapter(suggestAdapter);
		}else {
			suggestAdapter.notifyChanged(editText,suggestList);
		}
		mRvSuggest.setVisibility(View.VISIBLE);
	}

	/**
	 * Logs in with the account and a millisecond timestamp. A failure is only logged, so neither
	 * history loading nor message pulling starts.
	 */
	private void imLogin() {
		LoginBean mLoginBean = new LoginBean();
		mLoginBean.setUID(sendAcount).setTimeSample("" + System.currentTimeMillis());
		mLoginBean.setFollowData(Constant.followData);
		HttpUtil.getInstance().imlogin(mLoginBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","imLogin接口返回====\n" + e.getMessage());
			}

			@Override
			public void onResponse(Call call,Response response){
				try {
					String resString = response.body().string();
					LogUtils.d("okhttp","imLogin接口返回====\n" + resString);
					LoginResBean mLoginResBean = gson.fromJson(resString, LoginResBean.class);
					if (mLoginResBean != null) {
						mSessionId = mLoginResBean.getSessionId();

						// 缓存信息
						mServerBean.setUserName(mLoginResBean.getWorkNo());
						mServerBean.setWorkNo(mLoginResBean.getUserName());

						// 删除欢迎语HTML标签
						String welcomeMessage = AppUtils.delHTMLTag(mLoginResBean.getWelcomeMessage());

						// isSession 为 1 或 3 时为人工服务，反之机器人
						if ("1".equals(mLoginResBean.getIsSession()) || "3".equals(mLoginResBean.getIsSession())){
							isManService = true;
						}else {
							isManService = false;
						}

						// The callback runs on an OkHttp thread, so view and adapter work is
						// posted to the UI thread. The welcome row is added only in robot mode.
						runOnUiThread(() -> {
							// 判断是否展示热点问题
							initHot();
							if (!isManService){
								// 添加欢迎语到聊天信息
								SocketMsg mSocketMsg = new SocketMsg().setMsgDetail(new MsgDetail()
										.setMsgSendStatus(1)
										.setManService(isManService)
										.setSender("12345")
										.setMsgType("welcome")
										.setContent(welcomeMessage)
										.setHotResBean(mHotResBean));
								sSocketMsgs.add(mSocketMsg);
								mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
							}

						});

                        // 查询历史记录
						queryHistoryMsg();
                        // 设置顶部文本
						setRightText();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}


	// 热点问题接口
	private void queryHotQuestions(){
		// Asks for at most 10 hot questions in mode "2". The failure path, the success path and
		// the parse-error path all call imLogin, so login follows whatever happens to this
		// request.
		QueryHotBean mQueryHotBean = new QueryHotBean();
		mQueryHotBean.setAppID(Constant.ACCEPTED_ACCOUNT)
				.setMaxReturn("10")
				.setMode("2")
				.setFollowData(Constant.followData);

		HttpUtil.getInstance().queryHotQuestion(mQueryHotBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","热点问题接口返回====\n" + e.getMessage());
				imLogin();
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					LogUtils.d("okhttp","热点问题接口返回====\n" + resString);
					// Before parsing, removes every occurrence of ,"" and of the text null from
					// the response.
					String parseResponse = resString.replace(",\"\"","")
							.replace("null","");
					mHotResBean = gson.fromJson(parseResponse,HotResBean.class);
					imLogin();
				} catch (Exception e) {
					e.printStackTrace();
					imLogin();
				}
			}
		});
	}

	/**
	 * Sends one pull request for incoming messages, using the same cached-or-new device id logic
	 * as init. Failures are only logged, and this method does not schedule itself again.
	 */
	private void receiveMessage() {
		String deviceUUID = mSp.getString("deviceId","");
		if (TextUtils.isEmpty(deviceUUID)){
			deviceUUID = AppUtils.getDeviceId(this);
			mSp.edit().putString("deviceId",deviceUUID).apply();
		}
		GetMessageBean mMessageBean = new GetMessageBean();
		mMessageBean.setAcceptedAccount(Constant.ACCEPTED_ACCOUNT)
				.setSessionId(mSessionId)
				.setSendAccount(sendAcount)
				.setDeviceUUID(deviceUUID)
				.setTimeSample("" + System.currentTimeMillis());
		HttpUtil.getInstance().getMessage(mMessageBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","pulling接口返回====\n" + e.getMessage());
			}

			@Override public void onResponse(Call call,Response response){
				try {
					String resString = response.body().string();
					// 空消息或超时不处理
					if (TextUtils.isEmpty(resString) || "{}".equals(resString) ||
							"{\"resultMsg\":\"Timeout\",\"resultCode\":-1}".equals(resString) ||
							"{\"resultCode\":-1,\"resultMsg\":\"Timeout\"}".equals(resString)){
						return;
					}
					LogUtils.d("okhttp","pulling接口返回====\n" + resString);
					PicTextBean mPicTextBean = null;
					// In a news message the content is a JSON object, not a string. It is parsed
					// into PicTextBean on its own, and content is blanked so that AcceptBean,
					// whose content is read as text, can still be parsed.
					if (resString.contains("\"msgType\":\"news\"")){
						// 如果是图文消息，就需要修改一下content的数据结构
						JSONObject jsonObject = new JSONObject(resString);
						String articles = jsonObject.get("content").toString();
						mPicTextBean = gson.fromJson(articles, PicTextBean.class);
						jsonObject.put("content","");
						resString = jsonObject.toString();
					}
					AcceptBean mAcceptBean = gson.fromJson(resString,AcceptBean.class);

					// 显示消息
					showMsg(resString,mAcceptBean,mPicTextBean);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Turns one received message into a row. It sets the push time, uses sender "12345" for
	 * incoming messages, fills fields by message type, updates the human/robot mode, handles the
	 * satisfaction push, drops duplicates, and shows CONNECT messages a second time.
	 */
	private void showMsg(String resString,AcceptBean mAcceptBean,PicTextBean mPicTextBean) throws Exception{
		SocketMsg mSocketMsg = new SocketMsg();
		if (!TextUtils.isEmpty(mAcceptBean.getCreateTime())){
			mSocketMsg.setPushTime(TimeFormateUtils.getTimeMillis(mAcceptBean.getCreateTime()));
		}

		MsgDetail mMsgDetail = new MsgDetail();
		// 当前消息的状态
		mMsgDetail.setMsgSendStatus(1)
				.setSender("12345")
				.setOriginalContent(mAcceptBean.getContent())
				.setMsgType(mAcceptBean.getMsgType());

		// 过滤换行、段落等标签
		String real_content = mAcceptBean.getContent()
				.replace("<br/>","\n")
				.replace("<br>","\n")
				.replace("<p>","")
				.replace("</p>","")
				.replace("<b>","")
				.replace("</b>","");
		// 处理专属业务类型
		if (resString.contains("DCAPPZXWTLX")){
			// The topic-category card is detected anywhere in the raw response. Its content has
			// every backslash removed, so {\"a\":1} becomes {"a":1} before ZwBean is parsed. The
			// type checks below still test the original msgType.
			mMsgDetail.setMsgType("ZXWTLX");
			String zwBeanStr =  mAcceptBean.getContent().replaceAll("\\\\","");
			ZwBean mZwBean = gson.fromJson(zwBeanStr,ZwBean.class);
			mMsgDetail.setZwBean(mZwBean);
		}

		// 文件消息
		if ("file".equals(mAcceptBean.getMsgType())){
			try {
				// The file URL comes from the content JSON. The display name comes from
				// followData.msgInfo, which is itself a JSON string. If parsing fails, these
				// fields stay unset but the row is still added.
				JSONObject j = new JSONObject(mAcceptBean.getFollowData());
				JSONObject jsonObject = new JSONObject(j.getString("msgInfo"));
				mMsgDetail.setFileUrl(new JSONObject(mAcceptBean.getContent()).getString("url"));
				mMsgDetail.setContent(jsonObject.getString("fileName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if ("image".equals(mAcceptBean.getMsgType())){
			mMsgDetail.setLocalImgPath(this,mAcceptBean.getContent());
		}else if ("news".equals(mAcceptBean.getMsgType())){
			mMsgDetail.setArticles(mPicTextBean.getArticles());
		}else if ("video".equals(mAcceptBean.getMsgType())){ // 视频
			mMsgDetail.setFileUrl(mAcceptBean.getContent());
			// 如果在本地缓存中找到，直接使用
			String filePath = mSp.getString(mAcceptBean.getContent(), "");
			String duration = mSp.getString(mAcceptBean.getContent()+ "duration", "");
			File file = new File(filePath);
			if (file.exists()) mMsgDetail.setVideoPath(filePath);
			if(!TextUtils.isEmpty(duration)){
				mMsgDetail.setDuration(duration);
			}else if (!TextUtils.isEmpty(mAcceptBean.getFollowData())){
				JSONObject j = new JSONObject(mAcceptBean.getFollowData());
				if (mAcceptBean.getFollowData().contains("msgInfo") && mAcceptBean.getFollowData().contains("duration")){
					JSONObject jsonObject = new JSONObject(j.getString("msgInfo"));
					mMsgDetail.setDuration(jsonObject.getString("duration"));
				}
			}
		}
		else{
			// 文本消息
			mMsgDetail.setContent(AppUtils.delHTMLTag(real_content));
			if (!TextUtils.isEmpty(mAcceptBean.getFollowData())){
				JSONObject j = new JSONObject(mAcceptBean.getFollowData());
				String typeStr = j.getString("type");
				// A CONNECT message means an agent has joined. It becomes a "service" row, and its
				// followData replaces mServerBean, which later rating requests use.
				if (!TextUtils.isEmpty(typeStr) && "CONNECT".equals(typeStr)){
					mMsgDetail.setMsgType("service");
					mServerBean = gson.fromJson(mAcceptBean.getFollowData(),ServerBean.class);
					mMsgDetail.setServerBean(mServerBean);
				}
			}else {
				// A text that contains both a "[link submit=" marker and "解决" is treated as a
				// "solved?" prompt with solve state 3.
				if (mMsgDetail.getContent().contains("[link submit=") &&
						mMsgDetail.getContent().contains("解决")){
					// 判断是否是询问是否解决的按钮语
					mMsgDetail.setMsgType("solve");
					mMsgDetail.setSolveState(3);
				}
			}
		}

		// 判断是否为人工服务
		boolean service = false;
		if ("1".equals(mAcceptBean.getIsSession()) || "3".equals(mAcceptBean.getIsSession())){
			service = true;
		}else {
			service = false;
		}

		// 人工/机器人状态变化时更新顶部文本
		if (isManService != service){
			isManService = service;
			setRightText();
		}
		mMsgDetail.setManService(isManService);

		mSocketMsg.setMsgDetail(mMsgDetail);
		// 本操作为了参与满意度的sessionid统一
		if ("【主动推送满意度】".equals(real_content) && mSessionId.equals(mAcceptBean.getSessionId())){
			// 判断本次sessionid是否评价
			if (commentList.contains(mSessionId)) return;
			// 填充sessionid和信息
			mMsgDetail.setSessionId(mSessionId);
			mMsgDetail.setMsgType("receiveComment");
			mMsgDetail.setServerBean(mServerBean);
			commentList.add(mSessionId);
		}
		// 判断是否是重复消息
		boolean isRepeatMsg = isReaptMsg(mSocketMsg.getPushTime(),mSocketMsg.getMsgDetail().getOriginalContent());
		if (!isRepeatMsg){
			addMessage(mSocketMsg);
		}

		// 有followData
		if (!TextUtils.isEmpty(mAcceptBean.getFollowData())){
			JSONObject j = new JSONObject(mAcceptBean.getFollowData());
			String typeStr = j.getString("type");
			if (!TextUtils.isEmpty(typeStr) && "CONNECT".equals(typeStr)){
				// 接入消息再作为普通文本显示一次
				mAcceptBean.setFollowData(null);
				// 修改时间以免被判为重复消息
				String createTime = mAcceptBean.getCreateTime();
				mAcceptBean.setCreateTime(createTime + "1");
				showMsg(resString,mAcceptBean,mPicTextBean);
			}
		}
	}

	@Override
	public void onEmojiClick(Emoji emoji) {
		if (emoji != null) {
			mEtContent.getEditableText().append(emoji.getContent());
			ShowEmojiUtil.displayEmojiUtilEdit(mEtContent,mEtContent.getText().toString(),this);
		}
	}


	@Override
	public void onEmojiDelete() {
		String text = mEtContent.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		if ("]".equals(text.substring(text.length() - 1))) {
			int start = text.lastIndexOf("[");
			int end = text.length();
			if (start == -1) {
				int action = KeyEvent.ACTION_DOWN;
				int code = KeyEvent.KEYCODE_DEL;
				KeyEvent event = new KeyEvent(action, code);
				mEtContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				ShowEmojiUtil.displayEmojiUtilEdit(mEtContent,mEtContent.getText().toString(),this);
				return;
			}
			mEtContent.getText().delete(start, end);
			ShowEmojiUtil.displayEmojiUtilEdit(mEtContent,mEtContent.getText().toString(),this);
			return;
		}
		int action = KeyEvent.ACTION_DOWN;
		int code = KeyEvent.KEYCODE_DEL;
		KeyEvent event = new KeyEvent(action, code);
		mEtContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		ShowEmojiUtil.displayEmojiUtilEdit(mEtContent,mEtContent.getText().toString(),this);
	}

	/**
	 * A linear scan over every row. A match needs the same push time and equal original content.
	 */
	private boolean isReaptMsg(long pushTime,String showMessage){
		try {
			if (sSocketMsgs.size() > 0){
				for (int i = 0; i < sSocketMsgs.size(); i++) {
					if (sSocketMsgs.get(i).getPushTime() == pushTime &&
							(sSocketMsgs.get(i).getMsgDetail().getOriginalContent())
									.equals(showMessage)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 消息添加拼接
	private void addMessage(SocketMsg socketMsg) {
		// showMsg runs on the network thread, so the list change and the notify are posted to the
		// UI thread. Image rows that have a path are also added to the two gallery lists, which
		// stay index-aligned.
		runOnUiThread(() -> {
			if ("image".equals(socketMsg.getMsgDetail().getMsgType())
					&& !TextUtils.isEmpty(socketMsg.getMsgDetail().getLocalImgPath())){
				imageSocetMsgList.add(socketMsg);
				imageList.add(socketMsg.getMsgDetail().getLocalImgPath());
			}
			sSocketMsgs.add(socketMsg);
			mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
			mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
		});
	}

	/**
	 * Finds the views, wires the input helper, the listeners and the adapter, and sets up refresh
	 * and scrolling. Listeners that touch mChatAdapter run only after its creation below.
	 */
	private void initView() {
		mRvChat = findViewById(R.id.rv_chat);
		mRvHot = findViewById(R.id.rvHot);
		mRvSuggest = findViewById(R.id.rvSuggest);
		mEtContent = findViewById(R.id.et_content);
		mIvAdd = findViewById(R.id.ivAdd);
		mBtnAudio = findViewById(R.id.btnAudio);
		mIvEmo = findViewById(R.id.ivEmo);
		mIvAudio = findViewById(R.id.ivAudio);
		mRefreshLayout = findViewById(R.id.swipe_chat);
		mLinChatBottom = findViewById(R.id.lin_chat_bottom);
		mBtnSend = findViewById(R.id.btn_send);
		mRlBottomLayout = findViewById(R.id.bottom_layout);
		mRlContent = findViewById(R.id.llContent);
		mllAdd = findViewById(R.id.llAdd);
		mFlEmotion = findViewById(R.id.emoji_layout);

		tvBack = findViewById(R.id.tv_chat_back);
		tvRight = findViewById(R.id.tv_title_right);

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancels the pending pull timer before finishing, so no request starts after the
				// screen closes.
				RxTimerUtil.cancel();
				ChatActivity.this.finish();
			}
		});

		mBtnSend.setOnClickListener(this);

		mUiHelper = ChatUiHelper.with(this);
		mUiHelper.bindContentLayout(mRlContent)
				.bindttToSendButton(mBtnSend)
				.bindEditText(mEtContent)
				.bindBottomLayout(mRlBottomLayout)
				.bindEmojiLayout(mFlEmotion)
				.bindToEmojiButton(mIvEmo)
				.bindAudioBtn(mBtnAudio)
				.bindBottomBtn(mLinChatBottom)
				.bindAddLayout(mllAdd)
				.bindToAddButton(mIvAdd)
				.bindAudioIv(mIvAudio)
				.bindMoreData()
				.bindEmojiData();
		// isManService is still false at this point. The real mode is applied later by
		// setRightText.
		mUiHelper.isManService(isManService);

		initUiListener();

		// 人工按钮
		tvRight.setOnClickListener(view -> {
			boolean isPage;
			if (isManService){
				isPage = false;
				IosDialog.show(this, "", "确认结束会话？"
						, view1 -> {
							//发送消息结束会话
							sendMsg(false,"#","text");
						});
			}else {
				isPage = true;
				//发送人工请求
				sendMsg(false,"人工","text");
			}

			HttpUtil.getInstance().sendPoint("人工和退出",
					isPage ? "人工" :"#");
		});

		// 输入框监听
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,int i,int i1,int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence,int i,int i1,int i2) {
				// Non-empty trimmed input shows Send and hides the plus button. It also queries
				// suggestions with spaces removed, unless the suggestion switch is off; the switch
				// defaults to on. Empty input hides both, and the plus button comes back only in
				// human mode.
				String inputMsg = mEtContent.getText().toString().trim();
				if (inputMsg.length() > 0){
					mBtnSend.setVisibility(View.VISIBLE);
					mIvAdd.setVisibility(View.GONE);
					// 判断联想开关是否打开
					if (mSp.getBoolean(Constant.SUGGEST_SWITCH,true)){
						// 联想问询
						querySuggest(mEtContent.getText().toString().replace(" ",""));
					}else {
						mRvSuggest.setVisibility(View.GONE);
					}
				}else {
					mRvSuggest.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.GONE);
					// 人工服务时显示加号
					if (isManService){
						mIvAdd.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		// Touching the list closes the panels and the keyboard. Returning false lets the list
		// still scroll.
		mRvChat.setOnTouchListener((view,motionEvent) -> {
			mUiHelper.hideBottomLayout(false);
			mUiHelper.hideSoftInput();
			mEtContent.clearFocus();
			mIvEmo.setImageResource(R.drawable.chat_emoji_ic);
			return false;
		});

		mRvChat.addOnLayoutChangeListener((view,i,i1,i2,i3,i4,i5,i6,i7) -> {
			// i3 is the new bottom and i7 the old bottom. When the bottom moves up, as when the
			// keyboard opens, the list scrolls to the last row after layout.
			if (i3 < i7) {
				mRvChat.post(() -> {
					if (mChatAdapter.getItemCount() > 0) {
						mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
					}
				});
			}
		});


		mBtnAudio.setOnFinishedRecordListener((audioPath,audioTime) -> {
			// 录音结束回调
			boolean b = new File(audioPath).exists();
			if (b){
				sendVoiceMsg(audioPath,String.valueOf(audioTime));
			}
		});

		mBtnAudio.setStopPlayVoice(() -> {
			// 停止播放
			if (mIvPlayAudio != null){
				mIvPlayAudio.setBackgroundResource(R.drawable.v_anim3);
				mIvPlayAudio = null;
				MediaManager.reset();
			}
		});

		mChatAdapter = new ChatAdapter(this,sSocketMsgs,(view,question) -> {
			// 发送热点问题
			sendHotMsg(question);
		});
		// A tapped link in a message is sent back through urlTextClick, and the whole list is then
		// redrawn.
		mChatAdapter.setUrlListener((clickTitle,clickUrl) -> {
			// 获取title和url
			urlTextClick(clickUrl,clickTitle);
			mChatAdapter.notifyDataSetChanged();
		});

		// 发送专项问题分类id
		mChatAdapter.setZwClickListener(selectedId -> {
			// httpSend reads businessType while it builds the request, before any network work.
			// Clearing it right after the call keeps busiType out of later messages.
			businessType = selectedId;
			// 发送消息
			sendMsg(false,"xzywlx","text");
			businessType = "";
		});

		mChatAdapter.setOnItemChildClickListener(this);
		mChatAdapter.setOnItemChildLongClickListener(this);

		// 下拉刷新时调用
		mRefreshLayout.setEnableLoadmore(false);
		mRefreshLayout.setHeaderHeight(50);
		mRefreshLayout.setHeaderView(new SinaRefreshView(this));
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				// Pull-to-refresh loads the next older page into a new historyList. The refresh
				// header is closed at once, without waiting for the response.
				historyList = new ArrayList<>();
				queryHistoryMsg();
				refreshLayout.finishRefreshing();
			}
		});

		mLinearLayout = new LinearLayoutManager(this);
		mRvChat.setLayoutManager(mLinearLayout);
		mRvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
				// Tells the adapter whether the list is flinging. When the list is idle or being
				// dragged, paused Glide requests are resumed.
				if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					mChatAdapter.setScrolling(false);
					try {
						if (Glide.with(ChatActivity.this).isPaused()) {
							Glide.with(ChatActivity.this).resumeRequests();
						}
					} catch (Exception e) {
						Log.e("glide exception", "activity catch a exception:" + e.getMessage());
						e.printStackTrace();
					}
				} else {
					mChatAdapter.setScrolling(true);
				}
			}
		});

		mRvChat.setAdapter(mChatAdapter);
	}

	private void initUiListener() {
		// Order and goods cards chosen in the input panel are shown as outgoing rows. They are
		// then sent with their position as the last index; httpSend puts their data into the
		// content as JSON.
		mUiHelper.setOrderListener(mOrderModel -> {
			SocketMsg socketMsg = new SocketMsg().setMsgDetail(new MsgDetail()
					.setSender("1234")
					.setMsgType("order")
					.setAvatar(avatar)
					.setOrderModel(mOrderModel));
			sSocketMsgs.add(socketMsg);
			mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
			mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
			httpSend(true,mChatAdapter.getItemCount() - 1, socketMsg);
		});

		mUiHelper.setGoodsListener(mGoodsDataModel -> {
			SocketMsg socketMsg = new SocketMsg().setMsgDetail(new MsgDetail()
					.setSender("1234")
					.setMsgType("goods")
					.setAvatar(avatar)
					.setGoodsModel(mGoodsDataModel));
			sSocketMsgs.add(socketMsg);
			mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
			mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
			httpSend(true,mChatAdapter.getItemCount() - 1, socketMsg);
		});
	}

	/**
	 * 联想词
	 * */
	private void querySuggest(String editText){
		// Asks for at most 3 suggestions for the current input. A result other than "0" or an
		// empty list hides the suggestions. Parse errors are only logged.
		SuggestBean mSuggestBean = new SuggestBean();
		mSuggestBean.setAppID(Constant.ACCEPTED_ACCOUNT);
		mSuggestBean.setMaxReturn("3");
		mSuggestBean.setQuestion(editText);
		HttpUtil.getInstance().querySuggest(mSuggestBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				hideSuggest();
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					SuggestResBean mSuggestResBean = gson.fromJson(resString,SuggestResBean.class);
					if (!"0".equals(mSuggestResBean.getResult())) {
						hideSuggest();
						return;
					}
					List<String> suggestList = mSuggestResBean.getSuggestedsquestion();
					if (suggestList.size() > 0){
						runOnUiThread(() -> {
							initSuggest(editText,suggestList);
						});
					}else {
						hideSuggest();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置头部文本
	 * */
	private void setRightText(){
		// Human mode shows "结束会话" and puts "评价" at the front of the hot list, creating the hot row
		// if login found none. Robot mode shows "人工客服" and removes a leading "评价". Both cases then
		// redraw the input panel for the mode.
		runOnUiThread(() -> {
			// 如果是人工服务
			if (isManService) {
				tvRight.setText("结束会话");
				hotList.add(0,"评价");
				// 热点问题
				if (hotWordAdapter != null){
					hotWordAdapter.notifyDataSetChanged();
					mRvHot.smoothScrollToPosition(0);
				}else {
					LinearLayoutManager manager1 = new LinearLayoutManager(ChatActivity.this);
					manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRvHot.setLayoutManager(manager1);
					hotWordAdapter = new HotWordAdapter(ChatActivity.this,hotList,(view, position) -> {
						if ("评价".equals(hotList.get(0)) && position == 0){
							showComment(null);
						}else {
							sendHotMsg(hotList.get(position));
						}
					});
					mRvHot.setAdapter(hotWordAdapter);
					mRvHot.setVisibility(View.VISIBLE);
				}
			} else {
				tvRight.setText("人工客服");
				if (hotList.size()>0 && "评价".equals(hotList.get(0))){
					hotList.remove(0);
				}
				if (hotWordAdapter != null){
					hotWordAdapter.notifyDataSetChanged();
				}
			}
			// 刷新面板
			mUiHelper.isManService(isManService);

		});
	}

	/**
	 * Sends a satisfaction rating. resultCode "0" means it was recorded and "1" means it was
	 * already rated. With a card row, success marks that row as rated; otherwise a notice row is
	 * added. Result rows use send status -1.
	 */
	private void comment(String workNo,String sessionId,String commentScore,
	                     String qItemID,String qCommentContent,String appId,SocketMsg socketMsg){
		HttpUtil.getInstance().querySatisfied(workNo,sessionId,userId, commentScore,
				qItemID,qCommentContent,appId, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","评价接口返回==" + e.getMessage());
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					LogUtils.d("okhttp","评价接口返回==" + resString);
					SocketMsg msg = new SocketMsg()
							.setMsgDetail(new MsgDetail().setSender("1234")
									.setMsgType("comment")
									.setMsgSendStatus(-1));

					JSONObject j = new JSONObject(resString);
					String status = j.getString("resultCode");

					// 0评价成功，1已评价过
					if ("0".equals(status)){
						if (socketMsg != null){
							runOnUiThread(() -> {
								socketMsg.getMsgDetail().setHasComment(true);
								mChatAdapter.notifyItemChanged(sSocketMsgs.indexOf(socketMsg));
							});
						}else {
							msg.getMsgDetail().setContent("评价成功，感谢您的支持");
							sSocketMsgs.add(msg);
							runOnUiThread(() -> {
								mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
								mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
							});
						}
					}else if ("1".equals(status)){
						// 已经评价过，请不要重复评价
						msg.getMsgDetail().setContent("您已评价过，请不要重复评价，谢谢");
						sSocketMsgs.add(msg);
						runOnUiThread(() -> {
							mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
							mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The voice row is shown first at the last index. uploadVoice sends the message only after the
	 * file has a server URL.
	 */
	private void sendVoiceMsg(String audioPath,String audioTime) {
		SocketMsg socketMsg = new SocketMsg().setMsgDetail(new MsgDetail().setSender("1234")
				.setAvatar(avatar)
				.setMsgType("audio")
				.setVoicePath(audioPath).setDuration(audioTime));
		sSocketMsgs.add(socketMsg);
		mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
		mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
		// 上传录音等待结果再，发送消息
		uploadVoice(mChatAdapter.getItemCount() - 1,socketMsg);
	}

	// 发送视频
	private void uploadVideo(int position,SocketMsg socketMsg) {
		// The uploader comes from Constant.transmission. When it is null, the row is marked failed
		// at once.
		if (Constant.transmission != null){
			Constant.transmission.uploadVideo(socketMsg.getMsgDetail().getVideoPath(),
					socketMsg.getMsgDetail().getVideoBitmap(),
					new OSSCallbackListener() {
						@Override
						public void onFinish(ArrayList<OSSFileBean> urlList,ArrayList<OSSFileBean> errorList) {
							try {
								if (errorList.size() > 0) {
									socketMsg.getMsgDetail().setMsgSendStatus(2);
									runOnUiThread(() -> {
										mChatAdapter.notifyItemChanged(position);
									});
									return;
								}

								// A successful upload is read as exactly two files, the video and
								// its frame, in either order. The FileType of the first entry
								// decides which is which, and the size comes from the image entry.
								// Fewer entries throw and end in the failed state.
								OSSFileBean OSSFile0 = urlList.get(0);
								OSSFileBean OSSFile1 = urlList.get(1);

								String videoUrl ="";
								String pictureUrl ="";
								String width = "";
								String height = "";
								if (OSSFile0.getFileType() == FileType.VIDEO){
									videoUrl = OSSFile0.getFileUrl();
									pictureUrl = OSSFile1.getFileUrl();
									width = OSSFile1.getWidth() + "";
									height = OSSFile1.getHeight() + "";
								}else {
									videoUrl = OSSFile1.getFileUrl();
									pictureUrl = OSSFile0.getFileUrl();
									width = OSSFile0.getWidth() + "";
									height = OSSFile0.getHeight() + "";
								}

								socketMsg.getMsgDetail().setFileUrl(videoUrl);
								socketMsg.getMsgDetail().setThumbnailUrl(pictureUrl);
								socketMsg.getMsgDetail().setWidth(width);
								socketMsg.getMsgDetail().setHeight(height);
								// 缓存本地视频信息
								mSp.edit().putString(videoUrl,socketMsg.getMsgDetail().getVideoPath()).apply();
								if (!TextUtils.isEmpty(socketMsg.getMsgDetail().getLocalImgPath())){
									mSp.edit().putString(videoUrl+"img",socketMsg.getMsgDetail().getLocalImgPath()).apply();
								}
								mSp.edit().putString(videoUrl + "duration",socketMsg.getMsgDetail().getDuration()).apply();
								// 获取到了url,开始组装网络请求
								runOnUiThread(() -> {
									httpSend(true,position, socketMsg);
								});
							} catch (Exception e) {
								e.printStackTrace();
								socketMsg.getMsgDetail().setMsgSendStatus(2);
								runOnUiThread(() -> {
									mChatAdapter.notifyItemChanged(position);
								});
							}
						}

						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onError(ArrayList<OSSFileBean> errorList) {
							socketMsg.getMsgDetail().setMsgSendStatus(2);
							runOnUiThread(() -> {
								mChatAdapter.notifyItemChanged(position);
							});
						}
					});
		}else {
			socketMsg.getMsgDetail().setMsgSendStatus(2);
			mChatAdapter.notifyItemChanged(position);
		}
	}

	private void uploadVoice(int position,SocketMsg socket) {
		// Uploads the recorded file. resultCode "0" gives the file URL, which is sent through
		// httpSend and cached with the local path and duration under that URL. Any other code, or
		// a failure, marks the row failed on the UI thread.
		File file = new File(socket.getMsgDetail().getVoicePath());
		HttpUtil.getInstance().uploadVoiceVideo(file, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","file.do接口返回==" + e.getMessage());
				runOnUiThread(() -> {
					socket.getMsgDetail().setMsgSendStatus(2);
					mChatAdapter.notifyItemChanged(position);
				});
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					LogUtils.d("okhttp","file.do接口返回==" + resString);
					UploadResBeam mResBean = gson.fromJson(resString,UploadResBeam.class);
					if ("0".equals(mResBean.getResultCode())){
						socket.getMsgDetail().setFileUrl(mResBean.getData().getFilePath());
						httpSend(true, position, socket);
						mSp.edit().putString(mResBean.getData().getFilePath(),socket.getMsgDetail().getVoicePath()).apply();
						mSp.edit().putString(mResBean.getData().getFilePath()+ "duration",socket.getMsgDetail().getDuration()).apply();
					}else {
						runOnUiThread(() -> {
							socket.getMsgDetail().setMsgSendStatus(2);
							mChatAdapter.notifyItemChanged(position);
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(() -> {
						socket.getMsgDetail().setMsgSendStatus(2);
						mChatAdapter.notifyItemChanged(position);
					});
				}
			}
		});
	}

	// 查询历史记录
	private void queryHistoryMsg(){
		// Loads one page of history. The first call sends an empty cur_sessionId; each response
		// supplies next_sessionId for the next pull-to-refresh, and an empty one turns refresh
		// off. The account is encoded, and the plain account is used if encoding throws.
		QueryBean mQueryBean = new QueryBean();
		String history_sendAccount = "";
		try {
			// 历史记录sendId需要加密
			history_sendAccount = EncryptUtils.encode(sendAcount);
		} catch (Exception e) {
			history_sendAccount = sendAcount;
		}

		mQueryBean.setSendAccount(history_sendAccount)
				.setAcceptedAccount(Constant.ACCEPTED_ACCOUNT)
				.setCur_sessionId(queryHistorySessionId)
				.setIs_first(true);
		HttpUtil.getInstance().queryHistonry(mQueryBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","历史接口返回====\n" + e.getMessage());
				startQueryMsg();
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					JSONObject j = new JSONObject(resString);
					String resultCode = j.getString("resultCode");
					if ("0".equals(resultCode)){
						// 更新sessionId
						queryHistorySessionId = j.getString("next_sessionId");
						if (TextUtils.isEmpty(queryHistorySessionId)){
							// 关闭下拉刷新
							runOnUiThread(() -> {
								mRefreshLayout.setEnableRefresh(false);
							});
						}
						String cur_sessionId = j.getString("cur_sessionId");
						String dataStr = j.getString("data");

						// The data field is a JSON object keyed by session id. Only the list under
						// cur_sessionId is read.
						JSONObject jj = new JSONObject(dataStr);
						dataStr = jj.getString(cur_sessionId);

						Type type = new TypeToken<List<QueryResBean2>>() {
						}.getType();
						List<QueryResBean2> mResBeanList = gson.fromJson(dataStr, type);
						if (mResBeanList == null || mResBeanList.size() == 0){
							// 如果没有历史记录，直接查询消息
							startQueryMsg();
							return;
						}
						LogUtils.d("okhttp","历史接口返回====\n" + dataStr);
						for (int i = 0; i < mResBeanList.size(); i++) {
							// 以下sendType的消息不做显示
							int msgFlag = -1;
							switch (mResBeanList.get(i).getSendType()){
								case "5":
									msgFlag = 0;
									break;
								case "6":
									msgFlag = 1;
									break;
								case "7":
									msgFlag = 2;
									break;
								case "8":
									msgFlag = 3;
									break;
								case "10":
									msgFlag = 4;
									break;
								case "11":
									msgFlag = 5;
									break;
							}
							// Satisfaction pushes and "人工" requests are also left out of history,
							// matching how they are handled live.
							if (msgFlag != -1
									|| "【主动推送满意度】".equals(mResBeanList.get(i).getContent())
									|| "人工".equals(mResBeanList.get(i).getContent())){
								continue;
							}

							SocketMsg mSocketMsg = new SocketMsg().setPushTime(TimeFormateUtils
									.getTimeMillis(mResBeanList.get(i).getCreateTime()));
							MsgDetail mMsgDetail = new MsgDetail();
							mMsgDetail.setMsgSendStatus(1)
									.setOriginalContent(mResBeanList.get(i).getContent())
									.setMsgType(mResBeanList.get(i).getMsgType());

							// 根据消息类型，组合消息数据
							if ("file".equals(mResBeanList.get(i).getMsgType())){
								// 文件消息
								try {
									mMsgDetail.setFileUrl(new JSONObject(mResBeanList.get(i).getContent()).getString("url"));
									JSONObject jsonObject = new JSONObject(mResBeanList.get(i).getFollowData());
									JSONObject jjjj = new JSONObject(jsonObject.getString("msgInfo"));
									mMsgDetail.setContent(jjjj.getString("fileName"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else if ("image".equals(mResBeanList.get(i).getMsgType())){
								// 图片消息
								if (TextUtils.isEmpty(mResBeanList.get(i).getContent())) continue;
								String content = mResBeanList.get(i).getContent();
								// 通过本地缓存获取
								String string = mSp.getString(content, "");
								File file = new File(string);
								if (file.exists()){
									mMsgDetail.setLocalImgPath(ChatActivity.this,file.getAbsolutePath());
								}else {
									mMsgDetail.setLocalImgPath(ChatActivity.this,mResBeanList.get(i).getContent());
								}
								// Both gallery lists get the same entry at index 0, which keeps
								// their indexes aligned as older pages are prepended.
								imageSocetMsgList.add(0,mSocketMsg);
								imageList.add(0,mMsgDetail.getLocalImgPath());
							}else if ("audio".equals(mResBeanList.get(i).getMsgType())){

								mMsgDetail.setFileUrl(mResBeanList.get(i).getContent());
								// 如果在本地缓存中找到，直接使用
								String filePath = mSp.getString(mResBeanList.get(i).getContent(), "");
								File file = new File(filePath);
								if (file.exists()) mMsgDetail.setVoicePath(filePath);
								String duration = mSp.getString(mResBeanList.get(i).getContent()+ "duration", "");
								if(!TextUtils.isEmpty(duration)){
									mMsgDetail.setDuration(duration);
								}else if (!TextUtils.isEmpty(mResBeanList.get(i).getFollowData())){
									JSONObject jsonObject = new JSONObject(mResBeanList.get(i).getFollowData());
									JSONObject msgInfo = new JSONObject(jsonObject.getString("msgInfo"));
									mMsgDetail.setDuration(msgInfo.getString("duration"));
								}
							}else if ("video".equals(mResBeanList.get(i).getMsgType())){
                                mMsgDetail.setFileUrl(mResBeanList.get(i).getContent());
								// 如果在本地缓存中找到，直接使用
								String filePath = mSp.getString(mResBeanList.get(i).getContent(), "");
								String duration = mSp.getString(mResBeanList.get(i).getContent()+ "duration", "");
								File file = new File(filePath);
								if (file.exists()) mMsgDetail.setVideoPath(filePath);
								if(!TextUtils.isEmpty(duration)){
									mMsgDetail.setDuration(duration);
								}else if (!TextUtils.isEmpty(mResBeanList.get(i).getFollowData())){
									JSONObject followDataJson = new JSONObject(mResBeanList.get(i).getFollowData());
									if (mResBeanList.get(i).getFollowData().contains("msgInfo") && mResBeanList.get(i).getFollowData().contains("duration")){
										JSONObject jsonObject = new JSONObject(followDataJson.getString("msgInfo"));
										mMsgDetail.setDuration(jsonObject.getString("duration"));
									}
								}
							}else if ("goods".equals(mResBeanList.get(i).getMsgType())){
								mMsgDetail.setGoodsModel(gson.fromJson(mResBeanList.get(i).getContent(), ResGoodsBean.DataBean.class));
							}else if ("order".equals(mResBeanList.get(i).getMsgType())){
								mMsgDetail.setOrderModel(gson.fromJson(mResBeanList.get(i).getContent(), ResOrderBean.DataBean.class));
							}
							else {
								// 文本消息
								mMsgDetail.setContent(
										// 解析html标签
										AppUtils.delHTMLTag(
												// 过滤换行、段落等标签
												mResBeanList.get(i).getContent()
														.replace("<br/>","\n")
														.replace("<br>","\n")
														.replace("<p>","")
														.replace("</p>","")
														.replace("<b>","")
														.replace("</b>","")));
							}

							// 判断发送者
							if (mResBeanList.get(i).getSendAccount().equals(sendAcount)){
								mMsgDetail.setSender("1234")
										.setAvatar(avatar);
							}else {
								mMsgDetail.setSender("12345")
										.setManService(true);
								// 判断followData中是否为接入消息
								if (!TextUtils.isEmpty(mResBeanList.get(i).getFollowData())){
									JSONObject followDataJson = new JSONObject(mResBeanList.get(i).getFollowData());
									if (mResBeanList.get(i).getFollowData().contains("type")) {
										String typeStr = followDataJson.getString("type");
										if (!TextUtils.isEmpty(typeStr) && "CONNECT".equals(typeStr)) {
											mMsgDetail.setMsgType("service");
											mMsgDetail.setServerBean(gson.fromJson(mResBeanList.get(i).getFollowData(),
													ServerBean.class));
										}
									}
								}
							}
							mSocketMsg.setMsgDetail(mMsgDetail);
							// 添加历史消息
							historyList.add(mSocketMsg);
						}
						// The whole page is inserted above the existing rows, keeping its own
						// order.
						runOnUiThread(()-> mChatAdapter.addData(0,historyList));
					}else {
						// 如果返回没有数据，说明无更多的历史记录，关闭下拉刷新
						runOnUiThread(() -> {
							mRefreshLayout.setEnableRefresh(false);
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					startQueryMsg();
				}
				// 接口请求完成后再去轮询消息
				startQueryMsg();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The input is cleared even when it was only whitespace. Only non-empty text is sent.
		if (view.getId() == R.id.btn_send){
			// 发送文本信息
			String content = mEtContent.getText().toString().trim();
			mEtContent.setText("");
			if (!TextUtils.isEmpty(content)){
				sendMsg(true,content,"text");
			}
		}
	}

	/**
	 * With refreshView false, the message is sent without a row; this is used for "人工", "#" and
	 * "xzywlx". The position passed on is then ignored, because httpSend only updates a row when
	 * showText is true.
	 */
	private void sendMsg(boolean refreshView,String content,String type){
		SocketMsg socket = new SocketMsg().setMsgDetail(new MsgDetail().setSender("1234")
				.setMsgType(type)
				.setContent(content)
				.setAvatar(avatar));
		if (refreshView){
			sSocketMsgs.add(socket);
			mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
			mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
		}
		httpSend(refreshView, mChatAdapter.getItemCount() - 1, socket);
	}

	private void sendHotMsg(String content){
		// The hot-send flag makes httpSend add to_robot while an agent is connected.
		SocketMsg socket = new SocketMsg().setMsgDetail(new MsgDetail()
				.setHotSend(true)
				.setSender("1234")
				.setMsgType("text")
				.setContent(content)
				.setAvatar(avatar));
		sSocketMsgs.add(socket);
		mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
		mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
		httpSend(true,mChatAdapter.getItemCount() - 1, socket);
	}

	/**
	 * Builds the request parameters for any message type and sends it. resultCode "0" stores the
	 * new session id in the field and in Constant and marks the row sent (1). Anything else marks
	 * it failed (2) and shows resultMsg in a toast. If followData is not valid JSON, the outer
	 * catch ends the method before any request.
	 */
	private void httpSend(boolean showText,int position, SocketMsg socket) {
		try {
            JSONObject resultJson = new JSONObject();
			JSONObject j = new JSONObject(Constant.followData);
			j.put("busiType",businessType);
			j.put("brandId",brandId);
			j.put("secGroup",secGroup);


			SendBean.ParamsBean mParamBean = null;
			mParamBean = new SendBean.ParamsBean();
			// Text messages send their text. Every other type sends its uploaded file URL, except
			// order and goods, which replace it with JSON below.
			String tempStr = "text".equals(socket.getMsgDetail().getMsgType()) ? socket.getMsgDetail().getContent() : socket.getMsgDetail().getFileUrl();
			mParamBean.setTenantCode("6000").setMsgType(socket.getMsgDetail().getMsgType())
					.setChannelCode("1012").setNickname(nickName)
					.setAcceptedAccount(Constant.ACCEPTED_ACCOUNT)
					.setSessionId(mSessionId)
					.setCaller("WebChat")
					.setSendAccount(sendAcount)
					.setUserId(userId)
					.setFollowData(j.toString())
					.setSkillQueue(Constant.SKILLQUEUE)
					.setContent(tempStr);
			if (socket.getMsgDetail().getMsgType().equals("image")){
			    mParamBean.setUrl(socket.getMsgDetail().getFileUrl());

                try {
                    JSONObject tempJ5;
                    if (TextUtils.isEmpty(Constant.followData)){
                        tempJ5 = new JSONObject();
                    }else {
                        tempJ5 = new JSONObject(Constant.followData);
                    }
                    resultJson.put("width",socket.getMsgDetail().getWidth());
					resultJson.put("height",socket.getMsgDetail().getHeight());
					// Image, audio and video replace followData with the raw Constant.followData
					// plus msgInfo, a JSON string of the size and length fields. For example a
					// 5-second clip gives msgInfo "{\"duration\":\"5\",...}". These types do not
					// include busiType, brandId or secGroup.
					tempJ5.put("msgInfo",resultJson.toString());
					mParamBean.setFollowData(tempJ5.toString());
                }catch (JSONException e){
                	e.printStackTrace();
                }
			} else if (socket.getMsgDetail().getMsgType().equals("order")){
                mParamBean.setContent(gson.toJson(socket.getMsgDetail().getOrderModel()));
            }else if (socket.getMsgDetail().getMsgType().equals("goods")){
                mParamBean.setContent(gson.toJson(socket.getMsgDetail().getGoodsModel()));
            }
			else if (socket.getMsgDetail().getMsgType().equals("audio")){
				try {
					JSONObject tempJ5;
					if (TextUtils.isEmpty(Constant.followData)){
						tempJ5 = new JSONObject();
					}else {
						tempJ5 = new JSONObject(Constant.followData);
					}
					resultJson.put("duration",socket.getMsgDetail().getDuration());
					tempJ5.put("msgInfo",resultJson.toString());
					mParamBean.setFollowData(tempJ5.toString());
				}catch (JSONException e){
					e.printStackTrace();
				}
			}else if (socket.getMsgDetail().getMsgType().equals("video")){
				try {
					JSONObject tempJ5;
					if (TextUtils.isEmpty(Constant.followData)){
						tempJ5 = new JSONObject();
					}else {
						tempJ5 = new JSONObject(Constant.followData);
					}
					resultJson.put("duration",socket.getMsgDetail().getDuration());
					resultJson.put("imageUrl",socket.getMsgDetail().getThumbnailUrl());
					resultJson.put("width",socket.getMsgDetail().getWidth());
					resultJson.put("height",socket.getMsgDetail().getHeight());
					tempJ5.put("msgInfo",resultJson.toString());
					mParamBean.setFollowData(tempJ5.toString());
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			String paramsJson = gson.toJson(mParamBean);
			// Adds to_robot "1" to the serialized parameters only for hot-question sends made
			// during human service.
			if (socket.getMsgDetail().isHotSend() && isManService){
				try {
					JSONObject tempJ = new JSONObject(paramsJson);
					tempJ.put("to_robot","1");
					paramsJson = tempJ.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			SendBean mBean = new SendBean();
			mBean.setUserid(userId).setRequest("/MGW/customMessage.do").setParams(paramsJson);
			HttpUtil.getInstance().sendMessage(mBean, new Callback() {
				@Override
				public void onFailure(Call call,IOException e) {
					LogUtils.d("okhttp","forward接口返回====\n" + e.getMessage());
					runOnUiThread(() -> {
						if (showText){
							socket.getMsgDetail().setMsgSendStatus(2);
							mChatAdapter.notifyItemChanged(position);
						}
					});
				}

				@Override
				public void onResponse(Call call,Response response) throws IOException {
					// The whole response is handled on the UI thread. Any exception there also
					// marks a shown row failed.
					runOnUiThread(()->{
						try {
							String resString = response.body().string();
							LogUtils.d("okhttp","forward接口返回====\n" + resString);
							SendResBean mResBean = null;
							try {
								mResBean = gson.fromJson(resString,SendResBean.class);
							}catch (Exception e){
								e.printStackTrace();
							}
							if (mResBean != null && mResBean.getResultCode().equals("0")){
								mSessionId = mResBean.getSessionId();
								Constant.sessionId = mResBean.getSessionId();
								if (showText){
									socket.getMsgDetail().setMsgSendStatus(1);
									mChatAdapter.notifyItemChanged(position);
								}
							}else {
								if (showText){
                                    socket.getMsgDetail().setMsgSendStatus(2);
                                    if (mResBean != null){
										Toast.makeText(ChatActivity.this,mResBean.getResultMsg(), Toast.LENGTH_LONG).show();

									}
                                    mChatAdapter.notifyItemChanged(position);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (showText){
								socket.getMsgDetail().setMsgSendStatus(2);
								mChatAdapter.notifyItemChanged(position);
							}
						}
					});
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a tapped link URL as text. It adds to_robot in every human-mode case, not only for hot
	 * sends. On success, the link title is shown as an outgoing row, except for "解决" and "未解决".
	 * Failures are only logged.
	 */
	private void urlTextClick(String clickUrl, String showStr){
		SendBean.ParamsBean mParamBean = null;
		mParamBean = new SendBean.ParamsBean();
		mParamBean.setTenantCode("6000").setMsgType("text")
				.setChannelCode("1012").setNickname(nickName)
				.setAcceptedAccount(Constant.ACCEPTED_ACCOUNT)
				.setSessionId(mSessionId)
				.setCaller("WebChat")
				.setSendAccount(sendAcount)
				.setUserId(userId)
				.setFollowData(Constant.followData)
				.setContent(clickUrl);
		String paramsJson = gson.toJson(mParamBean);
		if (isManService){
			try {
				JSONObject tempJ = new JSONObject(paramsJson);
				tempJ.put("to_robot","1");
				paramsJson = tempJ.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SendBean mBean = new SendBean();
		mBean.setUserid(userId).setRequest("/MGW/customMessage.do").setParams(paramsJson);
		HttpUtil.getInstance().sendMessage(mBean, new Callback() {
			@Override
			public void onFailure(Call call,IOException e) {
				LogUtils.d("okhttp","forward接口返回====\n" + e.getMessage());
			}

			@Override
			public void onResponse(Call call,Response response) throws IOException {
				try {
					String resString = response.body().string();
					LogUtils.d("okhttp","forward接口返回====\n" + resString);
					SendResBean mResBean = null;
					try {
						mResBean = gson.fromJson(resString,SendResBean.class);
					}catch (Exception e){
						e.printStackTrace();
					}
					if (mResBean != null && mResBean.getResultCode().equals("0")){
						mSessionId = mResBean.getSessionId();
						runOnUiThread(() -> {
							if (!showStr.equals("解决") &&
									!showStr.equals("未解决")){
								SocketMsg socket = new SocketMsg().setMsgDetail(new MsgDetail()
										.setSender("1234")
										.setMsgType("text")
										.setContent(showStr)
										.setAvatar(avatar)
										.setMsgSendStatus(1));
								sSocketMsgs.add(socket);
								mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
								mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter,View view,int position) {
		// Dispatches on the id of the tapped child view: the fail icon asks to resend, comment
		// opens rating, and the content area opens the file, image, video or audio.
		SocketMsg socketMsg = (SocketMsg) adapter.getData().get(position);
		if (view.getId() == R.id.chat_item_fail){
			ResendMsgDialog.show(this, "", "是否重发消息？"
					, new View.OnClickListener() {
						@Override public void onClick(View view1) {
							// 重新发送消息
							ResendMsg(position, socketMsg);
						}
					});
		}else if (view.getId() == R.id.comment){
			showComment(socketMsg);
		}else if (view.getId() == R.id.sendGoods){
			// 商品按钮不做处理
		}else if (view.getId() == R.id.chat_item_layout_content){
			if ("file".equals(socketMsg.getMsgDetail().getMsgType())){
				// 下载或打开文件
				PermissionUtil.requestPermisson(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
						,Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.subscribe(success -> {
							if (success){
								// Files are stored under external storage /im/files/, using only
								// the last path segment of the file name. A file that already
								// exists opens directly. Otherwise it is downloaded while the
								// row's progress bar is shown.
								String filesDir = Environment.getExternalStorageDirectory().toString() + "/im/files/";
								String fileName = new File(socketMsg.getMsgDetail().getContent()).getName();
								File file = new File(filesDir,fileName);
								// Refuses any target whose canonical path is outside the download
								// folder.
								if (!isInsideDir(new File(filesDir), file)){
									Toast.makeText(ChatActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
									return;
								}
								boolean exists = file.exists();
								if (exists){
									// 打开文件
									openFile(file);
								}else {
									ProgressBar fileProgress = view.findViewById(R.id.file_progress);
									fileProgress.setVisibility(View.VISIBLE);
									downloadFile(socketMsg.getMsgDetail().getFileUrl(),filesDir,fileName,fileProgress);
								}
							}
						});
			}else if ("image".equals(socketMsg.getMsgDetail().getMsgType())){
				// 打开图片
				int imgIndex = imageSocetMsgList.indexOf(socketMsg);
				if (imgIndex != -1){
					if (TextUtils.isEmpty(imageList.get(imgIndex))){
						Toast.makeText(this,"无效的图片",Toast.LENGTH_SHORT).show();
						return;
					}
					FileUtils.showImageList(ChatActivity.this, imgIndex, imageList, view);
				}
			}else if ("video".equals(socketMsg.getMsgDetail().getMsgType())){
				String videoPath = "";
				if (TextUtils.isEmpty(socketMsg.getMsgDetail().getVideoPath())){
					videoPath = socketMsg.getMsgDetail().getFileUrl();
				}else {
					videoPath = socketMsg.getMsgDetail().getVideoPath();

				}
				// Without a local copy, the video is downloaded after storage permission is
				// granted and then played. With one, it plays at once.
				if (TextUtils.isEmpty(socketMsg.getMsgDetail().getVideoPath())){
					String fileUrl = socketMsg.getMsgDetail().getFileUrl();
					PermissionUtil.requestPermisson(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
							,Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.subscribe(success -> {
								if (success){
									// 下载视频后播放
									downloadVideo(fileUrl,socketMsg.getMsgDetail());
								}
							});

				}else {
				// 播放本地视频
				Intent intent = new Intent(ChatActivity.this,
						VideoPlayActivity.class);
				intent.putExtra("video_path",
						videoPath);
				intent.putExtra("imgUrl","");
				startActivity(intent);
				}
			}else if ("audio".equals(socketMsg.getMsgDetail().getMsgType())){
				// When any voice is playing, a tap only stops it, whichever row was tapped.
				// Otherwise the tap plays the local recording if there is one, else the URL. The
				// icon animation starts once playback is prepared, and completion resets the icon.
				if (mIvPlayAudio != null){
					mIvPlayAudio.setBackgroundResource(R.drawable.v_anim3);
					mIvPlayAudio = null;
					MediaManager.reset();
				}else {
					mIvPlayAudio = view.findViewById(R.id.ivchatAudio);
					MediaManager.reset();
					mIvPlayAudio.setBackgroundResource(R.drawable.voice_play_anim_right);
					MediaManager.playSound(ChatActivity.this
							,TextUtils.isEmpty(socketMsg.getMsgDetail().getVoicePath()) ?
									socketMsg.getMsgDetail().getFileUrl() : socketMsg.getMsgDetail().getVoicePath()
							,mediaPlayer -> {
								mIvPlayAudio.setBackgroundResource(R.drawable.v_anim3);
								MediaManager.release();
							},() -> {
								((AnimationDrawable)mIvPlayAudio.getBackground()).start();
							});
				}
			}

		}
	}

	/**
	 * The result callback is put in CommentActivity's static listener before the screen starts. It
	 * captures socketMsg: a card rates that card's session, and null rates the current session.
	 */
	public void showComment(SocketMsg socketMsg){
		CommentActivity.mCommentListener = (commentScore,qItemID,qCommentContent,appId) -> {
			if (socketMsg != null){
				// 历史记录
				comment(mServerBean.getWorkNo(),socketMsg.getMsgDetail().getSessionId(),
						commentScore,qItemID,qCommentContent,appId,socketMsg);
			}else {
				comment(mServerBean.getWorkNo(),mSessionId,
						commentScore,qItemID,qCommentContent,appId, socketMsg);
			}
		};

		Intent intent = new Intent(ChatActivity.this,CommentActivity.class);
		intent.putExtra("workNo",mServerBean.getWorkNo());
		intent.putExtra("userId",userId);
		if (socketMsg != null){
			intent.putExtra("sessionId",socketMsg.getMsgDetail().getSessionId());
		}else {
			intent.putExtra("sessionId",mSessionId);
		}

		startActivity(intent);
	}

	// 下载视频
	private void downloadVideo(String DownLoadUrl,MsgDetail msgDetail){
		// Saves the video under external /IM/Cache/JCamera/ with a millisecond timestamp name. On
		// success it caches URL to path in the message and in prefs, then plays it. Failure is
		// ignored.
		String fileDown = Environment.getExternalStorageDirectory().toString()
				+ "/IM/Cache/JCamera/";
		File fileFiles = new File(fileDown);
		if (!fileFiles.exists()) {
			fileFiles.mkdirs();
		}

		String fileName = System.currentTimeMillis() + ".mp4";
		HttpUtil.getInstance().download(DownLoadUrl,fileDown,fileName,new HttpUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File file) {
				runOnUiThread(() -> {
					// 播放视频
					msgDetail.setVideoPath(file.getAbsolutePath());
					mSp.edit().putString(DownLoadUrl, file.getAbsolutePath()).apply();
					Intent intent = new Intent(ChatActivity.this,
							VideoPlayActivity.class);
					intent.putExtra("video_path",
							file.getAbsolutePath());
					intent.putExtra("imgUrl","");
					startActivity(intent);
				});
			}

			@Override
			public void onDownloadFailed(Exception e) {
			}
		});
	}

	// 下载文件
	private void downloadFile(String downLoadUrl,String filesDir,String fileName,ProgressBar progress) {
		// 下载文件进度条
		HttpUtil.getInstance().download(downLoadUrl,filesDir,fileName,new HttpUtil.OnDownloadListener() {
			// Both outcomes hide the row's progress bar on the UI thread. Success opens the file
			// through openFile.
			@Override
			public void onDownloadSuccess(File file) {
				runOnUiThread(() -> {
					progress.setVisibility(View.GONE);
					// 打开文件
					openFile(file);
				});
			}

			@Override
			public void onDownloadFailed(Exception e) {
				runOnUiThread(() -> {
					progress.setVisibility(View.GONE);
					Toast.makeText(ChatActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
				});
			}
		});
	}

	/**
	 * A separator is added to the folder path, so "/a/files2/x" is not taken as being inside
	 * "/a/files". If canonical paths cannot be resolved, the answer is false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sets status 0 so the row shows it is resending. Media are uploaded again before sending;
	 * other types go straight to httpSend.
	 */
	private void ResendMsg(int position,SocketMsg socket) {
		// 重新发送中...
		socket.getMsgDetail().setMsgSendStatus(0);
		mChatAdapter.notifyItemChanged(position);
		if (socket.getMsgDetail().getMsgType().equals("image")){
			uploadImg(socket,position);
		}else if (socket.getMsgDetail().getMsgType().equals("audio")){
			uploadVoice(position,socket);
		}else if (socket.getMsgDetail().getMsgType().equals("video")){
			uploadVideo(position,socket);
		}else {
			httpSend(true,position, socket);
		}
	}

	// ......................图片视频拍照相关......................
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Photo results rebuild a fixed camera path: app-specific external files on Android Q and
		// above, shared storage under the package name below that. Video results carry the path
		// and duration as extras. Gallery results use only the first item.
		super.onActivityResult(requestCode,resultCode,data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ChatUiHelper.REQUEST_CODE_PHOTO) { // 拍照取图
				String imgPath ;
				if (isAndroidQ){
					imgPath = getExternalFilesDir(null).getAbsolutePath() + "/IM/Cache/" + CameraUtils.IMAGE_CAMERA_NAME;
				}else {
					imgPath = Environment.getExternalStorageDirectory() + "/" +
							CommonUtil.getPackageName(getApplicationContext()) + "/IM/Cache/" + CameraUtils.IMAGE_CAMERA_NAME;
				}
				// 上传图片
				LogUtils.i("图片上传方式：","拍照上传");
				LogUtils.i("图片上传路径：",imgPath);
				// 压缩图片
				compressorImg(imgPath);
			} else if (requestCode == ChatUiHelper.REQUEST_CODE_VIDEO) { //拍视频
				if (data != null){
					String CAMERA_PATH = data.getStringExtra("CAMERA_PATH");
					String VIDEO_DURATION = data.getStringExtra("VIDEO_DURATION");

					// 上传视频
					compressVideo(CAMERA_PATH,VIDEO_DURATION);
				}
			}else if (requestCode == ChatUiHelper.REQUEST_CODE_CHOOSE){ // 相册选择
				try {
					LocalMedia selectData = PictureSelector.obtainMultipleResult(data).get(0);
					int mimeType = PictureMimeType.getMimeType(selectData.getMimeType());
					//视频
					if (mimeType == 2){
						String path;
						// 视频路径（原图）
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) path = selectData.getAndroidQToPath();
						else path = selectData.getPath();

						if (path.startsWith("content")){
							// 转化真实路径
							path = getVideoRealPath(path);
							LogUtils.i("获取转换后的路径：",path);
						}

						// 上传视频
						compressVideo(path,(selectData.getDuration()/1000) +"");
					}else if (mimeType == 1){
						File file = null;
						// 已压缩则使用压缩图
						if (selectData.isCompressed()) {
							file = new File(selectData.getCompressPath());
						} else {
							// 原图路径
							String path = selectData.getPath();
							if (path.startsWith("content")){
								path = getImgRealPath(path);
								LogUtils.i("获取转换后的路径：",path);
							}
							file = new File(path);
						}
						uploadAndSendImg(file);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 *处理视频路径
	 */
	public String getVideoRealPath(String originePath){
		// Resolves a content URI to a file path through the MediaStore DATA column of the first
		// row of the query.
		Uri uri=Uri.parse(originePath);
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);
		int actual_image_column_index=actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}

	public String getImgRealPath(String originePath){
		// Same lookup as getVideoRealPath: the DATA column of the first row.
		Uri uri=Uri.parse(originePath);
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);
		int actual_image_column_index=actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}

	// 压缩视频
	private void compressVideo(String video,String duration) {
		// Frame 0 of the video becomes its thumbnail. If no frame can be read, or the file is
		// missing, a toast is shown and no row is added.
		boolean b = new File(video).exists();
		if (b){
			// 检查视频
			MediaMetadataRetriever retriever=new MediaMetadataRetriever();
			retriever.setDataSource(video);
			Bitmap bitmap=retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST);//调用此方法来获取视频的缩略图
			if (bitmap == null){
				Toast.makeText(ChatActivity.this,"视频上传失败，请稍候再试",Toast.LENGTH_SHORT).show();
				return;
			}

			SocketMsg socketMsg = new SocketMsg().setMsgDetail(new MsgDetail()
					.setSender("1234").setMsgType("video")
					.setVideoPath(video).setVideoBitmap(bitmap)
					.setAvatar(avatar).setDuration(duration));
			sSocketMsgs.add(socketMsg);
			mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
			mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
			// 上传视频
			uploadVideo(mChatAdapter.getItemCount() - 1, socketMsg);
		}else {
			Toast.makeText(ChatActivity.this,"视频上传失败，请稍候再试",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 图片上传并发送请求
	 */
	private void uploadAndSendImg(File file) {
		// Adds the row and both gallery entries together, keeping the three lists consistent, then
		// uploads from the last index.
		SocketMsg socket = new SocketMsg()
				.setMsgDetail(new MsgDetail().setSender("1234")
						.setMsgType("image")
						.setLocalImgPath(this,file.getAbsolutePath())
						.setAvatar(avatar));
		sSocketMsgs.add(socket);
		imageSocetMsgList.add(socket);
		imageList.add(file.getAbsolutePath());
		mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount());
		mRvChat.smoothScrollToPosition(mChatAdapter.getItemCount());
		uploadImg(socket,mChatAdapter.getItemCount() - 1);
	}

	private void uploadImg(SocketMsg socket, final int finalPosition) {
		ArrayList<String> images = new ArrayList<>();
		images.add(socket.getMsgDetail().getLocalImgPath());
		// The first returned URL is cached as the key for the local file, so history can show the
		// local copy. The size is stored as text for httpSend's msgInfo. An empty result, an error
		// or a null uploader marks the row failed.
		if (Constant.transmission != null){
			Constant.transmission.uploadImage(images,new OSSCallbackListener() {
				@Override
				public void onFinish(ArrayList<OSSFileBean> imgUrlList,ArrayList<OSSFileBean> errorList) {
					if (imgUrlList.size() > 0){
						// 显示图片
						String imgUrl = imgUrlList.get(0).getFileUrl();
						// 缓存本地图片路径
						mSp.edit().putString(imgUrl,socket.getMsgDetail().getLocalImgPath()).apply();
						socket.getMsgDetail().setMsgSendStatus(1);
						socket.getMsgDetail().setFileUrl(imgUrl);
						socket.getMsgDetail().setWidth(imgUrlList.get(0).getWidth() + "");
						socket.getMsgDetail().setHeight(imgUrlList.get(0).getHeight() + "");
						// 获取到了url,开始组装网络请求
						runOnUiThread(() -> {
							httpSend(true,finalPosition, socket);
						});
					}else {
						socket.getMsgDetail().setMsgSendStatus(2);
						runOnUiThread(() -> {
							mChatAdapter.notifyItemChanged(finalPosition);
						});
					}
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onError(ArrayList<OSSFileBean> errorList) {
					socket.getMsgDetail().setMsgSendStatus(2);
					runOnUiThread(() -> {
						mChatAdapter.notifyItemChanged(finalPosition);
					});
				}
			});
		}else {
			socket.getMsgDetail().setMsgSendStatus(2);
			mChatAdapter.notifyItemChanged(finalPosition);
		}

	}

	//图片压缩
	private void compressorImg(String localPath) {
		// Compresses camera photos into an app or shared-storage folder before sending. With
		// ignoreBy(100), Luban leaves files under 100 KB as they are, and the filter skips GIFs.
		// Success hands the file to uploadAndSendImg.
		File file = new File(localPath);
		String targetDir = null;
		if (isAndroidQ){
			targetDir = getExternalFilesDir(null).getAbsolutePath() + "/im/image/compressimg/";
		}else {
			targetDir = Environment.getExternalStorageDirectory() + "/" +
					CommonUtil.getPackageName(getApplicationContext()) + "/im/image/compressimg/";
		}
		File sPath = new File(targetDir);
		if (!sPath.exists()) sPath.mkdirs();
		if (!file.exists()) {
			Toast.makeText(ChatActivity.this,"找不到图片路径",Toast.LENGTH_SHORT).show();
			return;
		}

		Luban.with(this)
				.load(file)
				.ignoreBy(100)
				.setTargetDir(targetDir)
				.filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						// 上传图片并发送
						uploadAndSendImg(file);
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(ChatActivity.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
					}
				}).launch();
	}

	@Override
	protected void onStop() {
		// Leaving the screen stops any playback and drops the playing-icon reference, so the next
		// voice tap starts playback instead of stopping.
		super.onStop();
		if (MediaManager.isStart()){
			MediaManager.release();
		}
		if (mIvPlayAudio != null){
			mIvPlayAudio = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending pull, releases the player and calls realse on the shared HTTP
		// helper.
		RxTimerUtil.cancel();
		MediaManager.release();
		HttpUtil.getInstance().realse();
		super.onDestroy();
	}

	/**
	 * The extension decides the viewer: images open in BigImageActivity, office, PDF, text and
	 * epub files in FileDisplayActivity. Anything else goes to a system viewer through a
	 * FileProvider URI with a temporary read grant. The suffix tests are case-sensitive.
	 */
	private void openFile(File file) {
		String name = file.getName();
		if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")){
			Intent intent = new Intent(this,BigImageActivity.class);
			intent.putExtra("imagePath",file.getAbsolutePath());
			startActivity(intent);
		}else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".xls")
				|| name.endsWith(".pptx") || name.endsWith(".xlsx") || name.endsWith(".pdf")
				|| name.endsWith(".ppt") || name.endsWith(".txt") || name.endsWith(".epub")){
			Intent intent = new Intent(ChatActivity.this, FileDisplayActivity.class);
			intent.putExtra("file_path",file.getAbsolutePath());
			intent.putExtra("file_name",name);
			startActivity(intent);
		}else {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri mUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", file);
			//临时添加读权限
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(mUri, FileUtils.getMIMEType(file));
			startActivity(intent);
		}
	}

	/**
	 * 隐藏联想词
	 * */
	private void hideSuggest(){
		// Called from network callbacks, so the view change is posted to the UI thread.
		runOnUiThread(() -> {
			mRvSuggest.setVisibility(View.GONE);
		});
	}

	// 长按菜单
	@Override
	public boolean onItemChildLongClick(BaseQuickAdapter adapter,View view,int position) {
		SocketMsg OMessageLong = (SocketMsg) adapter.getItem(position);
		if (OMessageLong != null) {
			try {
				String content = OMessageLong.getMsgDetail().getContent();
				FloatMenu tempFloadMenu = new FloatMenu(this, view);
				List<String> timLists = new ArrayList<>();
				timLists.add("复制");
				tempFloadMenu.itemlists(timLists);
				tempFloadMenu.setOnItemClickListener((textView,index) -> {
					// 复制文本
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					if (cm != null){
						ClipData mClipData = ClipData.newPlainText(null, content);
						cm.setPrimaryClip(mClipData);
						if (cm.hasPrimaryClip()){
							cm.getPrimaryClip().getItemAt(0).getText();
						}
					}
                    Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show();

				});
				tempFloadMenu.showAsDropDown(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
