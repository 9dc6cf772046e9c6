/*
 * Runs a three-page pager where each page is a grid of designers. Each page inflates a layout
 * holding a GridView and fills a fresh WellKnowDesignerGVAdapter with that page's list. The page
 * lists come from the inherited list, one List<DesignerBean> per page, and getItem falls back to
 * an empty list when a page has no data. A tapped cell is read back through the grid adapter, and
 * a detail screen opens only when that bean has a non-empty dp_id.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrarix.core.adapter.BaseCacheListPagerAdapter;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.DesignerBean;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.SuperviorDetailActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WellKnowDesignerAdapter extends BaseCacheListPagerAdapter<List<DesignerBean>>{
	private String TAG = "WellKnowDesignerAdapter";
	/**
	 * Page count that getCount reports, however many lists the inherited list holds, so only
	 * indexes 0 to 2 are ever asked for.
	 */
	private final static int SIZE = 3;
	private LayoutInflater inflater;

	public WellKnowDesignerAdapter(Context context) {
		super(context);
		this.inflater=  LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return SIZE;
	}

	@Override
	public List<DesignerBean> getItem(int position) {
		List<DesignerBean> result = null;
		// When list is null or empty, or the entry for this page is missing or null, pages 0 to 2 fall back
		// to an empty list so the grid still gets a list to add.
		if(list!=null&&list.size()>0&&position<list.size()&&list.get(position)!=null){
			result = list.get(position);
		}else{
			if(position==0){
				result = new ArrayList<DesignerBean>();
			}else if(position==1){
				result = new ArrayList<DesignerBean>();
			}else if(position==2){
				result = new ArrayList<DesignerBean>();
			}
		}
		return result;
	}

	@Override
	public View getAdapterView(PagerAdapter adapter, View container, int position) {
		CorePreferences.DEBUG(TAG+":getadapterview");
		// Every call inflates a new page view; the container argument is not used for the inflate.
		View contentView = inflater.inflate(R.layout.item_wellknow_designer, null);
		GridView wellknow_gv = (GridView) contentView.findViewById(R.id.wellknow_gv);
		// Each page owns its grid adapter, and it is final so the click listener below reads items
		// from this page's adapter.
		final WellKnowDesignerGVAdapter gvAdapter = new WellKnowDesignerGVAdapter(context);
		wellknow_gv.setAdapter(gvAdapter);
		wellknow_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DesignerBean designerBean = gvAdapter.getItem(position);
            	if(!TextUtils.isEmpty(designerBean.getDp_id())){
            	    Intent intent = null;
                    // dp_type picks the screen: 1 opens DesignerDetailActivity, 2
                    // WorkLeaderDetailActivity, 3 SuperviorDetailActivity; any other value leaves
                    // intent null, so nothing starts.
                    switch (designerBean.getDp_type()) {
					case 1:
						intent = new Intent(context,DesignerDetailActivity.class);
						intent.putExtra("dp_id", designerBean.getDp_id());
						break;
					case 2:
						intent = new Intent(context,WorkLeaderDetailActivity.class);
						intent.putExtra("dp_id", designerBean.getDp_id());
						break;
					case 3:
						intent = new Intent(context,SuperviorDetailActivity.class);
						intent.putExtra("dp_id", designerBean.getDp_id());
						break;
					default:
						break;
					}
                    if(intent != null) {
                        context.startActivity(intent);
                    }
				}
            }
        });
		// The grid is filled after its listener is set, so taps on these cells go through the same
		// gvAdapter.
		gvAdapter.addAll(getItem(position));
		return contentView;
	}

}
