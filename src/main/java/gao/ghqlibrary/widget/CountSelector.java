/*
 * Lets the user pick a whole number between a minimum and a maximum, either by typing in the edit
 * box or by tapping the reduce and add buttons. The edit box text drives the state: the buttons,
 * setMinCount and setCount each change the count by writing text. afterTextChanged then parses
 * that text into mCount, pulls it back into range by rewriting the text, and notifies the
 * listener. If the box loses focus while empty, the minimum is written back. XML attributes set
 * the bounds and the text color once, in the constructor.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.TextHelper;

/**
 * 数量选择控件
 */
public class CountSelector extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private int mMinCount = 1;
    private int mMaxCount = Integer.MAX_VALUE;
    /**
     * Holds the last value that afterTextChanged parsed from the box; the buttons step up or down
     * from it.
     */
    private int mCount;
    private int mColorId = -1;

    private Button mReduceBtn;
    private Button mAddBtn;
    private EditText mEditText;

    private Context mContext;

    private OnCountChangeListener mOnCountChangeListener;

    public interface OnCountChangeListener {
        void onCountChange(int count);
    }

    public CountSelector(Context context) {
        this(context, null);
    }

    public CountSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.count_selector, this);
        // 初始化编辑框
        mEditText = (EditText) findViewById(R.id.count_selector_edit);
        // The watcher is registered before the minimum is written below, so that first setText
        // already runs afterTextChanged, while the listener is still null.
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);

        // 初始化加减按钮
        mReduceBtn = (Button) findViewById(R.id.count_selector_reduce);
        mReduceBtn.setOnClickListener(this);
        mAddBtn = (Button) findViewById(R.id.count_selector_add);
        mAddBtn.setOnClickListener(this);

        // 获取属性集
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountSelector);
        mMinCount = typedArray.getInt(R.styleable.CountSelector_CountSelector_minCount, mMinCount);
        mMaxCount = typedArray.getInt(R.styleable.CountSelector_CountSelector_maxCount, mMaxCount);
        // -1 is the default passed to getColor, and the color is applied below only when the value
        // read differs from it.
        mColorId = typedArray.getColor(R.styleable.CountSelector_CountSelector_textColor, mColorId);
        typedArray.recycle();

        // 设置界面样式
        mEditText.setText(mMinCount + "");
        if (mColorId != -1) {
            setCountColor(mColorId);
        }
        // The box holds the minimum here, which neither clamp in afterTextChanged changes, so
        // mCount starts at mMinCount.
        mCount = Integer.parseInt(mEditText.getText().toString());

    }

    /**
     * 设置最大数量
     */
    public void setMaxCount(int maxCount) {
        // The count already shown is not re-clamped; the new bound only applies on the next edit
        // or add tap.
        this.mMaxCount = maxCount;
    }

    /**
     * 设置最小数量并更改界面
     */
    public void setMinCount(int minCount) {
        mMinCount = minCount;
        // The text is reset to the new minimum whatever the current count is, and afterTextChanged
        // then updates mCount and notifies the listener.
        mEditText.setText(mMinCount + "");
    }

    /**
     * 设置数量字体颜色
     */
    public void setCountColor(int colorId) {
        mEditText.setTextColor(colorId);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.count_selector_reduce) {
            // 减按钮
            if (mCount > mMinCount) {
                mCount--;
                mEditText.setText(mCount + "");
            }
        } else if (v.getId() == R.id.count_selector_add) {
            // 加按钮
            if (mCount < mMaxCount) {
                mCount++;
                mEditText.setText(mCount + "");
            }
        }

        // 通知变化监听器
        if (mOnCountChangeListener != null) {
            // When the count changed, setText has already run afterTextChanged, which notified the
            // listener once; this call notifies it again, and it also fires when a bound stopped
            // the change.
            mOnCountChangeListener.onCountChange(mCount);
        }

        // 输入框失去焦点
        mEditText.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // If the box had focus, clearing it lets onFocusChange see the empty box and write the
        // minimum, which runs this method again with that text.
        if (TextUtils.isEmpty(s)) {
            // 编辑框为空
            mEditText.clearFocus();
        } else {
            // 转换为数字并判断是否在数字范围内
            try {
                mCount = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                // More digits than an int holds: above any maximum, so the box is set to the
                // maximum and the nested call clamps it as usual.
                mEditText.setText(mMaxCount + "");
                return;
            }

            // Lowered only when above both bounds: with min > max only the min clamp below then
            // rewrites the text, so the nested calls end.
            if (mCount > mMaxCount && mCount > mMinCount) {
                // Example with max 10: typing 15 sets mCount to 10 and writes "10"; the nested
                // call parses 10 and notifies, and this call then notifies with 10 again below.
                mCount = mMaxCount;
                mEditText.setText(mMaxCount + "");
                TextHelper.setSelectionInLast(mEditText); // 设置光标在editText末尾
            }

            if (mCount < mMinCount) {
                // Example with min 1: typing 0 becomes 1 the same way, with the cursor moved to
                // the end.
                mCount = mMinCount;
                mEditText.setText(mMinCount + "");
                TextHelper.setSelectionInLast(mEditText); // 设置光标在editText末尾
            }

            // 通知变化监听器
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCount);
            }
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        mOnCountChangeListener = onCountChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(mEditText.getText())) {
            // Runs only when focus is lost with an empty box; the written text then goes through
            // afterTextChanged.
            mEditText.setText(mMinCount + "");
        }
    }

    /**
     * 获取当前数量
     */
    public int getCount() {
        // Reads the box rather than mCount, so the result is whatever text is shown, which
        // afterTextChanged keeps in range.
        String s = String.valueOf(mEditText.getText());

        // A cleared edit box counts as the minimum.
        Integer count = TextUtils.isEmpty(s) ? null : Integer.valueOf(s);
        return count == null?mMinCount:count;
    }

    public void setCount(String count) {
        // Integer.valueOf throws NumberFormatException for non-numeric text. Writing the box then
        // clamps the value and notifies the listener, which may change mCount again; "07" is shown
        // as "7".
        mCount = Integer.valueOf(count);
        mEditText.setText(mCount + "");
    }

}
