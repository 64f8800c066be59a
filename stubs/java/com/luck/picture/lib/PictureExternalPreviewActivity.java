// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the screen openExternalPreview starts. It pages through the given media (swipe), starting at
// the given position, shows "n/total" and closes on a tap or Back.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity {

    static final String EXTRA_POSITION = "com.luck.picture.lib.PREVIEW_POSITION";
    static final String EXTRA_MEDIA = "com.luck.picture.lib.PREVIEW_MEDIA";

    private final List<LocalMedia> media = new ArrayList<>();
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(PictureSelectorActivity.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_MEDIA);
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof LocalMedia) {
                    media.add((LocalMedia) o);
                }
            }
        }
        if (media.isEmpty()) {
            finish();
            return;
        }
        int position = Math.max(0, Math.min(media.size() - 1, getIntent().getIntExtra(EXTRA_POSITION, 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showCounter(page);
            }
        });
        root.addView(pager);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setCurrentItem(position, false);
        showCounter(position);
    }

    private void showCounter(int page) {
        counter.setText((page + 1) + "/" + media.size());
    }

    private final class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A plain ImageView here, so pages cannot be pinch-zoomed as in the library.
            ImageView image = new ImageView(PictureExternalPreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            PictureSelectorActivity.showImage(PictureExternalPreviewActivity.this,
                    PictureSelectorActivity.displayPath(media.get(position)), image,
                    getResources().getDisplayMetrics().widthPixels);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
