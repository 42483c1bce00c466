/*
 * Builds a custom-view notification that lays out a table of cells. TableData collects rows of
 * Cells plus a title, text, icon, background and click intent. getForTable measures every cell's
 * shown text to size the columns and rows. It fills a collapsed view and an expanded detail view
 * with the title, text, background and icon. It then adds one row view per Row, with one cell view
 * per Cell, to the detail view. The overload that takes string arrays first splits flat text and
 * detail arrays into rows of a given width, and the result carries the title, text and both views.
 */
package com.fenvolia.common8;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.IdResources;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.ListUtil;
import com.fenvolia.common.R;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationInfoTable extends NotificationInfo {

    /**
     * Private, so instances come only from getForTable.
     */
    private NotificationInfoTable() {
        super(AppContext.getContext());
    }

    private static void findAutoSizes(TableData data) {
        Context context = AppContext.getContext();
        TextView textView = new TextView(context);
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        Map<Integer, Integer> maxWidths = new HashMap<>();
        // maxLines starts at 1, so a table with no rows still gets one line of height.
        int maxLines = 1;
        // Each column is as wide as its widest shown line; a row is as high as the most lines
        // a cell shows.
        for (Row row : data.getRows()) {
            for (int column = 0; column < row.getCells().size(); column++) {
                String[] lines = getShownText(row.getCells().get(column)).split("\n");
                maxLines = Math.max(maxLines, lines.length);
                for (String line : lines) {
                    // Widths come from a new TextView's default paint and text size, so a cell's
                    // own textSize does not affect the measurement.
                    textPaint.getTextBounds(line, 0, line.length(), bounds);
                    Integer width = maxWidths.get(column);
                    if (width == null || bounds.width() > width) {
                        maxWidths.put(column, bounds.width());
                    }
                }
            }
        }
        data.columnWidths = maxWidths;
        // One height is shared by every row. For example, if any cell shows "A\nB", every
        // non-title row is two line heights tall.
        data.rowHeight = textView.getLineHeight() * maxLines;
    }

    // A cell's detail shows on a second line under its text.
    private static String getShownText(Cell cell) {
        // For example, null text with detail "x" shows "\nx", and text "5" with an empty detail
        // shows just "5".
        String text = cell.text == null ? "" : cell.text;
        return Util.isEmpty(cell.detail) ? text : text + "\n" + cell.detail;
    }

    /**
     * A title-row cell always uses the bold view, whatever its alignment. Otherwise Center and
     * Right pick their own views, and the other alignments keep textLeft.
     */
    private static int getElementToShowResId(String color_text, Alignment alignment, boolean bold) {
        int toShowResId = IdResources.textLeft;
        if (!bold) {
            switch (alignment) {
                case Center:
                    toShowResId = IdResources.textCenter;
                    break;
                case Right:
                    toShowResId = IdResources.textRight;
                    break;
            }
        } else {
            toShowResId = IdResources.textBold;
        }
        return toShowResId;
    }

    public static NotificationInfo getForTable(TableData data, int columns, String[] colorTexts, String[] colorDetails) {
        return getForTable(data, columns, colorTexts, colorDetails, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static NotificationInfo getForTable(TableData data) {
        Context context = AppContext.getContext();
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, LayoutResources.table);
        RemoteViews remoteViewsDetail = new RemoteViews(packageName, LayoutResources.tableDetail);
        // Sizes must be measured before cells are created, because createCell reads columnWidths
        // and rowHeight.
        findAutoSizes(data);
        // Both the collapsed and the detail view get the same background, title and text.
        for (RemoteViews views : new RemoteViews[]{remoteViews, remoteViewsDetail}) {
            setBackgroundColor(views, data);
            setTexts(views, data);
        }
        List<Row> rows = data.getRows();
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            // With a title row, the first row is the header: bold, sized by its text.
            boolean titleRow = data.titleRow && rowIndex == 0;
            RemoteViews rowViews = createRow(context);
            ArrayList<Cell> cells = rows.get(rowIndex).getCells();
            for (int column = 0; column < cells.size(); column++) {
                Cell cell = cells.get(column);
                int resId = getElementToShowResId(cell.text, cell.alignment, titleRow);
                // Each cell's width comes from its column's entry in columnWidths, which
                // findAutoSizes fills for every column index that holds a cell.
                RemoteViews cellViews = createCell(context, data.rowHeight, data.columnWidths.get(column), cell.alignment, resId, titleRow, data.clickIntent);
                setText(cellViews, cell.textColor, cell.textSize, cell.text, resId, getShownText(cell));
                rowViews.addView(R.id.tableRowCells, cellViews);
            }
            // Rows go only into the detail view. The collapsed view shows just the title, text and
            // icon.
            remoteViewsDetail.addView(R.id.tableRows, rowViews);
        }
        int iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        // The first call loads the bitmap, and the second call reuses it instead of loading it
        // again.
        Bitmap icon = setIcon((AppContext) context, remoteViews, data.icon, null, iconSize, iconSize, data.clickIntent);
        setIcon((AppContext) context, remoteViewsDetail, data.icon, icon, iconSize, iconSize, data.clickIntent);
        // Without a text of its own, the notification's text (also in the collapsed view) is the
        // first row's cells.
        String text = data.text;
        // For example, with no text and a first row of "Foo", "" and "Bar", the text becomes "Foo
        // Bar" because empty cells are filtered out. If joining throws, the text stays empty.
        if (Util.isEmpty(text) && !rows.isEmpty()) {
            try {
                text = joinCellTexts(rows.get(0));
            } catch (Exception ignored) {
            }
            // Only the collapsed view receives the joined text here.
            setText(remoteViews, null, null, text, R.id.tableText);
        }
        NotificationInfoTable info = new NotificationInfoTable();
        // The notification text is set whether it came from data.text or from the first row.
        info.setTitle(data.title).setText(text).setContentViews(remoteViews, remoteViewsDetail);
        return info;
    }

    private static String joinCellTexts(Row row) throws Exception {
        return Util.join(ListUtil.filter(row.getCells(), cell -> {
            return !Util.isEmpty(cell.getText());
        }), " ", Cell::getText);
    }

    /**
     * Returns the bitmap it shows so callers can pass it back as iconBitmap and skip reloading for the
     * next view.
     */
    private static Bitmap setIcon(AppContext context, RemoteViews remoteViews, String icon, Bitmap iconBitmap, int maxWidth, int maxHeight, PendingIntent pendingIntent) {
        int r_id = IdResources.icon;
        // An empty icon hides the icon view. A click intent is still attached when one is given.
        if (Util.isEmpty(icon)) {
            remoteViews.setViewVisibility(r_id, View.GONE);
        } else {
            if (iconBitmap == null)
                iconBitmap = ImageManager.getImage(context, icon, maxWidth, maxHeight);
            remoteViews.setImageViewBitmap(r_id, iconBitmap);
        }
        if (pendingIntent != null)
            remoteViews.setOnClickPendingIntent(r_id, pendingIntent);
        return iconBitmap;
    }

    private static RemoteViews createRow(Context context) {
        return new RemoteViews(context.getPackageName(), LayoutResources.tableRow);
    }

    private static RemoteViews createCell(Context context, int height, int width, Alignment alignment, int elementToShowResId, boolean titleRow, PendingIntent pendingIntent) {
        // A click intent selects the clickable cell layout and is attached to the whole cell.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), pendingIntent != null ? LayoutResources.tableCellClickable : LayoutResources.tableCell);
        remoteViews.setViewVisibility(elementToShowResId, View.VISIBLE);
        // Title-row cells size to their text and align through gravity. Other cells are pinned to
        // the measured column width and the shared row height by setting the minimum, maximum and
        // exact size together.
        if (titleRow) {
            remoteViews.setInt(IdResources.cell, "setGravity", alignment.getGravity());
        } else {
            remoteViews.setInt(elementToShowResId, "setMaxHeight", height);
            remoteViews.setInt(elementToShowResId, "setMaxWidth", width);
            remoteViews.setInt(elementToShowResId, "setHeight", height);
            remoteViews.setInt(elementToShowResId, "setWidth", width);
            remoteViews.setInt(elementToShowResId, "setMinHeight", height);
            remoteViews.setInt(elementToShowResId, "setMinWidth", width);
        }
        if (pendingIntent != null) {
            remoteViews.setOnClickPendingIntent(IdResources.cell, pendingIntent);
        }
        return remoteViews;
    }

    private static void setTexts(RemoteViews remoteViews, TableData data) {
        setText(remoteViews, null, null, data.title, R.id.tableTitle);
        setText(remoteViews, null, null, data.text, R.id.tableText);
    }

    /**
     * Texts fill rows left to right, and details pair with texts by index or become null. For
     * example, five texts with columns 2 give rows [0,1], [2,3] and [4]. Rows are appended to any
     * rows already in data. columns must be positive, because i % 0 throws.
     */
    public static NotificationInfo getForTable(TableData data, int columns, String[] colorTexts, String[] colorDetails, Boolean alignCenter) {
        if (alignCenter == null) {
            alignCenter = false;
        }

        Row row = null;
        for (int i = 0; i < colorTexts.length; i++) {
            String text = colorTexts[i];
            String detail = colorDetails.length > i ? colorDetails[i] : null;
            int currentColumn = i % columns;

            Alignment alignment = Alignment.Left;
            if (alignCenter) {
                alignment = Alignment.Center;
            }

            if (currentColumn == 0) {
                row = new Row();
                data.addRow(row);
            }

            row.addCell(new Cell()
                    .withText(text)
                    .withDetail(detail)
                    .withAlignment(alignment));
        }
        return getForTable(data);
    }

    private static void setBackgroundColor(RemoteViews remoteViews, TableData data) {
        // A null background leaves the layout's own background.
        if (data.backgroundColor != null) {
            remoteViews.setInt(R.id.tableBackground, "setBackgroundColor", data.backgroundColor);
        }
    }

    private static void setText(RemoteViews remoteViews, Integer textColor, Integer textSize, CharSequence text, int r_id) {
        setText(remoteViews, textColor, textSize, text, r_id, text);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setText(RemoteViews remoteViews, Integer textColor, Integer textSize, CharSequence text, int r_id, CharSequence setText) {
        // Visibility follows text, while the view shows setText. A table cell with empty text is
        // therefore hidden even when it has a detail.
        if (Util.isEmptyCharSequence(text)) {
            remoteViews.setViewVisibility(r_id, View.GONE);
        } else {
            remoteViews.setTextViewText(r_id, setText);
            if (textColor != null) {
                remoteViews.setTextColor(r_id, textColor);
            }
            // Text size is set in sp and only on Jelly Bean or later.
            if (textSize != null)
                if (AndroidVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
                    remoteViews.setTextViewTextSize(r_id, TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public static class Cell {
        private String text;
        private String detail;
        /**
         * Null textColor and textSize leave the layout's own values.
         */
        private Integer textColor = null;
        private Integer textSize = null;
        private Alignment alignment = null;

        public Cell withDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Cell withAlignment(Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public Cell withText(String text) {
            this.text = text;
            return this;
        }

        public String getText() {
            return text;
        }
    }

    public static class Row {
        private ArrayList<Cell> cells;

        public ArrayList<Cell> getCells() {
            // Created on first access, so a new Row always returns a usable CellList.
            if (cells == null)
                cells = new CellList();
            return cells;
        }

        public void addCell(Cell cell) {
            getCells().add(cell);
        }
    }

    /**
     * The table's rows with its title, text, icon, background and click intent. The column widths
     * and row height are worked out when the notification is built.
     */
    public static class TableData {
        private final List<Row> rows = new ArrayList<>();
        private String title;
        private String text;
        private String icon;
        private Integer backgroundColor;
        private boolean titleRow;
        private PendingIntent clickIntent;
        private Map<Integer, Integer> columnWidths;
        /**
         * Line height times the largest line count found in any cell, as computed by
         * findAutoSizes.
         */
        private int rowHeight;

        public TableData withTitle(String title) {
            this.title = title;
            return this;
        }

        public TableData withText(String text) {
            this.text = text;
            return this;
        }

        public TableData withIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public TableData withBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TableData withTitleRow(boolean titleRow) {
            this.titleRow = titleRow;
            return this;
        }

        public TableData withClickIntent(PendingIntent clickIntent) {
            this.clickIntent = clickIntent;
            return this;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void addRow(Row row) {
            rows.add(row);
        }
    }
}
