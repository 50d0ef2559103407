/*
 * Side panel for picking a sticker. A narrow grid of sticker types drives a second grid of that
 * type's stickers, and both are built from a shared StickerBean. Choosing a type records it in the
 * bean, refreshes the type grid and swaps in that type's content adapter. Choosing a sticker
 * applies it either at once or, for later positions when UiUtil.isMoreTwoDay() is true, after a
 * video ad finishes. Applying writes the selection to PaintInfo and hands parsed vector paths to
 * the ImageCallBack.
 */
package com.lorreza.mandala.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.PathParser;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.ad.DYVideoAdUtil;
import com.lorreza.mandala.adapter.StickerAdapter;
import com.lorreza.mandala.adapter.StickerContentAdapter;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.PathBean;
import com.lorreza.mandala.bean.StickerBean;
import com.lorreza.mandala.bean.StickerConstant;
import com.lorreza.mandala.util.UiUtil;

import java.util.ArrayList;

public class StickerPopWindow extends PopupWindow {
    /**
     * Panel width is 0.382 of the screen width, and the type column takes a fifth of it as
     * iconWidth. For example, 1080 px gives 412 px and 82 px.
     */
    private int popWidth;
    private int iconWidth;
    Context context;
    ImageCallBack callBack;
    StickerAdapter stickerAdapter;
    StickerBean stickerBean;
    GridView sticker_grid;
    ArrayList<StickerContentAdapter> contentAdapterList;

    public StickerPopWindow(Context context, ImageCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        popWidth = (int) (MyApp.getmSWidth() * 0.382F);
        iconWidth = popWidth / 5;
        contentAdapterList = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.sticker_layout, null);
        GridView gridView = view.findViewById(R.id.sticker_type_grid);
        // The type column is narrowed to exactly one icon width.
        gridView.getLayoutParams().width = iconWidth;
        sticker_grid = view.findViewById(R.id.sticker_grid);
        stickerBean = new StickerBean(context, iconWidth);
        stickerAdapter = new StickerAdapter(context, iconWidth, stickerBean);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerBean.setTypePos(position);
                // Refreshing the type adapter lets it redraw against the bean's new type position.
                stickerAdapter.notifyDataSetChanged();
                sticker_grid.setAdapter(stickerBean.getContentAdapter(position));
            }
        });
        // The content grid starts on the bean's current type, so it matches the type grid.
        sticker_grid.setAdapter(stickerBean.getContentAdapter(stickerBean.getTypePos()));
        sticker_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stickers beyond the first four require watching a video ad
                if (position > 3 && UiUtil.isMoreTwoDay()) {
                    Toast.makeText(context, R.string.look_ad1, Toast.LENGTH_SHORT).show();
                    // changeSticker runs only from adFinish here, so if the ad never finishes no
                    // sticker is applied.
                    DYVideoAdUtil.loadVideoAd(context, new ADCallBack() {
                        @Override
                        public void adFinish() {
                            changeSticker(position);
                        }
                    });
                } else {
                    changeSticker(position);
                }
                // The panel closes at once in both branches, before any ad completes.
                // changeSticker touches none of the popup's views, so it can still run after
                // dismissal.
                dismiss();
            }
        });
        setPopParam(view);
    }

    /**
     * Records the type, the content position and drawMode 20 in PaintInfo. Then, only when a
     * callback exists, it turns the chosen sticker's path strings into Path objects. The sticker
     * table is indexed first by type and then by content position. Each string yields one
     * PathBean, so a sticker with three strings gives a list of three.
     */
    private void changeSticker(int position) {
        PaintInfo.typePos = stickerBean.getTypePos();
        PaintInfo.contentPos = position;
        PaintInfo.drawMode = 20;
        if (callBack != null) {
            ArrayList<PathBean> list = new ArrayList<>();
            String[][] stickers = StickerConstant.getStickerList().get(PaintInfo.typePos);
            String[] strings = stickers[PaintInfo.contentPos];
            for (int i = 0; i < strings.length; i++
            ) {
                // PathParser reads SVG path-data syntax into an android.graphics.Path.
                Path path = PathParser.createPathFromPathData(strings[i]);
                list.add(new PathBean(path));
            }
            callBack.setStickerPathList(list);
        }
    }

    /**
     * Run when the video ad completes, to apply the sticker that was picked.
     */
    public interface ADCallBack {
        void adFinish();
    }

    /**
     * Builds a two-button dialog that shows the title text. Cancel just closes it. Confirm starts
     * the video ad, applies the sticker at position once the ad finishes, and closes the dialog
     * immediately.
     */
    private void showLookAdDialog(int title, int msg, int position) {
        final Dialog dialog = new Dialog(context);
        View inflate = View.inflate(context, R.layout.two_button_layout, null);
        TextView message = inflate.findViewById(R.id.two_button_text);
        message.setText(title);
        TextView cancelTxt = inflate.findViewById(R.id.cancel_button);
        TextView confirmTxt = inflate.findViewById(R.id.confirm_button);
        confirmTxt.setText(R.string.look_confirm);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DYVideoAdUtil.loadVideoAd(context, new ADCallBack() {
                    @Override
                    public void adFinish() {
                        changeSticker(position);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void setPopParam(View view) {
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(popWidth);
        // Same height rule as the other panels: screen height minus Constant.TOOL_SIZE.
        setHeight(MyApp.getmSHeight() - Constant.TOOL_SIZE);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        showAtLocation(showView, Gravity.TOP | Gravity.LEFT, 0, showView.getHeight());
    }


    /**
     * Receives the parsed paths of the chosen sticker, one PathBean per path string.
     */
    public interface ImageCallBack {
        void setStickerPathList(ArrayList<PathBean> list);
    }
}
