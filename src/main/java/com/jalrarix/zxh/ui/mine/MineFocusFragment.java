/*
 * Shows one category of followed experts in a pull-to-refresh list. The category is the integer
 * type passed through newInstance's arguments. onActivityCreated wires the list, adapter and two
 * broadcast receivers, then starts the first load. Header pulls and the adapter's own callback
 * call refresh, and footer pulls call getMore; both hand the shared RefreshInfo, list view and
 * adapter to GetMineFocusTask. Attention broadcasts add or remove an expert in the shown list,
 * consult broadcasts replace a matching entry, and onDestroy unregisters both receivers.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.OnRefreshListener;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.task.GetMineFocusTask;
import com.jalrarix.zxh.ui.adapter.FindExpertAdapter;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.SuperviorDetailActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderDetailActivity;

public class MineFocusFragment extends Fragment {
	private static final String TAG = "MineFocusFragment";
	private RefreshInfo refreshInfo;
	private FindExpertAdapter adapter;
	private PullToRefreshListView listView;
	private BroadcastReceiver attentionReceiver;
	private BroadcastReceiver consultReceiver;
	private int type;

	/**
	 * The type is stored in the argument bundle so the framework keeps it if it recreates the
	 * fragment; onActivityCreated reads it back, and the values used are the MINE_FOCUS_ constants
	 * of MineFocusListActivity.
	 */
	public static MineFocusFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		MineFocusFragment fragment = new MineFocusFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// listView is kept in a field because onActivityCreated, which runs after this, attaches
		// its listeners and adapter to it.
		View view = inflater.inflate(R.layout.mine_focus_fragment, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.mine_focus_list);
		return view;
	}

	/**
	 * Differs from getMore only in the refresh flag, true here and false there; the type goes to
	 * the task as a string, so type 2 is sent as "2".
	 */
	private void refresh() {
		refreshInfo.setRefresh(true);
		GetMineFocusTask task = new GetMineFocusTask(getActivity(), listView,
				refreshInfo, adapter, new ExpertBean(), type + "");
		task.execute();
	}

	private void getMore() {
		refreshInfo.setRefresh(false);
		GetMineFocusTask task = new GetMineFocusTask(getActivity(), listView,
				refreshInfo, adapter, new ExpertBean(), type + "");
		task.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// refreshInfo, type and adapter must all be set before the refresh() call at the end of
		// this method, since refresh reads all three.
		refreshInfo = new RefreshInfo();
		refreshInfo.setHasFooter(true);
		type = getArguments().getInt("type");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		adapter = new FindExpertAdapter(getActivity());
		// The adapter can request a full reload through this callback, and it runs the same path
		// as a header pull.
		adapter.setRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The detail screen receives only the clicked expert's dp_id.
				intent.putExtra("dp_id",
						((ExpertBean) adapter.getItem(position)).getDp_id());
				// The screen depends on the fragment's category, not the bean: 1 opens
				// DesignerDetailActivity, 3 opens SuperviorDetailActivity, 2 opens
				// WorkLeaderDetailActivity.
				switch (type) {
				case MineFocusListActivity.MINE_FOCUS_DESIGNER:
					intent.setClass(getActivity(), DesignerDetailActivity.class);
					break;
				case MineFocusListActivity.MINE_FOCUS_SUPERVISIOR:
					intent.setClass(getActivity(),
							SuperviorDetailActivity.class);
					break;
				case MineFocusListActivity.MINE_FOCUS_WORKLEADER:
					intent.setClass(getActivity(),
							WorkLeaderDetailActivity.class);
					break;
				}
				startActivity(intent);
			}
		});
		attentionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction()
						.equals("com.jalrarix.zxh.ATTENTION")) {
					ExpertBean b = (ExpertBean) intent
							.getSerializableExtra("bean");
					// Each of the three fragments receives every broadcast, so a bean is handled
					// only when its dp_type parses to this fragment's type; a non-numeric dp_type
					// makes parseInt throw.
					if (Integer.parseInt(b.getDp_type()) == type) {
						// Works as a toggle. The bean arrives deserialized from the intent, so
						// indexOf matches only through ExpertBean.equals. A match is removed;
						// otherwise the bean is inserted at position 0.
						if (adapter.getList().indexOf(b) != -1) {
							adapter.getList().remove(b);
							adapter.notifyDataSetChanged();
						} else {
							adapter.getList().add(0, b);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		consultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent
						.getAction()
						.equals("com.jalrarix.zxh.CONSULT")) {
					ExpertBean b = (ExpertBean) intent
							.getSerializableExtra("bean");
					if (Integer.parseInt(b.getDp_type()) == type) {
						// Replaces the matching entry with the broadcast copy so its new fields
						// are shown; a bean that is not in the list is ignored rather than added.
						int index = adapter.getList().indexOf(b);
						if (index != -1) {
							adapter.getList().set(index, b);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		// The receivers are registered on the host activity, which is why onDestroy unregisters
		// them through getActivity().
		getActivity().registerReceiver(attentionReceiver,
				new IntentFilter("com.jalrarix.zxh.ATTENTION"));
		getActivity()
				.registerReceiver(
						consultReceiver,
						new IntentFilter(
								"com.jalrarix.zxh.CONSULT"));
		refresh();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(attentionReceiver);
		getActivity().unregisterReceiver(consultReceiver);
		super.onDestroy();
	}
}
