/*
 * Binds banner items to full-size image views in a RecyclerView, loading each through Glide either
 * from an image URL or, when the URL is empty, from a resource id with a cache signature.
 * getItemCount reports extra positions beyond the real item count when there is more than one
 * item, and onBindViewHolder maps each adapter position back to an item index with
 * BannerUtils.getRealPosition. That index is stored in a BannerClickListener, which hands the item
 * to the listener field on click. Binding casts the adapter to ImageAdapter, holders to
 * ImageHolder and items to DataBean, so subclasses and their data must be those types.
 */
package app.adapter2;

import text.StringBuilderUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.prirolix.base.bean.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import da.BannerUtils;

import com.bumptech.glide.request.BaseRequestOptions;

import p3.ItemClickListener;

import app.adapter.ImageAdapter;
import app.adapter.ImageHolder;

import s2.AppVersionSignature;
import s2.ConfigurationKey;
import s2.VersionSignatures;

import app.glide.key.CacheKey;

import logging.Logger2;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * A null list passed to the constructor is replaced with an empty one; getRealCount still
     * guards against the field being set to null later.
     */
    public List<T> items = new ArrayList();
    /**
     * Added to the real count in getItemCount, and compared with 2 to choose the mapping passed to
     * getRealPosition.
     */
    public int mode = 2;
    public ItemClickListener listener;

    public BannerAdapter(List<T> list) {
        this.items =  list == null ? new ArrayList() : list;
    }

    public final int getRealCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(VH vHolder, int index){
        // Adapter positions run past the end of the item list, so every item lookup must use this
        // mapped index, never the raw position.
        int realPosition = BannerUtils.getRealPosition(this.mode == 2, index, this.getRealCount());
        T data = this.items.get(realPosition);
        ImageAdapter imageAdapter = (ImageAdapter) this;
        ImageHolder imageHolder = (ImageHolder) vHolder;
        DataBean bean = (DataBean) data;
        Logger2.info("BannerAdapter", "7654123 onBindView() ");
        // A URL takes priority; imageRes is used only when imageUrl is null or empty.
        if (!TextUtils.isEmpty(bean.imageUrl)) {
            Glide.with(imageAdapter.context).load(bean.imageUrl).into(imageHolder.imageView);
            Logger2.d("7654123 banner 加载图片..." + bean.imageUrl + " data.viewType " + bean.viewType);
        } else {
            Logger2.d(StringBuilderUtil.create("7654123 banner 加载默认图片...").append(bean.imageRes).toString());
            RequestManager requestManager = Glide.with(imageAdapter.context);
            Integer imageRes = bean.imageRes;
            RequestBuilder<Drawable> builder = requestManager.asDrawable();
            BaseRequestOptions<?> options = builder.load(imageRes).theme(imageAdapter.context.getTheme());
            // the signature combines the app version with the night-mode bits of the configuration
            Context context = imageAdapter.context;
            String packageName = context.getPackageName();
            // One version key is cached per package name, so the package lookup below runs only on
            // the first miss.
            CacheKey versionKey = (CacheKey) VersionSignatures.keysByPackage.get(packageName);
            if (versionKey == null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AppVersionSignature",
                            StringBuilderUtil.create("Cannot resolve info for").append(context.getPackageName()).toString(), e);
                    packageInfo = null;
                }
                // Without package info a random UUID serves as the version, and it stays fixed for
                // as long as the cached key lives.
                String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
                versionKey = new AppVersionSignature(version);
                // If another thread stored a key first, that key is used instead, so every caller
                // shares one signature per package.
                CacheKey existingKey = (CacheKey) VersionSignatures.keysByPackage.putIfAbsent(packageName, versionKey);
                if (existingKey != null) {
                    versionKey = existingKey;
                }
            }
            // 0x30 is the night-mode mask of Configuration.uiMode, so switching between night and
            // day gives the themed resource drawable a different cache key.
            int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
            ((RequestBuilder<Drawable>) options.signature(new ConfigurationKey(nightMode, versionKey))).into(imageHolder.imageView);
        }
        if (this.listener != null) {
            // The click listener captures the mapped index, not the adapter position.
            vHolder.itemView.setOnClickListener(new BannerClickListener(this, realPosition));
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return (VH) new ImageHolder(imageView);
    }

    @Override
    public final int getItemCount() {
        // With one or no items no extra positions are added; for example 3 items with mode 2 give
        // 5 positions, while 1 item gives 1.
        return this.getRealCount() > 1 ? this.getRealCount() + this.mode : this.getRealCount();
    }
}
