// Stand-in for the Facebook SDK type Sharer (plain stand-in, no Facebook server here).
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
