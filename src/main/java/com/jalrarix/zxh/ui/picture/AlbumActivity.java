/*
 * Lets the user pick up to maxSize images from one album folder, using a grid of the folder's
 * images and a horizontal strip that previews the images already picked. The picked list is the
 * shared list held by AlbumInitHelper, so the grid adapter, the preview adapter and other screens
 * all work on one object. A copy is taken when the view is built, so that back navigation can
 * restore the earlier selection. Confirming returns the picked list as a result under "data".
 * Tapping a preview opens the list editor inherited from BaseEditPictureActivity, whose callbacks
 * refresh both adapters.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.adapter.ShowAddPictureAdapter;
import com.jalrarix.zxh.ui.view.HorizontalListView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册Activity
 * 
 */
public class AlbumActivity extends BaseEditPictureActivity implements
        AdapterView.OnItemClickListener {
    // 文件夹中图片
    private GridView gv_photo;
    private Button btn_positive;
    // 水平ListView
    private HorizontalListView hl_photo;

    private ImageGridAdapter albumAdapter; // 相册Adapter
    private ShowAddPictureAdapter pictureAdapter;// 选择的预览图Adapter

    private Topbar topbar;

    /**
     * The same list object as AlbumInitHelper's chosen list, not a copy, so changes made here
     * change the shared state.
     */
    private List<ImageItem> choosedPicList; // 已选图片

    private List<ImageItem> allPicList; // 文件夹中所有图片

    /**
     * Snapshot of the shared selection taken in initView; onBackPressed uses it to undo changes
     * made on this screen.
     */
    private List<ImageItem> preChoosedPicList; // 原来已经选择的图片

    // 图片的最大张数
    private int maxSize = 3;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_album);
        // Falls back to 3 when the caller passes no PICTURESIZE extra.
        maxSize = getIntent().getIntExtra(PICTURESIZE, 3);
    }

    @Override
    public void onBackPressed() {
        // Undo runs in a set order: clear the flag on everything picked here, set it again on the
        // snapshot, then replace the shared list's contents rather than the list itself. Clearing
        // comes first so that items in both lists end up selected. Refilling in place means other
        // holders of the list see the restored selection.
        for (ImageItem ii : choosedPicList) {
            ii.setSelected(false);
        }
        for (ImageItem ii : preChoosedPicList) {
            ii.setSelected(true);
        }
        AlbumInitHelper.getChoosedPicList().clear();
        AlbumInitHelper.getChoosedPicList().addAll(preChoosedPicList);
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        preChoosedPicList = new ArrayList<ImageItem>();
        // Copies only the entries; the ImageItem objects themselves are shared, which is why
        // onBackPressed has to reset their selected flags.
        preChoosedPicList.addAll(AlbumInitHelper.getChoosedPicList());

        topbar = (Topbar) this.findViewById(R.id.topbar);
        topbar.setTitle(R.string.text_album);
        choosedPicList = AlbumInitHelper.getChoosedPicList();
        // The folder index comes from the "postion" extra and defaults to 0; AlbumInitHelper's
        // folder list must already be loaded, or this line throws.
        allPicList = AlbumInitHelper.getAlbumFolderList().get(
                getIntent().getIntExtra("postion", 0)).getImageList();
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        // The grid adapter is given the shared chosen list as its selection, and onItemClick later
        // reads the selection back through getSelectedList.
        albumAdapter = new ImageGridAdapter(this, choosedPicList);
        albumAdapter.setTextCallback(new ImageGridAdapter.ImgChooseCallback() {

            @Override
            public void selectedChangedListener() {
                // Keeps the preview strip and the button count in step whenever the grid adapter
                // reports a selection change on its own.
                pictureAdapter.notifyDataSetChanged();
                notifyButtonText();
            }
        });
        albumAdapter.setMaxSize(maxSize);
        albumAdapter.setList(allPicList);
        gv_photo.setAdapter(albumAdapter);
        // A transparent ColorDrawable hides the default press highlight on the grid cells.
        gv_photo.setSelector(new ColorDrawable(0));
        btn_positive = (Button) findViewById(R.id.btn_positive);
        gv_photo.setOnItemClickListener(this);
        hl_photo = (HorizontalListView) findViewById(R.id.hl_photo);

        pictureAdapter = new ShowAddPictureAdapter(this);
        pictureAdapter.setList(choosedPicList);
        hl_photo.setAdapter(pictureAdapter);

        // This activity listens to both the grid and the strip, and onItemClick tells them apart
        // by the parent view.
        hl_photo.setOnItemClickListener(this);
        notifyButtonText();
        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing picked, a toast is shown and the screen stays open.
                if (choosedPicList.size() <= 0) {
                    Toast.makeText(AlbumActivity.this,
                            R.string.text_choose_zero_picture,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The cast to Serializable holds for the ArrayList that AlbumInitHelper.init
                    // creates.
                    intent.putExtra("data", (Serializable) choosedPicList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        ViewTreeObserver viewTreeObserver = gv_photo.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed at once, so the cell size is computed only on
                        // the first layout pass, when the grid's width is known.
                        gv_photo.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // Cell height is (width - 12 * density) / 3, with the int cast applied
                        // before the division. For example, a 1080 px grid at density 3 gives
                        // (int)(1080 - 27 - 9) = 1044, and 1044 / 3 = 348 px.
                        albumAdapter
                                .setItemHeight(((int) (gv_photo.getWidth() - 9
                                        * ZXHApplication.getInstance()
                                                .getDensity() - 3 * ZXHApplication.getInstance()
                                        .getDensity())) / 3);
                        // Tells the grid to rebuild its cells so the new item height takes effect.
                        albumAdapter.notifyDataSetInvalidated();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    private void notifyButtonText() {
        // Empty when nothing is picked, otherwise "count/max " before the label; for example, 2
        // picked with maxSize 3 gives "2/3 " followed by the submit text.
        String numString = (choosedPicList.size() <= 0) ? ""
                : choosedPicList.size() + "/" + maxSize + " ";
        String str = numString + getString(R.string.text_apply_submit);
        btn_positive.setText(str);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (parent == gv_photo) {
            List<ImageItem> selectedList = albumAdapter.getSelectedList();
            ImageItem info = albumAdapter.getList().get(position);

            String path = info.getImagePath();
            if (!TextUtils.isEmpty(path)) {

                // PNG files are refused whatever their selection state, by checking only the
                // lower-case and upper-case extension; the toast is formatted with maxSize and the
                // folder's image count.
                if (path.endsWith(".png") || path.endsWith(".PNG")) {
                    ActivityUtil.showToast(getApplicationContext(),
                            getString(R.string.text_picture_png, maxSize,
                                    albumAdapter.getList().size()));
                } else {
                    // 当前查看图片不在已选中图片中并且已选中图片张数达到上限时
                    if (!info.isSelected()
                            && selectedList.size() >= maxSize) {
                        ActivityUtil.showToast(
                                this,
                                getString(R.string.text_picture_prompt,
                                        maxSize,
                                        selectedList.size()));
                        return;
                    } else {
                        if (info.isSelected()) { // 当前查看图片在选择中图片中时，应该删除该图片
                            selectedList.remove(info);
                            // The flag is flipped after the item is removed, here from true to
                            // false.
                            info.setSelected(!info.isSelected() ? true : false);
                            albumAdapter.notifyDataSetChanged();
                            pictureAdapter.notifyDataSetChanged();
                        }
                        // 当前查看图片没在选中图片中，应该添加该图片
                        else {
                            // The flag flips from false to true before the item joins the
                            // selection.
                            info.setSelected(!info.isSelected() ? true : false);
                            selectedList.add(info);
                            albumAdapter.notifyDataSetChanged();
                            pictureAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (parent == hl_photo) {
            // A preview tap opens the list editor at that index, marked as coming from the album
            // and with delete shown; the result comes back through afterEditPictureList.
            startEditPictureList(position,true, true);
        }
    }

    @Override
    protected void afterEditPicture() {
        // Called by the base class after a single-image edit returns; unlike afterEditPictureList,
        // it does not update the button text.
        pictureAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    protected void afterEditPictureList() {
        pictureAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
        notifyButtonText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key runs the top bar's left action instead of the default handling, and
                // the event is reported as consumed.
                topbar.leftPerfromClick();
                break;
            default:
                rst = super.onKeyDown(keyCode, event);
                break;
        }
        return rst;
    }
}
