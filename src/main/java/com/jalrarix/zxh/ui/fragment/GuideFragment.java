/*
 * One guide page: getInstance stores text, title, drawable id and button text in the arguments,
 * and onCreateView reads them back to fill the layout. The three-argument overload passes "" as
 * button text, so that page's button stays invisible. Clicking a visible button starts
 * HomeActivity, applies the host's start animation when both ids are positive, and finishes the
 * host.
 */
package com.jalrarix.zxh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.anim.AnimBean;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.view.SquareImageView;

public class GuideFragment extends Fragment {
     public static GuideFragment getInstance(String text, String title,int drawableID,String buttonText){
    	 GuideFragment fragment = new GuideFragment();
    	 Bundle bundle = new Bundle();
    	 bundle.putString("text", text);
    	 bundle.putInt("drawableId",drawableID);
    	 bundle.putString("title", title);
    	 bundle.putString("buttonText", buttonText);
    	 fragment.setArguments(bundle);
    	 return fragment;
     }
     
     public static GuideFragment getInstance(String text, String title,int drawableID){
    	 return getInstance(text,title,drawableID,"");
     }
     
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
     		Bundle savedInstanceState) {
     	View v = inflater.inflate(R.layout.layout_common_guide, null);
        Bundle b = this.getArguments();
        // An empty title hides both text views, even when text was given.
        if(TextUtils.isEmpty(b.getString("title"))){
        	((TextView)v.findViewById(R.id.tv_text)).setVisibility(View.GONE);
        	((TextView)v.findViewById(R.id.tv_texttitle)).setVisibility(View.GONE);
        }else{
            ((TextView)v.findViewById(R.id.tv_text)).setText(b.getString("text"));
            ((TextView)v.findViewById(R.id.tv_texttitle)).setText(b.getString("title"));
        }
    	 ((SquareImageView)v.findViewById(R.id.iv_photo)).setImageResource(b.getInt("drawableId",R.drawable.img_default));
         Button btnBegin = ((Button)v.findViewById(R.id.btn_begin));
         if(!TextUtils.isEmpty(b.getString("buttonText"))){
        	 btnBegin.setText(b.getString("buttonText"));
        	 btnBegin.setVisibility(View.VISIBLE);
        	 btnBegin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_resent2));
        	 btnBegin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(getActivity(),HomeActivity.class);
					startActivity(i);
					// The host activity must be a BaseCommonActivity, or this cast throws
					// ClassCastException.
					AnimBean anim = ((BaseCommonActivity)getActivity()).getStartAnim();
					if (anim != null && anim.getIn() > 0 && anim.getOut() > 0) {
						((BaseCommonActivity)getActivity()).overridePendingTransition(anim.getIn(), anim.getOut());
					}
					// Finishing removes the guide's activity from the back stack, so Back from
					// HomeActivity does not return to it.
					getActivity().finish();
				}
			});
         }else{
        	 // INVISIBLE keeps the button's space in the layout, unlike GONE.
        	 btnBegin.setVisibility(View.INVISIBLE);
         }
         
         return v;
     }
}
