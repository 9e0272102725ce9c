/*
 * Shows the logged-in member's name, sex and age, read from the login result stored in
 * MyApplication, along with the stored username in the phone row. Tapping the name, sex, age or
 * password row opens PersonalEditActivity for result, with request code 0 and a "flag" extra
 * naming the field. When that screen returns, the activity reads the same three member fields from
 * the application object again, so edits made there show here. The exit row asks for confirmation
 * before calling ExitApplication.exitAll and starting LandingActivity.
 */
package com.renvavia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.example.viewpagerfragmentguide.R;

/**
 * 个人资料类
 */
public class MyPersonResoureActivity extends BaseActivity implements View.OnClickListener{
    private TextView username, sex, nl, ph;
    /**
     * Written into the static LandingActivity.tt just before the landing screen is started on a
     * confirmed exit.
     */
    private final int TT = 5;
    private RelativeLayout my_name, my_sex, my_year, my_password, my_phonenum, my_exit;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_persona_resoure);
        setNavigationTitle("个人资料");
        setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
        // Registering with ExitApplication puts this screen in the set that exitAll acts on when
        // the user confirms exit.
        ExitApplication.getInstance().addAllActivity(this);
        initView();
    }

    private void initView() {
        myApplication = (MyApplication) getApplication();
        username = (TextView) findViewById(R.id.username);
        // Every getLoginReturnPojo().getMember() chain expects a login result with a member to be
        // stored already; the phone row instead shows application.getUsername().
        username.setText(myApplication.getLoginReturnPojo().getMember().getName());
        sex = (TextView) findViewById(R.id.sex);
        String sexs = myApplication.getLoginReturnPojo().getMember().getSex();
        sex.setText(sexs);
        String Yearsold = myApplication.getLoginReturnPojo().getMember().getYearsold();
        nl = (TextView) findViewById(R.id.nl);
        nl.setText(Yearsold);
        ph = (TextView) findViewById(R.id.ph);
        ph.setText(myApplication.getUsername());
        my_name = (RelativeLayout) findViewById(R.id.my_name);
        my_name.setOnClickListener(this);
        my_sex = (RelativeLayout) findViewById(R.id.my_sex);
        my_sex.setOnClickListener(this);
        my_year = (RelativeLayout) findViewById(R.id.my_year);
        my_year.setOnClickListener(this);
        my_password = (RelativeLayout) findViewById(R.id.my_password);
        my_password.setOnClickListener(this);
        my_phonenum = (RelativeLayout) findViewById(R.id.my_phonenum);
        my_phonenum.setOnClickListener(this);
        my_exit = (RelativeLayout) findViewById(R.id.my_exit);
        my_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves every edit row and only the "flag" extra differs: name "1", sex "2",
        // age "3", password "4".
        Intent intent = new Intent();
        intent.setClass(this, PersonalEditActivity.class);
        switch (v.getId()) {
            case R.id.my_name:
                intent.putExtra("flag", "1");
               startActivityForResult(intent, 0);
                break;
            case R.id.my_sex:
                intent.putExtra("flag", "2");
               startActivityForResult(intent, 0);
                break;
            case R.id.my_year:
                intent.putExtra("flag", "3");
                startActivityForResult(intent, 0);
                break;
            case R.id.my_password:
                intent.putExtra("flag", "4");
               startActivityForResult(intent, 0);
                break;
            case R.id.my_exit:
                final CustomDialog.Builder dialog3 = new CustomDialog.Builder(this);
                dialog3.setTitle("退出");
                dialog3.setMessage("您确定退出么？");
                dialog3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // exitAll runs before the landing intent is built, and TT (5) is stored
                        // into LandingActivity.tt before startActivity.
                        ExitApplication.getInstance().exitAll();
                        Intent intent = new Intent();
                        intent.setClass(com.renvavia.activity.MyPersonResoureActivity.this, LandingActivity.class);
                        LandingActivity.tt = TT;
                        MyPersonResoureActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog3.create().show();
                dialog3.setVerticalLine();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return under request code 0 refreshes name, sex and age, whatever the result code or
        // data; the password row shows nothing, so it needs no refresh.
        if (requestCode == 0) {
            username.setText(myApplication.getLoginReturnPojo().getMember().getName());
            String sexs = myApplication.getLoginReturnPojo().getMember().getSex();
            sex.setText(sexs);
            String Yearsold = myApplication.getLoginReturnPojo().getMember().getYearsold();
            nl.setText(Yearsold);
        }
    }
    @Override
    public void finish() {
        Intent intent = new Intent();
        // Every close of this screen reports result code 0 with an empty intent to whatever
        // started it for result.
        setResult(0, intent);
        super.finish();
    }
}
