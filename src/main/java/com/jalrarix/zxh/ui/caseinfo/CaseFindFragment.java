/*
 * Shows a pull-to-refresh list of house cases for a type and pid passed as arguments. A pull at
 * the header sets the shared RefreshInfo's refresh flag to true, a pull at the footer sets it to
 * false, and either one then starts a new GetHouseCaseLstTask. That task hands the list view, this
 * RefreshInfo and the adapter to HasHeadListAsyncTask. The first load starts from onCreateView
 * right after the refresh listener is attached.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Case;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadListAsyncTask;

import java.util.List;

public class CaseFindFragment extends Fragment {
    private PullToRefreshListView mListView;
    private HouseCaseAdapter houseAdapter;
    private RefreshInfo mRefreshInfo;
    private String mType;
    private String mPid;
    
    /**
     * The arguments go in a Bundle under "type" and "pid", the keys onCreateView reads back.
     */
    public static CaseFindFragment newInstance(String type, String oPid){
        CaseFindFragment findFragment = new CaseFindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("pid", oPid);
        findFragment.setArguments(bundle);
        return findFragment;
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // RefreshInfo is created in onAttach, which comes before onCreateView, so the first
        // headRefresh already has it.
        mRefreshInfo=new RefreshInfo();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.house_listview, null);
        // The arguments are set only by newInstance, so the fragment must be created through it.
        mType = getArguments().getString("type");
        mPid = getArguments().getString("pid");
        
        mListView=(PullToRefreshListView) view.findViewById(R.id.listview);
        
        houseAdapter= new HouseCaseAdapter(getActivity());
        mListView.setAdapter(houseAdapter);
        mListView.setFooterViewVisible(View.VISIBLE);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                headRefresh();
            }

            @Override
            public void onFooterRefresh() {
                footRefresh();
            }
        });
        
        headRefresh();
        
		return view;
    }
    
    private void footRefresh() {
        // refresh=false marks a footer load in the RefreshInfo shared with the task.
        mRefreshInfo.refresh=false;
        new GetHouseCaseLstTask(getActivity()).execute();
    }

    private void headRefresh() {
        // refresh=true marks a header reload; every load runs through a new task instance.
        mRefreshInfo.refresh=true;
        new GetHouseCaseLstTask(getActivity()).execute();
    }
    
    
    class GetHouseCaseLstTask extends HasHeadListAsyncTask<Case>{

        public GetHouseCaseLstTask(Context context) {
            // The fragment's list view, RefreshInfo and adapter must already exist, because they
            // are passed to the base task here along with a new Case.
            super(context, mListView, mRefreshInfo, houseAdapter, new Case());
        }

        @Override
        protected void onAfterRefresh(final List<Case> cases) {
        }

        @Override
        public HasHeadResult onDoInBackgroup()throws NetworkUnavailableException, HtppApiException, HttpParseException {
            return null;
        }
    }
}
