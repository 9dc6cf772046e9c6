/*
 * Binds Good items to cells that show a cover image, a title, a price with a yen prefix and a
 * collected count. The cover view's height follows the cover's height/width ratio, against a width
 * of half the screen minus 20 density units. Screen width and density are read once from the
 * application in the constructor and reused for every cell.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.Good;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.SquareImageView;

public class ShopListAdapter extends BaseListAdapter<Good> {
    private static final String TAG = "ShopListAdapter";
    private int                 screenWidth;
    private float               density;

    public ShopListAdapter(Context context) {
        super(context);
        screenWidth = ZXHApplication.getInstance().getScreenWidth();
        density = ZXHApplication.getInstance().getDensity();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.shop_list_item_img);
            // These are the inflated params, saved before any resize. A recycled cell may still
            // hold resized params from an earlier item, and rows without sizes restore them.
            holder.defaultImgParams = holder.img.getLayoutParams();
            holder.name = (TextView) convertView.findViewById(R.id.shop_list_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.shop_list_item_price);
            holder.count = (TextView) convertView.findViewById(R.id.shop_list_item_fav_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Good item = getItem(position);
        // Height follows the cover's height/width ratio only when both sizes are present.
        // Otherwise the view goes back to its inflated layout params. Both strings must parse as
        // numbers, or parsing throws.
        if(item.getG_cover_height() != null && item.getG_cover_width() != null){
            // Example: height "600" and width "400" give 600f / 400 = 1.5. The division is float
            // by int, so the ratio keeps its fraction.
            holder.img.setLayoutParams(resizeLayoutParams(Float.parseFloat(item.getG_cover_height())/Integer.parseInt(item.getG_cover_width())));
        } else {
            holder.img.setLayoutParams(holder.defaultImgParams);
        }
        ImageLoaderUtil.getInstance().displayImage(item.getG_cover(), holder.img, R.drawable.default_image);
        holder.name.setText(item.getG_title());
        // The price is shown as given, with only the yen sign in front.
        holder.price.setText("￥" + item.getG_price());
        holder.count.setText(item.getG_collected_count());
        return convertView;
    }

    /**
     * Width is half the screen minus 20 * density, and height is that width times the ratio,
     * truncated to int. Example: screenWidth 1080, density 3 and ratio 1.5 give margin 60, width
     * 480 and height 720.
     */
    private LinearLayout.LayoutParams resizeLayoutParams(float scaleSize) {
        int margin = (int) (20 * density);
        int width = screenWidth / 2 - margin;
        int height = (int) (width * scaleSize);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, height);
        return mParams;
    }

    /**
     * Scales the bitmap uniformly to screenWidth * density / 2 pixels wide. For example, 1080 * 3
     * / 2 / 1620 gives 1.0, so the size stays the same. Unlike resizeLayoutParams, this multiplies
     * by density and subtracts no margin.
     */
    private Drawable resizeBitmap(Bitmap mBitmap) {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        float scale = ZXHApplication.getInstance().getScreenWidth() * ZXHApplication.getInstance().getDensity() / 2
                / w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);
        BitmapDrawable mBitmapDrawable = new BitmapDrawable(resizeBmp);
        return mBitmapDrawable;
    }

    protected class ViewHolder {
        SquareImageView cover_img;
        TextView        name;
        TextView        price;
        TextView        count;
        ImageView       img;
        ViewGroup.LayoutParams defaultImgParams;
    }
}
