/*
 * Shows a full-screen pager of guide pages, each built from a GuidePage, with a dot indicator
 * below it. A click listener handed to the adapter moves one page forward until the last page. On
 * the last page it opens the main screen if the cached login flag is set, or the login screen if
 * not, and finishes this activity either way.
 */
package com.valletia.professor.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.widget.viewpager.CirclePageIndicator;
import com.valletia.professor.R;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.user.UserCache;

import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;

    CirclePageIndicator indicator;
    private ArrayList<GuidePage> guides;

    /**
     * The list order is the page order, and its size bounds EnterClickListener: with these three
     * pages, clicks on pages 0 and 1 advance and a click on page 2 leaves.
     */
    private void initGuides() {
        guides = new ArrayList<>();

        guides.add(new GuidePage(R.drawable.expertone, "您的十五分钟\n可以改变一个家庭的命运"));
        guides.add(new GuidePage(R.drawable.experttwo, "您的十五分钟\n可以改变一个家庭的命运"));
        guides.add(new GuidePage(R.drawable.expertthree, "您的十五分钟\n可以改变一个家庭的命运"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole guide.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_guide);


        // initGuides must run first, because initViews hands the guides list to the adapter, which
        // would otherwise get null.
        initGuides();
        initViews();
    }

    @Override
    public void setupToolbar() {
        hideToolbar();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuideAdapter(guides, GuideActivity.this, new EnterClickListener()));
        indicator = (CirclePageIndicator) findViewById(R.id.v_dot_list);
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setBackgroundColor(Color.TRANSPARENT);
        // The radius is given in pixels, so 4 dp is scaled by the density: at a density of 3.0 the
        // dots have a 12 px radius.
        indicator.setRadius(4 * density);
        indicator.setPageColor(getResources().getColor(R.color.transparency_while_60));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new GuidePageListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();

    }

    class GuidePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class EnterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Example with three pages: at item 1, 1 < 2, so the pager moves to item 2 and the
            // method returns. At item 2 the check fails and the login flag picks the next screen.
            if (viewPager.getCurrentItem() < guides.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
            Log.e("tag","isFlag"+ UserCache.getLoginFlag() );
            if(UserCache.getLoginFlag()) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }else {
                startActivity(new Intent(GuideActivity.this, WxLoginActivity.class));
                finish();
            }
        }

    }
}
