/*
 * Pairs one GridView page with the GiftAdapter that fills it; the fields are public, so the
 * getters return the same references a caller can read directly.
 */
package net.welvetec.mixin.bean;

import android.widget.GridView;

import net.welvetec.mixin.adapter.GiftAdapter;

/**
 * 每页礼物详情
 */
public class Pager {
	public GridView view;
	public GiftAdapter adapter;

	public Pager(GridView view, GiftAdapter adapter) {
		this.view = view;
		this.adapter = adapter;
	}

	public GridView getView() {
		return view;
	}

	public GiftAdapter getAdapter() {
		return adapter;
	}
}
