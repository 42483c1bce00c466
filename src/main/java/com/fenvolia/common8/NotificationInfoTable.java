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
import com.fenvolia.common.FileCopier;
import com.fenvolia.common.IdResources;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.ListUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds table-layout notifications from RemoteViews rows and cells.
 */
public class NotificationInfoTable extends NotificationInfo {

    private NotificationInfoTable() {
        super(AppContext.getInstance());
    }

    private static void findAutoSizes(TableData data) {
        Context context = AppContext.getInstance();
        TextView textView = new TextView(context);
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        Map<Integer, Integer> maxWidths = new HashMap<>();
        throw null;
    }

    /**
     * Bold overrides alignment. Alignments other than Center and Right fall back to textLeft.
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

    /**
     * A null alignCenter is treated as false by the full overload.
     */
    public static NotificationInfo getForTable(TableData data, int columns, String[] colorTexts, String[] colorDetails) {
        return getForTable(data, columns, colorTexts, colorDetails, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static NotificationInfo getForTable(TableData data) {
        Context context = AppContext.getInstance();
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, LayoutResources.table);
        RemoteViews remoteViewsDetail = new RemoteViews(packageName, LayoutResources.tableDetail);
        throw null;
    }

    /**
     * Cells with null or empty text are dropped and the rest joined with single spaces. For
     * example, "a", "", "b" gives "a b".
     */
    private static String joinCellTexts(Row row) throws Exception {
        return Util.join(ListUtil.filter(row.getCells(), cell -> {
            return !FileCopier.isNullOrEmpty(cell.getText());
        }), " ", Cell::getText);
    }

    /**
     * Returns the bitmap it shows so callers can pass it back as icon2 and skip reloading for the
     * next view.
     */
    private static Bitmap setIcon(AppContext context, RemoteViews remoteViewsDetail, String icon, Bitmap icon2, int maxWidth, int maxHeight, PendingIntent pendingIntent) {
        int r_id = IdResources.icon;
        // An empty icon hides the view. A click intent is still attached when one is given.
        if (Util.isEmpty(icon)) {
            remoteViewsDetail.setViewVisibility(r_id, View.GONE);
        } else {
            if (icon2 == null)
                icon2 = ImageManager.getImage(context, icon, maxWidth, maxHeight);
            remoteViewsDetail.setImageViewBitmap(r_id, icon2);
        }
        if (pendingIntent != null)
            remoteViewsDetail.setOnClickPendingIntent(r_id, pendingIntent);
        return icon2;
    }

    private static RemoteViews createRow(Context context) {
        return new RemoteViews(context.getPackageName(), LayoutResources.tableRow);
    }

    private static RemoteViews createCell(Context context, int height, int width, Alignment alignment, int elementToShowResId, boolean titleRow, PendingIntent pendingIntent) {
        // The clickable cell layout is used only when a click intent is present.
        RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), pendingIntent != null ? LayoutResources.tableCellClickable : LayoutResources.tableCell);
        remoteViews2.setViewVisibility(elementToShowResId, View.VISIBLE);
        // Title rows only get gravity. Other rows pin the size by setting min, max and exact to
        // the same width and height.
        if (titleRow) {
            remoteViews2.setInt(IdResources.cell, "setGravity", alignment.getGravity());
        } else {
            remoteViews2.setInt(elementToShowResId, "setMaxHeight", height);
            remoteViews2.setInt(elementToShowResId, "setMaxWidth", width);
            remoteViews2.setInt(elementToShowResId, "setHeight", height);
            remoteViews2.setInt(elementToShowResId, "setWidth", width);
            remoteViews2.setInt(elementToShowResId, "setMinHeight", height);
            remoteViews2.setInt(elementToShowResId, "setMinWidth", width);
        }
        if (pendingIntent != null) {
            remoteViews2.setOnClickPendingIntent(IdResources.cell, pendingIntent);
        }
        return remoteViews2;
    }

    private static void setTexts(RemoteViews remoteViews2, TableData data) {
        throw null;
    }

    public static NotificationInfo getForTable(TableData data, int columns, String[] colorTexts, String[] colorDetails, Boolean alignCenter) {
        // colorTexts is laid out row-major. columns must be positive when there are texts, or the
        // modulo divides by zero.
        if (alignCenter == null) {
            alignCenter = false;
        }

        Row row = null;
        for (int i = 0; i < colorTexts.length; i++) {
            String text = colorTexts[i];
            // A colorDetails array shorter than colorTexts leaves the later cells without detail.
            String detail = colorDetails.length > i ? colorDetails[i] : null;
            // Example: with 3 columns, i = 4 is column 1 of the second row.
            int currentColumn = i % columns;

            if (alignCenter) {
                throw null;
            }

            if (currentColumn == 0) {
                row = new Row();
                throw null;
            }

            row.addCell(new Cell()
                    .withText(text)
                    .withDetail(detail));
        }
        throw null;
    }

    private static void setBackgroundColor(RemoteViews remoteViews2, TableData data) {
        throw null;
    }

    private static void setText(RemoteViews remoteViews2, Integer textColor, Integer textSize, CharSequence text, int r_id) {
        setText(remoteViews2, textColor, textSize, text, r_id, text);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setText(RemoteViews remoteViews2, Integer textColor, Integer textSize, CharSequence text, int r_id, CharSequence setText) {
        if (Util.isEmptyCharSequence(text)) {
            remoteViews2.setViewVisibility(r_id, View.GONE);
        } else {
            remoteViews2.setTextViewText(r_id, setText);
            if (textColor != null) {
                remoteViews2.setTextColor(r_id, textColor);
            }
            // Size is applied in sp and only on Jelly Bean or later.
            if (textSize != null)
                if (AndroidVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
                    remoteViews2.setTextViewTextSize(r_id, TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public static class Cell {
        private String text;
        private String detail;
        private Integer textColor = null;
        private Integer textSize = null;
        private Integer alignment = null;

        public Cell withDetail(String detail) {
            this.detail = detail;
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

        /**
         * The list is created on first access, so getCells never returns null.
         */
        public ArrayList<Cell> getCells() {
            if (cells == null)
                cells = new ArrayList<>();
            return cells;
        }

        public void addCell(Cell cell) {
            getCells().add(cell);
        }
    }

    public static class TableData {

    }
}
