package com.youth.banner.listener;

/**
 * Stand-in for the banner library's (com.youth.banner) OnBannerListener: told the position, in
 * the list given to Banner.setImages, of the slide that was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
