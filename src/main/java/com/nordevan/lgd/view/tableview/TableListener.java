/*
 * Callbacks for a cell moving between positions and an item changing.
 */
package com.nordevan.lgd.view.tableview;

public interface TableListener {

    public void onCellMoved(int src, int dest);

    public void onItemChanged(Object item);

}
