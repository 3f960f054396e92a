/*
 * Shows a task box screen: a monthly sign-in counter with a sign-in button, and a list of daily
 * and newbie tasks loaded from a server. init starts getTask. Its reply fills the sign-in views
 * and splits the tasks into a daily list and a newbie list. Only then does it create TaskAdapter,
 * because the adapter reads those lists for its count and rows. The sign-in button and each row's
 * button call updateTask to claim a reward; the reply shows a toast, updates the sign-in counter
 * when the caller passed -5, and stores the new coin balance in GloableParams. Row buttons for
 * tasks that still need doing close the screen instead, and may open another settings screen.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.setting.accountcenter.AccountManagementActivity;
import com.mimelin.wajueji.bean.AssignmentBean;
import com.mimelin.wajueji.bean.GetAssignmentAwardBean;
import com.mimelin.wajueji.bean.GetAssignmentListBean;
import com.mimelin.wajueji.util.ColorUtils;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * findViews assigns every view field that initView, init and setListeners read, so it has to run
 * before them.
 */
public class TaskBoxActivity extends BaseActivity {
    private TextView tv_contents, tv_leijitianshu, tv_sign_in_totalday, tv_sign_in_total_number;
    private Button btn_sign_in_now;
    private TaskAdapter adapter;
    /**
     * Holds the last parsed list reply. onClick reads its sign-in entries, so the sign-in button
     * does nothing until getTask has succeeded.
     */
    private GetAssignmentListBean getAssignmentListBean;
    private GetAssignmentAwardBean assignmentAwardBean;
    /**
     * Both lists are rebuilt on each successful getTask. The adapter reads them directly, so they
     * must be set before it is created.
     */
    private List<AssignmentBean> newbieTasks;
    private List<AssignmentBean> dailyQuestTasks; //每日任务的集合
    private ListView lv_everyday_task;
    /**
     * The sign-in total from the first sign-in entry as last loaded. updateTask adds one to it for
     * display but never stores the new value back here.
     */
    private int totalDay;
    private Map<Integer, Integer> isSuccessMap;
    private LinearLayout ll_sign_in_desc, ll_entirety;
    private RelativeLayout rl_sign_in, rl_icon;
    private ImageView iv_calendar_icon;
    /**
     * Scratch field that getItem and setViewHolder overwrite each time they look up a row's task.
     */
    private AssignmentBean assignmentBean;
    private int index;

    @Override
    protected void findViews() {
        setContentView(R.layout.setting_task_boxs);
        ll_entirety = (LinearLayout) findViewById(R.id.ll_entirety);
        ll_sign_in_desc = (LinearLayout) findViewById(R.id.ll_sign_in_desc);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        rl_sign_in = (RelativeLayout) findViewById(R.id.rl_sign_in);
        iv_calendar_icon = (ImageView) findViewById(R.id.iv_calendar_icon);
        tv_sign_in_totalday = (TextView) findViewById(R.id.tv_sign_in_totalday);
        tv_sign_in_total_number = (TextView) findViewById(R.id.tv_sign_in_total_number);
        tv_leijitianshu = (TextView) findViewById(R.id.tv_leijitianshu);
        tv_contents = (TextView) findViewById(R.id.tv_contents);
        btn_sign_in_now = (Button) findViewById(R.id.btn_sign_in_now);
        lv_everyday_task = (ListView) findViewById(R.id.lv_everyday_task);
    }

    @Override
    protected void initView() {
        //整体的布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each size here is a design pixel value multiplied by GloableParams.RATIO and applied as
        // raw pixels; with RATIO 1.5 the left margin is 99 px and the right margin 60 px.
        layoutParams.setMargins((int) (GloableParams.RATIO * 66.0f), 0, (int) (40 * GloableParams.RATIO), 0);
        ll_entirety.setLayoutParams(layoutParams);

        ll_sign_in_desc.setPadding((int) (GloableParams.RATIO * 15), 0, 0, 0);

        //日历图标部分
        rl_icon.setMinimumHeight((int) (GloableParams.RATIO * 154));
        rl_sign_in.setPadding(0, (int) (GloableParams.RATIO * 40), 0, (int) (GloableParams.RATIO * 36));
        iv_calendar_icon.setAdjustViewBounds(true);
        iv_calendar_icon.setMaxHeight((int) (GloableParams.RATIO * 154));
        // COMPLEX_UNIT_PX makes the scaled value a pixel size, so it is not scaled again as sp.
        tv_sign_in_totalday.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 66);
        tv_sign_in_totalday.setPadding(0, (int) (GloableParams.RATIO * 60), 0, 0);
        tv_sign_in_total_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
        tv_leijitianshu.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

        //每月连续签到的部分
        tv_contents.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
        //现在签到的部分
        RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) btn_sign_in_now.getLayoutParams();
        rlayoutParams.setMargins((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
        int buttonTextSize = (int) (GloableParams.RATIO * 48);
        btn_sign_in_now.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        // Padding on every side is half the text size, e.g. RATIO 1.0 gives 48 px text and 24 px
        // padding, so the button grows with its text.
        btn_sign_in_now.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2);

        // The margins were changed on the params object taken from the button; setting it back
        // makes the layout use them.
        btn_sign_in_now.setLayoutParams(rlayoutParams);

    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "任务盒子");
        setRight(0, null);
        //请求data
        getTask();

    }

    @Override
    protected void setListeners() {
        btn_sign_in_now.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in_now:
                // Nothing happens until getTask has stored a reply with sign-in entries.
                if (getAssignmentListBean != null && getAssignmentListBean.getSignminlist() != null) {
                    // The sign-in list is read as two entries. If the second entry's title names
                    // the 28-day cumulative reward, the first entry is claimed; otherwise the
                    // second one is. The -5 position marks the claim as a sign-in, so updateTask
                    // updates the counter and this button rather than a list row.
                    if (getAssignmentListBean.getSignminlist().get(1).getTitle().contains("累计签到28天")) {
                        updateTask(getAssignmentListBean.getSignminlist().get(0).getAssignmentid(),
                                getAssignmentListBean.getSignminlist().get(0).getCoin(), -5);
                    } else {
                        updateTask(getAssignmentListBean.getSignminlist().get(1).getAssignmentid(),
                                getAssignmentListBean.getSignminlist().get(1).getCoin(), -5);
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void leftRespond() {
        finish();
    }

    /**
     * 点击完成之后显示不可点击
     */
    private void setUnEnable(TaskAdapter.ViewHolder holder) {
        holder.btn_completed_immediately.setText("已经领取");
        holder.btn_completed_immediately.setEnabled(false);
        holder.btn_completed_immediately.setBackgroundResource(R.drawable.gray_btn_normal);
    }

    //获取任务列表
    private void getTask() {
        // GloableParams.HEADER is appended to the URL, and the base parameters come from
        // ContentRequestParamsOne.
        String url = "https://api.app.example/detector/api/view/s/v3/getassignmentlist" + GloableParams.HEADER;
        RequestParams params = ContentRequestParamsOne();
        getData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply without the 'recode' key is reported as a server error and is not
                // parsed. Every branch ends by dismissing the loading indicator.
                if (responseInfo.result.contains("recode")) {
                    // The trimmed reply is parsed into getAssignmentListBean, which onClick reads
                    // later.
                    getAssignmentListBean = GsonUtil.jsonToBean(responseInfo.result.trim(), GetAssignmentListBean.class);
                    if (getAssignmentListBean.getRecode() == 0) {
                        // Status 3 on either sign-in entry means today's sign-in is done, so the
                        // button is shown greyed out and unclickable. Otherwise it is simply shown
                        // and onClick can claim.
                        if (getAssignmentListBean.getSignminlist().get(0).getStatus() == 3 || getAssignmentListBean.getSignminlist().get(1).getStatus() == 3) {
                            btn_sign_in_now.setVisibility(View.VISIBLE);
                            btn_sign_in_now.setText("已签到");
                            btn_sign_in_now.setClickable(false);
                            btn_sign_in_now.setBackgroundResource(R.drawable.gray_btn_normal);
                        } else {
                            btn_sign_in_now.setVisibility(View.VISIBLE);
                        }
                        // The total is taken from the first sign-in entry only.
                        totalDay = getAssignmentListBean.getSignminlist().get(0).getTotal();
                        // Counts up to 9 are zero-padded to two characters; 7 becomes '07' and the
                        // line reads '累计签到 07 天'. The digits then sit in the range 5 to 7 that
                        // both branches hand to ColorUtils.spanColorChange for yellow.
                        if (totalDay <= 9) {
                            String totalday = "累计签到 " + "0" + totalDay + " 天";
                            tv_sign_in_totalday.setText("0" + totalDay);
                            tv_sign_in_total_number.setText(ColorUtils.spanColorChange(totalday, 5, 7, getResources().getColor(R.color.yellow)));
                        } else {
                            String totalday = "累计签到 " + totalDay + " 天";
                            tv_sign_in_totalday.setText("" + totalDay);
                            tv_sign_in_total_number.setText(ColorUtils.spanColorChange(totalday, 5, 7, getResources().getColor(R.color.yellow)));
                        }

                        // The monthly rule text is fixed here with inline HTML colors and is not
                        // taken from the reply.
                        String source = "每月签到累计<font color='#47c3cb'>28次</font>，奖励<font color='#f2a51f'>200金币</font>";
                        tv_contents.setText(Html.fromHtml(source));
                        newbieTasks = new ArrayList<AssignmentBean>();
                        dailyQuestTasks = new ArrayList<AssignmentBean>();
                        // Type 2 tasks go to the newbie list and type 3 tasks to the daily list.
                        // Tasks of any other type are not shown.
                        for (int i = 0; i < getAssignmentListBean.getAssignmentlist().size(); i++) {
                            if (getAssignmentListBean.getAssignmentlist().get(i).getType() == 2) {
                                newbieTasks.add(getAssignmentListBean.getAssignmentlist().get(i));
                            } else if (getAssignmentListBean.getAssignmentlist().get(i).getType() == 3) {
                                dailyQuestTasks.add(getAssignmentListBean.getAssignmentlist().get(i));
                            }
                        }
                        // The adapter is created only after both lists are filled, because
                        // getCount and getView read them directly. A later getTask call replaces
                        // both lists and the adapter.
                        adapter = new TaskAdapter(TaskBoxActivity.this);
                        lv_everyday_task.setAdapter(adapter);
                    } else {
                        // A non-zero recode shows the server's own error message and leaves the
                        // screen as it was.
                        showLongToast(getAssignmentListBean.getErrmsg());
                    }
                } else {
                    showLongToast(R.string.server_error);
                }
                LoadingDismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the exception code goes to showErrorByCode, and nothing on
                // screen changes.
                showErrorByCode(error.getExceptionCode());
                LoadingDismiss();
            }
        });
    }

    //领取任务奖励
    private void updateTask(Integer assignmentId, final int coin, final int position) {
        // Claims the reward for assignmentId. coin is used only in the toast. position tells the
        // reply handler who asked: -5 for the sign-in button, or the list position of a task row.
        String url = "https://api.app.example/detector/api/submit/s/v3/getassignmentaward" + GloableParams.HEADER;
        RequestParams params = ContentRequestParamsOne();
        // The assignment id is the only request-specific parameter, sent as a query string value
        // alongside the base parameters.
        params.addQueryStringParameter("assignmentid", assignmentId + "");
        getData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    assignmentAwardBean = GsonUtil.jsonToBean(responseInfo.result.trim(), GetAssignmentAwardBean.class);
                    if (assignmentAwardBean.getRecode() == 0) {
                        // This is the count after this sign-in, e.g. totalDay 27 becomes 28. The
                        // 28th sign-in's toast names the 200-coin monthly reward instead of the
                        // entry's own coin; a task claimed that day names its own coin.
                        int totalday = totalDay + 1;
                        if (totalday == 28 && position == -5) {
                            ToastUtils.showShortToast(TaskBoxActivity.this, "恭喜你，领取了200金币");
                        } else {
                            ToastUtils.showShortToast(TaskBoxActivity.this, "恭喜你，领取了" + coin + "金币");
                        }
                        // Only a sign-in claim touches the sign-in views; a row claim has already
                        // greyed its own button in btn_completed_immediately_onclick.
                        if (position == -5) {
                            btn_sign_in_now.setText("已签到");
                            btn_sign_in_now.setClickable(false);
                            btn_sign_in_now.setBackgroundResource(R.drawable.gray_btn_normal);
                            // The padding test uses the old count while the text uses the new one.
                            // totalDay 8 shows '09' and totalDay 9 shows '10', so the digits still
                            // fall in the range 5 to 7.
                            if (totalDay < 9) {
                                String strTotalDay = "累计签到 " + "0" + totalday + " 天";
                                tv_sign_in_totalday.setText("0" + totalday);

                                tv_sign_in_total_number.setText(ColorUtils.spanColorChange(strTotalDay, 5, 7, getResources().getColor(R.color.yellow)));
                            } else {
                                String strTotalDay = "累计签到 " + totalday + " 天";
                                tv_sign_in_totalday.setText("" + totalday);

                                tv_sign_in_total_number.setText(ColorUtils.spanColorChange(strTotalDay, 5, 7, getResources().getColor(R.color.yellow)));
                            }
                        }
                        // The balance in the reply becomes the app-wide coin count. It is also
                        // copied into the cached user info, but only when the user info, its inner
                        // user info and the account are all non-null.
                        GloableParams.coin = assignmentAwardBean.getAccount().getCoin(); // 保存用户的金币
                        if (GloableParams.USERINFO != null && GloableParams.USERINFO.getUserinfo() != null
                                && GloableParams.USERINFO.getUserinfo().getAccount() != null) {
                            GloableParams.USERINFO.getUserinfo().getAccount().setCoin(GloableParams.coin);
                        }
                    } else {
                        showLongToast(assignmentAwardBean.getErrmsg());
                    }
                } else {
                    showLongToast(R.string.server_error);
                }
                LoadingDismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
                LoadingDismiss();
            }
        });


    }


    /**
     * Lays out the list as a '每日任务' header at position 0, then the daily tasks, then a '新手任务'
     * header at position daily count + 1, then the newbie tasks. With 3 daily and 2 newbie tasks
     * getCount gives 7: positions 1 to 3 are daily items 0 to 2, position 4 is the second header,
     * and positions 5 and 6 are newbie items 0 and 1.
     */
    class TaskAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int index = 0;

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        public TaskAdapter(Context context) {
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public TaskAdapter(Context context, int textViewResourceId, List objects) {
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The two + 1 terms are the header rows. Both lists must be non-null before the
            // adapter is attached.
            return newbieTasks.size() + 1 + dailyQuestTasks.size() + 1;
        }

        @Override
        public AssignmentBean getItem(int position) {
            // Header positions have no task and return null, so callers must pass only task rows.
            if (position != 0 && position != (dailyQuestTasks.size() + 1)) {
                if (position <= dailyQuestTasks.size()) {
                    assignmentBean = dailyQuestTasks.get(position - 1);
                } else {
                    assignmentBean = newbieTasks.get(position - dailyQuestTasks.size() - 2);
                }
                return assignmentBean;
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row view is tagged with a ViewHolder that records the position it was built for. A
         * recycled view is kept only when that stored position equals the requested one; otherwise
         * a new header TextView or a freshly inflated task row is built. This means a row's button
         * state is never carried over to a different position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view;
            if (convertView == null) {
                // Header rows are plain TextViews made in code, and their holder has no button, so
                // no click listener is attached to them below.
                if (position == 0) {
                    TextView textView = new TextView(TaskBoxActivity.this);
                    view = textView;
                    textView.setText("每日任务");
                    textView.setTextColor(getResources().getColor(R.color.blue));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
                    textView.setPadding(0, (int) (GloableParams.RATIO * 38), 0, 0);
                    ViewHolder holder = new ViewHolder();
                    holder.needInflate = false;
                    holder.pos = position;
                    textView.setTag(holder);
                } else if (position == (dailyQuestTasks.size() + 1)) {
                    TextView textView = new TextView(TaskBoxActivity.this);
                    view = textView;
                    textView.setText("新手任务");
                    textView.setTextColor(getResources().getColor(R.color.blue));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
                    textView.setPadding(0, (int) (38 * GloableParams.RATIO), 0, 0);
                    ViewHolder holder = new ViewHolder();
                    holder.needInflate = false;
                    holder.pos = position;
                    textView.setTag(holder);
                } else {
                    // The row is inflated without attaching it to the parent; setViewHolder then
                    // sizes it, binds its task and tags it.
                    view = mInflater.inflate(R.layout.listview_item_task_box, parent, false);
                    setViewHolder(view, position);
                }
            } else {
                if (((ViewHolder) convertView.getTag()).needInflate
                        || ((ViewHolder) convertView.getTag()).pos != position) {
                    if (position == 0) {
                        TextView textView = new TextView(TaskBoxActivity.this);
                        view = textView;
                        textView.setText("每日任务");
                        textView.setTextColor(getResources().getColor(R.color.blue));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
                        textView.setPadding(0, (int) (38 * GloableParams.RATIO), 0, 0);
                        ViewHolder holder = new ViewHolder();
                        holder.type = ViewHolder.DIFFERENT;
                        holder.needInflate = false;
                        holder.pos = position;
                        textView.setTag(holder);
                    } else if (position == (dailyQuestTasks.size() + 1)) {
                        TextView textView1 = new TextView(TaskBoxActivity.this);
                        view = textView1;
                        textView1.setText("新手任务");
                        textView1.setTextColor(getResources().getColor(R.color.blue));
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
                        textView1.setPadding(0, (int) (38 * GloableParams.RATIO), 0, 0);
                        ViewHolder holder1 = new ViewHolder();
                        holder1.type = ViewHolder.DIFFERENT;
                        holder1.needInflate = false;
                        holder1.pos = position;
                        textView1.setTag(holder1);
                    } else {
                        view = mInflater.inflate(R.layout.listview_item_task_box, parent, false);
                        setViewHolder(view, position);
                    }
                } else {
                    view = convertView;
                }
            }
            // The listener is set again on every call, so a click always passes the current
            // position and this row's view, whose tag btn_completed_immediately_onclick reads.
            ViewHolder vh = ((ViewHolder) view.getTag());
            if (vh != null && vh.btn_completed_immediately != null) {
                final View itemView = view;
                vh.btn_completed_immediately
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btn_completed_immediately_onclick(itemView, position);
                            }
                        });
            }
            return view;

        }

        /**
         * pos is what getView compares when deciding to reuse a view. The view fields stay null in
         * header holders.
         */
        class ViewHolder {
            public static final int FLAG = 1;
            public static final int DIFFERENT = 2;
            int pos = -1;
            int type = FLAG;
            boolean needInflate = false;
            // 左侧的图标
            ImageView iv_task_award_icon;
            // 中间的文字
            TextView tv_task_description;
            // 右侧的领取奖励的文字
            TextView tv_receive_award;
            // 立即完成的按钮
            Button btn_completed_immediately;
            LinearLayout ll_desc_content;
        }

        /**
         * 设置每个item的View
         */
        private void setViewHolder(View convertView, int position) {
            // Uses the same position mapping as getItem. getView calls this only for task rows, so
            // position is never a header here.
            if (position <= dailyQuestTasks.size()) {
                assignmentBean = dailyQuestTasks.get(position - 1);
            } else {
                assignmentBean = newbieTasks.get(position - dailyQuestTasks.size() - 2);
            }

            ViewHolder holder = new ViewHolder();
            holder.iv_task_award_icon = (ImageView) convertView.findViewById(R.id.iv_task_award_icon);
            holder.tv_task_description = (TextView) convertView.findViewById(R.id.tv_task_description);
            holder.tv_receive_award = (TextView) convertView.findViewById(R.id.tv_receive_award);
            holder.btn_completed_immediately = (Button) convertView.findViewById(R.id.btn_completed_immediately);
            holder.ll_desc_content = (LinearLayout) convertView.findViewById(R.id.ll_desc_content);
            //每个的layout的高度的设置
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            // Each row gets a fixed height of 160 design pixels, e.g. 240 px at RATIO 1.5.
            params.height = (int) (GloableParams.RATIO * 160);
            convertView.setLayoutParams(params);
            //左侧的任务的类型的显示
            holder.iv_task_award_icon.setAdjustViewBounds(true);
            holder.iv_task_award_icon.setMaxHeight((int) (GloableParams.RATIO * 66));
            holder.tv_task_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 43);
            holder.tv_receive_award.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
            //completed immediately
            holder.btn_completed_immediately.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 43);
            RelativeLayout.LayoutParams rlayoutParams;
            rlayoutParams = (RelativeLayout.LayoutParams) holder.btn_completed_immediately.getLayoutParams();
            rlayoutParams.setMargins((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
            int buttonTextSize = (int) (GloableParams.RATIO * 38);
            // This call overrides the 43-based size set a few lines above, so the button text ends
            // at 38 design pixels, with half of that as padding.
            holder.btn_completed_immediately.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);//已经完成的按钮
            holder.btn_completed_immediately.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2);
            holder.btn_completed_immediately.setLayoutParams(rlayoutParams);
            // Status 3 gives a greyed 'completed' button and status 2 a blue 'claim reward'
            // button. Any other status, such as 1, keeps the text and background the inflated
            // layout sets.
            if (assignmentBean.getStatus() == 3) {
                holder.btn_completed_immediately.setText("已经完成");
                holder.btn_completed_immediately.setClickable(false);
                holder.btn_completed_immediately.setBackgroundResource(R.drawable.gray_btn_normal);
            } else if (assignmentBean.getStatus() == 2) {
                holder.btn_completed_immediately.setText("领取奖励");
                holder.btn_completed_immediately.setClickable(true);
                holder.btn_completed_immediately.setBackgroundResource(R.drawable.blue_btn);
            }

            //中间的任务描述的内容的显示
            switch (assignmentBean.getType()) {
                case 2:
                    holder.tv_task_description.setText(assignmentBean.getTitle());
                    holder.tv_receive_award.setText("奖励"
                            + assignmentBean.getCoin() + "金币");
                    break;
                case 3:
                    holder.tv_task_description.setText(assignmentBean.getTitle());
                    holder.tv_receive_award.setText("奖励"
                            + assignmentBean.getCoin() + "金币");
                    break;
            }

            // The holder is tagged last; getView's reuse check and the click handler both read it
            // from the view.
            holder.needInflate = false;
            convertView.setTag(holder);
        }

    }

    /**
     * 任务项点击事件
     */
    private void btn_completed_immediately_onclick(View v, int position) {
        // The view passed in is the row view, so its tag is the holder that setViewHolder
        // attached.
        TaskAdapter.ViewHolder holder = (TaskAdapter.ViewHolder) v.getTag();
        // The row's task comes from the split lists, as the adapter shows it: a daily row sits at
        // position - 1, a newbie row at position - daily count - 2.
        AssignmentBean task = adapter.getItem(position);
        // Daily rows: status 1 only closes this screen so the task can be done elsewhere, and
        // status 2 claims the reward.
        if (position <= dailyQuestTasks.size()) {
            if (task.getStatus() == 1) {//点击立即完成去完成任务
                finish();
            } else if (task.getStatus() == 2) {//点击领取奖励领取奖励
                Integer assignmentId = task.getAssignmentid();
                int coin = task.getCoin();
                // The row position is passed rather than -5, so the reply leaves the sign-in views
                // alone and the toast names this task's own coin.
                updateTask(assignmentId, coin, position);
                //点击完成之后显示不可点击
                setUnEnable(holder);
                // The status is set to 3 in the list at once, without waiting for the reply, so a
                // rebuilt row shows as completed.
                dailyQuestTasks.get(position - 1).setStatus(3);
            }
        } else {
            // Newbie rows with status 1 close this screen. desc 2 also opens student information,
            // 3 account management, 4 the learning relationship screen and 5 the learning style
            // screen. desc 1 only closes the screen, and any other desc value does nothing.
            if (task.getStatus() == 1) {//点击立即完成去完成任务
                if (task.getDesc() == 2) {
                    finish();
                    //学生信息界面
                    Intent intent = new Intent(TaskBoxActivity.this, StudentInformationActivity.class);
                    startActivity(intent);
                } else if (task.getDesc() == 3) {
                    finish();
                    //账号管理的界面
                    Intent intent = new Intent(TaskBoxActivity.this, AccountManagementActivity.class);
                    startActivity(intent);
                } else if (task.getDesc() == 1) {
                    finish();
                } else if (task.getDesc() == 4) {
                    finish();
                    //学习关系的详情界面
                    Intent intent = new Intent(TaskBoxActivity.this, RelationshipActivity.class);
                    startActivity(intent);
                } else if (task.getDesc() == 5) {
                    finish();
                    //学习风格的详情界面
                    Intent intent = new Intent(TaskBoxActivity.this, LearningStyleActivity.class);
                    startActivity(intent);
                }
            } else if (task.getStatus() == 2) {//点击领取奖励领取奖励
                Integer assignmentId = task.getAssignmentid();
                int coin = task.getCoin();
                updateTask(assignmentId, coin, position);
                //点击完成之后显示不可点击
                setUnEnable(holder);
                // Same local update as for daily rows, using the newbie index position - daily
                // count - 2; for example, position 5 with 3 daily tasks gives index 0.
                newbieTasks.get(position - dailyQuestTasks.size() - 2).setStatus(3);
            }
        }

    }

}
