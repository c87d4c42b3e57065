/*
 * RecyclerView adapter for a grid of chosen pictures, optionally ending with an add tile. images
 * holds the pictures and possibly the addIcon object itself, which binding recognises by identity;
 * pictures() returns a copy without it. Tapping the add tile opens ImageSelectorActivity in multi
 * mode for the remaining slots. Tapping a picture opens preview and delete. Results arrive in the
 * host activity's onActivityResult under the two request codes, and the new list is passed back
 * through refeshPic.
 */
package com.melsavel.applib.imageselector.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.melsavel.applib.imageselector.ImageSelectorConfig;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格: 点加号选图 (结果 "outputList" 路径列表, 请求码 REQUEST_ADD),
 * 点图片预览/删除 (结果 "outputList" LocalMedia 列表, 请求码 REQUEST_PREVIEW_DELETE)
 */
public class ImageSelectorAdapter extends RecyclerView.Adapter<ImageSelectorAdapter.Holder> {
    public final int REQUEST_ADD;
    public final int REQUEST_PREVIEW_DELETE;
    private Activity activity;
    private int maxCount;
    private LocalMedia addIcon;
    private boolean showFoot;
    private List<LocalMedia> images = new ArrayList<>();

    /**
     * @param requestCode 请求码: 选图用它, 预览删除用它 + 1
     * @param maxCount    最多几张
     * @param addIcon     加号
     * @param showFoot    是否由本适配器在列表末尾显示加号 (否则加号由调用者放在列表里)
     */
    public ImageSelectorAdapter(Activity activity, int requestCode, int maxCount, LocalMedia addIcon, boolean showFoot) {
        this.activity = activity;
        this.REQUEST_ADD = requestCode;
        // Two codes are derived from one. Example: requestCode 10 gives 10 for adding and 11 for
        // preview/delete, so the caller must not reuse requestCode + 1 elsewhere.
        this.REQUEST_PREVIEW_DELETE = requestCode + 1;
        this.maxCount = maxCount;
        this.addIcon = addIcon;
        this.showFoot = showFoot;
    }

    public void refeshPic(ArrayList<LocalMedia> images) {
        // Copies the caller's list, so later changes to it do not reach the adapter.
        this.images = new ArrayList<>(images);
        // The add tile is appended only while there is room. Example: maxCount 3 with 3 pictures
        // gives no add tile. LocalMedia does not override equals, so contains checks identity;
        // this stops a second add tile when the caller's list already holds addIcon.
        if (showFoot && pictures().size() < maxCount && !this.images.contains(addIcon)) {
            this.images.add(addIcon);
        }
        notifyDataSetChanged();
    }

    private ArrayList<LocalMedia> pictures() {
        ArrayList<LocalMedia> list = new ArrayList<>(images);
        // remove(Object) drops only the first occurrence, matched by identity.
        list.remove(addIcon);
        return list;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout tile = squareTile(parent.getContext());
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tile.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new Holder(tile, image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LocalMedia media = images.get(position);
        // Identity check: another LocalMedia with the same resId is treated as a picture.
        if (media == addIcon) {
            holder.itemView.setId(R.id.imageselector_add);
            // Cancels any Glide load still pending on this recycled view, so an older picture
            // cannot overwrite the icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(media.getResId());
        } else {
            holder.itemView.setId(R.id.imageselector_pic);
            Glide.with(activity).load(ImageSelectorConfig.source(media.getPath())).centerCrop().into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> pictures = pictures();
                if (media == addIcon) {
                    // Computed at tap time from the current list. left <= 0 can happen when the
                    // caller keeps the add icon in a full list.
                    int left = maxCount - pictures.size();
                    if (left <= 0) {
                        Toast.makeText(activity, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageSelectorActivity.startMulti(activity, left, REQUEST_ADD);
                } else {
                    // The index is taken in the list without the add icon, so it matches the page
                    // order that preview receives.
                    ImageSelectorActivity.startPreview(activity, pictures, pictures.indexOf(media), REQUEST_PREVIEW_DELETE);
                }
            }
        });
    }

    /**
     * 宽高相等的格子
     */
    public static FrameLayout squareTile(Context context) {
        return new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec for the height makes every tile square at the column
                // width.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
