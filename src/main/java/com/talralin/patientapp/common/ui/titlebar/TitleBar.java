package com.talralin.patientapp.common.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talralin.patientapp.common.R;

/**
 * @Description : 标题栏：左侧返回，中间标题
 **/
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(height / 4, 0, height / 4, 0);
        mLeftView.setText(array.getString(R.styleable.TitleBar_leftTitle));
        int leftIcon = array.getResourceId(R.styleable.TitleBar_leftIcon, R.drawable.bar_arrows_left_black);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(array.getColor(R.styleable.TitleBar_titleColor, Color.parseColor("#212121")));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.TitleBar_titleSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics())));
        mTitleView.setText(array.getString(R.styleable.TitleBar_title));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        if (!array.hasValue(R.styleable.TitleBar_android_background)) {
            setBackgroundColor(Color.WHITE);
        }
        array.recycle();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * 左侧（返回）控件
     */
    public TextView getLeftView() {
        return mLeftView;
    }
}
