package com.lorreza.mandala.plugin;

import android.content.Context;
import android.graphics.Color;

import com.lorreza.mandala.bean.UndoBean;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

import java.util.LinkedList;

/**
 * Undo and redo through snapshots of the drawing layer. The last snapshot in the undo list is the
 * drawing as it stands; the first is never undone.
 */
public class UnRedoPlugin {
    /** Snapshots kept; the oldest go first. */
    private static final int MAX_UNDO = 20;

    private DrawView drawView;
    private LinkedList<UndoBean> undoList = new LinkedList<>();
    private LinkedList<UndoBean> redoList = new LinkedList<>();

    public UnRedoPlugin(Context context, DrawView drawView) {
        this.drawView = drawView;
    }

    /**
     * Stores a new state of the drawing; what could be redone is gone.
     */
    public void addDataToUndo(UndoBean undoBean) {
        undoList.add(undoBean);
        if (undoList.size() > MAX_UNDO) {
            UiUtil.clearBmp(undoList.removeFirst().getBitmap());
        }
        for (UndoBean bean : redoList) {
            UiUtil.clearBmp(bean.getBitmap());
        }
        redoList.clear();
    }

    public void undo() {
        if (undoList.size() > 1) {
            redoList.add(undoList.removeLast());
            restore(undoList.getLast());
        }
    }

    public void redo() {
        if (!redoList.isEmpty()) {
            UndoBean bean = redoList.removeLast();
            undoList.add(bean);
            restore(bean);
        }
    }

    public void clearUndoList() {
        undoList.clear();
        redoList.clear();
    }

    /**
     * Copies the snapshot's pixels into the drawing layer.
     */
    private void restore(UndoBean bean) {
        drawView.drawBitmap.eraseColor(Color.TRANSPARENT);
        drawView.drawCanvas.drawBitmap(bean.getBitmap(), 0, 0, null);
        drawView.invalidate();
    }
}
