/*
 * Shows three guide images full-screen in portrait as swipeable pages, with a row of dot
 * indicators and a button on the last page that opens MainActivity. onCreate builds one ImageView
 * per guideImages entry and hands the list to a ViewPagerAdapter, and initDots wires the existing
 * children of ll_dot as dots. Page swipes arrive in onPageSelected and dot taps arrive in onClick.
 * Both paths go through selectDot, which keeps currentPage and the single enabled dot in step.
 */
package com.jaltavo.nationwideans.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdeno.common.emoji.PrefsHelper;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity;
import com.jaltavo.nationwideans.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<View> pageViews;

    private ViewPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    private ImageView loginButton;



    /**
     * 引导图片资源
     */
    private static final int[] guideImages = {R.mipmap.guide_1,
            R.mipmap.guide_2, R.mipmap.guide_3};

    /**
     * 保存当前页面
     */
    private int currentPage;

    /**
     * Indexed like guideImages; after initDots only dotViews[currentPage] is enabled.
     */
    private ImageView[] dotViews;//存放小点的数组

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.hideActionBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.guide_activity);
        super.setStatusBarDark(true);

        loginButton = (ImageView) findViewById(R.id.bt2login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes true under KEY_DISPLAY_GUIDE before leaving the guide.
                PrefsHelper.getInstance().putBoolean("KEY_DISPLAY_GUIDE", true);
                Intent intent = new Intent(GuideActivity.this,MainActivity.class);
                // Forwards the data URI this activity was launched with, then finish() closes the
                // guide so back does not return to it.
                intent.setData(getIntent().getData());
                startActivity(intent);
                finish();
            }
        });

        pageViews = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        //初始化引导图片列表
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[i]);
            imageView.setFitsSystemWindows(true);
            pageViews.add(imageView);
        }
        //加入ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Of the page callbacks, only onPageSelected does anything here.
        viewPager.setOnPageChangeListener(this);
        // 初始化底部小点
        initDots();
    }
    private void initDots() {
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
        dotViews = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            // Requires ll_dot to hold at least guideImages.length ImageView children in page
            // order; a missing child yields null and fails at setEnabled.
            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setEnabled(false);
            dotViews[i].setOnClickListener(this);
            // The page index stored here is what onClick reads back to choose the page.
            dotViews[i].setTag(Integer.valueOf(i));
        }
        this.currentPage = 0;
        dotViews[this.currentPage].setEnabled(true); //打开第一页的点
    }

    private void goToPage(int curPage) {
        // Out-of-range indexes are ignored rather than passed to the pager.
        boolean flag = curPage >= 0 && curPage < guideImages.length;
        if (flag) {
            viewPager.setCurrentItem(curPage);
        }
    }

    private void selectDot(int curPage) {
        // The equality check makes a repeat call for the current page a no-op; without it, the
        // enable-then-disable pair below would leave that page's dot disabled.
        boolean flag = curPage >= 0 && curPage <= guideImages.length - 1
                && this.currentPage != curPage;
        if (flag) {
            dotViews[curPage].setEnabled(true);
            dotViews[this.currentPage].setEnabled(false);
            this.currentPage = curPage;
            LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
            // With three images the row hides at index 2 and shows again on index 0 or 1.
            if (guideImages.length - 1 == curPage) {
                dotLayout.setVisibility(View.GONE);
            }else {
                dotLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPageSelected(int position) {
        selectDot(position);
        // The button shows only on the last page; INVISIBLE keeps its layout space on the others.
        if (position == guideImages.length - 1) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Because selectDot ignores the page already current, it does not matter whether this call
        // or onPageSelected reaches it first.
        int position = (Integer) v.getTag();
        goToPage(position);
        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public void onEvent(Object event) {

    }
}
