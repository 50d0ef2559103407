/*
 * Builds a popup whose grid has one cell per COLORS entry, each filled with that colour, and marks
 * the cell equal to the colour given to the constructor. A tapped cell's grid position indexes
 * COLORS directly, and that value goes to the listener when one is set. The popup's width follows
 * MyApp's screen width.
 */
package com.lorreza.mandala.view.colorpick;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.util.UiUtil;

/**
 * A grid of preset colours under the toolbar, the current colour marked; a pick reports the
 * colour and closes the window.
 */
public class ColorPickerDialog extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * The grid follows this order, and a cell's position is its index here.
     */
    public static final int[] COLORS = {
            0xFF000000, 0xFF424242, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFB71C1C, 0xFFF44336, 0xFFFF8A80, 0xFFE91E63,
            0xFF880E4F, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF1565C0, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548};

    private Context context;
    /**
     * Used only for the mark; a colour that is not in the list leaves every cell unmarked.
     */
    private int color;
    private OnColorChangedListener listener;

    /**
     * @param mode 0 background, 1 paint, 2 fill colour: said in the title
     */
    public ColorPickerDialog(Context context, int color, int mode) {
        super(context);
        this.context = context;
        this.color = color;
        View view = View.inflate(context, R.layout.color_picker_layout, null);
        TextView title = view.findViewById(R.id.color_title);
        // mode must be a valid index into the color_titles array, or this line throws.
        title.setText(context.getResources().getStringArray(R.array.color_titles)[mode]);
        GridView gridView = view.findViewById(R.id.color_grid);
        gridView.setAdapter(new ColorAdapter());
        gridView.setOnItemClickListener(this);
        // A non-null background, even an empty one, is what lets setOutsideTouchable close the
        // popup on a touch outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // A fixed share of the screen width: 1920 px gives 733 px.
        setWidth((int) (MyApp.getmSWidth() * 0.382F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void show(View showView, int mode) {
        // The y offset equals the anchor's height, so the popup starts just below an anchor that
        // sits at the top of its window.
        showAtLocation(showView, Gravity.TOP | Gravity.LEFT, 0, showView.getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onColorChanged(COLORS[position]);
        }
        dismiss();
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return COLORS.length;
        }

        @Override
        public Object getItem(int position) {
            return COLORS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused, so layout, background, mark and text colour are all set again each
            // time and nothing carries over.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp2px(context, 32)));
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(COLORS[position]);
            // The current colour carries a check mark in black or white, whichever reads on it.
            cell.setText(COLORS[position] == color ? "✓" : "");
            int c = COLORS[position];
            // Weighted brightness from 0 to 255: channels 255, 0, 0 give 255 * 299 / 1000 = 76, so
            // the mark is white; white gives 255, so the mark is black.
            int brightness = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            cell.setTextColor(brightness > 128 ? Color.BLACK : Color.WHITE);
            return cell;
        }
    }
}
