package com.jalrarix.core.adapter;

/**
 * Base for expandable list adapters used by the expandable pull-to-refresh list.
 */
public abstract class BaseExpandableListAdapter extends android.widget.BaseExpandableListAdapter {
}
