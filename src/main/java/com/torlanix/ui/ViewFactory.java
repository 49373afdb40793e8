/*
 * Base for classes that give a layout resource per position, inflate and bind views, and list
 * them, sharing one LayoutInflater built from the constructor's context.
 */
package com.torlanix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class ViewFactory {

	/**
	 * Created once from the constructor's context; subclasses can use it or the inflater passed to
	 * createView.
	 */
	protected LayoutInflater inflater;
	
	public ViewFactory(final Context context){
		this.inflater = LayoutInflater.from(context);
	}
	
	public abstract int getLayoutResource(int position);

	public abstract View createView(LayoutInflater inflater, int resource);
	
	public abstract List<View> getViews();
	
	public abstract void bindView(View view);
}
