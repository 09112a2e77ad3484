/*
 * Minimal adapter contract for a drag-sorting list: count, lookup, and insertion or removal of
 * items.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

public interface IDragAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract void insert(Object object, int location);

	public abstract void remove(Object object);

}
