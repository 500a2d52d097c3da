// Stand-in for Banner 1.4 (not served by any registry): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    // position 为 setImages 所给列表中的下标
    void OnBannerClick(int position);
}
