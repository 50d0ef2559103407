/*
 * Builds one icon per sticker type from that type's first sticker, drawn by the shared
 * StickerBean, and shows the icons as square cells iconWidth pixels wide. The highlight reads the
 * bean's current type on every getView, so after setTypePos a redraw of the grid is enough to move
 * it.
 */
package com.lorreza.mandala.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorreza.mandala.bean.StickerBean;
import com.lorreza.mandala.bean.StickerConstant;

/**
 * The sticker types, each shown by its first sticker; the selected type is marked.
 */
public class StickerAdapter extends PictureAdapter {
    private int iconWidth;
    private StickerBean stickerBean;

    public StickerAdapter(Context context, int iconWidth, StickerBean stickerBean) {
        super(context, typeIcons(context, stickerBean));
        this.iconWidth = iconWidth;
        this.stickerBean = stickerBean;
    }

    /**
     * Static because it runs inside the super call, before the fields are set; it makes the bean
     * draw and cache every type's icons, and every type needs at least one sticker for index 0 to
     * exist.
     */
    private static Drawable[] typeIcons(Context context, StickerBean stickerBean) {
        Drawable[] drawables = new Drawable[StickerConstant.getStickerList().size()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new BitmapDrawable(context.getResources(), stickerBean.getIcons(i)[0]);
        }
        return drawables;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconWidth));
        // Cells of other types get colour 0, which is fully transparent, so a recycled cell drops
        // an old highlight.
        view.setBackgroundColor(position == stickerBean.getTypePos() ? 0xFF90CAF9 : 0);
        return view;
    }
}
