/*
 * Builds a two-way toggle from two buttons inside a LinearLayout, with the left one selected at
 * start. Once the attribute-set constructor has run, one button is selected with white text and
 * the other is unselected with purple text. That constructor reads both labels, gives the buttons
 * equal weight so they split the width, and wires their clicks. Each click swaps the selected
 * state and the colors first, then notifies the listener registered through
 * setOnTopbarClickListener, if one is set.
 */
package com.elterel.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.modules.R;

/**
 * 自定义两选按钮控件
 */

public class TwoSelectButton extends LinearLayout {
	
	private Button mLeftButton,mRightButton;
	private String mLeftText,mRightText;
	
	private towSelectButtonClickListener mListener;
	
	public TwoSelectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwoSelectButton(Context context) {
		super(context);
	}

	public TwoSelectButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Labels come from the leu_TwoSelectButton styleable; a missing attribute yields null, and
		// that button then shows no text.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.leu_TwoSelectButton);
		mLeftText = ta.getString(R.styleable.leu_TwoSelectButton_leftText);
		mRightText = ta.getString(R.styleable.leu_TwoSelectButton_rightText);
		
		mLeftButton = new Button(context);
		mLeftButton.setText(mLeftText);
		mLeftButton.setBackgroundResource(R.drawable.leu_selector_btn_left);
		int leftColor = getResources().getColor(R.color.leu_white);
		mLeftButton.setTextColor(leftColor);
		mLeftButton.setPadding(0, 0, 0, 0);
		mLeftButton.setSelected(true);

		mRightButton = new Button(context);
		mRightButton.setText(mRightText);
		mRightButton.setBackgroundResource(R.drawable.leu_selector_btn_right);
		int rightColor = getResources().getColor(R.color.leu_purple);
		mRightButton.setTextColor(rightColor);
		mRightButton.setPadding(0, 0, 0, 0);
		mRightButton.setSelected(false);

		// Width 0 with weight 1.0 on both buttons makes them share the width equally, e.g. 300 px
		// gives 150 px each.
		LayoutParams mLeftParams = new LayoutParams( 0, LayoutParams.MATCH_PARENT, 1.0f);
		addView(mLeftButton, mLeftParams);
		
		LayoutParams mRightParams = new LayoutParams( 0, LayoutParams.MATCH_PARENT, 1.0f);
		addView(mRightButton, mRightParams);

		mLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected state drives the selector backgrounds while the text colors are set
				// by hand, so both must change together to stay consistent.
				mLeftButton.setSelected(true);
				int leftColor = getResources().getColor(R.color.leu_white);
				mLeftButton.setTextColor(leftColor);
				mRightButton.setSelected(false);
				int rightColor = getResources().getColor(R.color.leu_purple);
				mRightButton.setTextColor(rightColor);
				
				// The listener is optional; with none set, the toggle still switches visually.
				if( mListener != null ){
					mListener.leftClick();
				}
			}
		});
		mRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLeftButton.setSelected(false);
				int leftColor = getResources().getColor(R.color.leu_purple);
				mLeftButton.setTextColor(leftColor);
				mRightButton.setSelected(true);
				int rightColor = getResources().getColor(R.color.leu_white);
				mRightButton.setTextColor(rightColor);
				if( mListener != null ){
					mListener.rightClick();
				}
			}
		});
	}

	public void setOnTopbarClickListener(towSelectButtonClickListener listener) {
		this.mListener = listener;
	}

	//接口
	public interface towSelectButtonClickListener {
		void leftClick();
		void rightClick();
	}

}
