/*
 * Activity that builds its whole UI in code and runs in one of three modes chosen by the "mode"
 * extra. Single and multi modes query MediaStore for image paths, newest first, and show them in a
 * four-column grid, with an optional camera tile. Single mode returns on the first tap, cropping
 * if asked. Multi mode toggles paths in selected until Done returns them. Preview mode pages
 * through a passed LocalMedia list and lets the user delete entries. Every delete sets the result
 * at once, so leaving by back still delivers the shortened list.
 */
package com.melsavel.applib.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.melsavel.applib.imageselector.ImageSelectorConfig;
import com.melsavel.applib.imageselector.adapter.ImageSelectorAdapter;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.utils.ScreenUtils;
import com.melsavel.applib.view.recyclerview.recyclerviewflexibledivider.GridSpacingItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 从相册 (MediaStore) 选图.
 * 单选: 结果 "outputCrop" 为裁剪 (居中正方形) 后的文件路径, 不裁剪时 "outputList" 为一个路径;
 * 多选: 结果 "outputList" 为路径列表; 预览: 可删除, 结果 "outputList" 为剩下的 LocalMedia 列表.
 */
public class ImageSelectorActivity extends Activity {
    /**
     * The request code used by both startSingle overloads; callers match it in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 66;
    /**
     * Code for the camera intent, handled in this activity's own onActivityResult.
     */
    private static final int REQUEST_CAMERA = 67;
    private static final int MODE_SINGLE = 1, MODE_MULTI = 2, MODE_PREVIEW = 3;
    /**
     * Maximum side, in pixels, of a cropped output image.
     */
    private static final int CROP_MAX = 800;

    private int mode;
    private int maxCount;
    private boolean showCamera;
    private boolean enableCrop;
    /**
     * Paths in tap order; in multi mode this list is returned as the result.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private ArrayList<LocalMedia> previewList;
    private TextView tvTitle;
    private TextView tvDone;
    private ViewPager pager;

    /**
     * 单选一张
     *
     * @param showCamera    是否提供拍照
     * @param enablePreview 选择前是否预览 (不提供: 点选即返回)
     * @param enableCrop    是否裁剪
     */
    public static void startSingle(Activity activity, boolean showCamera, boolean enablePreview, boolean enableCrop) {
        // The Fragment overload starts the activity from the fragment, so the result goes to the
        // fragment's onActivityResult.
        activity.startActivityForResult(singleIntent(activity, showCamera, enableCrop), REQUEST_IMAGE);
    }

    public static void startSingle(Fragment fragment, boolean showCamera, boolean enablePreview, boolean enableCrop) {
        fragment.startActivityForResult(singleIntent(fragment.getActivity(), showCamera, enableCrop), REQUEST_IMAGE);
    }

    private static Intent singleIntent(Activity activity, boolean showCamera, boolean enableCrop) {
        return new Intent(activity, ImageSelectorActivity.class).putExtra("mode", MODE_SINGLE)
                .putExtra("showCamera", showCamera).putExtra("enableCrop", enableCrop);
    }

    /**
     * 多选, 最多 maxCount 张
     */
    public static void startMulti(Activity activity, int maxCount, int requestCode) {
        // The adapter passes the number of slots left, not its overall maximum.
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("mode", MODE_MULTI)
                .putExtra("maxCount", maxCount), requestCode);
    }

    /**
     * 预览并可删除
     */
    public static void startPreview(Activity activity, ArrayList<LocalMedia> images, int position, int requestCode) {
        // The list must be Serializable to go in the extra; position is the page shown first.
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("mode", MODE_PREVIEW)
                .putExtra("previewList", images).putExtra("position", position), requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before titleBar() runs, because the mode decides which buttons the bar gets. With
        // no extras the activity falls back to single mode with maxCount 1.
        mode = intent.getIntExtra("mode", MODE_SINGLE);
        maxCount = intent.getIntExtra("maxCount", 1);
        showCamera = intent.getBooleanExtra("showCamera", false);
        enableCrop = intent.getBooleanExtra("enableCrop", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 48)));
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        if (mode == MODE_PREVIEW) {
            // Unchecked cast of the Serializable extra back to the list that startPreview put in.
            previewList = (ArrayList<LocalMedia>) intent.getSerializableExtra("previewList");
            pager = new ViewPager(this);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PreviewAdapter());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showPreviewTitle();
                }
            });
            // The title is also set directly afterwards, so it is correct even if no page-selected
            // event fires for the starting page.
            pager.setCurrentItem(intent.getIntExtra("position", 0));
            root.addView(pager, fill);
            showPreviewTitle();
        } else {
            ArrayList<String> paths = queryImages();
            // The "no images" text is shown only when there is no camera tile either; with the
            // camera tile, an empty grid still appears.
            if (paths.isEmpty() && !showCamera) {
                TextView empty = new TextView(this);
                empty.setGravity(Gravity.CENTER);
                empty.setText("没有找到图片");
                root.addView(empty, fill);
            } else {
                RecyclerView grid = new RecyclerView(this);
                grid.setId(R.id.imageselector_grid);
                grid.setLayoutManager(new GridLayoutManager(this, 4));
                grid.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2), false));
                grid.setAdapter(new GridAdapter(paths));
                root.addView(grid, fill);
            }
        }
        setContentView(root);
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TypedValue color = new TypedValue();
        // Uses the theme's colorPrimary; if it cannot be resolved, the bar keeps no background.
        if (getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, color, true)) {
            bar.setBackgroundColor(color.data);
        }
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        tvTitle = barText(mode == MODE_PREVIEW ? "" : "选择图片");
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The right slot differs by mode: a Done counter in multi mode, Delete in preview, and a
        // blank padded text otherwise.
        if (mode == MODE_MULTI) {
            tvDone = barText("");
            tvDone.setId(R.id.imageselector_done);
            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.isEmpty()) {
                        Toast.makeText(ImageSelectorActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        finishMulti();
                    }
                }
            });
            bar.addView(tvDone);
            // Must run after tvDone is created, because showDone writes to it.
            showDone();
        } else if (mode == MODE_PREVIEW) {
            TextView delete = barText("删除");
            delete.setId(R.id.imageselector_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            bar.addView(delete);
        } else {
            bar.addView(barText(""));
        }
        return bar;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = ScreenUtils.dip2px(this, 12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * 相册中的图片路径, 新的在前
     */
    private ArrayList<String> queryImages() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Fetches only the file path column, sorted by date added, newest first. Rows with a
            // null path are skipped below.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * Used for a single-mode tap and for a camera photo. In crop mode, "outputCrop" holds null
     * when cropping or saving failed.
     */
    private void picked(String path) {
        Intent data = new Intent();
        if (enableCrop) {
            data.putExtra("outputCrop", crop(path));
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            data.putStringArrayListExtra("outputList", list);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishMulti() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("outputList", selected));
        finish();
    }

    /**
     * 裁剪中间的正方形 (边长最多 CROP_MAX) 存到缓存目录, 失败返回 null
     */
    private String crop(String path) {
        // The first decode reads only the image bounds, so the sample size can be chosen before
        // loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches CROP_MAX. Example: 4000x3000
        // gives side 3000; 1500 >= 800 so the size becomes 2, then 750 < 800 stops, and the image
        // decodes at 2000x1500. For an unreadable file the side is not positive, the loop does not
        // run, and the next decode returns null.
        while (side / (options.inSampleSize * 2) >= CROP_MAX) {
            options.inSampleSize *= 2;
        }
        Bitmap source = decode(path, options);
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // Takes the centred square. Continuing the example: 2000x1500 gives size 1500, cut from
        // x=250, y=0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        if (size > CROP_MAX) {
            // Only larger squares are scaled down to CROP_MAX; smaller ones keep their own size.
            // In the example, 1500 becomes 800.
            square = Bitmap.createScaledBitmap(square, CROP_MAX, CROP_MAX, true);
        }
        return save(square, "crop_");
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // try-with-resources closes the stream. A missing or unreadable file is an IOException and
        // yields null.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private String save(Bitmap bitmap, String prefix) {
        // Saved in the app cache directory under the prefix plus the current time in milliseconds.
        File file = new File(getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private void takePhoto() {
        // No output file is given, so the camera returns only a small bitmap in the "data" extra,
        // which is saved below. The camera tile is offered only through startSingle.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null here means no installed app handles image capture.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The saved photo goes through picked(), so in crop mode it is cropped like a gallery
            // pick.
            String path = photo == null ? null : save(photo, "camera_");
            if (path == null) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            } else {
                picked(path);
            }
        }
    }

    private void showDone() {
        // Shows the count against the limit, for example "完成(2/9)".
        tvDone.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void showPreviewTitle() {
        // Shows a one-based position, for example page 0 of 3 as "1/3".
        tvTitle.setText((pager.getCurrentItem() + 1) + "/" + previewList.size());
    }

    private void deleteCurrent() {
        // Removes by index, then sets the result on every delete. When the last image is removed,
        // the activity closes and returns an empty list.
        previewList.remove(pager.getCurrentItem());
        setResult(RESULT_OK, new Intent().putExtra("outputList", previewList));
        if (previewList.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds all pages, so the removed
        // page disappears.
        pager.getAdapter().notifyDataSetChanged();
        showPreviewTitle();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> paths;
        /**
         * Set to 1 when the camera tile takes position 0. Example: with the camera shown, position
         * 3 maps to paths[2].
         */
        private int offset;

        GridAdapter(ArrayList<String> paths) {
            this.paths = paths;
            offset = showCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return paths.size() + offset;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout tile = ImageSelectorAdapter.squareTile(ImageSelectorActivity.this);
            tile.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(ImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(ImageSelectorActivity.this);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            tile.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Child 0 is the image and child 1 the label, matching the order in
            // onCreateViewHolder.
            FrameLayout tile = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) tile.getChildAt(0);
            TextView label = (TextView) tile.getChildAt(1);
            if (position < offset) {
                tile.setId(R.id.imageselector_camera);
                // A recycled tile may still have a picture load pending or showing, so both are
                // cleared for the camera tile.
                Glide.clear(image);
                image.setImageDrawable(null);
                tile.setBackgroundColor(Color.DKGRAY);
                label.setText("拍照");
                label.setBackgroundColor(Color.TRANSPARENT);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            final String path = paths.get(position - offset);
            tile.setId(R.id.imageselector_item);
            // Background, label and listener are set on every bind, because tiles are recycled
            // between camera and image use.
            tile.setBackgroundColor(Color.LTGRAY);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
            boolean checked = selected.contains(path);
            label.setText(checked ? "✓" : "");
            // A half-transparent black overlay (alpha 0x80) marks selected images.
            label.setBackgroundColor(checked ? 0x80000000 : Color.TRANSPARENT);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside multi mode, the first tap returns the image at once.
                    if (mode != MODE_MULTI) {
                        picked(path);
                        return;
                    }
                    // Unselecting is always allowed; adding stops at maxCount with a toast.
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() >= maxCount) {
                        Toast.makeText(ImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selected.add(path);
                    }
                    showDone();
                    // Rebinds the whole grid, so every checkmark reflects the new selection.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return previewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as gone on refresh, so deleteCurrent's notifyDataSetChanged
            // recreates all pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImageSelectorActivity.this);
            // source() loads web addresses as they are, server paths under UrlHead, and other
            // paths as local files.
            Glide.with(ImageSelectorActivity.this).load(ImageSelectorConfig.source(previewList.get(position).getPath()))
                    .fitCenter().into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
