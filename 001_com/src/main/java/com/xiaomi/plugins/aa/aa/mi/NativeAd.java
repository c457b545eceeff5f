/*
 * Adapts one feed ad from the mediation SDK to BaseNativeAd. The constructor copies the ad's
 * title, description, icon URL and images into fields, and the getters answer from those fields or
 * from the SDK ad's interaction and pattern types. render fills the base class's containers and
 * registers the ad view with the SDK. Image data is stored either as one URL with its size or as a
 * list of URLs, and getMediaType chooses between them. Once destroy has run the SDK ad is null, so
 * render and the type getters belong before it.
 */
package com.xiaomi.plugins.aa.aa.mi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ly.child.ads.BaseNativeAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends BaseNativeAd {
    public static final String TAG = "MiAdsTAG";

    /**
     * The wrapped SDK ad, set by the constructor and nulled by destroy, which makes resume do
     * nothing afterwards.
     */
    private MMFeedAd mMMFeedAd;
    /**
     * 广告标题
     */
    private String mTitle;

    /**
     * 广告描述
     */
    private String mDesc;

    private String mIconUrl;

    private String mImageUrl;

    /**
     * Filled only when the SDK returns two or more images; a single image goes to mImageUrl
     * instead, so at most one of the two is set.
     */
    private List<String> mImageUrlList;

    /**
     * Size of the single image; both stay 0 when the ad has several images or none.
     */
    private int mImageWidth, mImageHeight;


    public NativeAd(MMFeedAd mmFeedAd) {
        mMMFeedAd = mmFeedAd;
        // The argument must be non-null, since it is dereferenced at once.
        mTitle = mMMFeedAd.getTitle();
        mDesc = mMMFeedAd.getDescription();

        if (mMMFeedAd.getIcon() != null) {
            mIconUrl = mMMFeedAd.getIcon().getUrl();
        }

        // A null or empty image list leaves both mImageUrl and mImageUrlList null, which
        // getMediaType reports as 0 unless the pattern type is 5.
        if (mMMFeedAd.getImageList() != null && mMMFeedAd.getImageList().size() > 0) {
            if (mMMFeedAd.getImageList().size() > 1) {
                mImageUrlList = new ArrayList<>();
                for (MMAdImage image : mMMFeedAd.getImageList()) {
                    mImageUrlList.add(image.getUrl());
                }
            } else {
                MMAdImage image = mMMFeedAd.getImageList().get(0);
                mImageUrl = image.getUrl();
                mImageWidth = image.getWidth();
                mImageHeight = image.getHeight();
            }
        }
    }

    @Override
    public int getVideoHeight() {
        // No video size is read from the SDK ad; both video dimensions are reported as 0.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public int getNativeAdType() {
        // Maps the SDK interaction type onto the base class's codes by swapping 1 and 2 and
        // passing 3 and 4 through, and any other value gives 0; for example, an SDK value of 2
        // returns 1.
        switch (mMMFeedAd.getInteractionType()) {
            case 1:
                return 2;

            case 2:
                return 1;

            case 3:
                return 3;
            case 4:
                return 4;
        }

        return 0;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public int getMediaType() {
        // The pattern type is tried first but only counts when matching data exists; otherwise the
        // fallbacks below decide. Example: pattern 4 with one image fails the list check, breaks
        // out, skips the list fallback and returns 1 because mImageUrl is set.
        switch (mMMFeedAd.getPatternType()) {
            case 1:
            case 2:
            case 3:
                if (!TextUtils.isEmpty(mImageUrl)) {
                    return 1;
                }
                break;
            case 4:
                if (mImageUrlList != null && mImageUrlList.size() > 1) {
                    return 2;
                }
                break;
            case 5:
                // Pattern 5 returns 3 without checking any stored data, and render then asks the
                // SDK for a video view.
                return 3;
        }

        // Fallback for unknown patterns and for patterns whose data was missing: a list of several
        // images wins over a single URL, and nothing usable gives 0.
        if (mImageUrlList != null && mImageUrlList.size() > 1) {
            return 2;
        }

        if (!TextUtils.isEmpty(mImageUrl)) {
            return 1;
        }

        return 0;

    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns the field itself, which is null unless the ad had at least two images.
        return mImageUrlList;
    }

    @Override
    public View render(Context context) {
        // The whole ad container is the returned view and also, below, the view registered with
        // the SDK.
        mAdView = mAdContainer;


        if (null != mLogoContainer) {
            if (null != mMMFeedAd.getAdLogo()) {
                ImageView logoView = new ImageView(context);
                logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                ViewGroup.LayoutParams containerLayoutParams = mLogoContainer.getLayoutParams();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                // The logo fills its container unless the container's own height is wrap_content,
                // in which case the logo wraps too; the container must already have layout params
                // here.
                if (containerLayoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) { // 适配使用该函数时的wrap_content的情况
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }

                mLogoContainer.addView(logoView, layoutParams);
                // Glide loads the SDK's logo object straight into the new ImageView.
                Glide.with(context).load(mMMFeedAd.getAdLogo()).into(logoView);
            }
        }

        //广告图标显示
        if (null != mIconContainer && !TextUtils.isEmpty(mIconUrl)) {
            createIconImageView(context, mIconUrl);
        }

        if (null != mMediaContainer) {

            // The media view follows the type that getMediaType reports, so type 0 leaves the
            // media container empty.
            int mediaType = getMediaType();
            if (mediaType == 1) {
                //图片
                mMediaView = createSingleImageMediaView(context, mImageUrl);

            } else if (mediaType == 2) {
                //组图
                mMediaView = createGroupImageMediaView(context, mImageUrlList);

            } else if (mediaType == 3) {
                //视频
                View videoView = mMMFeedAd.getVideoView(context);
                // The video view is kept in both fields; it may be null, in which case nothing is
                // added.
                mMediaView = videoView;
                mVideoView = videoView;

                if (mVideoView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Adding it only when it has no parent avoids Android's IllegalStateException
                    // for a view that is already attached, for example on a second render.
                    if (mVideoView.getParent() == null) {
                        mMediaContainer.addView(mVideoView, layoutParams);
                    }
                }
            }
        }

        // The ad container is passed both as the ad view and as its parent, with mClickableViews
        // as the click targets; this listener only logs, so native shows and clicks are not
        // forwarded to base callbacks here.
        mMMFeedAd.registerView(context, mAdView,
                mAdView, mClickableViews,
                null, null, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.d(TAG, "MiNativeAd onAdShow");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.d(TAG, "MiNativeAd onAdClicked");
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {
                        Log.d(TAG, "MiNativeAd onAdError, code =" + error.errorCode
                                + ", externalErrorCode = " + error.externalErrorCode + ", message =" + error.errorMessage);
                    }
                }, null);

        return mAdView;
    }

    public void resume() {
        if (mMMFeedAd != null) {
            mMMFeedAd.resume();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, and the SDK ad is nulled before its own destroy, so repeated
        // calls destroy it only once.
        super.destroy();

        //销毁广告
        if (mMMFeedAd != null) {
            MMFeedAd ad = mMMFeedAd;
            mMMFeedAd = null;
            ad.destroy();
        }
    }


}
