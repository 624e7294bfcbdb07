/*
 * Bottom-sheet content that shows a media item's path, date added, file size, pixel resolution
 * and, for videos, its duration. init inflates the layout, binds the views with ButterKnife and
 * then, outside edit mode, injects fileManager and rxExecutorFactory through the application
 * component. setUpInformation stores the item and fills the text fields; the resolution is read on
 * the work scheduler and set on the result scheduler. The subscription lives in disposable and is
 * disposed before each new extraction and when the view is detached. setBottomSheetDialog links
 * the dialog, so a tap on the thumb hides it and each show gives its window a white lower layer.
 */
package com.fenrarel.galleryprotector.view.widgets;

import io.reactivex.disposables.Disposable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Single;

import app.scan2.ItemInfo;
import app.scan2.MediaItem;
import app.storage.FileCache;
import app.execution.JobContext;

import java.io.File;

import app.media.ExifHelper;
import app.media.FileUtils;
import app.media.StorageUtils;

public class ImageInfoView extends ConstraintLayout {

    /**
     * The day/time and date patterns are DateFormat patterns applied to the item's date added; the
     * resolution format receives width then height.
     */
    private static final String FORMAT_RESOLUTION = "%1d x %2d";
    private static final String FORMAT_DAY_TIME = "EEEE HH:mm";
    private static final String FORMAT_DATE = "MMMM dd, yyyy";
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.tv_day_time)
    TextView tvDayTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_duration_title)
    TextView tvDurationTitle;
    @BindView(R.id.tv_file_path)
    TextView tvFilePath;
    @BindView(R.id.iv_file_location)
    ImageView ivFileLocation;

    /**
     * Holds at most one pending resolution lookup; release disposes it before a new one starts, so
     * a stale result cannot overwrite a newer one.
     */
    private Disposable disposable;
    private ItemInfo file;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Package-visible so that ImageInfoView_MembersInjector can assign them. They are null until
     * init runs the injection and stay null in edit mode.
     */
    FileCache fileManager;
    JobContext rxExecutorFactory;

    public ImageInfoView(Context context) {
        super(context);
        init(context);
    }

    public ImageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_image_info, this, true);
        ButterKnife.bind(this);
        // Edit mode stops after binding, so the layout preview never reaches the application
        // class.
        if (isInEditMode())
            return;

        GalleryProtectorApplication app = (GalleryProtectorApplication) getContext().getApplicationContext();
        app.getAppComponent().inject(this);

        if (file != null)
            showInfo();
    }

    public void setBottomSheetDialog(BottomSheetDialog dialog) {
        bottomSheetDialog = dialog;
        dialog.setOnShowListener(di -> setWhiteNavigationBar(dialog));
    }

    public void setUpInformation(ItemInfo file) {
        this.file = file;
        showInfo();
    }

    private void showInfo() {
        // Returns without touching anything until ButterKnife has bound the views.
        if (tvDuration == null)
            return;
        tvFilePath.setText(file.getPath());
        tvDayTime.setText(DateFormat.format(FORMAT_DAY_TIME, file.getDateAdded()));
        tvDate.setText(DateFormat.format(FORMAT_DATE, file.getDateAdded()));

        extractInfo();
    }

    private void extractInfo() {
        // Disposes any earlier lookup first, so that after fast calls only the latest result
        // reaches tvResolution.
        release();
        File imgFile = new File(file.getThumbnail());
        // The size shown is the length of the file at the thumbnail path, not at getPath().
        tvSize.setText(StorageUtils.formatSize(imgFile.length()));
        // The path row and its location icon are hidden for items held in the cache and shown
        // otherwise.
        boolean inCache = fileManager.isInCache(file.getPath());
        ivFileLocation.setVisibility(inCache ? GONE : VISIBLE);
        tvFilePath.setVisibility(inCache ? GONE : VISIBLE);

        // The file type is judged from the path when it is non-empty and from the thumbnail
        // otherwise. A file that is neither an image nor a video gets no resolution, and its
        // duration views keep their previous visibility.
        String path = !FileUtils.isEmpty(file.getPath()) ? file.getPath() : file.getThumbnail();
        if (StorageUtils.isImageFile(path)) {
            tvDurationTitle.setVisibility(GONE);
            tvDuration.setVisibility(GONE);
            disposable = getImageResolution(imgFile.getAbsolutePath())
                .observeOn(rxExecutorFactory.getResultScheduler())
                .doOnSuccess(res -> tvResolution.setText((String) res)).subscribe();
        } else if (StorageUtils.isVideoFile(path)) {
            // The duration text is only set for a MediaItem; for other items the previous text
            // stays while the row becomes visible.
            if (file instanceof MediaItem)
                tvDuration.setText(ExifHelper.formatDuration(((MediaItem)file).getDuration()));
            tvDuration.setVisibility(VISIBLE);
            tvDurationTitle.setVisibility(VISIBLE);
            disposable = getVideoResolution(imgFile.getAbsolutePath())
                .observeOn(rxExecutorFactory.getResultScheduler())
                .doOnSuccess(res -> tvResolution.setText((String) res)).subscribe();
        }
    }

    private void release() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Returns a raw Single that emits the formatted resolution string, so callers cast the result
     * to String.
     */
    private Single getImageResolution(String filePath) {
        return Single.fromCallable(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixel memory for
            // the image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return String.format(FORMAT_RESOLUTION, options.outWidth, options.outHeight);
        }).subscribeOn(rxExecutorFactory.getWorkScheduler());
    }

    private Single getVideoResolution(String filePath) {
        return Single.fromCallable(() -> {
            // A missing frame gives "0 x 0". A frame that was read is recycled once its size is
            // taken, which frees its pixels right away.
            Bitmap b = ExifHelper.getVideoFrame(filePath);
            int width = b == null ? 0 : b.getWidth();
            int height = b == null ? 0 : b.getHeight();
            if (b != null) {
                b.recycle();
            }
            return String.format(FORMAT_RESOLUTION, width, height);
        }).subscribeOn(rxExecutorFactory.getWorkScheduler());
    }

    /**
     * Sets a two-layer window background. The second, white layer is inset from the top by the
     * full display height, so it only paints below the screen's height. The first layer has no
     * colour set.
     */
    private void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    /**
     * Hides the linked dialog instead of dismissing it, and does nothing if no dialog was set.
     */
    @OnClick(R.id.view_horizontal_thumb)
    public void onHorizontalThumbClicked() {
        if (bottomSheetDialog != null)
            bottomSheetDialog.hide();
    }
}
