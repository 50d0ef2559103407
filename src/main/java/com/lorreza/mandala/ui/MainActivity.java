/*
 * Hosts the drawing screen: it builds a DrawView sized to the stored screen dimensions, wires
 * toolbar clicks to popups and color pickers, and saves, shares or loads canvases. Tool settings
 * live in static PaintInfo fields that the popups and pickers change; when a popup is dismissed,
 * the activity removes the toolbar highlight, updates which color rows are visible and redraws.
 * Startup order matters: views are looked up before the DrawView is added, and the guide icon and
 * rows are set after that. Paint data and the ad are set up once the storage permission check
 * resolves.
 */
package com.lorreza.mandala.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.mandala.BaseActivity;
import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.ad.DYInteractionAd;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.PathBean;
import com.lorreza.mandala.dialog.BrushPopWindow;
import com.lorreza.mandala.dialog.EraserPopWindow;
import com.lorreza.mandala.dialog.MirrorPopWindow;
import com.lorreza.mandala.dialog.ShaderPopWindow;
import com.lorreza.mandala.dialog.StickerPopWindow;
import com.lorreza.mandala.dialog.WidthPopWindow;
import com.lorreza.mandala.util.FileUtil;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;
import com.lorreza.mandala.view.colorpick.ColorPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements PopupWindow.OnDismissListener, StickerPopWindow.ImageCallBack, WidthPopWindow.WidthInteface {
	RelativeLayout drawLayout;
	DrawView drawView;
	ImageView draw_showdismiss;
	View top_root;
	
	/**
	 * Toolbar views currently highlighted; setViewBg clears it before adding, so it holds at most
	 * one view.
	 */
	private List<View> viewList = new ArrayList<View>();
	TextView draw_showdismiss_text;
	LinearLayout draw_fill_color_root;
	LinearLayout draw_stroke_color_root;
	LinearLayout draw_stroke_shader_root;
	private DYInteractionAd dyInteractionAd;
	/**
	 * Releases the interaction ad, which exists only if initAd created it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dyInteractionAd != null) {
			dyInteractionAd.destroyAd();
		}
	}

	/**
	 * The ad is created and loaded only when UiUtil.isMoreTwoDay() returns true; otherwise
	 * dyInteractionAd stays null.
	 */
	private void initAd() {
		if (UiUtil.isMoreTwoDay()) {
			dyInteractionAd = new DYInteractionAd();
			dyInteractionAd.loadAd(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before initDrawView adds into drawLayout, and the guide icon and
		// color rows depend on both.
		setContentView(R.layout.main_layout);
		initView();
		initDrawView();
		toShowOrDismiss();
		fillStroke();
		initPermission();
		String channel = UiUtil.getChannelName(this);
		// The recommend entry stays hidden unless the date check passes and the channel is none of
		// the three listed names.
		if (UiUtil.isMoreTwoDayForApprec() && !"oppo".equals(channel) && !"vivo".equals(channel)&& !"xiaomi".equals(channel)) {
			findViewById(R.id.draw_recommend_root).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Before API 23 there is no runtime grant, so initData runs at once; otherwise it runs here
	 * only when the helper returns true, and else waits for onRequestPermissionsResult.
	 */
	private void initPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean needRequest = UiUtil.checkAndRequestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
			if (needRequest) {
				initData();
			}
		} else {
			initData();
		}
	}

	private void initData() {
		PaintInfo.initPaintInfo();
		AdChangeFileUtil.downladActionSwitch();
		initAd();
	}

	private void initView() {
		drawLayout = findViewById(R.id.draw_root);
		top_root = findViewById(R.id.top_root);
		draw_showdismiss = findViewById(R.id.draw_showdismiss);
		draw_showdismiss_text = findViewById(R.id.draw_showdismiss_text);
		draw_fill_color_root = findViewById(R.id.draw_fill_color_root);
		draw_stroke_color_root = findViewById(R.id.draw_stroke_color_root);
		draw_stroke_shader_root = findViewById(R.id.draw_stroke_shader_root);
	}

	private void initDrawView() {
		// Fixed to the stored screen width and height and centered; removeAllViews keeps the
		// DrawView as the layout's only child.
		drawView = new DrawView(MainActivity.this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MyApp.getmSWidth(), MyApp.getmSHeight());
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		drawView.setLayoutParams(lp);
		drawLayout.removeAllViews();
		drawLayout.addView(drawView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends every activity in the task and then the process, so static PaintInfo state does not
		// carry over to the next launch.
		finishAffinity();
		System.exit(0);
	}

	private static final int DRAFT_REQUEST_CODE = 0;
	private static final int SHARE_REQUEST_CODE = 1;

	/**
	 * Shared dismiss handler for the width, brush, eraser, sticker and shader popups.
	 */
	@Override
	public void onDismiss() {
		clearViewList();
		fillStroke();
		invalidate();
	}

	public void draft(View view) {
		Intent intent = new Intent(this, DraftActivity.class);
		startActivityForResult(intent, DRAFT_REQUEST_CODE);
	}

	public void save(View view) {
		String draftFileName = UiUtil.createDraftName(this);
		// Only code 3 shows success and code 0 shows failure; any other code shows no toast.
		int code = UiUtil.saveBitmap(this, drawView.getSaveBitmap(false), draftFileName);
		if (code == 3) {
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		} else if (code == 0) {
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
		}

	}

	public void share(View view) {
		String dirPath = AdChangeFileUtil.getSdPath(this) + "/mandala/share/";
		String fileName = UiUtil.createDraftName(this);
		FileUtil.mkDirs(dirPath);
		// Written as a PNG at quality 100, then shared using the same directory and name joined.
		UiUtil.saveBitmap(this, drawView.getSaveBitmap(true), dirPath, fileName, Bitmap.CompressFormat.PNG, 100, true);
		String filePath = dirPath + fileName;
		systemShare(filePath);
	}

	private void systemShare(String filePath) {
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
		share_intent.setType("image/*");// 设置分享内容的类型
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
		} else {
			uri = Uri.fromFile(new File(filePath));
		}
		share_intent.putExtra(Intent.EXTRA_TEXT, "曼达拉带你感受对称画的美, 下载地址: http://download.example/apk/mandala.apk");
		share_intent.putExtra(Intent.EXTRA_STREAM, uri);// 分享的内容
		// The chooser result comes back under SHARE_REQUEST_CODE, but onActivityResult ignores it.
		startActivityForResult(Intent.createChooser(share_intent, "分享到"), SHARE_REQUEST_CODE);// 目标应用选择对话框的标题
	}

	public void clear(View view) {
		if (drawView != null) {
			drawView.clear();
		}
	}
	

	public void undo(View view) {
		if (drawView != null) {
			// Undo and redo go through the view's unRedoPlugin; both are skipped before the
			// DrawView exists.
			drawView.unRedoPlugin.undo();
		}

	}

	public void redo(View view) {
		if (drawView != null) {
			drawView.unRedoPlugin.redo();
		}
	}

	public void showSetWidthDialog(View view) {
		setViewBg(view);
		WidthPopWindow widthPopWindow = new WidthPopWindow(this, this);
		widthPopWindow.setOnDismissListener(this);
		widthPopWindow.show(top_root);
	}

	public void showBrushPop(View view) {
		setViewBg(view);
		BrushPopWindow brushPopWindow = new BrushPopWindow(this);
		brushPopWindow.setOnDismissListener(this);
		brushPopWindow.show(top_root);
	}

	public void eraser(View view) {
		setViewBg(view);
		EraserPopWindow eraserPopWindow = new EraserPopWindow(this);
		eraserPopWindow.setOnDismissListener(this);
		eraserPopWindow.show(top_root);
	}

	public void sticker(View view) {
		setViewBg(view);
		StickerPopWindow stickerPopWindow = new StickerPopWindow(this, this);
		stickerPopWindow.setOnDismissListener(this);
		stickerPopWindow.show(top_root);
	}

	public void bucket(View view) {
		setViewBg(view);
		// Mode 30 makes fillStroke show only the fill color row.
		PaintInfo.drawMode = 30;
		UiUtil.showToast(this, R.string.bucket_mode_toast);
		fillStroke();
	}

	public void aboutus(View view) {
		startActivity(new Intent(this, AboutusActivity.class));
	}

	public void recommend(View view) {
		startActivity(new Intent(this, AppRecommend.class));
	}

	public void showMirrorDialog(View view) {
		setViewBg(view);
		MirrorPopWindow mirrorPopWindow = new MirrorPopWindow(this);
		// Uses its own listener instead of this activity, so dismissal refreshes the guide lines
		// and skips the row update.
		mirrorPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				clearViewList();
				drawView.refreshGuideLine();
			}
		});
		mirrorPopWindow.show(top_root);
	}

	public void showDismiss(View view) {
		// Flips the guide flag first so toShowOrDismiss reads the new state.
		drawView.setShowGuide(!drawView.isShowGuide());
		toShowOrDismiss();
		invalidate();
	}

	private void toShowOrDismiss() {
		if (drawView != null) {
			if (drawView.isShowGuide()) {
				draw_showdismiss.setImageResource(R.drawable.f_open);
				draw_showdismiss_text.setText(R.string.draw_show_str);
			} else {
				draw_showdismiss.setImageResource(R.drawable.f_close);
				draw_showdismiss_text.setText(R.string.draw_dismiss_str);
			}
		}
	}

	public void showBgColorDialog(View view) {
		setViewBg(view);
		showCPDialog(0);
	}

	public void showPaintColorDialog(View view) {
		setViewBg(view);
		showCPDialog(1);
	}

	public void showFillColorDialog(View view) {
		setViewBg(view);
		showCPDialog(2);
	}

	public void showPaintShaderDialog(View view) {
		setViewBg(view);
		ShaderPopWindow shaderPopWindow = new ShaderPopWindow(this);
		shaderPopWindow.setOnDismissListener(this);
		shaderPopWindow.show(top_root);
	}

	// mode: 0 background color, 1 paint color, 2 fill color
	protected void showCPDialog(final int mode) {
		// Seeds the picker with the color being edited, for example mode 2 opens on
		// PaintInfo.fillColor and the pick is written back there.
		int color = PaintInfo.paintColor;
		if (mode == 0) {
			color = PaintInfo.bgColor;
		} else if (mode == 2) {
			color = PaintInfo.fillColor;
		}
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, color, mode);
		colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int pickedColor) {
				clearViewList();
				switch (mode) {
				case 0:
					PaintInfo.bgColor = pickedColor;
					drawView.setBackColor(pickedColor);
					break;
				case 1:
					// Paint color modes 4, 5 and 6 are reset to 0 when a plain color is picked;
					// other modes are kept.
					if (PaintInfo.paintColorMode == 4 || PaintInfo.paintColorMode == 5 || PaintInfo.paintColorMode == 6) {
						PaintInfo.paintColorMode = 0;
					}
					PaintInfo.paintColor = pickedColor;
					break;
				case 2:
					PaintInfo.fillColor = pickedColor;
					break;
				}
				invalidate();
			}
		});
		colorPickerDialog.show(top_root, mode);
	}

	private void setViewBg(View view) {
		clearViewList();
		// The bucket button gets a different highlight color from the other tool buttons.
		if (view.getId() == R.id.draw_bucket_root) {
			view.setBackgroundColor(getResources().getColor(R.color.background));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.color_4e4e4e));
		}
		viewList.add(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful draft pick loads a canvas, from the file path in the "path" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == DRAFT_REQUEST_CODE) {
			String path = data.getStringExtra("path");
			drawView.setCanvas(path);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 with every permission granted runs the full initData; any other
		// result still tries to load the ad.
		if (requestCode == 0 && UiUtil.hasAllPermissionsGranted(grantResults)) {
			initData();
		} else {
			initAd();
		}
	}

	private void clearViewList() {
		for (int i = 0; i < viewList.size(); i++) {
			viewList.get(i).setBackgroundColor(Color.TRANSPARENT);
		}
		viewList.clear();
	}

	@Override
	public void setStickerPathList(ArrayList<PathBean> list) {
		// The DrawView takes the sticker's path list for drawing.
		drawView.initPathList(list);
		// A sticker given after the video arrives once the popup is gone, so the rows follow here.
		fillStroke();
		invalidate();
	}

	private void invalidate() {
		if (drawView != null) {
			drawView.invalidate();
		}
	}


	private void fillStroke() {
		// 填充 描边 管理
		switch (PaintInfo.drawMode) {
		case 0:
			if (PaintInfo.brushType == 6) {
				draw_fill_color_root.setVisibility(View.VISIBLE);
			} else {
				draw_fill_color_root.setVisibility(View.GONE);
			}
			draw_stroke_color_root.setVisibility(View.VISIBLE);
			draw_stroke_shader_root.setVisibility(View.VISIBLE);
			break;
		case 10:
			draw_fill_color_root.setVisibility(View.GONE);
			draw_stroke_color_root.setVisibility(View.GONE);
			draw_stroke_shader_root.setVisibility(View.GONE);
			break;
		case 30:
			// bucket fill mode
			draw_fill_color_root.setVisibility(View.VISIBLE);
			draw_stroke_color_root.setVisibility(View.GONE);
			draw_stroke_shader_root.setVisibility(View.GONE);
			break;
		// Mode 20 shows both fill and stroke colors but hides the shader row.
		case 20:
			draw_fill_color_root.setVisibility(View.VISIBLE);
			draw_stroke_color_root.setVisibility(View.VISIBLE);
			draw_stroke_shader_root.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void refresh() {
		invalidate();
	}
}
