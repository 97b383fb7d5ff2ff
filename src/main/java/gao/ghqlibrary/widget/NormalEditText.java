/*
 * Simpler input widget that inflates an EditText with a clean button and applies the
 * NormalEditText styled attributes through the public setters. It then wires listeners that show
 * the button while the text is non-empty, and on focus change only when the field also has focus.
 * The optional bank-card mode groups characters in fours with spaces, as MaterialEditText does.
 * Unlike that widget, the untrimmed text decides button visibility, the input type is a raw
 * InputType bit value, and the background goes on the EditText itself.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.MeasureHelper;

/**
 * Description: 自定义输入框
 */

public class NormalEditText extends RelativeLayout
{
	private EditText	  mEditText;
	private ImageButton mImageButton;

	public NormalEditText(Context context)
	{
		this(context,null);
	}

	public NormalEditText(Context context,AttributeSet attrs)
	{
		super(context,attrs);

		LayoutInflater.from(context).inflate(R.layout.normal_edit_text,this);
		mImageButton = (ImageButton)findViewById(R.id.clean_btn);
		mEditText = (EditText)findViewById(R.id.edit_text);

		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.NormalEditText);
		mEditText.setHint(ta.getString(R.styleable.NormalEditText_net_hint));
		// The default is 14dp converted to pixels; the attribute value is already in pixels too,
		// which matches the PX unit used in setTextSize.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,14,MeasureHelper.getDisplayMetrics());
		setTextSize(ta.getDimensionPixelSize(R.styleable.NormalEditText_net_textSize,(int)textSize));

		// A colour resource id, resolved later in setTextColor.
		int colorId = ta.getResourceId(R.styleable.NormalEditText_net_textColor,R.color.black);
		setTextColor(colorId);

		int maxLength = ta.getInt(R.styleable.NormalEditText_net_maxLength,0);
		setMaxLength(maxLength);

		// Passed straight to EditText.setInputType, so the attribute holds InputType flag bits;
		// the default is text with the email-address variation.
		int inputType = ta.getInt(R.styleable.NormalEditText_net_inputType,
								  InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		setInputType(inputType);

		int maxLine = ta.getInt(R.styleable.NormalEditText_net_maxLine,1);
		setMaxLine(maxLine);

		boolean isPassword = ta.getBoolean(R.styleable.NormalEditText_net_isPassword,false);
		// Runs after setInputType, so a true isPassword overrides whatever input type the
		// attribute chose.
		setIsPassword(isPassword);

		int background = ta.getResourceId(R.styleable.NormalEditText_net_background,R.color.white);
		setBackground(background);

		// Declared final so the anonymous TextWatcher below can use it.
		final boolean isBankCard = ta.getBoolean(R.styleable.NormalEditText_net_isBankCard,false);

		//清空输入框按钮
		mImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mEditText.setText("");
				// Also clears any error shown on the field.
				mEditText.setError(null);
			}
		});

		//input文本监听
		mEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence,int start,int count,int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence,int start,int before,int count)
			{
				// The text is not trimmed, so spaces alone are enough to show the clean button.
				if (getText().length() > 0)
				{
					mImageButton.setVisibility(VISIBLE);
				} else
				{
					mImageButton.setVisibility(GONE);
				}

				//是否是银行卡四个字符一组，中间隔开，如：0000 0000 0000 0000
				if(isBankCard)
				{
					// For example, at length 10 "1234 56789" becomes "1234 5678 9". The setText
					// call re-enters this method at length 11, which matches none of the lengths,
					// so each group gets one space.
					if ((charSequence.length() == 5 || charSequence.length() == 10 || charSequence.length() == 15 ||
					   charSequence.length() == 20)
					   && charSequence.charAt(charSequence.length() - 1) != ' ')
					{
						String first = charSequence.toString().substring(0, charSequence.length() - 1);
						String last = charSequence.toString().substring(charSequence.length() - 1, charSequence.length());

						String value = first + " " + last;
						mEditText.setText(value);
						setSelectionInLast();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});

		//input焦点监听
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view,boolean hasFocus)
			{
				if (hasFocus && getText().length() > 0)
				{
					//聚焦显示删除按钮
					mImageButton.setVisibility(VISIBLE);
				} else
				{
					//失去焦点隐藏按钮
					mImageButton.setVisibility(GONE);
				}
			}
		});

		// Recycled only after every value has been read; isBankCard was copied out earlier.
		ta.recycle();
	}

	public NormalEditText(Context context,AttributeSet attrs,int defStyleAttr)
	{
		// Delegates to the two-argument constructor, which does all the setup; defStyleAttr is not
		// passed on.
		this(context,attrs);
	}

	public void setTextSize(float size)
	{
		//TypedValue.COMPLEX_UNIT_PX：像素
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}

	public void setTextColor(int colorId)
	{
		// colorId is a resource id, resolved through Resources.getColor.
		mEditText.setTextColor(getResources().getColor(colorId));
	}

	public void setMaxLength(int maxLength)
	{
		//最大输入长度
		if (maxLength != 0)
		{
			// Replaces the existing filters; a maxLength of 0 leaves them untouched.
			InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
			mEditText.setFilters(filters);
		}
	}

	public void setMaxLine(int maxLine)
	{
		//最大行数
		if (maxLine <= 1)
		{
			mEditText.setSingleLine(true);
		} else
		{
			mEditText.setSingleLine(false);
			mEditText.setMaxLines(maxLine);
		}
	}

	public void setInputType(int inputType)
	{
		//输入类型
		mEditText.setInputType(inputType);
	}

	public void setIsPassword(boolean isPassword)
	{
		//是密码输入隐藏密文
		if (isPassword)
		{
			// Overwrites the whole input type, so any class or variation set from the attribute is
			// replaced.
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	public void setBackground(int id)
	{
		// Unlike in MaterialEditText, the background goes on the inner EditText.
		mEditText.setBackgroundResource(id);
	}

	public String getText()
	{
		return mEditText.getText().toString();
	}

	public void setText(String text)
	{
		mEditText.setText(text);
	}

	//重置文本焦点到末尾
	private void setSelectionInLast()
	{
		CharSequence text = mEditText.getText();
		// Only a Spannable can carry a selection, so the check guards the cast.
		if (text instanceof Spannable)
		{
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText,text.length());
		}
	}

	public void setEnable(boolean enable)
	{
		mEditText.setEnabled(enable);
		mImageButton.setEnabled(enable);
		// Hidden whatever enable is; the listeners show it again when the text changes or when the
		// field gains focus with text in it.
		mImageButton.setVisibility(GONE);
	}
}
