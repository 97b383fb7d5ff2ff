/*
 * Composite input widget that inflates a layout holding an optional icon, a floating-hint
 * TextInputLayout with its TextInputEditText, and a clear button. It then reads the
 * MaterialEditText styled attributes and feeds each one through the matching public setter, which
 * callers can also use later. Two listeners on the edit text keep the clear button visible only
 * while the trimmed text is non-empty, and the focus listener also requires focus. When the
 * bank-card attribute is set, the text listener inserts a space before the fifth, tenth, fifteenth
 * and twentieth characters and moves the cursor to the end.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.MeasureHelper;

/**
 * Description: 输入框 material 控件
 */

public class MaterialEditText extends RelativeLayout
{
	/**
	 * Kept so setTextColor can resolve colour resource ids after construction.
	 */
	private Context				  mContext;
	private RelativeLayout		 mOutLayout;
	private ImageView			  mIconImage;
	private TextInputLayout		mInputLayout;
	private TextInputEditText	  mInputEditText;
	private ImageButton			mImageButton;

	public MaterialEditText(Context context)
	{
		this(context,null);
	}

	public MaterialEditText(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public MaterialEditText(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);

		mContext = context;
        //inflate是将xml文件解析、显示
		LayoutInflater.from(context).inflate(R.layout.material_edit_text,this);

		mOutLayout = (RelativeLayout)findViewById(R.id.layout);
		mIconImage = (ImageView)findViewById(R.id.icon);
		mInputLayout = (TextInputLayout)findViewById(R.id.inputLayout);
		mInputEditText = (TextInputEditText)findViewById(R.id.inputText);
		mImageButton = (ImageButton)findViewById(R.id.delete);

		// The setters below use the child views, so they must run after the lookups above; when
		// attrs is null (the view is built from code), every default below applies.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MaterialEditText);

		//字体大小
		int textSize = typedArray
				.getDimensionPixelSize(R.styleable.MaterialEditText_met_textSize,MeasureHelper.dip2px(14));
		// getDimensionPixelSize already returns pixels, and the default is
		// MeasureHelper.dip2px(14), so setTextSize applies the value with the PX unit instead of
		// scaling it again.
		setTextSize(textSize);

		//浮动提示字符
		mInputLayout.setHint(typedArray.getString(R.styleable.MaterialEditText_met_hint));

		//背景颜色
		int backgroundId = typedArray
				.getResourceId(R.styleable.MaterialEditText_met_background,android.R.color.white);

		setBackground(backgroundId);

		//图标图片
		int imageId = typedArray.getResourceId(R.styleable.MaterialEditText_met_image,-1);
		// -1 means no image attribute was given, and setIconImage hides the icon for any negative
		// id.
		setIconImage(imageId);

		//文本颜色
		int textColorId = typedArray
				.getResourceId(R.styleable.MaterialEditText_met_textColor,android.R.color.black);

		setTextColor(textColorId);

		//最大长度限制
		int maxLength = typedArray.getInt(R.styleable.MaterialEditText_met_maxLength,0);
		// The default 0 leaves the edit text without a length filter.
		setMaxLength(maxLength);

		//输入类型
		int inputType = typedArray.getInt(R.styleable.MaterialEditText_met_inputType,1);
		// Stored as 0 to 3 and mapped in setInputType; the default 1 gives plain text.
		setInputType(inputType);

		//最大行数
		int maxLine = typedArray.getInt(R.styleable.MaterialEditText_met_maxLine,1);
		setMaxLine(maxLine);

		//设置是否是银行卡，如果是银行卡，4个数字中间有个空格
		final boolean isBankCard = typedArray.getBoolean(R.styleable.MaterialEditText_met_bankCard,false);

		// isBankCard was already copied into a final local, so the TextWatcher can still read it
		// after the TypedArray is recycled here.
		typedArray.recycle();

		//清空输入框按钮
		mImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
            public void onClick(View view)
			{
                //每次都清空输入框，相当于重置
				mInputEditText.setText("");
			}
		});

		//input焦点监听
		mInputEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view,boolean hasFocus)
			{
				// Whitespace-only text counts as empty because getInputText trims it, so the
				// button stays hidden.
				if (hasFocus && !TextUtils.isEmpty(getInputText()))
				{
                    //如果是聚焦并且文本框不空，就显示清空按钮
					mImageButton.setVisibility(View.VISIBLE);
				} else
				{
					mImageButton.setVisibility(View.GONE);
				}
			}
		});

		//input文本监听
		mInputEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence,int start,int count,int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence,int start,int before,int count)
			{
				// Same rule as the focus listener but without the focus check, so the button
				// appears as soon as text is typed.
				if (!TextUtils.isEmpty(getInputText()))
				{
					mImageButton.setVisibility(View.VISIBLE);
				} else
				{
					mImageButton.setVisibility(View.GONE);
				}

				//是否是银行卡四个字符一组，中间隔开，如：0000 0000 0000 0000
				if (isBankCard)
				{
					// A length of 5, 10, 15 or 20 means a character was just added after a full
					// group. For example, "12345" becomes "1234" + " " + "5" = "1234 5". The
					// setText call re-enters this callback at length 6, 11, 16 or 21, none of
					// which match, so only one space is added.
					if ((charSequence.length() == 5 || charSequence.length() == 10 || charSequence
							.length() == 15 || charSequence.length() == 20)
							&& charSequence.charAt(charSequence.length() - 1) != ' ')
					{
						String first = charSequence.toString().substring(0,charSequence.length() - 1);
						String last = charSequence.toString()
								.substring(charSequence.length() - 1,charSequence.length());

						String value = first + " " + last;
						mInputEditText.setText(value);
						// Puts the cursor after the rebuilt text so typing continues at the end.
						setSelectionInLast();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});
	}

	//重置文本焦点到末尾
	private void setSelectionInLast()
	{
		CharSequence text = mInputEditText.getText();
		// Only a Spannable can carry a selection, so the check guards the cast.
		if (text instanceof Spannable)
		{
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText,text.length());
		}
	}

	public String getInputText()
	{
		// Trimmed, so leading and trailing spaces are dropped both from the returned value and
		// from the emptiness checks in the listeners.
		return mInputEditText.getText().toString().trim();
	}

	public void setBackground(int resId)
	{
		// Applies the resource to the outer layout, not the edit text; it takes a resource id and
		// overloads View.setBackground(Drawable).
		mOutLayout.setBackgroundResource(resId);
	}

	public void setIconImage(int resId)
	{
		// Any negative id, such as the -1 default, hides the icon; otherwise the icon is shown
		// with that resource.
		if (resId < 0)
		{
			mIconImage.setVisibility(GONE);
		} else
		{
			mIconImage.setVisibility(VISIBLE);
			mIconImage.setImageResource(resId);
		}
	}

	public void setTextColor(int resId)
	{
		// resId must be a colour resource id; ContextCompat resolves it to the actual colour
		// value.
		mInputEditText.setTextColor(ContextCompat.getColor(mContext,resId));
	}

	public void setTextSize(int textSize)
	{
		mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
	}

	public void setMaxLength(int maxLength)
	{
		// 0 means no limit; any other value installs a new filter array that replaces every filter
		// the edit text had.
		if (maxLength != 0)
		{
			//限制最长输入长度
			InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
			mInputEditText.setFilters(filters);
		}
	}

	public void setMaxLine(int maxLine)
	{
		// Zero or negative counts are treated as a single line.
		if (maxLine <= 1)
		{
			mInputEditText.setSingleLine(true);
		} else
		{
			mInputEditText.setSingleLine(false);
			mInputEditText.setMaxLines(maxLine);
		}
	}

	public void setInputType(int type)
	{
		// 0 is none, 1 is text, 2 is number and 3 is hidden password; any other value leaves the
		// current input type unchanged.
		if (type == 0)
		{
			mInputEditText.setInputType(InputType.TYPE_NULL);
		} else if (type == 1)
		{
			mInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (type == 2)
		{
			mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == 3)
		{
			//隐藏密码：参照源码设置：InputType.TYPE_CLASS_TEXT 和 InputType.TYPE_TEXT_VARIATION_PASSWORD
			mInputEditText
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	public void setText(String text)
	{
		mInputEditText.setText(text);
	}
}
