package com.telsavio.gridview.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsavio.gridview.app.model.indexItem;

/**
 * The drawer's rows, each showing its index entry's name.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<indexItem> {

	int layoutResourceId;

	public DrawerItemCustomAdapter(Context context, int layoutResourceId, indexItem[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drawerItemName)).setText(getItem(position).getName());
		return convertView;
	}
}
