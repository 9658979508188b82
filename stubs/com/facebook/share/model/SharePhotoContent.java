// Stand-in for the Facebook SDK type SharePhotoContent (plain stand-in, no Facebook server here).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = new ArrayList<SharePhoto>(photos);
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        return "photos " + photos.size();
    }

    /**
     * Only addPhoto is offered here; the Facebook SDK builder also has addPhotos and setPhotos.
     */
    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
