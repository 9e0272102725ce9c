package com.example.viewpagerfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.viewpagerfragmentguide.R;

/**
 * 首页
 */
public class FragmentOne extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_fragment, null);
        initCommonView(view);
        setNavigationTitle("首页");
        return view;
    }
}
