/*
 * Gives fragments ListFragment-style list handling without creating their view. Once the
 * subclass's view exists, the list is found, wired for clicks and given any adapter set earlier.
 * An adapter set later goes straight to the list. The list reference is dropped when the view is
 * destroyed, and the stored adapter is attached again to the next view.
 */
package com.jalrarix.zxh.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrarix.core.adapter.BaseListAdapter;

/**
 * ListFragment-like base with a typed adapter. The subclass creates the view; the list inside it
 * (android.R.id.list, else the first ListView) gets the adapter and reports item clicks to
 * onListItemClick.
 */
public class BaseRefreshListFragment<T> extends Fragment {

	private BaseListAdapter<T> adapter;
	private ListView list;

	public BaseRefreshListFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View v = view.findViewById(android.R.id.list);
		// A view with id android.R.id.list that is not a ListView is ignored, and the depth-first
		// search is used instead.
		list = v instanceof ListView ? (ListView) v : findList(view);
		if (list != null) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick((ListView) parent, view, position, id);
				}
			});
			if (adapter != null) {
				list.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing the reference keeps setListAdapter from touching a destroyed view, while the
		// adapter field stays for the next onViewCreated.
		list = null;
		super.onDestroyView();
	}

	public void setListAdapter(BaseListAdapter<T> adapter) {
		this.adapter = adapter;
		if (list != null) {
			list.setAdapter(adapter);
		}
	}

	public BaseListAdapter<T> getListAdapter() {
		return adapter;
	}

	/**
	 * Override to handle taps; it does nothing by default.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * Searches depth-first with children in order, so the root itself or the first ListView in
	 * layout order is returned.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
