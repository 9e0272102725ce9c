/*
 * Shows a three-page image guide with dot indicators and, on the last page, a button that enters
 * MainActivity. On launch it reads the "panduan" preference. If it is already "1", it stores a new
 * LoginReturnPojo with empty defaultcity and member objects, and username and id "aa", in
 * MyApplication, and starts MainActivity at once. In every case it then writes "1", so later
 * launches take that direct path. The pager adapter hands out ImageViews built in advance from
 * views, and the page listener moves the indicator and shows the enter button on the last page.
 */
package com.example.viewpagerfragmentguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvavia.applicaton.MyApplication;
import com.renvavia.pojo.LoginReturnPojo;
import com.renvavia.pojo.defaultcity;
import com.renvavia.pojo.member;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.utils.ExitApplication;

import java.util.ArrayList;

/**
 *
 * @ClassName:HomeActivity
 * @Function:主页引导页
 *
 */
public class HomeActivity extends Activity {
    private ViewPager renvavia;
    private ImageView im_1, im_2, im_3, renvavia_qj;
    /**
     * Holds one ImageView per entry in pics, built once in initView. The adapter adds and removes
     * these same objects, so the page count equals pics.length.
     */
    final ArrayList<View> views = new ArrayList<View>();
    //三张引导页
    private int[] pics = {R.drawable.renvavia_1, R.drawable.renvavia_2, R.drawable.renvavia_3};
    /**
     * Created again on each entry to MainActivity, with new empty defaultcity and member objects
     * attached before it is stored in MyApplication.
     */
    private com.renvavia.pojo.LoginReturnPojo LoginReturnPojo;
    private com.renvavia.applicaton.MyApplication application;
    private com.renvavia.sharedpreferences.SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeactivity);

        //将当前Activity添加到容器里面
        ExitApplication.getInstance().addAllActivity(this);
        initView();
    }

    /**
     * 初始化View 界面方法
     */
    private void initView() {

        application = (MyApplication) getApplication();

        sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getApplicationContext());

        //判断是不是系统第一次进入主界面，如果不是则创建默认用户并进入主界面
        if (sharedPreferencesHelper.getString("panduan", "").equals("1")) {

            LoginReturnPojo = new LoginReturnPojo();
            com.renvavia.pojo.defaultcity DefaultCity = new defaultcity();
            com.renvavia.pojo.member Member = new member();
            LoginReturnPojo.setDefaultcity(DefaultCity);
            LoginReturnPojo.setMember(Member);
            application.setLoginReturnPojo(LoginReturnPojo);
            application.setUsername("aa");
            application.setId("aa");
            //关闭所有的Activity
            ExitApplication.getInstance().exitAll();

            // No return follows startActivity, so the rest of initView still runs and builds the
            // guide views after MainActivity has been started.
            Intent intent = new Intent();
            intent.setClass(HomeActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // Written after the check, so the first launch reads the default "", skips the branch
        // above and shows the guide; every later launch reads "1".
        sharedPreferencesHelper.putString("panduan", "1");

        renvavia_qj = (ImageView) findViewById(R.id.renvavia_qj);
        im_1 = (ImageView) findViewById(R.id.im_1);
        im_2 = (ImageView) findViewById(R.id.im_2);
        im_3 = (ImageView) findViewById(R.id.im_3);
        //设置图片的布局参数
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        renvavia = (ViewPager) findViewById(R.id.renvavia);
        // The enter button stays hidden until the last page is selected.
        renvavia_qj.setVisibility(View.INVISIBLE);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }

        // Pages are the shared views. instantiateItem returns the view itself as the page key, so
        // isViewFromObject can compare by identity. Example: position 1 adds and returns
        // views.get(1), the second image, and destroyItem later removes that same object.
        PagerAdapter myPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                container.removeView(views.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(views.get(position));

                return views.get(position);
            }

        };
        // The page listener is attached after setAdapter, so the dots for the starting page 0 are
        // set here by hand.
        im_1.setImageResource(R.drawable.common_tips_selected_icon);
        im_2.setImageResource(R.drawable.common_tips_unselect_icon);
        im_3.setImageResource(R.drawable.common_tips_unselect_icon);

        renvavia.setAdapter(myPagerAdapter);
        renvavia.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //页面切换后调用
            @Override
            public void onPageSelected(int arg0) {
                // Any index other than 0 or 1 counts as the last page: its dot is selected and the
                // enter button is shown.
                if (arg0 == 0) {
                    im_1.setImageResource(R.drawable.common_tips_selected_icon);
                    im_2.setImageResource(R.drawable.common_tips_unselect_icon);
                    im_3.setImageResource(R.drawable.common_tips_unselect_icon);
                    renvavia_qj.setVisibility(View.INVISIBLE);
                } else if (arg0 == 1) {
                    im_1.setImageResource(R.drawable.common_tips_unselect_icon);
                    im_2.setImageResource(R.drawable.common_tips_selected_icon);
                    im_3.setImageResource(R.drawable.common_tips_unselect_icon);
                    renvavia_qj.setVisibility(View.INVISIBLE);
                } else {
                    im_1.setImageResource(R.drawable.common_tips_unselect_icon);
                    im_2.setImageResource(R.drawable.common_tips_unselect_icon);
                    im_3.setImageResource(R.drawable.common_tips_selected_icon);
                    renvavia_qj.setVisibility(View.VISIBLE);
                    renvavia_qj.setImageResource(R.drawable.renvavia_qj);
                    // The listener is set again on each visit to the last page, replacing the
                    // previous one. It repeats the default-user setup from initView before
                    // starting MainActivity.
                    renvavia_qj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginReturnPojo = new LoginReturnPojo();
                            com.renvavia.pojo.defaultcity DefaultCity = new defaultcity();
                            com.renvavia.pojo.member Member = new member();
                            LoginReturnPojo.setDefaultcity(DefaultCity);
                            LoginReturnPojo.setMember(Member);
                            application.setLoginReturnPojo(LoginReturnPojo);
                            application.setUsername("aa");
                            application.setId("aa");
                            //关闭所有的Activity
                            ExitApplication.getInstance().exitAll();
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }

            }

            //正在切换调用
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
