/*
 * Lays out a list of views as a grid of TableRows with a set column count. populate first adds
 * enough rows, then places each view by its index into a row and column, and finally fills the
 * unused cells of the last row with empty spacer views so that every cell keeps the same width.
 * Columns share the row width equally through weight 1, and half of each spacing value is added as
 * a margin on the inner sides of cells and rows. setColumns must be called with a value above zero
 * before populate, since populate divides by columns.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

import unnamed.UrlLinkView;

/**
 * Class to handle dynamic layout creation similar to Gridlayout.
 */
public class DynamicTableLayout<T extends View> extends TableLayout {

	/**
	 * Number of rows in this layout
	 */
	public int rowCount;
	/**
	 * Number of columns in this layout
	 */
	public int columns;
	
	/**
	 * Number of empty cells left in the last row; populate computes it and addSpacerViews reads
	 * it.
	 */
	public int spacerCount;

	/**
	 * Two density-independent pixels converted to pixels at construction; it is applied only to
	 * UrlLinkView cells.
	 */
	public int cellPadding;

	/**
	 * Vertical spacing for the cell
	 */
	public int verticalSpacing;
	/**
	 * Horizontal spacing for the cell
	 */
	public int horizontalSpacing;

	public DynamicTableLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initCellPadding();
	}

	public final void addSpacerViews(int lastRowIndex) {
	    TableRow tableRow = (TableRow) getChildAt(lastRowIndex);
	    // Index of the first empty cell in the last row. For example, with 3 columns and 2
	    // spacers, the spacers go at indices 1 and 2.
	    int leftSpaceCount = columns - spacerCount;
	    for(int i = 0; i < spacerCount; i++) {
	        View spacer = new View(getContext());
	        spacer.setLayoutParams(new TableRow.LayoutParams(
	                0, LayoutParams.MATCH_PARENT, 1.0f));
	        int viewIndex = leftSpaceCount + i;
	       
	        applyMargins(viewIndex, spacer);
	        tableRow.addView(spacer,viewIndex);
	    }
	}

	public final void applyMargins(final int viewIndex, final View view) {
		android.widget.TableRow.LayoutParams params = (TableRow.LayoutParams) view
					.getLayoutParams();
			// Uses the index modulo columns, so a grid-wide index works. With 3 columns and
			// horizontalSpacing 10, column 0 gets +5 on the right, column 2 gets +5 on the left
			// and column 1 gets +5 on both sides, giving a 10 px gap between neighbours. With one
			// column, every index takes the first branch.
			if (viewIndex % columns == 0) {
				/* Column position is 0 */
				params.setMargins(params.leftMargin, params.topMargin,
						params.rightMargin + horizontalSpacing / 2,
						params.bottomMargin);
			} else if (viewIndex % columns == columns - 1) {
				/* last column,introduce space between left one */
				params.setMargins(params.leftMargin + horizontalSpacing / 2,
						params.topMargin, params.rightMargin,
						params.bottomMargin);
			} else {
				/* Introduce space between left and right view */
				params.setMargins(params.leftMargin + horizontalSpacing / 2,
						params.topMargin, params.rightMargin + horizontalSpacing
								/ 2, params.bottomMargin);
			}
		view.setLayoutParams(params);
	}

	public void populate(final List<T> views) {
		this.rowCount = addRows(views.size(), columns);
		// Example: 7 views in 3 columns gives 3 rows, and 7 % 3 = 1, so spacerCount = 3 - 1 = 2.
		spacerCount = views.size()%columns == 0 ? 0 : columns - views.size()%columns; 
		for (int viewCount = 0; viewCount < views.size(); viewCount++) {
			// Layout params and margins are set before the view is inserted at column viewCount %
			// columns of row viewCount / columns.
			addChildView(viewCount, views.get(viewCount));
			((TableRow) getChildAt(viewCount / columns)).addView(views.get(viewCount),
					viewCount % columns);

		}
		if(spacerCount > 0) {
		    addSpacerViews(rowCount-1);
		}
	}

	public final int addRows(final int viewsCount, final int columnsCount) {
		// Ceiling division: 7 views in 3 columns gives 2 + 1 = 3 rows. With zero views rowsCount
		// is 0, but the do-while still adds one row and the method returns 0.
		int rowsCount = viewsCount / columnsCount
				+ (viewsCount % columnsCount > 0 ? 1 : 0);
		/* At least one row is always added */
		int i = 0;
		do {
			View tableRow = new TableRow(getContext());
			addView(tableRow);

			// Row margins apply only with more than one row. The top row gains half the spacing
			// below it, the bottom row half above it, and middle rows both, so adjacent rows end
			// up verticalSpacing apart.
			if (verticalSpacing > 0 && rowsCount > 1) {
				TableLayout.LayoutParams params = (TableLayout.LayoutParams) tableRow
						.getLayoutParams();
				if (i == 0) {
					/* Top Row */
					params.setMargins(params.leftMargin, params.topMargin,
							params.rightMargin, params.bottomMargin
									+ verticalSpacing / 2);
				} else if (i == rowsCount - 1) {
					/* Bottom row */
					params.setMargins(params.leftMargin, params.topMargin
							+ verticalSpacing / 2, params.rightMargin,
							params.bottomMargin);
				} else {
					/* Middle rows */
					params.setMargins(params.leftMargin, params.topMargin
							+ verticalSpacing / 2, params.rightMargin,
							params.bottomMargin + verticalSpacing / 2);
				}

			}
		} while (++i < rowsCount);
		return rowsCount;
	}

	public final void addChildView(final int viewCount, final View view) {
		android.widget.TableRow.LayoutParams params = null;
	    // Zero width with weight 1 makes every cell in a row share the width equally, whatever its
	    // content.
	    params = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1.0f);		
		// Link cells fill the full row height and get cellPadding added on all four sides before
		// the column margins are applied.
		if ((view instanceof UrlLinkView)) {
				params.height = LayoutParams.MATCH_PARENT;
				params.setMargins(params.leftMargin + cellPadding,
						params.topMargin + cellPadding, params.rightMargin
								+ cellPadding, params.bottomMargin
								+ cellPadding);
		}
		view.setLayoutParams(params);
		applyMargins(viewCount, view);
	}

	public final void initCellPadding() {
		cellPadding = (int) toPixels(getContext(), 2);
	}

	public float toPixels(final Context context, final int dp) {
		// Converts dp using the display density: 2 dp at density 2.0 gives 4.0, which
		// initCellPadding truncates to 4.
		return dp * (context.getResources().getDisplayMetrics().density);
	}

	public void setColumns(final int columns) {
		this.columns = columns;
	}
}
