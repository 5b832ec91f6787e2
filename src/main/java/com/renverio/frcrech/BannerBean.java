/*
 * Plain holder for one banner record, with every field, including Id and IsActive, kept as a
 * String; AppUtils.bannerlist holds these.
 */
package com.renverio.frcrech;

public class BannerBean {
    private String Id;
    private String BannerName;
    private String BannerUrl;
    private String ImageName;
    /**
     * No parsing happens here, so any active check depends on the exact text stored in IsActive.
     */
    private String IsActive;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }


}
