/*
 * Draws a gauge as a 280-degree arc that is open at the bottom: a background band, a gradient band
 * whose sweep follows value, four tick marks and a thin inner arc. Construction converts the dp
 * sizes to pixels and divides them once by the percent attribute. onMeasure sizes the view from
 * its width, and onDraw reads value on every frame. setValue clamps the value to the range and
 * starts a ValueAnimator that rewrites value and invalidates, so the arc sweeps toward the target.
 */
package com.melrirex.ogawaworld.basecommon.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melrirex.ogawaworld.basecommon.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 汽车仪表盘
 */
public class CarDashboardView extends View {
    /**
     * View最终显示的宽
     */
    private int width;
    /**
     * View 最终显示的高度
     */
    private int height;


    String TAG = "CarDashboardView";


    /**
     * 四周内边距 取四周填充最大值
     */
    private int mPadding;
    /**
     * 渐变
     */
    LinearGradient linearGradient;


    /**
     * 画圆弧画笔
     */
    private Paint mPaint;
    /**
     * 外圆半径 不与View同宽
     */
    private int externalRadius;

    /**
     * 开始绘制弧形的角度
     */
    private int mStartAngle = 40;
    /**
     * 结束绘制弧形的角度
     */
    private int mEndAngle = 320;
    /**
     * 最小值
     */
    private float mMinValue = 0f;
    /**
     * 最大值
     */
    private float mMaxValue = 100f;
    /**
     * Holds the value currently drawn; while an animation runs it holds the interpolated value,
     * not the target.
     */
    private float value = 50f;
    private float oldValue = 50f;

    /**
     * Divisor from the percent attribute, default 3. If dp2px turns 3dp into 6px, the stroke ends
     * at 6 / 3 = 2px.
     */
    private float baifenbi = 1.0f;


    /**
     * 外部圆周宽度
     */
    private int externalPaintWidth = 2;
    /**
     * 外圆弧宽度
     */
    private int outArcWidth = 15;
    /**
     * 外圆弧当前进度宽度
     */
    private int outArcValueWidth = 15;
    /**
     * 外圆弧比内圆弧短的距离
     */
    private int outArcLess = 3;

    /**
     * 仪表盘弧形宽度
     */
    private int mStrokeWidth = 3;
    /**
     * 仪表盘外框带渐变色宽度
     */
    private int mOutSpStrokeWidth = 5;
    /**
     * 内圆弧宽度
     */
    private int inArcWidth = 2;



    public CarDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CarDashboardView(Context context) {
        this(context, null);
    }

    public CarDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {


        // externalRadius is still 0 here, so it stays 0 until onMeasure computes it.
        externalPaintWidth = dp2px(externalPaintWidth);
        externalRadius = dp2px(externalRadius);
        outArcWidth = dp2px(outArcWidth);
        outArcValueWidth = dp2px(outArcValueWidth);
        outArcLess = dp2px(outArcLess);
        mStrokeWidth = dp2px(mStrokeWidth);
        inArcWidth = dp2px(inArcWidth);
        mOutSpStrokeWidth = dp2px(mOutSpStrokeWidth);

        mPaint = new Paint();

        mPaint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CarDashboardView);

        baifenbi = typedArray.getInteger(R.styleable.CarDashboardView_percent, 3);
        typedArray.recycle();


        reinitSizeBybaifenbi(null);
    }

    /**
     * 是否适配百分比
     */
    boolean sibaifenbi = false;

    /**
     * The sibaifenbi flag limits the division to once per instance, so a repeat call cannot shrink
     * the sizes again.
     */
    private void reinitSizeBybaifenbi(Configuration configuration) {

        if (!sibaifenbi) {
            sibaifenbi = true;
            externalPaintWidth = (int) (externalPaintWidth / baifenbi);
            externalRadius = (int) (externalRadius / baifenbi);
            outArcWidth = (int) (outArcWidth / baifenbi);
            outArcValueWidth = (int) (outArcValueWidth / baifenbi);
            outArcLess = (int) (outArcLess / baifenbi);
            mStrokeWidth = (int) (mStrokeWidth / baifenbi);
            inArcWidth = (int) (inArcWidth / baifenbi);
            mOutSpStrokeWidth = (int) (mOutSpStrokeWidth / baifenbi);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 取四周内边距的最大值作为统一的内边距
        mPadding = Math.max(
                Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));

        setPadding(mPadding, mPadding, mPadding, mPadding);

        // With an EXACTLY spec, resolveSize returns the spec size; otherwise it is capped by
        // getWidth(), which is 0 before the first layout.
        int width =
                resolveSize(getWidth(), widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // Example: an exact 300px width with 10px padding leaves 280; with a 6px stroke the radius
        // is (280-12)/2 = 134 and the height is 268+12+20 = 300, so the view is square.
        externalRadius = (width - mStrokeWidth * 2) / 2;

        int height = externalRadius * 2 + mStrokeWidth * 2 + getPaddingTop()
                + getPaddingBottom();

        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w; // 控件的宽度
        this.height = h; // 控件的高度
    }


    /**
     * Canvas angles start at 3 o'clock and grow clockwise. The start of 40+90 = 130 and a sweep of
     * 280 end at 410, which is 50, leaving an 80-degree gap centred at the bottom. rate is 280/100
     * = 2.8 degrees per unit, so value 50 sweeps 140 degrees; this uses mMaxValue alone, which
     * matches the range only while mMinValue is 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 整个弧的长度
        int totalAngle = mEndAngle - mStartAngle;
        // 每单位数值对应的角度
        float rate = (float) totalAngle / mMaxValue;

        // 画外面圆弧
        mPaint.setStyle(Paint.Style.STROKE);
        // 圆环的宽度
        mPaint.setStrokeWidth(outArcWidth);
        // 圆弧背景颜色
        mPaint.setColor(getContext().getColor(R.color.color23));
        // The inset adds half the stroke width, so the band's outer edge stays inside the view.
        int padding = dp2px(outArcLess) + outArcWidth / 2;
        float left = padding;
        float top = padding;
        float right = getWidth() - padding;
        float bottom = getHeight() - padding;
        // 画弧形，在这个布局范围内画出外面弧形
        canvas.drawArc(
                left,
                top,
                right,
                bottom,
                mStartAngle + 90,
                mEndAngle - mStartAngle,
                false,
                mPaint);

        // restoreToCount below undoes the translate and rotate, so the inner arc uses the same
        // untransformed coordinates as the other arcs.
        int lastCount = canvas.save();
        // 画外面圆弧  画当前指数的圆弧  因为颜色问题要分成两次 一次只能是一个颜色
        mPaint.setStyle(Paint.Style.STROKE);
        // 圆环的宽度
        mPaint.setStrokeWidth(outArcValueWidth);

        // 创建渐变色,其中最后一个参数TileMode对应的取值有CLAMP（拉伸）、REPEAT（重复）、MIRROR（镜像）

        //创建线性渐变LinearGradient对象
        linearGradient =
                new LinearGradient(
                        0,
                        getWidth() / mMaxValue * value,
                        0,
                        0,
                        Color.parseColor("#FFEE6F44"),
                        Color.parseColor("#FF63D49B"),
                        Shader.TileMode.CLAMP);
        // The gradient runs vertically from y = getWidth() * value / mMaxValue up to 0, and CLAMP
        // holds the end colours beyond that span. The shader is cleared after the value arc so
        // that later strokes use plain colours.
        mPaint.setShader(linearGradient);
        // 画当前数值对应的弧形
        canvas.drawArc(
                (padding),
                (padding),
                (getWidth() - padding),
                (getHeight() - padding),
                mStartAngle + 90,
                rate * value,
                false,
                mPaint);
        // 删除画笔的着色器
        mPaint.setShader(null);
        //========================下面画刻度===========================
        int numberPiece = ((mEndAngle - mStartAngle) / 5);
        mPaint.setColor(getContext().getColor(R.color.color434242));

        // numberPiece is 280/5 = 56, so these 2-degree marks fall at 186, 242, 298 and 354
        // degrees. They split the arc into five parts and keep the value arc's stroke width.
        for (int i = 1; i < 5; i++) {
            canvas.drawArc(
                    (padding),
                    (padding),
                    (getWidth() - padding),
                    (getHeight() - padding),
                    mStartAngle + 90 + numberPiece * i,
                    2,
                    false,
                    mPaint);
        }
        //=================上面 划线完毕===========================

        // 移动画布到圆点坐标
        canvas.translate(width / 2, height / 2);
        // 将画布顺时针旋转一个起始角度
        canvas.rotate(mStartAngle);

        // 还原画布旋转
        canvas.restoreToCount(lastCount);
        //******************* 内圆弧 *********************
        {
            // 内部弧形
            {
                // 画内部弧形
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(inArcWidth);
                // Insetting by the full band width centres the thin arc on the outer band's inner
                // edge.
                int pd = dp2px(outArcLess) + outArcWidth;
                mPaint.setColor(getContext().getColor(R.color.colorItem));
                canvas.drawArc(
                        (pd),
                        (pd),
                        (getWidth() - pd),
                        (getHeight() - pd),
                        mStartAngle + 90,
                        mEndAngle - mStartAngle,
                        false,
                        mPaint);
            }
        }
    }


    private int dp2px(int dp) {
        return AutoSizeUtils.dp2px(getContext(), dp);
    }

    private int sp2px(int sp) {
        return AutoSizeUtils.sp2px(getContext(), sp);
    }

    public float getValue() {
        return value;
    }

    /**
     * Example: with value 50, setValue(120) clamps the target to 100 and animates from 50 to 100;
     * inputs at or below mMinValue become mMinValue.
     */
    public void setValue(float value) {
        this.oldValue = this.value;
        this.value = value;
        if (value <= mMinValue) {
            this.value = mMinValue;
        }
        if (value >= mMaxValue) {
            this.value = mMaxValue;
        }
        setValueAnimator(this.value);
    }

    /**
     * A direct call skips setValue's clamping. Cancelling a running animation fires its end
     * listener, which sets oldValue to that animation's target, so the new animation starts from
     * the earlier target rather than from the value on screen.
     */
    public void setValueAnimator(float value) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(oldValue, value);
        final AccelerateInterpolator interpolator = new AccelerateInterpolator();
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated value back and invalidates, so onDraw redraws
                // the arc at that point.
                CarDashboardView.this.value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Log.e(TAG, "onAnimationEnd: ");
                // Here value is this method's parameter, not the field, so oldValue becomes the
                // animation's target.
                oldValue = value;
            }

        });
        valueAnimator.start();
    }


    private ValueAnimator valueAnimator;
}
