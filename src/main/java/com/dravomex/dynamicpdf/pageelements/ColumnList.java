/*
 * Keeps a table's columns in insertion order. Each column created by add is bound to the owning
 * table, and the table's row-layout, row-index, cell-grid and column-layout flags are all raised.
 * setTable must be called before add, because add reads those flags through the table;
 * TableLayout's constructor does this.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

public class ColumnList
{

    // Fields
    private TableLayout table;
    private ArrayList columns;

    // Constructors
    ColumnList() {
        this.columns = new ArrayList();
    }

    // Instance Methods
    TableLayout getTable() {
        return this.table;
    }

    protected void reset(long phase) {
    }

    void setTable(TableLayout table) {
        this.table = table;
    }

    /**
     * The new column gets the table's reference at creation, so the table must already be set
     * here.
     */
    public Column add(float width) {
        Column result = new Column(this.table, width);
        this.columns.add(result);
        // Notify the table that its structure has changed.
        TableLayout table = this.table;
        table.rowLayoutDirty = true;
        table.rowIndexesDirty = true;
        table.cellGridDirty = true;
        table.columnLayoutDirty = true;
        return result;
    }

    public Column getColumn(int index) {
        return (Column)this.columns.get(index);
    }

    public Iterator getIterator() {
        return this.columns.iterator();
    }

    public int size() {
        return this.columns.size();
    }

}
