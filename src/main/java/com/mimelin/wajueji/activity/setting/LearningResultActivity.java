/*
 * Shows the result of the learning-style test as a summary line plus one row per style dimension.
 * init builds the list of A/B scores in learnTypes, either from a serialized list passed in the
 * intent or by converting the JSON conclusion of a GetStyleBean. It then joins the winning pole of
 * each dimension into the text at the top. CommonAdapter looks up style names, intros and extra
 * text in the LearnStyleEngine results by the 1-based style number. Each row holds a 23-cell grid
 * from ImageAdapter that draws the A and B counts as a bar spreading left and right of a centre
 * cell.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.bean.GetStyleBean;
import com.mimelin.wajueji.bean.LearnType;
import com.mimelin.wajueji.bean.LearnTypeResult;
import com.mimelin.wajueji.engine.LearnStyleEngine;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 学习风格测试结果
 *
 */
public class LearningResultActivity extends BaseActivity {

    private Button bt_result_retest;
    private RelativeLayout rl_is_parents;
    private Intent intent;

    private TextView tv_result_top;
    private ListView lv_result_list;


    /**
     * One entry per style dimension, holding the A count, the B count and the 1-based style
     * number. Its size sets the list row count, and the summary loop reads it too.
     */
    private ArrayList<LearnType> learnTypes;
    private GetStyleBean styleBean;
    /**
     * Style texts from LearnStyleEngine, read at index style - 1, so style 1 maps to element 0.
     */
    private List<LearnTypeResult> styleResult;
    /**
     * Gets each chosen style name followed by "、". The trailing separator is stripped only when
     * the text is shown.
     */
    private String totalstyle = "";
    private CommonAdapter adapter;
    private int needinfo, key;
    private boolean styleFlag = false;
    /**
     * Every ViewHolder that getView creates, in creation order. The click handler on the "更多" link
     * picks an entry by the index stored in the link's tag.
     */
    final List<CommonAdapter.ViewHolder> holders = new ArrayList<>();

    @Override
    protected void findViews() {
        setContentView(R.layout.learntype_result);
        tv_result_top = (TextView) findViewById(R.id.tv_result_top);
        lv_result_list = (ListView) findViewById(R.id.lv_result_list);
        com_wrap_first = (RelativeLayout) findViewById(R.id.com_fgtest_first);

    }

    @Override
    protected void init() {
        setTitle(0, "你的学习风格");
        learnTypes = new ArrayList<>();
        Intent intent = getIntent();
//        获取学习风格结果
        String getstyleStr = intent.getStringExtra("getstylebean");
        if (getstyleStr == null) {
            learnTypes = (ArrayList) intent.getSerializableExtra("learnTypeResult");
        } else {
            styleBean = GsonUtil.jsonToBean(getstyleStr, GetStyleBean.class);
            stylebeanToLearnTyle(styleBean);
//            recode为2时添加重新测试按钮
            if (styleBean.getRecode().intValue() == 2) {
                // This runs before setAdapter below, because on older Android releases ListView
                // accepts footer views only before an adapter is set.
                addFooterButton();
            }
        }
        adapter = new CommonAdapter();
        lv_result_list.setAdapter(adapter);

        LearnStyleEngine learnStyleEngine = new LearnStyleEngine(LearningResultActivity.this);
        styleResult = learnStyleEngine.getStyleResult();

        // For each dimension the side with more answers wins, and a tie picks B. For example,
        // style 2 with a=8, b=3 appends the StyleA name of element 1.
        for (int i = 0; i < learnTypes.size(); i++) {
            if (learnTypes.get(i).getA() > learnTypes.get(i).getB()) {
//            A项学习风格，字面意思
                totalstyle += styleResult.get(learnTypes.get(i).getStyle() - 1).getStyleA() + "、";
            } else {
//            B项学习风格，字面意思
                totalstyle += styleResult.get(learnTypes.get(i).getStyle() - 1).getStyleB() + "、";
            }
        }
//        显示你的学习风格偏好
        tv_result_top.setText("你学习风格偏好是：" + StringUtils.stripEnd(totalstyle, "、"));
    }

    /**
     * 添加重新测试按钮
     */
    private void addFooterButton() {
        Button bt_result_retest = new Button(LearningResultActivity.this);
        bt_result_retest.setText("重新测试");
        bt_result_retest.setFocusable(true);
        bt_result_retest.setBackgroundResource(R.drawable.blue_btn);
        bt_result_retest.setTextColor(getResources().getColor(R.color.white));
        // The unit is pixels, because ConstantValue sizes are already screen-scaled. The padding is
        // half the font size on every side.
        bt_result_retest.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
        bt_result_retest.setPadding(ConstantValue.FONT_SIZE_ONE / 2, ConstantValue.FONT_SIZE_ONE / 2, ConstantValue.FONT_SIZE_ONE / 2, ConstantValue.FONT_SIZE_ONE / 2);
        // Starts the test screen again with a slide-in transition. This screen is left on the back
        // stack.
        bt_result_retest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
//                重新测试
                intent.setClass(LearningResultActivity.this, LearningStyleTestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });
        // The button becomes the last list item, scrolling with the rows.
        lv_result_list.addFooterView(bt_result_retest);
    }

    /**
     * 将返回体中的结论转变为学习风格集合
     *
     * @param styleBean 返回体
     */
    private void stylebeanToLearnTyle(GetStyleBean styleBean) {
//        以key-value方式遍历
        for (Map.Entry<String, String> entry : styleBean.getConclusion().entrySet()) {
            // The conclusion key is the style number as text. It is parsed once into the key field
            // and again for setStyle below.
            key = Integer.valueOf(entry.getKey().toString());
            String value = entry.getValue().toString();
            int a, b;
            // The value is a count difference with a trailing "a" or "b", out of 11 answers. "5a"
            // gives a = (5+11)/2 = 8 and b = 3, so a - b = 5. "3b" gives b = 7 and a = 4.
            if (value.contains("a")) {
                a = (Integer.valueOf(StringUtils.removeEnd(value, "a")) + 11) / 2;
                b = 11 - a;
            } else {
                b = (Integer.valueOf(StringUtils.removeEnd(value, "b")) + 11) / 2;
                a = 11 - b;
            }
            // Scores from the conclusion always add up to 11, and 11 is odd, so a and b can never
            // tie.
            LearnType learnType = new LearnType();
            learnType.setA(a);
            learnType.setB(b);
            learnType.setStyle(Integer.valueOf(entry.getKey().toString()));
            learnTypes.add(learnType);
        }
    }

    @Override
    public void rightRespond() {
        super.rightRespond();
    }

    @Override
    public void leftRespond() {
        // Opens MainActivity before handing the left title action to the base class.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        super.leftRespond();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {
        // Only the tv_learnitem_show id is handled, with a short toast. Any other id does nothing.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_learnitem_show:
                showShortToast("dddddddd");
                break;
            default:
                break;
        }
    }

    /**
     * 按屏幕比例适配布局
     */
    @Override
    protected void initView() {
        // Margins use design sizes 36 (sides) and 64 (top and bottom), scaled by RATIO.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) com_wrap_first.getLayoutParams();
        rl.setMargins((int) (GloableParams.RATIO * 36), (int) (GloableParams.RATIO * 64), (int) (GloableParams.RATIO * 36), (int) (GloableParams.RATIO * 64));
        com_wrap_first.setLayoutParams(rl);

        tv_result_top.setPadding(0, 0, 0, (int) (GloableParams.RATIO * 30));
        tv_result_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);

    }

    /**
     * The holder field is shared by all rows. getView and the link click handler both reassign it,
     * so it always refers to the most recently bound or clicked row.
     */
    class CommonAdapter extends BaseAdapter {
        private int index = -1;
        ViewHolder holder = null;

        @Override
        public int getCount() {
            // One row per dimension, and the retest footer is not counted.
            return learnTypes.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return learnTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //listview中显示的内容
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
//            复用
            if (convertView == null) {
                // Creating the row is the only time the font sizes, underline, grid margin and
                // arrow sizing are applied. Recycled rows keep these settings.
                holder = new ViewHolder();
                convertView = View.inflate(LearningResultActivity.this, R.layout.list_learntype_result, null);
                holder.tv_learnitem_left = (TextView) convertView.findViewById(R.id.tv_learnitem_left);
                holder.tv_learnitem_right = (TextView) convertView.findViewById(R.id.tv_learnitem_right);
                holder.tv_learnitem_tip = (TextView) convertView.findViewById(R.id.tv_learnitem_tip);
                holder.tv_learnitem_more = (TextView) convertView.findViewById(R.id.tv_learnitem_more);
                holder.tv_learnitem_show = (TextView) convertView.findViewById(R.id.tv_learnitem_show);
                holder.gv_learnitem_grid = (GridView) convertView.findViewById(R.id.gv_learnitem_grid);
                holder.iv_learnitem_arrows = (ImageView) convertView.findViewById(R.id.iv_learnitem_arrows);

                holder.tv_learnitem_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
                holder.tv_learnitem_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
                holder.tv_learnitem_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
                holder.tv_learnitem_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
                holder.tv_learnitem_show.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

                holder.tv_learnitem_show.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) holder.gv_learnitem_grid.getLayoutParams();
                rl.setMargins(0, (int) (GloableParams.RATIO * 22), 0, 0);
                holder.gv_learnitem_grid.setLayoutParams(rl);

                holder.iv_learnitem_arrows.setAdjustViewBounds(true);
                holder.iv_learnitem_arrows.setMaxHeight((int) (GloableParams.RATIO * 22));
                holder.iv_learnitem_arrows.setPadding((int) (GloableParams.RATIO * 16), 0, 0, 0);


                // Stores the position at which this row view was created. The click handler parses
                // it back into an index into holders.
                holder.tv_learnitem_show.setTag(position + "");

                holders.add(holder);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Debug.print("holders.toString()---------" + holders.toString());
            Debug.print("holders.size()---------" + holders.size());
            // From here on the data is bound on every call, for new views and recycled views
            // alike.
            final LearnType learnType = learnTypes.get(position);
            holder.tv_learnitem_left.setText(styleResult.get(learnType.getStyle() - 1).getStyleA());
            holder.tv_learnitem_right.setText(styleResult.get(learnType.getStyle() - 1).getStyleB());
            holder.tv_learnitem_more.setText(styleResult.get(learnType.getStyle() - 1).getMore());

            // The positive side is A. For a=8, b=3 the difference is 5, so the left label turns
            // yellow at the larger font size and the tip uses IntroA. A difference of 0 takes the
            // B branch.
            int differ = learnType.getA() - learnType.getB();
            String stylelevel = null, styletip, style;
            if (differ > 0) {
                styletip = styleResult.get(learnType.getStyle() - 1).getIntroA();
                holder.tv_learnitem_left.setTextColor(getResources().getColor(R.color.yellow));
                holder.tv_learnitem_right.setTextColor(getResources().getColor(R.color.gray));
                holder.tv_learnitem_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
                holder.tv_learnitem_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

                style = styleResult.get(learnType.getStyle() - 1).getStyleA();
            } else {
                styletip = styleResult.get(learnType.getStyle() - 1).getIntroB();
                holder.tv_learnitem_left.setTextColor(getResources().getColor(R.color.gray));
                holder.tv_learnitem_right.setTextColor(getResources().getColor(R.color.yellow));
                holder.tv_learnitem_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
                holder.tv_learnitem_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
                style = styleResult.get(learnType.getStyle() - 1).getStyleB();
            }
            differ = Math.abs(differ);

            // The strength level comes from the absolute difference: 7 or more is "强烈", 3 to 5 is
            // "一般", and 1 is "较弱". With 11 answers the difference is odd.
            if (differ > 5) {
                stylelevel = "强烈";
            } else if (differ >= 3 && differ <= 5) {
                stylelevel = "一般";
            } else if (differ < 3) {
                stylelevel = "较弱";
            }
            // The result reads like "你属于X型,程度一般," followed by the intro text for the winning pole.
            styletip = "你属于" + style + "型,程度" + stylelevel + "," + styletip;
            holder.tv_learnitem_tip.setText(styletip);
            // A new grid adapter is made on each bind, so the bar always matches this row's
            // counts.
            holder.gv_learnitem_grid.setAdapter(new ImageAdapter(learnType.getA(), learnType.getB()));

            holder.tv_learnitem_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the extra text of the holder found through the tag index. The arrow
                    // icon and the link label swap between "更多" and "收起".
                    int index = Integer.parseInt(v.getTag().toString());
                    holder = holders.get(index);
                    // isShown is false when the view itself or any ancestor is not visible. The
                    // first click therefore expands the text when it starts hidden.
                    if (holder.tv_learnitem_more.isShown()) {
                        holder.tv_learnitem_more.setVisibility(View.GONE);
                        holder.iv_learnitem_arrows.setImageResource(R.drawable.result_dwon);
                        holder.tv_learnitem_show.setText("更多");
                    } else {
                        holder.tv_learnitem_more.setVisibility(View.VISIBLE);
                        holder.iv_learnitem_arrows.setImageResource(R.drawable.result_up);
                        holder.tv_learnitem_show.setText("收起");
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_learnitem_left, tv_learnitem_right;
            TextView tv_learnitem_tip, tv_learnitem_more, tv_learnitem_show;
            GridView gv_learnitem_grid;
            ImageView iv_learnitem_arrows;
        }
    }

    /**
     * Draws a bar of 23 cells with the centre at position 11. It is yellow for a cells to the left
     * of the centre and b cells to the right, and gray elsewhere.
     */
    class ImageAdapter extends BaseAdapter {

        int b = 0;
        int a;

        public ImageAdapter(int a, int b) {
            this.a = a;
            this.b = b;

        }

        @Override
        public int getCount() {
            // Eleven cells on each side of the centre cell, one for each possible count from 0 to
            // 11.
            return 23;
        }


        @Override
        public Object getItem(int position) {
            // Cells carry no data object. Everything is derived from the position and the a and b
            // counts.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder gvholder;
            //            复用
            if (convertView == null) {
                gvholder = new GridViewHolder();
                convertView = View.inflate(LearningResultActivity.this, R.layout.gridview_learntype_result, null);
                gvholder.iv_gridtype_strip = (ImageView) convertView.findViewById(R.id.iv_gridtype_strip);
                gvholder.tv_gridtype_num = (TextView) convertView.findViewById(R.id.tv_gridtype_num);

                gvholder.iv_gridtype_strip.setAdjustViewBounds(true);
                // The strip height is capped at 68 design units, with 10 units of space below it
                // for the number.
                gvholder.iv_gridtype_strip.setMaxHeight((int) (GloableParams.RATIO * 68));
                gvholder.iv_gridtype_strip.setPadding(0, 0, 0, (int) (GloableParams.RATIO * 10));
                gvholder.tv_gridtype_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
                convertView.setTag(gvholder);
            } else {
                gvholder = (GridViewHolder) convertView.getTag();
            }

            // The number is the distance from the centre. Only positions 0, 4, 8, 11, 14, 18 and
            // 22 are labelled, showing 11, 7, 3, 0, 3, 7 and 11.
            int content = Math.abs(11 - position);
            if (content == 0 || content == 3 || content == 7 || content == 11) {
                gvholder.tv_gridtype_num.setText(content + "");
            }

            // For a=8, b=3, positions 3 through 14 are yellow, 12 cells in all including the
            // centre.
            if ((11 - a) <= position && position <= (11 + b)) {
                gvholder.iv_gridtype_strip.setImageResource(R.drawable.gridview_styp_yellow);
            } else {
                gvholder.iv_gridtype_strip.setImageResource(R.drawable.gridview_styp_gray);
            }
            return convertView;
        }

        class GridViewHolder {
            ImageView iv_gridtype_strip;
            TextView tv_gridtype_num;
        }


    }
}
