/*
 * TextView subclass whose XML constructor reads the android text plus size, color, paddings and
 * margins from a custom attribute namespace into a Paint and a display-width figure; the other two
 * constructors leave those fields at their defaults.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

	private final String namespace = "http://com.renmelin.ailing.sline.icon.textview";
	private String text;
	private float mTextSize;
	private int mTextColor;

	private float mPaddingLeft;
	private float mPaddingRight;
	private float mMarginLeft;
	private float mMarginRight;
	
	private float mTextShowWidth = 0;
	private int resourceId = 0;

	Paint mPaint = new Paint();

	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Missing attributes fall back to 15 for size and opaque white for color, and every value
		// here is read as a plain integer.
		mTextSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
		mTextColor = attrs.getAttributeIntValue(namespace, "textColor", 0xFFFFFFFF);

		mPaddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		mPaddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		mMarginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		mMarginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);

		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setAntiAlias(true);
		
		// Screen width minus both paddings and margins, e.g. 1080 - 10 - 10 - 20 - 20 = 1020; the
		// context must be an Activity or the cast throws.
		mTextShowWidth =((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-mPaddingLeft-mPaddingRight-mMarginLeft-mMarginRight;
	}

	public IconTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint circlePaint = new Paint();
		circlePaint.setColor(0xffff0000);
	}
}
