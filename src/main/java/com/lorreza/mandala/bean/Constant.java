package com.lorreza.mandala.bean;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;

public class Constant {
    /**
     * Toolbar height in px: R.dimen.tool_size, the height main_layout gives top_root.
     */
    public static final int TOOL_SIZE = MyApp.mContext.getResources().getDimensionPixelSize(R.dimen.tool_size);
}
