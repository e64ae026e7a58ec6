package com.privatra.dny01.event;

/**
 * Events posted on RxBus and EventBus.
 */
public class Event {

    /**
     * The boy/girl channel was switched (the new flag is already saved).
     */
    public static class Switch {
    }

    /**
     * The reading preference changed.
     */
    public static class LikeChange {
        /**
         * null until setString is called.
         */
        private String string;

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }
    }

    /**
     * A book download finished.
     */
    public static class DownloadSucess {
        /**
         * null until setBid is called.
         */
        private String bid;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }
    }

    /**
     * A share went through; type is the platform.
     */
    public static class ShareSuccess {
        private String type;

        /**
         * type is fixed at construction; there is no setter.
         */
        public ShareSuccess(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A book was added to the shelf.
     */
    public static class insertCollect {
        /**
         * Fixed at construction; the value is passed on as given.
         */
        private String bids;

        public insertCollect(String bids) {
            this.bids = bids;
        }

        public String getBids() {
            return bids;
        }
    }

    /**
     * The web page's description text.
     */
    public static class OrderTitle {
        /**
         * A public field with no accessors, null until assigned.
         */
        public String str;
    }

    /**
     * This and the following events carry no data; subscribers react to the event type alone.
     */
    public static class CommentSuccess {
    }

    public static class PaySuccess {
    }

    public static class HaveNet {
    }

    public static class ReadBackChanged {
    }

    public static class ShelfDissmiss {
    }

    public static class BookStoreLoadAdSuccess {
    }

    public static class BookDetailZanSuccess {
    }

    public static class goShare {
    }

    public static class WebRefesh {
    }

    public static class ShareDone {
    }

    public static class WebFinish {
    }
}
