/*
 * Lays out an icon and a caption found among its child views, sizes and spaces them from styled
 * attributes, and can show a selected state by swapping in a copy of the icon recolored to one
 * color. init reads the attributes at construction, onAttachedToWindow finds the children by id
 * and applies text, color and image, and onMeasure sets margins and scales the image view before
 * the parent measures. Text, image and selection are kept in fields, so values set before
 * attachment are applied once the children are found.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.autolayout.AutoRelativeLayout;
import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.utils.BschLog;

/**
 * 用于图标和文字关联的按钮，统一处理尺寸，并支持颜色选择效果.
 */
public class BImageButton extends AutoRelativeLayout {

    /**
     * Values of the select style read in init; of these, only SELECT_STYLE_COLOR changes anything
     * in setSelected.
     */
    private static final int SELECT_STYLE_NONE = 0;
    private static final int SELECT_STYLE_COLOR = 1;
    private static final int SELECT_STYLE_SIZE = 2;
    private String mText;// 文字,默认为空
    private Drawable mImage;//  图像,默认为空
    private TextView mTextView;// 文字
    private ImageView mImageView;// 图片
    private float mSpace;// 文字与图片间距
    private float mTextSize;// 文字尺寸
    private float mMarginTop;// 图片上边距
    private float mImageHeight;// 图片高度
    private int mTextColor;// 文字颜色
    private int mSelectStyle;// 选择效果
    private int mSelectColor;// 选择效果的颜色
    /**
     * Recorded even before the children are found, so onAttachedToWindow can reapply it.
     */
    private boolean mSelected;// 选择状态
    /**
     * Recolored copy of mImage, built in init for the color style, cleared by setImage(Drawable)
     * and rebuilt on demand in setSelected.
     */
    private Drawable mSelectImage;// 选择效果的图片

    public BImageButton(Context context) {
        super(context);
        init(null, 0);
    }

    public BImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BImageButton, defStyle, 0);

        // Attributes are read by raw index into the BImageButton styleable, so these indexes must
        // match the order of that styleable's entries.
        mText = a.getString(7);
        mImage = a.getDrawable(0);

        // Dimensions come back in pixels, with defaults of 30 for the text size and 0 for spacing
        // and top margin, and each is then passed through DimenUtils.getPercentHeightSize.
        mTextSize = a.getDimension(9, 30);
        mTextSize = DimenUtils.getPercentHeightSize(mTextSize);
        mSpace = a.getDimension(6, 0);
        mSpace = DimenUtils.getPercentHeightSize(mSpace);
        mMarginTop = a.getDimension(2, 0);
        mMarginTop = DimenUtils.getPercentHeightSize(mMarginTop);
        // The default image height is the drawable's intrinsic height, so this line reads mImage
        // and needs it set.
        mImageHeight = a.getDimension(1, mImage.getIntrinsicHeight());
        mImageHeight = DimenUtils.getPercentHeightSize(mImageHeight);
        mTextColor = a.getColor(8,
                Color.GRAY);

        mSelectStyle = a.getInt(4, SELECT_STYLE_NONE);
        mSelectColor = a.getColor(3,
                Color.BLUE);

        if (mSelectStyle == SELECT_STYLE_COLOR) {
            mSelectImage = convertColor(mImage, mSelectColor);
        }


        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Either child may be absent; the null checks below then skip it.
        mImageView = (ImageView) findViewById(R.id.iv_b_img_btn);
        mTextView = (TextView) findViewById(R.id.tv_b_img_btn);
        if (mTextView != null) {
            mTextView.setText(mText);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mTextView.setTextColor(mTextColor);
        }
        if (mImageView != null) {
            mImageView.setImageDrawable(mImage);
        }
        // Reapplies a selection state set before the children existed.
        setSelected(mSelected);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are rewritten on every measure pass; both children must exist and carry
        // MarginLayoutParams, as neither is null-checked here.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mTextView.getLayoutParams();
        marginLayoutParams.topMargin = (int) mSpace;
        mTextView.setLayoutParams(marginLayoutParams);

        MarginLayoutParams imageLayoutParams = (MarginLayoutParams) mImageView.getLayoutParams();
        imageLayoutParams.topMargin = (int) mMarginTop;
        mImageView.setLayoutParams(imageLayoutParams);

        // Scales the image view so its height equals mImageHeight while keeping the drawable's
        // aspect ratio: a drawable 32 wide and 48 high with mImageHeight 72 gives ratio 1.5, so
        // the view becomes 48 wide and 72 high.
        int orgHeight = mImage.getIntrinsicHeight();
        int orgWidth = mImage.getIntrinsicWidth();
        if (mImageHeight != orgHeight) {

            float ratio = mImageHeight / orgHeight;
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            params.height = (int) (orgHeight * ratio);
            params.width = (int) (orgWidth * ratio);
            mImageView.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        // Only the color style reacts, and only once the text view is found; otherwise the call
        // just records the state.
        if (mTextView == null || mSelectStyle != SELECT_STYLE_COLOR) {
            return;
        }

        BschLog.logi("mSelected: " + mSelected + "," + mText);
        if (mSelectImage == null) {
            mSelectImage = convertColor(mImage, mSelectColor);
        }

        if (mSelected) {
            mTextView.setTextColor(mSelectColor);
            mImageView.setImageDrawable(mSelectImage);
        } else {
            if (mTextView != null) {
                mTextView.setTextColor(mTextColor);
            }
            if (mImageView != null) {
                mImageView.setImageDrawable(mImage);
            }
        }

    }

    /**
     * Keeps each pixel's alpha and replaces its red, green and blue with those of replaceColor,
     * giving a one-color silhouette; pixel 0x80123456 with color 0xFF0000FF becomes 0x800000FF,
     * and the replace color's own alpha is ignored.
     */
    private Drawable convertColor(Drawable d, int replaceColor) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(d);

        int[] pixels = new int[width * height];
        //获取并保存图片的像素值
        oldbmp.getPixels(pixels, 0, width, 0, 0,
                width, height);

        //以像素为基本单位遍历图片
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int alpha = 0xFF000000 & pixels[y * width + x];
                int red = 0xFF0000 & replaceColor;
                int green = 0xFF00 & replaceColor;
                int blue = 0xFF & replaceColor;
                pixels[y * width + x] = alpha | red | green | blue;
            }
            System.out.println();
        }

        //通过修改过的像素值生成Bitmap
        Bitmap newbmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        newbmp.setPixels(pixels, 0, width, 0, 0,
                width, height);

        return new BitmapDrawable(null,newbmp);
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, in ARGB_8888 unless it reports
     * PixelFormat.OPAQUE, then RGB_565. Bitmap.createBitmap throws for a size of zero or less, so
     * the drawable needs a positive intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight(); // 取drawable的长宽
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565; // 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把drawable内容画到画布中
        return bitmap;
    }

    public void setImage(int resId) {
        Resources res = getResources();
        Drawable d = res.getDrawable(resId);
        setImage(d);
    }

    /**
     * A null bitmap is ignored and the current image stays.
     */
    public void setImage(Bitmap bmp) {
        if (bmp != null) {
            Drawable d = new BitmapDrawable(getResources(), bmp);
            setImage(d);
        }
    }

    /**
     * Drops mSelectImage so the tinted copy is rebuilt from the new image, then reapplies the
     * current selection state.
     */
    public void setImage(Drawable d) {
        mImage = d;
        mSelectImage = null;
        if (mImageView != null) {
            mImageView.setImageDrawable(mImage);
        }
        setSelected(mSelected);
    }

    /**
     * Stored so a title set before attachment is applied in onAttachedToWindow.
     */
    public void setTitle(String title) {
        mText = title;
        if (mTextView != null) {
            mTextView.setText(title);
        }
    }
}
