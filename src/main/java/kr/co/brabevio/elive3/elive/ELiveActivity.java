/*
 * Runs a screen that shows a live or recorded stream with a chat panel below it. onCreate wires
 * the views and, depending on the intent's scheme, either opens the chat protocol (Open) or starts
 * an HTTP player (OpenPlayer). onStart repeats the same choice, and the null check on eLiveProtoC
 * turns it into a no-op until Close has cleared the field. The public callbacks setTime, download,
 * setEnd, startProgress, onUserChatMode, onAllChatMode and onProtoBreak take playback and
 * chat-permission updates and apply them to the seekbar and chat input. Close releases the player,
 * then the protocol, then the view, and then Exit decides whether the activity finishes.
 */
package kr.co.brabevio.elive3.elive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.util.Plog;
import com.evvanex.professor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.brabevio.elive3.core.SLEWriter;

public class ELiveActivity extends Activity implements View.OnClickListener{
	protected ELiveView eliveView;
	protected ELiveConnectInfo mIntentContext;
	protected ELiveProtoC eLiveProtoC;
	protected ELivePlayer mPlayer;
	protected ELiveChatView mChatView;

	protected EditText mEditText;
	protected Handler mSafeHandler = new Handler();
	protected long mMainMenuOpenTime; // 메인메뉴의 open 시간
	/**
	 * When true, _ResizeChatView stretches the chat area to the full screen height and hides the
	 * video view; it changes only through SetChatMode.
	 */
	protected boolean mbChatModeMax;

	protected Button btnChattingHiddenAndShow;
	Button btnChattingViewFull;
	Button btnChattingViewFullBottom;
	Button btnChattingViewShowBottom;
	Button btnChattingBottomInput;
	protected Button mbtPlayPause;
	/**
	 * Total layout weight shared by the video area and the chat area; giving the chat area all 360
	 * leaves the video area 0.
	 */
	public final float WEIGHT_SUM = 360;
	public final static byte MODE_CHATTING_VIEW_FULL = 0;
	public final static byte MODE_CHATTING_VIEW_HALF = 1;
	public final static byte MODE_CHATTING_VIEW_HIDDEN = 2;

	public final static byte MODE_CHAT_USER= 0;
	public final static byte MODE_CHAT_ALL= 1;

	/**
	 * Current chat panel mode, one of the MODE_CHATTING_VIEW_* values; onCreate starts it at HALF.
	 */
	public byte modeChattingView;
	/**
	 * Holds the mode that was active before the latest setChattingView call.
	 */
	public byte preChattingView;

	LinearLayout ll_ChattingArea;
	LinearLayout ll_VideoArea;
	LinearLayout ll_live_input;
	RelativeLayout rl_vod_input;

	/**
	 * Chat area weight read from the layout in onCreate, restored whenever the panel returns to
	 * HALF mode.
	 */
	float weightOfchattingArea;
	float weightOfVideoArea;

	RelativeLayout rl_vod_chat;
	TextView tv_playtime;
	TextView tv_totaltime;
	SeekBar seekbar;

	/**
	 * True while the user drags the seekbar; during that time setTime leaves the time labels and
	 * progress alone, so playback updates do not fight the drag.
	 */
	boolean isUseProgressbar;

	/**
	 * 0 shows live chat input, 1 shows the same input disabled, 2 shows VOD controls with the
	 * seekbar; read from the playType intent extra, defaulting to 0.
	 */
	byte playType;
	/**
	 * vod 시간 형변환 및 setText
	 * SeekBar Setting
	 * */
	 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	 /**
	  * Runs SeekbarHideTimer; hideSeekbar removes and reposts it, so only one hide is ever
	  * pending.
	  */
	 Handler handlerSeekbar = new Handler();
	 boolean isActiveSeekbar;
	 /**
	  * Lets onAllChatMode skip the popup for the first all-chat status it receives.
	  */
	 boolean isFirstChattingShow = true;
	 /**
	  * Both chat flags start true and are cleared by the chat-mode callbacks; the edit text's
	  * touch listener checks them.
	  */
	 boolean isAvailableUserChatting = true;
	 boolean isAvailableAllChatting = true;
	 /**
	  * While true, Exit(null) does not finish the activity, so a Close from onStop leaves it alive
	  * for onStart to reconnect; only confirming the back dialog clears it.
	  */
	 boolean isEnterBackground = true;

	protected void DebugOut(CharSequence szData) {
		Log.e(getClass().getSimpleName(), szData.toString());
	}

	
	protected void CreateMenuTimer() {
		mMainMenuOpenTime = System.currentTimeMillis();
	}

	
	@Override
	protected void onStart() {
		// In VOD mode this shows the control bar and schedules it to hide after 3 s; other play
		// types are untouched.
		hideSeekbar();
		super.onStart();
		eliveView.startThread();
		// onCreate has already opened a session, so this branch does real work only after onStop's
		// Close has cleared eLiveProtoC; otherwise Open and OpenPlayer return early.
		if( mIntentContext.mScheme.compareTo("elive") == 0 )
			Open();
		else
		if( mIntentContext.mScheme.compareTo("eliveh") == 0 )
		{
			mEditText.setVisibility(View.INVISIBLE);
			OpenPlayer("http://" + mIntentContext.mHost + ":" + mIntentContext.mPort + mIntentContext.mFileName);
		}
	}

	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Plog.d( "EliveActivity onCreate !!!");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elive);
		findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		// The GMT zone lets sdf print a millisecond offset as elapsed time: 3,723,000 ms prints as
		// 01:02:03.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		modeChattingView = MODE_CHATTING_VIEW_HALF;

		mIntentContext = new ELiveConnectInfo(getIntent());
		eliveView = (ELiveView) findViewById(R.id.mView);

		btnChattingHiddenAndShow = (Button)findViewById(R.id.btn_chatting_view_hidden);
		btnChattingHiddenAndShow.setOnClickListener(this);
		btnChattingViewFull = (Button)findViewById(R.id.btn_chatting_view_full);
		btnChattingViewFull.setOnClickListener(this);
		btnChattingViewFullBottom = (Button)findViewById(R.id.btn_chatting_view_full_bottom);
		btnChattingViewFullBottom.setOnClickListener(this);
		btnChattingViewShowBottom = (Button)findViewById(R.id.btn_chatting_view_show_bottom);
		btnChattingViewShowBottom.setOnClickListener(this);
		btnChattingBottomInput = (Button)findViewById(R.id.btn_chatting_bottom_input);
		btnChattingBottomInput.setOnClickListener(this);

		ll_VideoArea = (LinearLayout)findViewById(R.id.view_video_area);
		ll_ChattingArea = (LinearLayout)findViewById(R.id.view_chatting_area);

		// The initial weights from the layout file are captured before any mode change rewrites
		// them.
		weightOfVideoArea = ((LinearLayout.LayoutParams)ll_VideoArea.getLayoutParams()).weight;
		weightOfchattingArea = ((LinearLayout.LayoutParams)ll_ChattingArea.getLayoutParams()).weight;

		ll_live_input = (LinearLayout)findViewById(R.id.ll_live_input);
		rl_vod_input = (RelativeLayout)findViewById(R.id.rl_vod_input);
		rl_vod_chat = (RelativeLayout)findViewById(R.id.rl_vod_chat);
		tv_playtime = (TextView)findViewById(R.id.tv_playtime);
		tv_totaltime = (TextView)findViewById(R.id.tv_totaltime);
		seekbar = (SeekBar)findViewById(R.id.seekbar);
		mChatView = (ELiveChatView) findViewById(R.id.mChatView);

		mbtPlayPause = (Button) findViewById(R.id.mbtPlayPause);
		mbtPlayPause.setOnClickListener(this);

		mEditText = (EditText) findViewById(R.id.medChat);
		mEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( v == mEditText )
				{
					if( keyCode == KeyEvent.KEYCODE_ENTER )
					{
						// Sends only on ENTER's ACTION_UP and consumes that event; the ACTION_DOWN
						// falls through and returns false.
						if( event.getAction() == KeyEvent.ACTION_UP )
						{
							sendWrite();
							return true;
						}
					}
				}
				return false;
			}

		});
		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While chatting is banned, the touch is consumed and the ban notice is shown
				// again; the all-chat ban is checked before the per-user ban.
				if(!isAvailableAllChatting){
					showChatPopup(MODE_CHAT_ALL,false);
					return true;
				}else if(!isAvailableUserChatting){
					showChatPopup(MODE_CHAT_USER,false);
					return true;
				}
				return false;
			}
		});

		playType = getIntent().getByteExtra("playType", (byte)0);
		if(playType == 0){
			ll_live_input.setVisibility(View.VISIBLE);
			rl_vod_input.setVisibility(View.GONE);
		}
		// Keeps the live layout but disables typing and the send button.
		if(playType == 1 ){ // 미리보기
			ll_live_input.setVisibility(View.VISIBLE);
			rl_vod_input.setVisibility(View.GONE);
			mEditText.setHint("로그인을 하시면 채팅이 가능합니다.");
			mEditText.setEnabled(false);
			btnChattingBottomInput.setEnabled(false);
		}else if(playType == 2){
			ll_live_input.setVisibility(View.GONE);
			rl_vod_input.setVisibility(View.VISIBLE);

			// The listener is attached here for VOD; onStopTrackingTouch removes it and
			// startProgress attaches it again.
			seekbar.setOnSeekBarChangeListener(new CustomOnSeekBarChangeListener());

			// Chat starts in HALF mode, so the seekbar gets the narrow right margin.
			setSeekbarLayout(true);
		}
		ll_ChattingArea.setFocusable(true);
		ll_ChattingArea.setFocusableInTouchMode(true);
		ll_ChattingArea.setVisibility(View.VISIBLE);

		CreateMenuTimer();
		// mbChatModeMax is still false here, so this call only makes the video view visible.
		_ResizeChatView();

		if( mIntentContext.mScheme.compareTo("elive") == 0 )
			Open();
		else
		if( mIntentContext.mScheme.compareTo("eliveh") == 0 )
		{
			mEditText.setVisibility(View.INVISIBLE);
			OpenPlayer("http://" + mIntentContext.mHost + ":" + mIntentContext.mPort + mIntentContext.mFileName);
		}
	}

	public void onClick(View v){
		// The full buttons toggle between FULL and HALF, and go from HIDDEN straight to FULL.
		if(v == btnChattingViewFull || v == btnChattingViewFullBottom){
			if(modeChattingView == MODE_CHATTING_VIEW_FULL){
				setChattingView(MODE_CHATTING_VIEW_HALF);
			} else if(modeChattingView == MODE_CHATTING_VIEW_HALF){
				setChattingView(MODE_CHATTING_VIEW_FULL);
			}else if(modeChattingView == MODE_CHATTING_VIEW_HIDDEN){
				setChattingView(MODE_CHATTING_VIEW_FULL);
			}
		} else if( v == btnChattingHiddenAndShow || v == btnChattingViewShowBottom){
			if(modeChattingView == MODE_CHATTING_VIEW_FULL){
				setChattingView(MODE_CHATTING_VIEW_HIDDEN);
			} else if(modeChattingView == MODE_CHATTING_VIEW_HALF){
				setChattingView(MODE_CHATTING_VIEW_HIDDEN);
			}else if(modeChattingView == MODE_CHATTING_VIEW_HIDDEN){
				setChattingView(MODE_CHATTING_VIEW_HALF);
			}
		} else if (v == btnChattingBottomInput){
			sendWrite();
		}else if( v == mbtPlayPause ){
			// Swaps the play and pause icons to match the player's new state; does nothing before
			// a player exists.
			if( mPlayer != null )
			{
				if( mPlayer.isRun() )
				{
					mPlayer.Stop();
					mbtPlayPause.setBackgroundResource(R.drawable.btn_elive_vod_play);
				}
				else
				{
					mPlayer.Start();
					mbtPlayPause.setBackgroundResource(R.drawable.btn_elive_vod_pause);
				}
			}
		}
	}

	public void setChattingView(byte mode){
		preChattingView = modeChattingView;
		modeChattingView = mode;
		// Both bottom buttons are hidden first, and only HIDDEN mode shows them again.
		btnChattingViewFullBottom.setVisibility(View.INVISIBLE);
		btnChattingViewShowBottom.setVisibility(View.INVISIBLE);
		// Full
		if(modeChattingView == MODE_CHATTING_VIEW_FULL){
			// Chat takes the whole 360 weight and video gets 0.
			changeChattingViewHeight(WEIGHT_SUM);
			setSeekbarLayout(true);
		}else if(modeChattingView == MODE_CHATTING_VIEW_HALF){ // Normal
			changeChattingViewHeight(weightOfchattingArea);
			btnChattingViewFull.setBackgroundResource(R.drawable.btn_elive_chatting_view_full);
			setSeekbarLayout(true);
		}else if(modeChattingView == MODE_CHATTING_VIEW_HIDDEN){ // HIdden
			btnChattingViewFull.setBackgroundResource(R.drawable.btn_elive_chatting_view_full);
			// Chat weight 0 gives the video area the full 360.
			changeChattingViewHeight(0);
			btnChattingViewFullBottom.setVisibility(View.VISIBLE);
			btnChattingViewShowBottom.setVisibility(View.VISIBLE);
			setSeekbarLayout(false);
		}
	}

	/**
	 * Sets the seekbar's right margin to 4 dp while the chat panel is shown and to 78 dp
	 * (40+22+16) while it is hidden, the mode in which the two bottom chat buttons are visible.
	 */
	public void setSeekbarLayout(boolean isChattingShown){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)seekbar.getLayoutParams();
		int convertDP;
		if(isChattingShown){
			convertDP = Util.convertDP(this, 4);
			layoutParams.setMargins(0, 0, convertDP, 0);

		}else {
			convertDP = Util.convertDP(this, 40+22+16);
			layoutParams.setMargins(0, 0, convertDP, 0);
		}
		seekbar.setLayoutParams(layoutParams);
	}

	/**
	 * Gives the chat area weightOfChange and the video area the rest of WEIGHT_SUM. The video's
	 * params get the new chat weight and the chat's params get the remainder, and then the two
	 * objects are swapped between the views; with 100, the chat area ends at 100 and the video
	 * area at 260.
	 */
	public void changeChattingViewHeight(float weightOfChange){

		LinearLayout.LayoutParams paramsFirst = (LinearLayout.LayoutParams)ll_VideoArea.getLayoutParams();
		LinearLayout.LayoutParams paramsSecond = (LinearLayout.LayoutParams)ll_ChattingArea.getLayoutParams();

		paramsFirst.weight = weightOfChange;
		paramsSecond.weight = WEIGHT_SUM-weightOfChange;
		ll_VideoArea.setLayoutParams(paramsSecond);
		ll_ChattingArea.setLayoutParams(paramsFirst);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Confirming clears isEnterBackground, so Exit closes the player instead of leaving it
		// running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(ELiveActivity.this).setTitle(getResources().getString(R.string.title_ConfirmDialog)).
			setMessage(getResources().getString(R.string.lbtxt_ConfirmClose)).
			setPositiveButton(getResources().getString(R.string.lbtxt_Yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isEnterBackground = false;
					Close(null);
				}
			}).
			setNegativeButton(getResources().getString(R.string.lbtxt_No), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			}).
			show();
		}
		// Returns false for every key, including BACK after the dialog is shown.
		return false;
	}
	protected void SetChatMode( boolean bMode )
	{
		// An unchanged mode returns early and skips the display metrics lookup.
		if( mbChatModeMax == bMode )
			return;
		mbChatModeMax = bMode;
		_ResizeChatView();
	}
	protected void _ResizeChatView()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		if( mbChatModeMax )
		{
			// The height is set in screen pixels taken from the default display's metrics.
			ll_ChattingArea.getLayoutParams().height = displayMetrics.heightPixels;
			eliveView.setVisibility(View.INVISIBLE);
		}
		else
		{
			eliveView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_elive, menu);
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		DebugOut( "config" );
		super.onConfigurationChanged(newConfig);
		// Re-applies the chat sizing after a configuration change this activity handles itself.
		_ResizeChatView();
	}

	
	public void Open()
	{
		// A non-null eLiveProtoC means a session is already open; Close resets it to null so a
		// later call can reopen.
		if( eLiveProtoC != null )
			return;

		eLiveProtoC = new ELiveProtoC(this, mIntentContext);
		try {
			// A non-numeric port throws NumberFormatException, which reaches Close(e) and shows
			// its message in the dialog.
			eLiveProtoC.Open( mIntentContext.mHost, Integer.parseInt(mIntentContext.mPort) );
		} catch (Exception e) {
			Close( e );
		}
	}
	public void OpenPlayer( String szUrl )
	{
		if( eLiveProtoC != null )
			return;

		// The protocol object is created but not opened here; it is handed to the player and also
		// acts as the guard against a second open.
		eLiveProtoC = new ELiveProtoC(this, mIntentContext);
		mPlayer = new ELivePlayer(this, eLiveProtoC, szUrl, getFilesDir().getAbsolutePath() );
		mPlayer.Start();
	}

	/**
	 * With an exception, the player closes only when the dialog is dismissed. Without one, it
	 * closes only after the user confirmed leaving.
	 */
	public  void Exit( Exception e )
	{
		if( e != null )
		{
			new AlertDialog.Builder(ELiveActivity.this)
			.setTitle("알림")
			.setMessage(e.getMessage())
			.setNegativeButton(getResources().getString(R.string.lbtxt_Close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
		}
		else
		{
			if(!isEnterBackground)
			finish();
		}
	}

	
	/**
	 * Nulls the player and protocol after closing them so Open or OpenPlayer can run again;
	 * eliveView keeps its reference. Exit then shows an error dialog or finishes, based on e and
	 * isEnterBackground.
	 */
	public  void Close( Exception e )
	{
		if( mPlayer != null )
		{
			mPlayer.Close();
			mPlayer = null;
		}

		if( eLiveProtoC != null )
		{
			eLiveProtoC.Close();
			eLiveProtoC = null;
		}
		
		if( eliveView != null )
		{
			eliveView.Close();
		}

		Exit( e );
	}

	/**
	 * Posting to mSafeHandler, which is created with the activity on the main thread, makes Close
	 * run on the UI thread, where the dialog and views can be touched.
	 */
	void onProtoBreak( final Exception e )
	{
		mSafeHandler.post( new Runnable() {
			public void run()
			{
				Close( e );
			}
		});
	}

	/**
	 * Wraps the edit text in a ChatText carrying the connection's id and nick with superuser flag
	 * 0, serializes it, sends the bytes through eLiveProtoC.PText and then clears the field;
	 * eLiveProtoC must already be set.
	 */
	void sendWrite()
	{
		SLEWriter writer = new SLEWriter();
		ChatText chat = new ChatText();
		chat.mID = mIntentContext.mID;
		chat.mNick = mIntentContext.mNick;
		chat.mSuperUser = 0;
		chat.mText = mEditText.getText().toString();
		chat.Write(writer);

		eLiveProtoC.PText(writer.GetBuf());
		mEditText.setText("");
	}

	int totalTime;
	int downloadProgress;
	/**
	 * Only the first call, while totalTime is 0, fixes the total and the seekbar maximum; later
	 * calls update the labels and progress unless the user is dragging.
	 */
	public void setTime(int startTime, int endTime) {
		if(totalTime==0){
			totalTime=endTime;
			seekbar.setMax(endTime);
		}
		if(!isUseProgressbar){
			tv_playtime.setText(sdf.format(new Date(startTime)));
			tv_totaltime.setText(sdf.format(new Date(endTime)));
			seekbar.setProgress(startTime);
		}
	}
	/**
	 * Maps download progress onto the playback timeline: now 50 of max 200 with totalTime 600,000
	 * ms gives a secondary progress of 150,000. Ignored until setTime has set totalTime.
	 */
	public void download(int now, int max){
		int buffertime;
		if(totalTime>0){
			buffertime=(int) ((double)now/(double)max*(double)totalTime);
			seekbar.setSecondaryProgress(buffertime);
			downloadProgress=buffertime;
		}
	}
	public void setStart(int startTime, int endTime) {
	}


	/**
	 * Marks the whole timeline as downloaded.
	 */
	public void setEnd(int startTime, int endTime) {
		seekbar.setSecondaryProgress(totalTime);
		downloadProgress=totalTime;
	}
	/**
	 * Ends the drag state at once, and after 1 s re-enables the seekbar and re-attaches the
	 * listener that onStopTrackingTouch removed.
	 */
	public void startProgress() {
		isUseProgressbar=false;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				seekbar.setEnabled(true);
				seekbar.setOnSeekBarChangeListener(new CustomOnSeekBarChangeListener());
			}
		}, 1000);
	}

	/**
	 * Updates the play-time label while the user drags and, on release, seeks the player to a
	 * position limited by the downloaded range.
	 */
	class CustomOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// reProgress keeps the latest position for onStopTrackingTouch.
			reProgress = progress;
			tv_playtime.setText(sdf.format(new Date(progress)));
			seekBar.setProgress(reProgress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Marks the drag so that setTime stops moving the bar.
			isUseProgressbar=true;
			stopHandler();
		}
		/**
		 * 다운로드된 구간을 넘거나 그 끝에 닿으면 위치를 앞으로 당긴 뒤 이동
		 * */
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// With 600,000 ms downloaded, a drop at 900,000 gives -600,000, which is clamped to 0
			// below; a drop at exactly 600,000 gives 480,000.
			if(downloadProgress<reProgress){
				reProgress=downloadProgress-(20*60*1000);
			}else if(downloadProgress==reProgress){
				reProgress=downloadProgress-(2*60*1000);
			}
			if(reProgress<0) reProgress=0;
			tv_playtime.setText(sdf.format(new Date(reProgress)));
			bar.setProgress(reProgress);
			// The seekbar stays disabled and without a listener until startProgress restores both.
			seekbar.setEnabled(false);
			seekbar.setOnSeekBarChangeListener(null);
			mPlayer.SetPos(bar.getProgress());
			hideSeekbar();
		}
	}

	int reProgress=0;
	/**
	 * Hides the VOD control bar; hideSeekbar schedules it.
	 */
	public Runnable SeekbarHideTimer = new Runnable() {
		@Override
		public void run() {
			rl_vod_input.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Shows the VOD control bar and restarts its 3 s hide timer; the pending runnable is removed
	 * first, so repeated calls extend the visible time instead of stacking hides.
	 */
	public synchronized void hideSeekbar(){
		if(playType==2){
			rl_vod_input.setVisibility(View.VISIBLE);
			int HIDETIME = 3000;
			handlerSeekbar.removeCallbacks(SeekbarHideTimer);
			handlerSeekbar.postDelayed(SeekbarHideTimer, HIDETIME);
		}
	}

	/**
	 * Toggles the control bar but does nothing while the user is dragging; showing goes through
	 * hideSeekbar, so the auto-hide timer starts.
	 */
	public synchronized void showAndHideSeekbar(){
		if(!isUseProgressbar){
			if(rl_vod_input.getVisibility() == View.INVISIBLE){
				hideSeekbar();
			}else{
				rl_vod_input.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Called when a drag begins; clears messages with what code 0 from the seekbar handler.
	 */
	public void stopHandler(){
		if(handlerSeekbar!=null){
			handlerSeekbar.removeMessages(0);
		}
	}

	public void changeOrientation(){
		hideSeekbar();
	}

	@Override
	public void onStop() {
		// VOD pauses a running player through the play/pause path, so the icon updates too, and
		// keeps the session. Other play types call Close(null), and because isEnterBackground is
		// still true, the activity stays open and onStart reconnects.
		if(playType==2) { 			
			if(mPlayer!=null){
				if(mPlayer.isRun())
					onClick(mbtPlayPause);
			}
		} else { 
			Close(null);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onUserChatMode( CharSequence szUser, int nMode ){
		// Acts only for a logged-in user whose id equals szUser after trimming and removing .pax,
		// so " abc.pax" matches id abc. An nMode of MODE_CHAT_ALL bans that user; any other value
		// allows chat.
		if(LoginInfo.getInstance().isLogin(this)){
			String userId = LoginInfo.getInstance().getUserId(this);
			if(szUser != null && !szUser.equals("")){
				if(userId.equals(szUser.toString().trim().replace(".pax",""))){
					isAvailableUserChatting = nMode == MODE_CHAT_ALL ? false : true;
					showChatPopup(MODE_CHAT_USER,nMode == MODE_CHAT_ALL ? false : true);
				}
			}
		}

	}

	public void onAllChatMode( int nMode ){
		// The ban flag is always updated, but the first status received shows no popup.
		isAvailableAllChatting = nMode == MODE_CHAT_ALL ? false : true;
		if(isFirstChattingShow){
			isFirstChattingShow = false;
			return;
		}
		showChatPopup(MODE_CHAT_ALL,nMode == MODE_CHAT_ALL ? false : true);
	}

	/**
	 * The worker thread only passes the update back to the UI thread. isUse sets the send button's
	 * enabled state in every play type, but the notice toasts appear only for play type 0.
	 */
	public void showChatPopup(final byte mode, final boolean isUse){
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isUse){
							btnChattingBottomInput.setEnabled(true);
						}else{
							btnChattingBottomInput.setEnabled(false);
						}
						if(playType ==0){
							if(mode==ELiveActivity.MODE_CHAT_ALL) {
								if(isUse) Util.showCustomToast(ELiveActivity.this, "[알림] 채팅허용 \n채팅을 이용하실 수 있습니다.", Toast.LENGTH_LONG);
								else Util.showCustomToast(ELiveActivity.this, "[알림] 채팅금지 \n전체 채팅금지 상태 입니다.", Toast.LENGTH_LONG);
							}else if(mode==ELiveActivity.MODE_CHAT_USER){
								if(isUse) Util.showCustomToast(ELiveActivity.this, "[알림] 채팅허용 \n채팅을 이용하실 수 있습니다.", Toast.LENGTH_LONG);
								else Util.showCustomToast(ELiveActivity.this, "[알림] 채팅금지 \n회원님은 현재 채팅이 금지 되었습니다.", Toast.LENGTH_LONG);
							}
						}
					}
				});
			}
		}).start();

	}
}
