package com.daltavia.ringtonecutter;

/**
 * View ids of the screens that look their views up through a cache.
 */
public final class ResourceIds {

    public static final class ViewIds {
        // PlayDialog
        public static final int songTotalDurationLabel = R.id.songTotalDurationLabel;
        public static final int songCurrentDurationLabel = R.id.songCurrentDurationLabel;
        public static final int songProgressBar = R.id.songProgressBar;
        public static final int imgPlay = R.id.imgPlay;
        // Preview
        public static final int totalTime = R.id.totalTime;
        public static final int nameTv = R.id.nameTv;
        public static final int infoTv = R.id.infoTv;
        public static final int timeCurrent = R.id.timeCurrent;
        public static final int icBack = R.id.icBack;
        public static final int icPlay = R.id.icPlay;
        public static final int icNext = R.id.icNext;
        public static final int icPrev = R.id.icPrev;
        public static final int seekBarTime = R.id.seekBarTime;
        public static final int bannerPreview = R.id.bannerPreview;
    }
}
