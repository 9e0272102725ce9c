/*
 * Hosts the three main tabs in a MyViewPager and keeps the bottom menu in step with the current
 * page. initView creates FragmentOne, FragmentTwo and FragmentThree, hands them to
 * MainFragmentAdapter and sets the pager's offscreen limit to the page count. The bottom buttons
 * switch pages in onClick and also ask the second and third fragments to refresh, while the page
 * listener recolours the menu through setMenuButtonBj. Pressing back shows a confirm dialog whose
 * positive button ends the app process.
 */
package com.example.viewpagerfragmentguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavia.pojo.CityList;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.example.viewpagerfragment.FragmentOne;
import com.example.viewpagerfragment.FragmentThree;
import com.example.viewpagerfragment.FragmentTwo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Public and static, so one instance is shared across the process rather than held per
     * activity.
     */
    public static CityList cityList = new CityList();
    /**
     * List order is page order: index 0 FragmentOne, 1 FragmentTwo, 2 FragmentThree. onClick and
     * setMenuButtonBj use the same indexes.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentOne fragmentOne;
    private FragmentTwo fragmentTwo;
    /**
     * This field has the same name as its class. Inside this class the name FragmentThree resolves
     * to the field, so FragmentThree.SendFragmentThree() calls this instance.
     */
    private FragmentThree FragmentThree;
    private MainFragmentAdapter mainFragment_Adapter;
    private LinearLayout mIwantcar_Button, mCarrental_Button,
            mLeaseOrders_Button;
    private ImageView mIwantcar_button_ico, mCarrental_Button_ico,
            mLeaseOrders_Button_ico;
    private TextView mIwantcar_button_text, mCarrental_Button_text,
            mLeaseOrders_Button_text;

    private MyViewPager my_view_pager;
    /**
     * FragmentTwo reads the user type from MyApplication, not from this field.
     */
    private String Usernametype;

    public String getUsernametype() {
        return Usernametype;
    }

    public void setUsernametype(String usernametype) {
        Usernametype = usernametype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.activity_main);

        //关闭所有的Activity
        ExitApplication.getInstance().exitAll();
        //将当前Activity添加到容器里面
        ExitApplication.getInstance().addAllActivity(this);
        // initView must run before setButtonOnclick, which attaches listeners to the buttons
        // initView looks up.
        initView();
        setButtonOnclick();
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        mIwantcar_Button = (LinearLayout) findViewById(R.id.iwantcar_button);
        mCarrental_Button = (LinearLayout) findViewById(R.id.Carrental_button);
        mLeaseOrders_Button = (LinearLayout) findViewById(R.id.LeaseOrders_button);

        mIwantcar_button_ico = (ImageView) findViewById(R.id.iwantcar_button_ico);
        mLeaseOrders_Button_ico = (ImageView) findViewById(R.id.LeaseOrders_button_ico);
        mCarrental_Button_ico = (ImageView) findViewById(R.id.Carrental_button_ico);

        mIwantcar_button_text = (TextView) findViewById(R.id.iwantcar_button_text);
        mLeaseOrders_Button_text = (TextView) findViewById(R.id.LeaseOrders_button_text);
        mCarrental_Button_text = (TextView) findViewById(R.id.Carrental_button_text);
        my_view_pager = (MyViewPager) findViewById(R.id.my_view_pager);

        fragmentOne = new FragmentOne();
        fragmentTwo = new FragmentTwo();
        FragmentThree = new FragmentThree();

        mFragments.add(fragmentOne);
        mFragments.add(fragmentTwo);
        mFragments.add(FragmentThree);

        mainFragment_Adapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragments);

        // A limit equal to the page count keeps all three fragments attached once the pager has
        // laid them out, so their views stay alive while other tabs are shown. SendFragmentTow
        // depends on this because it reads the fragment's view.
        my_view_pager.setOffscreenPageLimit(mFragments.size());
        my_view_pager.setAdapter(mainFragment_Adapter);
        my_view_pager.setCurrentItem(0);
        my_view_pager.setNoScroll(true);
        my_view_pager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * 设置底部菜单按钮的点击监听
     */
    public void setButtonOnclick() {
        mIwantcar_Button.setOnClickListener(this);
        mCarrental_Button.setOnClickListener(this);
        mLeaseOrders_Button.setOnClickListener(this);
    }

    /**
     * 监听器
     */
    @Override
    public void onClick(View v) {
        // Each button maps to one page index. The second and third buttons also call the
        // fragment's refresh method directly. SendFragmentTow clears its list before refilling, so
        // calling it again does not duplicate grid entries.
        switch (v.getId()) {
            case R.id.iwantcar_button:
                my_view_pager.setCurrentItem(0);
                break;
            case R.id.Carrental_button:
                my_view_pager.setCurrentItem(1);
                fragmentTwo.SendFragmentTow();
                break;
            case R.id.LeaseOrders_button:
                my_view_pager.setCurrentItem(2);
                FragmentThree.SendFragmentThree();
                break;
            default:
                break;
        }
    }

    /**
     * 设置菜单背景
     */
    public void setMenuButtonBj(int index) {
        // Highlights the menu for a page index: the selected button gets its _1 icon and red text,
        // and the other two get their _2 icon and gray text. Example: index 1 gives s_15_1 and red
        // text to the middle button. Indexes outside 0 to 2 change nothing.
        switch (index) {
            case 0:
                mIwantcar_button_ico
                        .setBackgroundResource(R.drawable.s_14_1);
                mCarrental_Button_ico
                        .setBackgroundResource(R.drawable.s_15_2);
                mLeaseOrders_Button_ico
                        .setBackgroundResource(R.drawable.s_16_2);
                mIwantcar_button_text.setTextColor(Color.RED);
                mCarrental_Button_text.setTextColor(Color.GRAY);
                mLeaseOrders_Button_text.setTextColor(Color.GRAY);
                break;
            case 1:
                mIwantcar_button_ico
                        .setBackgroundResource(R.drawable.s_14_2);
                mCarrental_Button_ico
                        .setBackgroundResource(R.drawable.s_15_1);
                mLeaseOrders_Button_ico
                        .setBackgroundResource(R.drawable.s_16_2);
                mIwantcar_button_text.setTextColor(Color.GRAY);
                mCarrental_Button_text.setTextColor(Color.RED);
                mLeaseOrders_Button_text.setTextColor(Color.GRAY);
                break;
            case 2:
                mIwantcar_button_ico
                        .setBackgroundResource(R.drawable.s_14_2);
                mCarrental_Button_ico
                        .setBackgroundResource(R.drawable.s_15_2);
                mLeaseOrders_Button_ico
                        .setBackgroundResource(R.drawable.s_16_1);
                mIwantcar_button_text.setTextColor(Color.GRAY);
                mCarrental_Button_text.setTextColor(Color.GRAY);
                mLeaseOrders_Button_text.setTextColor(Color.RED);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // setNoScroll(true) is applied again on every selection, then the menu follows the new
            // position.
            my_view_pager.setNoScroll(true);
            setMenuButtonBj(position);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of back is handled. Returning true consumes it, so the default
        // handling does not finish the activity and the dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            final CustomDialog.Builder dialog3 = new CustomDialog.Builder(
                    MainActivity.this);
            dialog3.setTitle("退出");
            dialog3.setMessage("您确定退出么？");
            dialog3.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Ends the whole process at once rather than finishing activities one
                            // by one.
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                        }
                    });

            dialog3.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }

                    });
            dialog3.create().show();
            dialog3.setVerticalLine();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
