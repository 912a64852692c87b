/*
 * Holds static formatters for millisecond durations and byte sizes, which the list adapters call.
 * It also has instance helpers that build a Properties/Rename/Delete popup and a rename dialog,
 * and they return these without showing them.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatUtils {

    public static String formatDuration(int duration) {
        String m, s, h;
        int mi, se, hu;
        // mi first keeps only the time past whole hours. For 3,725,000 ms: mi=125,000,
        // se=125,000%60,000/1000=5, mi=2, hu=1, which gives "01:02:05".
        mi = duration % 3600000;
        se = (mi % 60000 / 1000);
        mi /= 60000;
        hu = duration / 3600000;
        if (hu > 0) {
            h = String.format("%02d", hu);
            m = String.format("%02d", mi);
            s = String.format("%02d", se);

            return h + ':' + m + ':' + s;
        } else {
            m = String.format("%02d", mi);
            s = String.format("%02d", se);
            return m + ':' + s;
        }
    }

    public static String formatFileSize(long size) {
        String fileSize;
        int unitIndex;

        // Zero or negative sizes return a bare "0" with no unit.
        if (size <= 0)
            return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};

        // This is floor(log base 1024 of size). For 1,536,000 bytes: 6.186/3.010 = 2.05, giving
        // index 2 and MB.
        unitIndex = (int) (Math.log10(size) / Math.log10(1024));

        // For 1,536,000 bytes this gives 1,536,000/1,048,576 = 1.46, formatted to "1.5 MB". The
        // pattern adds grouping, so 1023 gives "1,023 B".
        fileSize = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];

        return fileSize;
    }

    public ListPopupWindow createPopupMenu(Context context, View anchorView) {
        ListPopupWindow popupWindow = new ListPopupWindow(context);

        List<Map<String, String>> menuItemList = new ArrayList<>();

        if (menuItemList.isEmpty()) {
            menuItemList.clear();

            Map<String, String> m = new HashMap<>();
            m.put("item_title", "Properties");
            menuItemList.add(m);

            m = new HashMap<>();
            m.put("item_title", "Rename");
            menuItemList.add(m);

            m = new HashMap<>();
            m.put("item_title", "Delete");
            menuItemList.add(m);
        }
        // The "item_title" value in each map is bound into R.id.item_text of media_menu_item.
        SimpleAdapter sa = new SimpleAdapter(context, menuItemList,
                R.layout.media_menu_item,
                new String[]{"item_title"}, new int[]{R.id.item_text});

        popupWindow.setAnchorView(anchorView);

        popupWindow.setAdapter(sa);

        // Turns 130dp into pixels, and +0.5 rounds. At density 2.0 this is 260.5, which becomes
        // 260.
        int width = (int) ((130 * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
        popupWindow.setWidth(width);
        // The offset lines up the popup's right edge with the anchor's right edge.
        popupWindow.setHorizontalOffset(anchorView.getWidth() - popupWindow.getWidth());

        return popupWindow;
    }

    public AlertDialog createRenameDialog(Context context, String fileName, EditText input) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Rename file");

        input.setText(fileName);
        alert.setView(input);

        // Both buttons get null listeners, so pressing either one only closes the dialog unless
        // the caller adds its own behavior.
        alert.setPositiveButton("Ok", null);
        alert.setNegativeButton("Cancel", null);

        AlertDialog dialog = alert.create();

        return dialog;
    }
}
