/*
 * Stand-in for MZHolderCreator of MZBannerView. Not the real package: it is not served here.
 * MZBannerView asks it for a new holder for each page it makes.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
