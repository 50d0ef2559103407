/*
 * Lists the PNG files of the drafts folder, the same folder UiUtil.saveBitmap writes into, as a
 * grid of small thumbnails. The thumbnail array is filled in the sorted file order, so a grid
 * position always names the matching file, and that file's absolute path goes back to the caller.
 */
package com.lorreza.mandala.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;

import com.lorreza.mandala.BaseActivity;
import com.lorreza.mandala.R;
import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.adapter.PictureAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved drafts, newest first; picking one returns its "path".
 */
public class DraftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_layout);
        File[] files = new File(AdChangeFileUtil.getSdPath(this) + "/mandala/draft/").listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder is missing or cannot be read; an empty array then
        // leaves the grid with no items, so the draft_empty view shows instead.
        final File[] drafts = files == null ? new File[0] : files;
        Arrays.sort(drafts, Comparator.comparingLong(File::lastModified).reversed());
        Drawable[] thumbnails = new Drawable[drafts.length];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at one eighth of each side keeps thumbnails small: a 1024 by 1024 draft loads
        // as 128 by 128, one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        for (int i = 0; i < drafts.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(drafts[i].getAbsolutePath(), options);
            thumbnails[i] = new BitmapDrawable(getResources(), bitmap);
        }
        GridView gridView = findViewById(R.id.draft_grid);
        gridView.setEmptyView(findViewById(R.id.draft_empty));
        gridView.setAdapter(new PictureAdapter(this, thumbnails));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("path", drafts[position].getAbsolutePath()));
            finish();
        });
    }
}
