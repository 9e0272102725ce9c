/*
 * Shows the grid of publish categories on the second pager page and opens the publish details
 * screen for a tapped category. initView and SendFragmentTow both fill the shared iconItems list
 * from one of four label arrays, then bind it to the grid through a SimpleAdapter. The array is
 * picked by whether the stored username is empty and, if it is not, by the user type held in
 * MyApplication. The click listener set in initView repeats that choice to map the tapped position
 * back to a label, turns the trimmed label into a category id and starts PublishDetailsActivity;
 * with an empty username it shows a login prompt instead. setUserVisibleHint and MainActivity call
 * SendFragmentTow to rebuild the grid for the current user type.
 */
package com.example.viewpagerfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.renvavia.activity.LandingActivity;
import com.renvavia.activity.PublishDetailsActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName:FragmentTwo
 * @Function:首页发布页的第二个选项卡
 *
 */
public class FragmentTwo extends BaseFragment {

    /**
     * Root inflated in onCreateView; it stays null until then, which setUserVisibleHint checks
     * before rebuilding and which SendFragmentTow relies on when it looks up the grid.
     */
    private View view;
    private GridView publish_gridview;
    private com.renvavia.sharedpreferences.SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Read once in initView from shared preferences with "" as the default; empty means guest.
     * SendFragmentTow and the click listener reuse this value without reading preferences again.
     */
    private String username;
    /**
     * Last user type read from MyApplication: "1" picks Item1, "2" picks Item2, and any other
     * value, null included, picks Item3, because the checks call equals on the literal.
     */
    String getUsernametype;
    private MyApplication myApplication;
    private SimpleAdapter SimpleAdapter;
    /**
     * Backing list for the grid adapter. It is shared by both build passes, so each clears it
     * first to avoid doubling every entry.
     */
    ArrayList<HashMap<String, Object>> iconItems = new ArrayList<HashMap<String, Object>>();

    /**
     * Icons are matched to grid cells by position, not by label: cell i of whichever label array
     * is in use gets publishImageIds[i]. No label array may hold more than these 11 entries, or
     * the build loops index past the end.
     */
    private int[] publishImageIds = {R.drawable.issue_1, R.drawable.issue_2,
            R.drawable.issue_3, R.drawable.issue_4, R.drawable.issue_5,
            R.drawable.issue_6, R.drawable.issue_7, R.drawable.issue_8,
            R.drawable.issue_9, R.drawable.issue_10, R.drawable.issue_11
    };

    /**
     * Full list, shown when the username is empty; its 11 labels pair one to one with the 11
     * icons.
     */
    private String[] Item = {"花炮厂商", "花炮原材料", "花炮机械",
            "花炮商城", "运输车辆", "厂房建设",
            "厂运工具", "二手机械", "机械维修", "求职", "招聘"};

    private String[] Item1 = {"二手机械", "求职"};
    /**
     * Two labels here end in a space; the click listener trims before matching, so "机械维修 " still
     * maps to id "6".
     */
    private String[] Item2 = {"厂运工具", "厂房建设", "二手机械", "机械维修 ",
            "求职 ", "运输车辆", "花炮原材料", "花炮机械"};
    private String[] Item3 = {"花炮厂商", "花炮商城", "二手机械", "求职"};

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.publlish_fragment, null);
        initCommonView(view);
        setNavigationTitle("选择发布类别");
        initView(view);
        return view;
    }

    /**
     * Rebuilds the grid for the current user type. It clears iconItems first because initView
     * already filled the same list, then reads the user type from MyApplication again and binds a
     * fresh adapter. It dereferences view, so it may run only after onCreateView; the click
     * listener attached in initView stays on the grid across rebuilds.
     */
    public void SendFragmentTow() {
        iconItems.clear();
        publish_gridview = (GridView) view.findViewById(R.id.publish_gridview);
        myApplication = (MyApplication) getActivity().getApplication();
        getUsernametype = myApplication.getUsernametype();
        // An empty username lists all 11 categories; otherwise the user type narrows the list.
        // Example: type "2" gives the 8 labels of Item2 with icons issue_1 to issue_8, in that
        // order.
        if (!"".equals(username)) {
            if ("1".equals(getUsernametype)) {
                for (int i = 0; i < Item1.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item1[i]);
                    iconItems.add(map);
                }
            } else if ("2".equals(getUsernametype)) {
                for (int i = 0; i < Item2.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item2[i]);
                    iconItems.add(map);
                }
            } else {
                for (int i = 0; i < Item3.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item3[i]);
                    iconItems.add(map);
                }
            }
        } else {
            for (int i = 0; i < Item.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("image", publishImageIds[i]);
                map.put("item", Item[i]);
                iconItems.add(map);
            }
        }

        // The keys in from must match the map keys written above; they bind "image" to
        // publish_imageview and "item" to publish_text, in that order.
        String[] from = {"image", "item"};
        SimpleAdapter = new SimpleAdapter(getActivity(), iconItems,
                R.layout.publish_gridview_item, from, new int[]{
                R.id.publish_imageview, R.id.publish_text});
        publish_gridview.setAdapter(SimpleAdapter);
        SimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化view界面
     *
     * @return void
     */
    private void initView(View view) {
        // Loads the username, fills the grid by the same rule as SendFragmentTow and attaches the
        // click listener. onCreateView calls it once, after initCommonView.
        sharedPreferencesHelper = SharedPreferencesHelper
                .getInstance(getActivity().getApplicationContext());
        username = sharedPreferencesHelper.getString("username", "");
        publish_gridview = (GridView) view.findViewById(R.id.publish_gridview);
        myApplication = (MyApplication) getActivity().getApplication();
        getUsernametype = myApplication.getUsernametype();
        // Clearing here keeps entries from doubling if the view is created again for the same
        // fragment instance.
        iconItems.clear();
        if (!"".equals(username)) {
            if ("1".equals(getUsernametype)) {
                for (int i = 0; i < Item1.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item1[i]);
                    iconItems.add(map);
                }
            } else if ("2".equals(getUsernametype)) {
                for (int i = 0; i < Item2.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item2[i]);
                    iconItems.add(map);
                }
            } else {
                for (int i = 0; i < Item3.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("image", publishImageIds[i]);
                    map.put("item", Item3[i]);
                    iconItems.add(map);
                }
            }
        } else {
            for (int i = 0; i < Item.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("image", publishImageIds[i]);
                map.put("item", Item[i]);
                iconItems.add(map);
            }
        }

        String[] from = {"image", "item"};
        SimpleAdapter = new SimpleAdapter(getActivity(), iconItems,
                R.layout.publish_gridview_item, from, new int[]{
                R.id.publish_imageview, R.id.publish_text});
        publish_gridview.setAdapter(SimpleAdapter);
        publish_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {
                        String name;
                        // The user type is read again on each tap, so the position indexes the
                        // label array for the current type. The position is in range only if the
                        // grid was last built from that same array.
                        getUsernametype = myApplication.getUsernametype();
                        // Only a non-empty username reaches the label lookup; a guest tap goes
                        // straight to the prompt in the else branch.
                        if (!"".equals(username)) {
                            if ("1".equals(getUsernametype)) {
                                name = Item1[position];
                            } else if ("2".equals(getUsernametype)) {
                                name = Item2[position];
                            } else {
                                name = Item3[position];
                            }

                            // 按类别名称确定发布类别ID
                            String id1 = "";
                            // Example: with type "2", position 3 gives "机械维修 ", which trims to
                            // "机械维修" and sets id1 to "6".
                            if (name.trim().equals("花炮厂商")) {
                                id1 = "1";
                            } else if (name.trim().equals("花炮商城")) {
                                id1 = "2";
                            } else if (name.trim().equals("厂运工具")) {
                                id1 = "3";
                            } else if (name.trim().equals("厂房建设")) {
                                id1 = "4";
                            } else if (name.trim().equals("二手机械")) {
                                id1 = "5";
                            } else if (name.trim().equals("机械维修")) {
                                id1 = "6";
                            } else if (name.trim().equals("求职")) {
                                id1 = "7";
                            } else if (name.trim().equals("招聘")) {
                                id1 = "8";
                            } else if (name.trim().equals("运输车辆")) {
                                id1 = "9";
                            } else if (name.trim().equals("花炮原材料")) {
                                id1 = "10";
                            } else if (name.trim().equals("花炮机械")) {
                                id1 = "11";
                            }

                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    PublishDetailsActivity.class);
                            intent.putExtra("ID", id1);
                            // The name extra carries the label as listed, without trimming, so it
                            // can keep a trailing space.
                            intent.putExtra("name", name);
                            startActivity(intent);
                        } else {
                            // Guest path: a two-button prompt. Confirming leaves for
                            // LandingActivity; cancelling only closes the dialog.
                            CustomDialog.Builder dialog3 = new CustomDialog.Builder(
                                    getActivity());
                            dialog3.setTitle("提示");
                            dialog3.setMessage("游客无法发布，请先登录！");
                            dialog3.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // exitAll runs first. LandingActivity.tt is set before
                                            // the intent starts, and the dialog is dismissed last.
                                            ExitApplication.getInstance().exitAll();

                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), LandingActivity.class);
                                            LandingActivity.tt = 5;
                                            startActivity(intent);

                                            dialog.dismiss();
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
                        }
                    }
                });
    }

    /**
     * Fragment生命周期 （隐藏前隐藏后）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The grid is refreshed on every transition to visible once the view exists; before
        // that, onCreateView builds it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {

            SendFragmentTow();
            Log.i("---------------TWO-----------------", "2");
        }
    }
}
