/*
 * setAdViews stores the caller's containers and clickable views, and a subclass's render then
 * fills them. The helpers here load images with Glide into new ImageViews and add them to the icon
 * or media container. setAdViews must come before any helper, because the helpers add to the
 * stored containers and throw while those are null.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A native ad. The caller gives it its containers with setAdViews, then render puts the ad's
 * views on them; destroy takes them off.
 */
public abstract class BaseNativeAd {
    /**
     * mAdView, mMediaView and mVideoView are never assigned in this class and are left for
     * subclasses; destroy resets only the media and video views.
     */
    protected ViewGroup mAdView;
    protected ViewGroup mAdContainer;
    protected ViewGroup mLogoContainer;
    protected ViewGroup mIconContainer;
    protected ViewGroup mMediaContainer;
    protected View mMediaView;
    protected View mVideoView;
    /**
     * Stored as given, so this holds the caller's own list, not a copy.
     */
    protected List<View> mClickableViews;

    public void setAdViews(ViewGroup adContainer, ViewGroup iconContainer, ViewGroup logoContainer,
                           ViewGroup mediaContainer, List<View> clickableViews) {
        mAdContainer = adContainer;
        mIconContainer = iconContainer;
        mLogoContainer = logoContainer;
        mMediaContainer = mediaContainer;
        mClickableViews = clickableViews;
    }

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract boolean isNativeExpress();

    public abstract int getNativeAdType();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract int getMediaType();

    public abstract String getImageUrl();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract List<String> getImageUrlList();

    public abstract View render(Context context);

    /**
     * FIT_CENTER scales the image to fit inside the view while keeping its aspect ratio. Glide
     * loads in the background, so the view stays empty until the image arrives.
     */
    private static ImageView loadImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(url).into(imageView);
        return imageView;
    }

    public void createIconImageView(Context context, String iconUrl) {
        // The icon fills its container in both directions. Each call adds one more view, so a
        // second call puts a second icon in the container.
        mIconContainer.addView(loadImageView(context, iconUrl),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View createSingleImageMediaView(Context context, String imageUrl) {
        // The image spans the container's width and takes its height from the image. It is
        // returned so that the subclass can keep a reference to it.
        View imageView = loadImageView(context, imageUrl);
        mMediaContainer.addView(imageView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    /**
     * The images side by side, in equal widths.
     */
    public View createGroupImageMediaView(Context context, List<String> imageUrlList) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        for (String url : imageUrlList) {
            // A width of 0 with weight 1 gives each image an equal share: three URLs in a 900 px
            // row get 300 px each. An empty list still adds an empty row to the media container.
            group.addView(loadImageView(context, url),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mMediaContainer.addView(group,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return group;
    }

    /**
     * Takes the logo, icon and media views that render put on off their containers.
     */
    public void destroy() {
        // Null containers are skipped, so destroy also works before setAdViews. The ad container
        // is not emptied.
        ViewGroup[] containers = {mLogoContainer, mIconContainer, mMediaContainer};
        for (ViewGroup container : containers) {
            if (container != null) {
                container.removeAllViews();
            }
        }
        mMediaView = null;
        mVideoView = null;
    }
}
