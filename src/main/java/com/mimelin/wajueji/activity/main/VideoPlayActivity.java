/*
 * Plays one video from a server-supplied list and lets the user pick other entries, vote on the
 * current one and toggle a landscape full-screen mode. init sends the requested id to getVideo,
 * whose response fills videolist; setData then picks the default entry and setDataForView loads
 * its fields and stream path. The prepared listener starts playback, and from then on mhandler
 * refreshes the seek bar and hides the controls after a delay. videoBean, videoId and videolist
 * are shared by the list adapter, the click handlers and the network callbacks. A screen-off
 * broadcast finishes the activity, and onDestroy clears pending messages, stops the player and
 * unregisters that receiver.
 */
package com.mimelin.wajueji.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.GetVideoBean;
import com.mimelin.wajueji.bean.VideoListBean;
import com.mimelin.wajueji.bean.VideoclipsListBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.util.TimeUtil;
import com.mimelin.wajueji.util.WidgetController;
import com.mimelin.wajueji.widget.ComVideo;

import java.util.List;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Delay in milliseconds between a call to hideControllerDelay and the hiding of the control
     * bar and title bar.
     */
    private static final long DELAYMILLIS = 3000;
    /**
     * Message codes handled by mhandler; HIDE_CONTROLER is one-shot, while PROGRESS_CHANGED keeps
     * re-posting itself.
     */
    private static final int HIDE_CONTROLER = 1;
    private static final int PROGRESS_CHANGED = 0;
    private boolean isOnline = false;
    private boolean isControllerShow = true;
    private List<VideoclipsListBean> videoclipslist;
    private VideoListBean videoBean;
    /**
     * Placeholder until setDataForView copies the id of the entry being shown; savePraise sends
     * whatever value it holds when a vote is clicked.
     */
    private int videoId = 1;//视频id
    private boolean isPlaying;
    private TextView tv_video_time_num;
    private TextView tv_video_time_total;
    private ImageView iv_video_playnum;
    private RelativeLayout rl_video_row9;
    private ImageView iv_video_adver_close;
    private SeekBar sb_video_seekbar;
    private ImageView iv_video_pause;
    private RelativeLayout rl_video_row2;
    private TextView tv_video_allscreen;
    private ComVideo mVideoView;
    private TextView tv_video_praise_up;
    private TextView tv_video_praise_down;
    private ImageView iv_video_praise_up;
    private ImageView iv_video_praise_down;
    private TextView tv_video_playnum;
    private TextView tv_video_intro;
    private TextView tv_video_more;
    private TextView tv_video_support;
    private TextView tv_video_videotip;
    private TextView tv_video_name;
    private ListView lv_video_course;
    private LinearLayout ll_video_row3;
    private LinearLayout ll_video_row6;

    public RelativeLayout ii_title;
    private BaseBean bean;
    private CommonAdapter adapter;
    /**
     * Filled only by a successful getVideo response; the adapter and the list click handler both
     * index into it directly.
     */
    private List<VideoListBean> videolist;

    /**
     * Refreshes the time labels and seek bar from the player, then posts itself again one second
     * later, but only while the player reports it is playing, so the chain ends on pause or stop.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (sb_video_seekbar != null) {
                int currentPosition = mVideoView.getCurrentPosition();
                String currentTime = TimeUtil.converLongTimeToStr(currentPosition);
                tv_video_time_num.setText(currentTime);
                sb_video_seekbar.setProgress(currentPosition);
                int mMax = mVideoView.getDuration();
                // The maximum is reset on every tick because getDuration can change after playback
                // begins, and the seek bar works in milliseconds to match getCurrentPosition.
                sb_video_seekbar.setMax(mMax);
                String totalTime = TimeUtil.converLongTimeToStr(mMax);
                tv_video_time_total.setText(totalTime);
            }
            if (mVideoView.isPlaying()) {
                sb_video_seekbar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekbarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Debug.println("开始拖动中");
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Debug.println("当前值:" + progress);
            // Only user drags seek the player; without this check every setProgress from the
            // progress loop would trigger a seek back to the same position.
            if (fromUser) {
                // progress is in milliseconds because the seek bar max is set to the video
                // duration, so it can be passed to seekTo unchanged.
                mVideoView.seekTo(progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Debug.println("拖动完毕");
        }
    };


    /**
     * Runs once the stream set in setDataForView is ready: shows the controls, sizes the seek bar
     * to the duration and starts playback, which also schedules the controls to hide.
     */
    MediaPlayer.OnPreparedListener videoPre = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            showController();
            int mMax = mVideoView.getDuration();
            sb_video_seekbar.setMax(mMax);
            String totalTime = TimeUtil.converLongTimeToStr(mMax);
            tv_video_time_total.setText(totalTime);
            videoStart();
        }
    };


    @Override
    protected void findViews() {
        setContentView(R.layout.activity_video_play);
        // Sets a translucent window pixel format before the views are looked up, so the video
        // surface composes correctly with the overlays drawn above it.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        sb_video_seekbar = (SeekBar) findViewById(R.id.sb_video_seekbar);
        mVideoView = (ComVideo) findViewById(R.id.vv_video_player);
        ii_title = (RelativeLayout) findViewById(R.id.il_title);
        rl_video_row2 = (RelativeLayout) findViewById(R.id.rl_video_row2);
        rl_video_row9 = (RelativeLayout) findViewById(R.id.rl_video_row9);
        ll_video_row3 = (LinearLayout) findViewById(R.id.ll_video_row3);
        ll_video_row6 = (LinearLayout) findViewById(R.id.ll_video_row6);

        tv_video_time_num = (TextView) findViewById(R.id.tv_video_time_num);
        tv_video_time_total = (TextView) findViewById(R.id.tv_video_time_total);
        tv_video_allscreen = (TextView) findViewById(R.id.tv_video_allscreen);
        tv_video_praise_up = (TextView) findViewById(R.id.tv_video_praise_up);
        tv_video_praise_down = (TextView) findViewById(R.id.tv_video_praise_down);
        tv_video_playnum = (TextView) findViewById(R.id.tv_video_playnum);
        tv_video_intro = (TextView) findViewById(R.id.tv_video_intro);
        tv_video_more = (TextView) findViewById(R.id.tv_video_more);
        tv_video_support = (TextView) findViewById(R.id.tv_video_support);
        tv_video_videotip = (TextView) findViewById(R.id.tv_video_videotip);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);

        iv_video_pause = (ImageView) findViewById(R.id.iv_video_pause);
        iv_video_praise_up = (ImageView) findViewById(R.id.iv_video_praise_up);
        iv_video_praise_down = (ImageView) findViewById(R.id.iv_video_praise_down);
        iv_video_playnum = (ImageView) findViewById(R.id.iv_video_playnum);
        iv_video_adver_close = (ImageView) findViewById(R.id.iv_video_adver_close);


        lv_video_course = (ListView) findViewById(R.id.lv_video_course);
    }

    /**
     * Relies on the views found in findViews; every size here is a base pixel value multiplied by
     * GloableParams.RATIO, so with a RATIO of 0.5 a margin of 20 becomes 10 px.
     */
    @Override
    protected void initView() {
        //第三行
        LinearLayout.LayoutParams rl1 = (LinearLayout.LayoutParams) ll_video_row3.getLayoutParams();
        //左上右下
        rl1.setMargins((int) (20 * GloableParams.RATIO), (int) (40 * GloableParams.RATIO), (int) (20 * GloableParams.RATIO), (int) (40 * GloableParams.RATIO));
        ll_video_row3.setPadding((int) (28 * GloableParams.RATIO), (int) (38 * GloableParams.RATIO), (int) (48 * GloableParams.RATIO), (int) (36 * GloableParams.RATIO));
        // The changed LayoutParams are set back on the view so the new margins trigger a layout
        // pass.
        ll_video_row3.setLayoutParams(rl1);

        //第6行
        LinearLayout.LayoutParams rl2 = (LinearLayout.LayoutParams) ll_video_row6.getLayoutParams();
        ll_video_row6.setPadding((int) (28 * GloableParams.RATIO), (int) (38 * GloableParams.RATIO), (int) (48 * GloableParams.RATIO), (int) (36 * GloableParams.RATIO));
        rl2.setMargins((int) (20 * GloableParams.RATIO), 0, (int) (20 * GloableParams.RATIO), 0);
        ll_video_row6.setLayoutParams(rl2);

        //赞
        RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) tv_video_praise_up.getLayoutParams();
        rl3.height = (int) (55 * GloableParams.RATIO);
        rl3.width = (int) (100 * GloableParams.RATIO);
        tv_video_praise_up.setLayoutParams(rl3);
        RelativeLayout.LayoutParams rl4 = (RelativeLayout.LayoutParams) tv_video_praise_down.getLayoutParams();
        rl4.height = (int) (55 * GloableParams.RATIO);
        rl4.width = (int) (100 * GloableParams.RATIO);
        tv_video_praise_down.setLayoutParams(rl4);

        // The side panel is 300 scaled pixels high and one third of the window width.
        WidgetController.setLayoutHeight(rl_video_row9, (int) (300f * GloableParams.RATIO));
        WidgetController.setLayoutWidth(rl_video_row9, GloableParams.WIN_WIDTH / 3);
        WidgetController.setImageSize(iv_video_adver_close, 50);

        int width, height;
        width = (int) (76 * GloableParams.RATIO);
        height = (int) (76 * GloableParams.RATIO);
        // The thumb is rebuilt as an exact square of 76 scaled pixels; with a RATIO of 1.5 that
        // gives 114 px.
        Drawable drawable = getNewDrawable(this, R.drawable.thumb_normal, width, height);
        sb_video_seekbar.setThumb(drawable);
        // Half the thumb width is padded on each side so the thumb stays fully visible at 0 and at
        // the maximum; 114 px gives 57 px per side.
        sb_video_seekbar.setPadding((int) (76 * GloableParams.RATIO) / 2, 0, (int) (76 * GloableParams.RATIO) / 2, 0);

        // Static fields shared by every ComVideo: the player fills the window width and is 640
        // scaled pixels tall.
        ComVideo.WIDTH = GloableParams.WIN_WIDTH;
        ComVideo.HEIGHT = (int) (640 * GloableParams.RATIO);

        //控制面板
        tv_video_time_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
        tv_video_time_num.setPadding((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
        tv_video_time_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
        tv_video_time_total.setPadding((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
        tv_video_allscreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
        tv_video_allscreen.setPadding(0, ConstantValue.FONT_SIZE_ONE / 2, (int) (40 * GloableParams.RATIO), ConstantValue.FONT_SIZE_ONE / 2);
        //视频标题
        tv_video_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        //简介
        tv_video_intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
        //播放
        tv_video_playnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
        //更多
        tv_video_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
        //版权
        tv_video_support.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
        //视频讲座
        tv_video_videotip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        tv_video_videotip.setPadding(0, 0, 0, (int) (30 * GloableParams.RATIO));

        tv_video_praise_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);

        //图片
        iv_video_pause.setAdjustViewBounds(true);
        iv_video_pause.setMaxHeight((int) (64 * GloableParams.RATIO));
        iv_video_pause.setPadding((int) (50 * GloableParams.RATIO), 0, 0, 0);
        iv_video_praise_up.setAdjustViewBounds(true);
        iv_video_praise_up.setMaxHeight((int) (55 * GloableParams.RATIO));
        iv_video_praise_up.setPadding(0, 0, (int) (30 * GloableParams.RATIO), 0);
        iv_video_praise_down.setAdjustViewBounds(true);
        iv_video_praise_down.setMaxHeight((int) (55 * GloableParams.RATIO));
        iv_video_praise_down.setPadding((int) (60 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
        iv_video_playnum.setAdjustViewBounds(true);
        iv_video_playnum.setMaxHeight((int) (60 * GloableParams.RATIO));
        iv_video_playnum.setPadding(0, 0, (int) (30 * GloableParams.RATIO), 0);

    }

    @Override
    protected void init() {

        // A missing extra falls back to 0, which is still sent to the server as the requested
        // video id.
        int pointvideoId = getIntent().getIntExtra("videoid", 0);

        getVideo(pointvideoId);

        ii_title.setBackgroundColor(getResources().getColor(R.color.gray_bg_trans));

        // Only screen-off broadcasts are received, and mBatInfoReceiver finishes the activity on
        // them; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mBatInfoReceiver, filter);

    }

    /**
     * Besides starting the player it swaps the button to its pause icon, schedules the controls to
     * hide and starts the 100 ms progress loop.
     */
    private void videoStart() {
        mVideoView.start();
        iv_video_pause.setImageResource(R.drawable.video_pause);
        hideControllerDelay();
        // Each call adds another PROGRESS_CHANGED message; in the shown code only onDestroy
        // removes them, so the loop keeps running while paused.
        mhandler.sendEmptyMessage(PROGRESS_CHANGED);

        if (rl_video_row9 != null) {
            rl_video_row9.setVisibility(View.GONE);
        }

    }

    /**
     * Pausing may reveal the side panel rl_video_row9, but only when the current source equals one
     * specific name and the per-user preference flag has not been saved yet.
     */
    protected void videoPause() {
        mVideoView.pause();
        iv_video_pause.setImageResource(R.drawable.video_start);
        // The preference key is prefixed with the user id, so the flag is tracked separately for
        // each account on the device.
        Boolean onionmathadver = SharedPreferencesUtil.getBoolData(this, GloableParams.UID + "onionmathadver", false);
        if (videoBean.getSource().equals("洋葱数学") && !onionmathadver) {
            rl_video_row9.setVisibility(View.VISIBLE);
        } else {
            rl_video_row9.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first so no handler callback reads the player after
        // playback is stopped.
        mhandler.removeMessages(PROGRESS_CHANGED);
        mhandler.removeMessages(HIDE_CONTROLER);
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        if (mBatInfoReceiver != null) {
            // Unregistering is wrapped because it throws if the receiver is not currently
            // registered; the failure is only logged so super.onDestroy still runs.
            try {
                unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
                Log.e("com.mimelin.wajueji", "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }
        super.onDestroy();
    }

    /**
     * Chooses the entry to play first: the last entry whose acquiesce is 1, or entry 0 if none is.
     * For acquiesce values 0, 1, 0, 1 the index ends at 3.
     */
    protected void setData(List<VideoListBean> videolist) {
        int index = 0;
        for (int i = 0; i < videolist.size(); i++) {
            if (videolist.get(i).getAcquiesce() == 1) {
                index = i;
            }
        }
        videoBean = videolist.get(index);
        setDataForView(videoBean);
        if (videolist != null && videolist.size() > 0) {
            // A new adapter is created on every successful load, and setIndex marks the chosen
            // entry so its play marker shows.
            adapter = new CommonAdapter();
            lv_video_course.setAdapter(adapter);
            adapter.setIndex(index);
        }
    }

    /**
     * Loads one entry into the page and the player; it is called on the first load and again on
     * each list click, so it must reset any playback in progress.
     */
    private void setDataForView(VideoListBean videoBean) {
        videoId = videoBean.getId();
        tv_video_name.setText(videoBean.getTitle());
        setTitle(0, videoBean.getTitle());
        tv_video_more.setText(videoBean.getContent());
        // The counts are concatenated with an empty string because setText with a plain int would
        // be read as a resource id.
        tv_video_praise_down.setText(videoBean.getNegative() + "");
        tv_video_praise_up.setText(videoBean.getPraise() + "");
        tv_video_playnum.setText(videoBean.getQuantity() + "次播放");

        if (videoBean.getSourcelink() != null && videoBean.getSourcelink().trim().length() > 0) {
            String html = "视频资源由<font color='#47c3cb'><a href='http://" + videoBean.getSourcelink() + "'>" + videoBean.getSource() + "</a></font>提供";
            tv_video_support.setText(Html.fromHtml(html));
            tv_video_support.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String html = "视频资源由<font color='#47c3cb'>" + videoBean.getSource() + "</font>提供";
            tv_video_support.setText(Html.fromHtml(html));
        }


        if (videoBean != null && videoBean.getUrl() != null) {
            // Any current stream is stopped before the new path is set, so switching entries never
            // leaves two streams loading.
            mVideoView.stopPlayback();
            isOnline = true;
            mVideoView.requestFocus();
            mVideoView.setVisibility(View.VISIBLE);
            // An ARGB value of zero is fully transparent, so nothing covers the video surface.
            mVideoView.setBackgroundColor(0x0000000);

            // The session id and user id are appended to the video URL after GloableParams.HEADER,
            // exactly as concatenated here.
            mVideoView.setVideoPath(videoBean.getUrl() + GloableParams.HEADER + "sid=" + GloableParams.SID + "&uid=" + GloableParams.UID);

            // The listener is attached on every load, and onPrepared then starts playback of the
            // new entry automatically.
            mVideoView.setOnPreparedListener(videoPre);

        }
    }

    /**
     * Runs on the main thread, so both cases can touch views directly.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the control bar and the title bar, checking isShown first so views that
                // are already hidden are left alone.
                case HIDE_CONTROLER:
                    if (rl_video_row2.isShown()) {
                        rl_video_row2.setVisibility(View.INVISIBLE);
                    }
                    if (ii_title.isShown()) {
                        ii_title.setVisibility(View.INVISIBLE);
                    }
                    isControllerShow = false;
                    break;
                case PROGRESS_CHANGED:
                    int currentPosition = mVideoView.getCurrentPosition();
                    sb_video_seekbar.setProgress(currentPosition);
                    String currentTime = TimeUtil.converLongTimeToStr(currentPosition);
                    tv_video_time_num.setText(currentTime);
                    // Re-posts itself every 100 ms, giving a smoother seek bar than the one-second
                    // runnable; the chain only ends when onDestroy removes the message.
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows both bars at once; nothing here schedules a hide, so the caller decides whether they
     * should disappear again.
     */
    protected void showController() {
        rl_video_row2.setVisibility(View.VISIBLE);
        ii_title.setVisibility(View.VISIBLE);
        isControllerShow = true;
    }

    /**
     * Decodes the resource, scales it with filtering to exactly dstWidth by dstHeight, and fixes
     * the drawable's target density so Android does not rescale the result again when drawing.
     */
    public BitmapDrawable getNewDrawable(Activity context, int restId, int dstWidth, int dstHeight) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), restId);
        Bitmap bm = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, true);
        BitmapDrawable d = new BitmapDrawable(bm);
        d.setTargetDensity(GloableParams.DENSITYDPI);
        return d;
    }

    /**
     * Clicks on views are all routed to onClick in this class; the player, seek bar and list each
     * get their own listeners.
     */
    @Override
    protected void setListeners() {
        iv_video_pause.setOnClickListener(this);
        tv_video_allscreen.setOnClickListener(this);
        iv_video_praise_down.setOnClickListener(this);
        iv_video_praise_up.setOnClickListener(this);
        rl_video_row9.setOnClickListener(this);
        iv_video_adver_close.setOnClickListener(this);

        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        sb_video_seekbar.setOnSeekBarChangeListener(seekbarChange);
        // A touch while the control bar is visible schedules it to hide; a touch while it is
        // hidden shows both bars without scheduling a hide, so a second touch is needed to start
        // the countdown.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rl_video_row2.isShown()) {
                    hideControllerDelay();
                } else {
                    rl_video_row2.setVisibility(View.VISIBLE);
                    ii_title.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the video view's own handling
                // still runs.
                return false;
            }

        });
        lv_video_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry becomes the current video, and the adapter index moves the
                // play marker to that row.
                videoBean = videolist.get(position);
                setDataForView(videoBean);
                if (adapter != null) {
                    adapter.setIndex(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_row9:
                // Opens the link in whatever app handles ACTION_VIEW, then saves the per-user flag
                // so videoPause never shows this panel again for that user.
                String url = "http://m.yangcong345.com/api/apk/latest.apk?q=youpu";
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                SharedPreferencesUtil.saveBoolData(this, GloableParams.UID + "onionmathadver", true);
                rl_video_row9.setVisibility(View.GONE);
                break;
            // Closing only hides the panel without saving the flag, so the panel returns on the
            // next pause.
            case R.id.iv_video_adver_close:
                rl_video_row9.setVisibility(View.GONE);
                break;
            case R.id.iv_video_pause:
                if (!mVideoView.isPlaying()) {
                    videoStart();
                } else {
                    videoPause();
                }
                break;
            case R.id.tv_video_allscreen:
                fullScreen();
                break;
            case R.id.iv_video_praise_up:
                // evaluate 1 records a positive vote and 0 a negative one; savePraise uses the
                // same value to choose which counter to increase.
                savePraise(videoId, 1);
                break;
            case R.id.iv_video_praise_down:
                savePraise(videoId, 0);
                break;
            default:
                break;
        }

    }


    /**
     * Each call queues a new delayed message without removing earlier ones, so the first pending
     * message hides the controls three seconds after the earliest call.
     */
    private void hideControllerDelay() {
        mhandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DELAYMILLIS);
    }

    /**
     * Drops every pending hide message, leaving the controls as they are.
     */
    private void cancelDelayHide() {
        mhandler.removeMessages(HIDE_CONTROLER);
    }

    /**
     * Backs the course list straight from the activity's videolist, so the list must be loaded
     * before the adapter is set; index is the row that shows the play marker, and -1 marks no row.
     */
    class CommonAdapter extends BaseAdapter {
        private int index = -1;

        @Override
        public int getCount() {
            return videolist.size();
        }

        /**
         * notifyDataSetChanged makes the list call getView again for the visible rows, which moves
         * the marker to the new index.
         */
        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();//getView方法又执行了一遍
        }

        @Override
        public Object getItem(int position) {
            return videolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is returned.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Sizes and paddings are set only when a row is first inflated; recycled rows keep
            // them and only get their data refreshed below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(VideoPlayActivity.this, R.layout.list_video_item, null);

                holder.iv_videoitem_name = (TextView) convertView.findViewById(R.id.iv_videoitem_name);
                holder.iv_videoitem_num = (TextView) convertView.findViewById(R.id.iv_videoitem_num);
                holder.iv_videoitem_mark = (TextView) convertView.findViewById(R.id.iv_videoitem_mark);
                holder.iv_videoitem_pic = (ImageView) convertView.findViewById(R.id.iv_videoitem_pic);
                holder.tv_videoitem_pic_play = (TextView) convertView.findViewById(R.id.tv_videoitem_pic_play);
                holder.ll_videoitem_row1 = (LinearLayout) convertView.findViewById(R.id.ll_videoitem_row1);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.ll_videoitem_row1.getLayoutParams();
                ll.setMargins((int) (20 * GloableParams.RATIO), 0, 0, 0);
                holder.ll_videoitem_row1.setLayoutParams(ll);
                holder.tv_videoitem_pic_play.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
                holder.iv_videoitem_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
                holder.iv_videoitem_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
                holder.iv_videoitem_num.setPadding(0, (int) (20 * GloableParams.RATIO), 0, (int) (20 * GloableParams.RATIO));
                holder.iv_videoitem_mark.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_videoitem_name.setText(videolist.get(position).getTitle());
            holder.iv_videoitem_num.setText(videolist.get(position).getQuantity() + "次播放");
            // A type of 1 shows the fixed label for official videos; any other type shows the
            // entry's source name.
            if(videolist.get(position).getType()==1){
                holder.iv_videoitem_mark.setText("官方");
            }else{
                holder.iv_videoitem_mark.setText(videolist.get(position).getSource());

            }
            // A new BitmapUtils is created for each row bind, and it loads the thumbnail from the
            // entry's img address into the row image.
            BitmapUtils bitmapUtils = new BitmapUtils(VideoPlayActivity.this);
            bitmapUtils.display(holder.iv_videoitem_pic,videolist.get(position).getImg());
            // INVISIBLE rather than GONE keeps the marker's space, so rows do not change layout as
            // the selection moves.
            if (position == index) {
                holder.tv_videoitem_pic_play.setVisibility(View.VISIBLE);
            } else {
                holder.tv_videoitem_pic_play.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so findViewById runs only once per
         * inflated row.
         */
        class ViewHolder {
            TextView iv_videoitem_name;
            TextView iv_videoitem_num;
            TextView iv_videoitem_mark;
            ImageView iv_videoitem_pic;
            TextView tv_videoitem_pic_play;
            LinearLayout ll_videoitem_row1;
            TextView tv_material_version;

        }
    }


    /**
     * Toggles on the current orientation: portrait asks for landscape and hides the info rows and
     * title bar, landscape asks for portrait and shows them again, and the button label flips to
     * match.
     */
    public void fullScreen() {
        // The fullscreen window flag is added in both branches and is never cleared in the shown
        // code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ll_video_row3.setVisibility(View.GONE);
            ll_video_row6.setVisibility(View.GONE);
            ii_title.setVisibility(View.GONE);
            // 竖
            tv_video_allscreen.setText("还原");
        } else {
            // 横
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ll_video_row3.setVisibility(View.VISIBLE);
            ll_video_row6.setVisibility(View.VISIBLE);
            ii_title.setVisibility(View.VISIBLE);
            tv_video_allscreen.setText("全屏");
        }
    }

    /**
     * Sends a vote for videoid; only a success code of 0 changes the on-screen count, increasing
     * the local copy by one instead of reloading from the server.
     */
    public void savePraise(int videoid, final int evaluate) {
        ContentRequestParamsOne();
        params.addQueryStringParameter("videoid", videoid + "");
        params.addQueryStringParameter("evaluate", evaluate + "");

        getData(HttpRequest.HttpMethod.POST, "https://api.videoapp.example/detector/api/submit/s/v3/savevideopraise" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without "recode" is treated as an unreadable response and shown as a
                // server error instead of being parsed.
                if (responseInfo.result.contains("recode")) {
                    BaseBean bean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
                    if (bean.getRecode() == 0) {

                        if (evaluate == 1) {
                            videoBean.setPraise(videoBean.getPraise() + 1);
                            tv_video_praise_up.setText(videoBean.getPraise() + "");
                        } else {
                            videoBean.setNegative(videoBean.getNegative() + 1);
                            tv_video_praise_down.setText(videoBean.getNegative() + "");
                        }
                    } else {
                        // Any other code shows the server's own error message, and the counters
                        // stay unchanged.
                        showShortToast(bean.getErrmsg());
                    }
                } else
                    showShortToast(R.string.server_error);


                // The loading indicator is dismissed only on success; the failure path shows the
                // error for its code instead.
                LoadingDismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });

    }

    /**
     * Sends a start time and end time for videoid; the parsed result code is read but no outcome
     * is shown to the user.
     */
    public void saveUserVideo(int videoid, int starttime, int endtime) {
        ContentRequestParamsOne();
        params.addQueryStringParameter("videoid", videoid + "");
        params.addQueryStringParameter("starttime", starttime + "");
        params.addQueryStringParameter("endtime", endtime + "");


        getData(HttpRequest.HttpMethod.POST, "https://api.videoapp.example/detector/api/submit/s/v3/savevideopraise" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    BaseBean getVideoBean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
                    getVideoBean.getRecode().intValue();
                } else
                    showShortToast(R.string.server_error);
                LoadingDismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });

    }

    /**
     * Loads the list for the requested id; a success code of 0 stores the list in videolist before
     * setData uses it, while other codes are ignored silently.
     */
    public void getVideo(int pointvideoId) {
        ContentRequestParamsOne();
        params.addQueryStringParameter("videoid", pointvideoId + "");

        getData(HttpRequest.HttpMethod.POST, "https://api.videoapp.example/detector/api/view/s/v3/getvideo" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    GetVideoBean getVideoBean = GsonUtil.jsonToBean(responseInfo.result, GetVideoBean.class);
                    if (getVideoBean.getRecode() == 0) {
                        videolist = getVideoBean.getVideolist();
                        setData(videolist);
                    }
                } else
                    showShortToast(R.string.server_error);
                LoadingDismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });

    }


    /**
     * Completion releases the stream, so replaying an entry goes through setDataForView and a new
     * prepare.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mVideoView.stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mVideoView.stopPlayback();
        isOnline = false;
        Log.v("Play Error:::", "onError called");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            default:
                break;
        }
        //has not handle the playback error cases,such as buffer need update.
        return false;
    }

    /**
     * Despite its name, this receiver is registered only for screen-off broadcasts, and it closes
     * the activity when the screen turns off.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                finish();
            }
        }
    };
}
