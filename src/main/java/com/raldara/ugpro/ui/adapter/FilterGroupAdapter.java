/*
 * Contract for adapters that create and bind one header view plus per-position item views, items
 * and ids.
 */
package com.raldara.ugpro.ui.adapter;

import android.view.View;

public interface FilterGroupAdapter {

	public Object getItem(int position);

	public View newHeader();

	public View newView(int position);

	public void bindHeader(View convertView);

	public void bindView(int position, View convertView);

	public int getCount();

	public long getItemId(int position);

}
