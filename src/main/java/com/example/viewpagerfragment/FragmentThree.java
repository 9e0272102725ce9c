/*
 * Builds the personal settings tab: it inflates the layout, shows the member's name, username and
 * remaining membership days from the application object, and wires each row to its screen. A
 * username read once from shared preferences decides whether the user is a guest or a member. For
 * a guest, every row except about us and help shows a login prompt instead of opening its screen.
 * Each time the tab becomes visible, setUserVisibleHint posts the user id to the server and keeps
 * the returned member type and fee, which the payment row later passes on. initView must run
 * before the request or the refresh methods, since it fills the fields they use.
 */
package com.example.viewpagerfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.activity.LandingActivity;
import com.renvavia.activity.MyApproveActivity;
import com.renvavia.activity.MyPersonResoureActivity;
import com.renvavia.activity.MyPublishActivity;
import com.renvavia.activity.MyRepayActivity;
import com.renvavia.activity.WebViewToolActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.pojo.Members;
import com.renvavia.pojo.annualFees;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置页面
 */
public class FragmentThree extends BaseFragment {

    /**
     * Row views found in initView, each of which gets its own click listener there.
     */
    private LinearLayout personal_resoure;
	/* 个人资源 */

    private RelativeLayout my_publish;
	 /* 我的发布 */

    private RelativeLayout my_approve;
    /* 我的认证 */

    private RelativeLayout my_collect;
    /* 我的收藏 */

    private RelativeLayout my_logistic;
    /* 我的物流 */

    private RelativeLayout my_repay;
    /* 我的支付 */

    private RelativeLayout about_us;
    /*关于我们*/

    private RelativeLayout my_help;
	/* 我的帮助 */

    /* 电话号码  时间*/
    private TextView phone_num_textview,has_date_textview;

    /**
     * Holds the same Application instance as application; the display code reads the login data
     * through this field.
     */
    private MyApplication myApplication;

    /**
     * Set in initView; the only read here is the stored username.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;/*缓存数据*/
	private MyApplication application;
    /**
     * username is empty for a guest. usernametype and feiyong are set only by a successful Http
     * response, so they stay null until one arrives.
     */
    private String username,usernametype,feiyong;

	/**
	 * Member parsed from the last successful check response.
	 */
	private Members members;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent view; the fragment returns it and the host attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.personal_set, null);
        initCommonView(view);
        /* 设置 显示名称 */
        setNavigationTitle("个人设置");

        /* 初始化控件 */
        initView(view);

        return view;
    }
    /*
     *activity和Fragment的通信，刷新显示的用户信息
     */
    public void SendFragmentThree( ) {
        // Called by the host activity to redraw both labels; it needs initView to have run,
        // because myApplication is assigned there.
        phone_num_textview.setText(myApplication.getLoginReturnPojo().getMember().getName()+"   "+myApplication.getUsername());
        has_date_textview.setText("会员还剩" + myApplication.getLoginReturnPojo().getMember().getSyDate() + "天");
    }

    @SuppressWarnings("deprecation")
	private void initView(View view) {
		
		// application and myApplication both end up pointing at the same Application object.
		application = (MyApplication) getActivity().getApplication();
        sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getActivity().getApplicationContext());
        // Read only once, here, so a login made later is seen only when the view is created again.
        username=sharedPreferencesHelper.getString("username", "");
        myApplication = (MyApplication) getActivity().getApplication();

        /* 获取显示手机号码的控件 */
        phone_num_textview = (TextView) view.findViewById(R.id.phone_num_textview);
        // Name and username are joined by three spaces; a name of A and a username of u1 give "A
        // u1".
        phone_num_textview.setText(myApplication.getLoginReturnPojo().getMember().getName()+"   "+myApplication.getUsername());

        /*个人资源*/
        personal_resoure = (LinearLayout) view.findViewById(R.id.personal_resoure);

        /* 获取显示的时间的控件 */
        has_date_textview = (TextView) view.findViewById(R.id.has_date_textview);
        // The remaining-days value from the member is placed inside the message, so 30 shows a
        // message with 30 days left.
        has_date_textview.setText("会员还剩" + myApplication.getLoginReturnPojo().getMember().getSyDate() + "天");

        /* 找到各自的id */
        my_publish = (RelativeLayout) view.findViewById(R.id.my_publish);

        my_approve = (RelativeLayout) view.findViewById(R.id.my_approve);

		my_collect = (RelativeLayout) view.findViewById(R.id.my_collect);

		my_logistic = (RelativeLayout) view.findViewById(R.id.my_logistic);

        my_repay = (RelativeLayout) view.findViewById(R.id.my_repay);

        about_us = (RelativeLayout) view.findViewById(R.id.about_us);

        my_help = (RelativeLayout) view.findViewById(R.id.my_help);

		/* 个人资源 */
        personal_resoure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
					// A non-empty stored username means a logged-in member; the empty default
					// means a guest.
					if(!"".equals(username)){
					Intent intent = new Intent(getActivity(),MyPersonResoureActivity.class);
					// Started for a result so that onActivityResult redraws the name line when
					// this screen closes.
					startActivityForResult(intent, 0);
					}else{
			  		// The guest prompt: confirm sends the user to login, cancel only closes the
			  		// dialog.
			  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
			  		dialog3.setTitle("提示");
			  		dialog3.setMessage("游客没有个人信息，请先登录！");
			  		dialog3.setPositiveButton("确定",
			  		new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,int which) {
								// exitAll on the ExitApplication singleton runs before the login
								// screen starts; LandingActivity.tt is a static field, so it is
								// set before startActivity.
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
			  					dialog.dismiss();
			  					}
			  					});
			  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();

			  					}
			  					});
			  					// setVerticalLine is called only after the dialog has been created
			  					// and shown.
			  					dialog3.create().show();
			  					dialog3.setVerticalLine();
					}
            }
        });

		/* 我的发布 */
		my_publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					if (!"".equals(username)) {
					startActivity(new Intent(getActivity(),
							MyPublishActivity.class));
					// MyPublishActivity serves three rows, told apart by the static judge value: 1
					// for publish, 2 for collect, 3 for logistics.
					MyPublishActivity.judge = "1";

				} else {
			  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
			  		dialog3.setTitle("提示");
			  		dialog3.setMessage("游客没有我的发布内容，请先登录！");
			  		dialog3.setPositiveButton("确定",
			  		new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
			  					
			  					dialog.dismiss();
			  					}
			  					});
			  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
			  					}
			  					});
			  					dialog3.create().show();
			  					dialog3.setVerticalLine();
				}
			}
		});

		/* 我的收藏 */
		my_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					if (!"".equals(username)) {
					startActivity(new Intent(getActivity(),
							MyPublishActivity.class));
					// Same screen as publish, with judge set to 2.
					MyPublishActivity.judge = "2";

				} else {
			  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
			  		dialog3.setTitle("提示");
			  		dialog3.setMessage("游客没有我的收藏内容，请先登录！");
			  		dialog3.setPositiveButton("确定",
			  		new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
			  					dialog.dismiss();
			  					}
			  					});
			  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
			  					}
			  					});
			  					dialog3.create().show();
			  					dialog3.setVerticalLine();
				}
			}
		});

		/* 我的物流 */
		my_logistic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					if (!"".equals(username)) {
					startActivity(new Intent(getActivity(),
							MyPublishActivity.class));
					// Same screen as publish, with judge set to 3.
					MyPublishActivity.judge = "3";

				} else {
			  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
			  		dialog3.setTitle("提示");
			  		dialog3.setMessage("游客没有我的物流内容，请先登录！");
			  		dialog3.setPositiveButton("确定",
			  		new DialogInterface.OnClickListener() {
			  					public void onClick(DialogInterface dialog,int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
			  					dialog.dismiss();
			  					}
			  					});
			  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
			  					}
			  					});
			  					dialog3.create().show();
			  					dialog3.setVerticalLine();
				}
			}
		});

        /* 我的认证 */
        my_approve.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Members open the approval screen directly; guests get the same login prompt as
                // the other rows.
                if (!"".equals(username)) {
                    startActivity(new Intent(getActivity(),
                            MyApproveActivity.class));
                } else {
        	  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
        	  		dialog3.setTitle("提示");
        	  		dialog3.setMessage("游客没有我的认证功能，请先登录！");
        	  		dialog3.setPositiveButton("确定",
        	  		new DialogInterface.OnClickListener() {
        	  					public void onClick(DialogInterface dialog,int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
        	  					dialog.dismiss();
        	  					}
        	  					});
        	  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
        	  					}
        	  					});
        	  					dialog3.create().show();
        	  					dialog3.setVerticalLine();
                }

            }
        });

        /*我的支付*/
        my_repay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"".equals(username)) {
                	// Type 2 only gets a toast and the payment screen is not opened. Any other
                	// type, null included, opens it.
                	if ("2".equals(usernametype)) {
                		Toast.makeText(getActivity(), "您已经是最高级别的会员！", Toast.LENGTH_LONG).show();
					} else {
						// Both extras hold whatever the last Http response set, and are null if no
						// response has succeeded yet.
						Intent intent = new Intent(getActivity(),MyRepayActivity.class);
						intent.putExtra("usernametype", usernametype);
						intent.putExtra("feiyong",feiyong);
						startActivity(intent);
					}

                } else {
        	  		CustomDialog.Builder dialog3 = new CustomDialog.Builder(getActivity());
        	  		dialog3.setTitle("提示");
        	  		dialog3.setMessage("游客没有我的支付功能，请先登录！");
        	  		dialog3.setPositiveButton("确定",
        	  		new DialogInterface.OnClickListener() {
        	  					public void onClick(DialogInterface dialog,int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LandingActivity.class);
								LandingActivity.tt=5;
								startActivity(intent);
        	  					dialog.dismiss();
        	  					}
        	  					});
        	  		dialog3.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
        	  					}
        	  					});
        	  					dialog3.create().show();
        	  					dialog3.setVerticalLine();
                }

            }
        });


        /*关于我们*/
        about_us.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web view screen with a title, the IsHide flag set to no, and a
                // fixed page address.
                Intent intent=new Intent();
                intent.setClass(getActivity(), WebViewToolActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("IsHide", "no");
                intent.putExtra("url", "http://www.baidu.com/");
                startActivity(intent);
            }
        });

        /*我的帮助*/
        my_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same web view screen as about us, with a help title and the same address.
                Intent intent=new Intent();
                intent.setClass(getActivity(), WebViewToolActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("IsHide", "no");
                intent.putExtra("url", "http://www.baidu.com/");
                startActivity(intent);
            }
        });
    }
    
	/**
	 * Posts the member id to the check endpoint. On success it stores the member type, the
	 * matching fee and the parsed member, and pushes the type to the application.
	 */
	private void Http() {
		// 请求数据方法  Checkrz
		RequestParams params = new RequestParams();
		// The id comes from application, so this must not run before initView has assigned that
		// field.
		params.put("userid", application.getId());
		HttpUtil.post("http://www.app-server.example/api/login/checkrz.jhtml", params, new AsyncHttpResponseHandler() {
					// Failures are ignored, so usernametype and feiyong keep their earlier values.
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// A null body leaves every field unchanged.
						if (arg2 != null) {
							String str = new String(arg2);
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj.optString("result");
										// Only a result of 1 counts as success; any other value
										// shows the server's msg text.
										if (result != null && "1".equals(result)) {

											// The data object becomes the Members instance, and
											// its member type drives the fee choice below.
											members=JSON.parseObject(jsonObj.getJSONObject("data").toString(), Members.class);
											usernametype=members.getUsernametype();

											annualFees annualFees1=JSON.parseObject(jsonObj.getJSONObject("annualFees").toString(), annualFees.class);
											// Type 1 takes getCsfees; types 3 and 2 both take
											// getGysfees. Any other type leaves feiyong as it was;
											// for example, a type of 4 keeps the previous fee.
											if ("1".equals(usernametype)) {
												feiyong=annualFees1.getCsfees();
											}else if ("3".equals(usernametype)) {
												feiyong=annualFees1.getGysfees();
											}else if ("2".equals(usernametype)) {
												feiyong=annualFees1.getGysfees();
											}
											// The type is stored on the application as well, for
											// code outside this fragment.
											application.setUsernametype(usernametype);


										} else {
											// The message is shown using the application context,
											// not the activity.
											String msg = jsonObj.optString("msg");
											Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (JSONException e) {
									// getJSONObject also throws when data or annualFees is
									// missing. If only annualFees is missing, usernametype is
									// already updated, but feiyong and the application copy are
									// not.
									e.printStackTrace();
								}
						}

					}

				});
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name line is redrawn, whatever the request or result code; the days label stays
        // as it was.
        phone_num_textview.setText(myApplication.getLoginReturnPojo().getMember().getName()+"   "+myApplication.getUsername());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // application is null until initView runs, so a visibility hint that arrives before the
        // view exists sends no request. After that, every time the tab becomes visible a new
        // request is sent.
        if (isVisibleToUser && application != null) {
			Http();

        }
    }
}
