package com.yalantis.ucrop.util;

import java.io.Serializable;

/**
 * Stand-in for the uCrop picture picker's options, which no registry serves: keeps the settings
 * its callers set. The stand-in album screen uses only maxSelectNum.
 */
public class Options implements Serializable {
    /**
     * Apart from maxSelectNum, these settings are stored here but never read, whereas the
     * library's picker acts on them.
     */
    private int type, copyMode, maxSelectNum, selectMode, recordVideoSecond, imageSpanCount, themeStyle, checkedBoxDrawable;
    private boolean compress, showCamera, enablePreview, enableCrop, previewVideo;

    public void setType(int type) { this.type = type; }
    public void setCopyMode(int copyMode) { this.copyMode = copyMode; }
    public void setCompress(boolean compress) { this.compress = compress; }
    public void setMaxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; }
    public int getMaxSelectNum() { return maxSelectNum; }
    public void setSelectMode(int selectMode) { this.selectMode = selectMode; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setEnablePreview(boolean enablePreview) { this.enablePreview = enablePreview; }
    public void setEnableCrop(boolean enableCrop) { this.enableCrop = enableCrop; }
    public void setPreviewVideo(boolean previewVideo) { this.previewVideo = previewVideo; }
    public void setRecordVideoSecond(int recordVideoSecond) { this.recordVideoSecond = recordVideoSecond; }
    public void setImageSpanCount(int imageSpanCount) { this.imageSpanCount = imageSpanCount; }
    public void setThemeStyle(int themeStyle) { this.themeStyle = themeStyle; }
    public void setCheckedBoxDrawable(int checkedBoxDrawable) { this.checkedBoxDrawable = checkedBoxDrawable; }
}
