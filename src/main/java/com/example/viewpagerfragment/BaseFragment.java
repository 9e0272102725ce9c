/*
 * Provides a base fragment that drives a navigation bar with a title, left and right text buttons,
 * and left, right and center image buttons. Each setter stores its value in a field and also
 * applies it if the views are already found. initCommonView must be called with the inflated view:
 * it looks up the views, hides them, routes clicks to the overridable leftButtonOnClick,
 * rightButtonOnClick and centerButtonOnClick hooks, and replays the stored settings. On each side
 * the text button and the image button take turns, so only one of them is shown at a time.
 */
package com.example.viewpagerfragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

public class BaseFragment extends Fragment {
	
	/**
	 * All navigation views stay null until initCommonView looks them up, and any of them stays
	 * null if the layout lacks that id.
	 */
	private LinearLayout navigationLayout;
	private ImageButton leftImgBtn;
	private ImageButton rightImgBtn;
	private ImageButton centerImgBtn;
	
	protected Button leftBtn;
	protected Button rightBtn;
	
	private TextView titleView;
    /**
     * Stored values let settings made before initCommonView be replayed later; for the image ids,
     * 0 means no image has been set.
     */
    private String navigationTitle;
    private String leftBtnText,rightBtnText;
    
    private int leftImageId=0,rightImageId=0,centerImageId=0;
	
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    /**
     * Kept so that a hideNavigation call made before initCommonView still takes effect once the
     * layout is found.
     */
    private Boolean navHidden = false;
    
    /**
     * GONE removes the whole bar from the layout. Before initCommonView runs, this only records
     * the flag.
     */
    public void hideNavigation(boolean arg){
    	navHidden = arg;
    	if (navigationLayout!=null) {
    		if (navHidden) {
    			navigationLayout.setVisibility(View.GONE);
    		}else {
    			navigationLayout.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * Toggles the text button when right text has been set, otherwise the image button. For
     * example, after only setNavigationRightBtnImage, rightBtnText is null, so rightImgBtn is the
     * one toggled. INVISIBLE keeps the slot's space in the layout.
     */
    public void hideRight(boolean arg){
    	if (rightBtnText!=null&&rightBtn!=null) {
    		if (arg) {
    			rightBtn.setVisibility(View.INVISIBLE);
			}else {
				rightBtn.setVisibility(View.VISIBLE);
			}
    	}else if (rightImgBtn!=null) {
    		if (arg) {
    			rightImgBtn.setVisibility(View.INVISIBLE);
			}else {
				rightImgBtn.setVisibility(View.VISIBLE);
			}
    	}
    }
    
    /**
     * Call once with the fragment's root view after inflating it. Every view starts hidden and is
     * only made visible by a stored setting.
     */
    public void initCommonView(View v){
    	
    	this.navigationLayout = (LinearLayout)v.findViewById(R.id.navigationLayout);
    	// Applies any flag recorded by an earlier hideNavigation call.
    	this.hideNavigation(navHidden);
    	
    	this.leftImgBtn = (ImageButton)v.findViewById(R.id.navigationLeftImageBtn);
    	if (leftImgBtn!=null) {
    		this.leftImgBtn.setVisibility(View.INVISIBLE);
    		this.leftImgBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			// The left image button and the left text button both route to the same hook, so
    			// subclasses handle either one in one place.
    			leftButtonOnClick();				
    		}
    	});
		}
    	
    	this.rightImgBtn = (ImageButton)v.findViewById(R.id.navigationRightImageBtn);
    	if (rightImgBtn!=null) {
    		this.rightImgBtn.setVisibility(View.INVISIBLE);
    		this.rightImgBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			rightButtonOnClick();				
    		}
    	});
		}
    	
    	this.centerImgBtn = (ImageButton)v.findViewById(R.id.navigationCenterImageBtn);
    	if (centerImgBtn!=null) {
    		this.centerImgBtn.setVisibility(View.GONE);
    		this.centerImgBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			centerButtonOnClick();				
    		}
    	});
		}
    	
    	titleView = (TextView)v.findViewById(R.id.navigation_title);
        
    	leftBtn = (Button)v.findViewById(R.id.navigationLeftBtn);
    	if (leftBtn!=null) {
    		leftBtn.setVisibility(View.GONE);
    		leftBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			leftButtonOnClick();
    		}
    	});
		}
    	
    	rightBtn = (Button)v.findViewById(R.id.navigationRightBtn);
    	if (rightBtn!=null) {
    		rightBtn.setVisibility(View.GONE);
    		rightBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			rightButtonOnClick();	
    		}
    	});
		}
    	
    	// apply settings made before the view was available
    	if (navigationTitle!=null&&titleView!=null) {
			titleView.setText(navigationTitle);
		}
    	
    	// Stored image ids are replayed before the texts. If a side got both a text and an image
    	// before the view existed, the text block below runs last, so the text button is the one
    	// shown.
    	if (leftImageId!=0&&leftImgBtn!=null) {
			leftImgBtn.setImageResource(leftImageId);
			leftImgBtn.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.GONE);
		}
    	
    	if (rightImageId!=0&&rightImgBtn!=null) {
			rightImgBtn.setImageResource(rightImageId);
			rightImgBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		}
    	
    	if (centerImageId!=0&&centerImgBtn!=null) {
			centerImgBtn.setImageResource(centerImageId);
			centerImgBtn.setVisibility(View.VISIBLE);
		}
    	
    	
    	if (leftBtnText!=null&&leftBtn!=null) {
			leftBtn.setText(leftBtnText);
			leftBtn.setVisibility(View.VISIBLE);
			leftImgBtn.setVisibility(View.GONE);
		}
		
		if (rightBtnText!=null&&rightBtn!=null) {
			rightBtn.setText(rightBtnText);
			rightImgBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
		}
    }

    public void setNavigationTitle(String naviTitle){
    	this.navigationTitle = naviTitle;
    	if (titleView!=null) {
    		titleView.setText(this.navigationTitle);			
		}
    }
    
    /**
     * Once the views exist, the most recent text or image setter on a side decides which of that
     * side's buttons is visible.
     */
    public void setNavigationLeftBtnText(String text){
    	this.leftBtnText = text;
    	if (leftBtn!=null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftImgBtn.setVisibility(View.GONE);
			leftBtn.setText(this.leftBtnText);
		}
    }
    
    public void setNavigationRightBtnText(String text){
    	this.rightBtnText = text;
    	if (rightBtn!=null) {
    		rightBtn.setVisibility(View.VISIBLE);
    		rightImgBtn.setVisibility(View.GONE);
     		rightBtn.setText(this.rightBtnText);
    	}
    }
    
    /**
     * imageId is a drawable resource id. Passing 0 here is stored as the no-image value, so
     * initCommonView will not replay it.
     */
    public void setNavigationLeftBtnImage(int imageId){
    	this.leftImageId = imageId;
    	if (leftImgBtn!=null) {
    		leftImgBtn.setImageResource(this.leftImageId);
    		leftImgBtn.setVisibility(View.VISIBLE);
    		leftBtn.setVisibility(View.GONE);
    	}
    }
    
    public void setNavigationRightBtnImage(int imageId){
    	this.rightImageId = imageId;
    	if (rightImgBtn!=null) {
    		rightImgBtn.setImageResource(this.rightImageId);
    		rightImgBtn.setVisibility(View.VISIBLE);
    		rightBtn.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Shows the center image; the right slot is left as it is, as in initCommonView.
     */
    public void setNavigationCenterBtnShow(int imageId){
    	// Only the center button changes; both side slots keep their current state.
    	this.centerImageId = imageId;
    	if (centerImgBtn!=null) {
    		centerImgBtn.setImageResource(this.centerImageId);
    		centerImgBtn.setVisibility(View.VISIBLE);
    	}
    }
    
    public void goBack(){
        getActivity().finish();
    }
    
    /**
     * Ends this screen with the argument as its result code.
     */
    public void goBack(int reasult){
        // The code reaches the activity that started this one through startActivityForResult.
        getActivity().setResult(reasult);
        getActivity().finish();
    }
    
    public void gotoActivity(Intent intent){
    	startActivity(intent);
    }
    
    public void gotoActivity(Intent intent,int requestCode){
    	// Because this is the fragment's own startActivityForResult, the result comes back to this
    	// fragment's onActivityResult.
    	startActivityForResult(intent, requestCode);
    }
    
    interface NavigationOnClickListener {
   	 
   	 public void leftButtonOnClick();
   	 
   	 public void rightButtonOnClick();
   	 
   	 public void centerButtonOnClick();
   	 
    }
    
    public void setLeftNavigatoinOnClick(){
    	
    }
    
    // closes the activity when a left button has been configured
    public void leftButtonOnClick(){
    	// A click does nothing unless left text or a left image was set; subclasses override this
    	// to change that.
    	if (leftBtnText!=null||this.leftImageId!=0) {
    		getActivity().finish();
		}
    }
    
    /**
     * Called by both the right text button and the right image button; empty unless a subclass
     * overrides it.
     */
    public void rightButtonOnClick(){
 
    }

    /**
     * Called by the center image button; it does nothing unless a subclass overrides it.
     */
    public void centerButtonOnClick(){
    	
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

 
     
}
