/*
 * Gson maps the ad server's JSON onto these private fields by name, snake_case ones such as
 * install_urls included, so renaming a field stops it being filled. A served ad is reached through
 * getData().getAds(), and each level is null when the JSON lacks it. AdsBean carries the creative
 * and every tracking URL list; its downloadUrl is the only value that can change after parsing.
 */
package com.cyberia.test.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * Ad server answer: {code, msg, data:{ads:{...}}}. code 0 means an ad was served. Field names are
 * the JSON names read by Gson. One class for the app's feed ads and the ad SDK's formats.
 */
public class AdSlotBean {
    /**
     * An answer without a code key leaves code at 0, the same value as a served ad, so data and
     * ads still need a null check.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A single object rather than a list, so one answer holds at most one ad.
         */
        private AdsBean ads;

        public AdsBean getAds() {
            return ads;
        }

        /**
         * One ad. It extends InforTypeData so the joke list can hold it next to the jokes.
         */
        public static class AdsBean extends InforTypeData {
            private String clickAdUrl;
            /**
             * showUrl and clickUrl are flat URL lists, tracks groups URLs by event type with an
             * optional method and body, and postShowUrls pairs one show URL with its own content.
             */
            private List<String> showUrl;
            private List<String> clickUrl;
            private List<TrackBean> tracks;
            private List<PostUrlBean> postShowUrls;
            private List<String> install_urls;
            private List<String> installed_urls;
            private List<String> download_urls;
            private List<String> downloaded_urls;
            private List<String> started_urls;
            private List<String> deeplink_urls;
            private List<String> deeplink_failed_urls;
            private String appName;
            /**
             * deeplink is a single string while deeplink_urls and deeplink_failed_urls are lists
             * of strings; they are separate keys and any of them may be null.
             */
            private String deeplink;
            /**
             * 1 open clickAdUrl in a viewer, 2 open it in WebActivity, 4 fetch it for the click id
             * and target link, anything else open the app or download it.
             */
            private int interactionType;
            private String packageName;
            /**
             * reportCoordinatesInterger keeps this exact spelling because Gson fills it only from
             * a JSON key of the same name.
             */
            private boolean absoluteCoordinates;
            private boolean reportCoordinatesInterger;
            /**
             * The getters in this class return the parsed lists themselves, so a change made
             * through one shows in the bean.
             */
            private List<String> imageSrcs;
            private String title;
            private String descriptions;
            /**
             * 5 is a video.
             */
            private int creativeType;
            /**
             * Null whenever the JSON carries no video object, so read creativeType before touching
             * it.
             */
            private VideoBean video;
            /**
             * The landing page that the click URL answered for interaction type 4; not in the JSON.
             */
            private transient String downloadUrl;

            public String getClickAdUrl() {
                return clickAdUrl;
            }

            public List<String> getShowUrl() {
                return showUrl;
            }

            public List<String> getClickUrl() {
                return clickUrl;
            }

            public List<TrackBean> getTracks() {
                return tracks;
            }

            public List<PostUrlBean> getPostShowUrls() {
                return postShowUrls;
            }

            public List<String> getInstall_urls() {
                return install_urls;
            }

            public List<String> getInstalled_urls() {
                return installed_urls;
            }

            public List<String> getDownload_urls() {
                return download_urls;
            }

            public List<String> getDownloaded_urls() {
                return downloaded_urls;
            }

            public List<String> getStarted_urls() {
                return started_urls;
            }

            public List<String> getDeeplink_urls() {
                return deeplink_urls;
            }

            public List<String> getDeeplink_failed_urls() {
                return deeplink_failed_urls;
            }

            public String getAppName() {
                return appName;
            }

            public String getDeeplink() {
                return deeplink;
            }

            public int getInteractionType() {
                return interactionType;
            }

            public String getPackageName() {
                return packageName;
            }

            public boolean isAbsoluteCoordinates() {
                return absoluteCoordinates;
            }

            public boolean isReportCoordinatesInterger() {
                return reportCoordinatesInterger;
            }

            public List<String> getImageSrcs() {
                return imageSrcs;
            }

            public String getTitle() {
                return title;
            }

            public String getDescriptions() {
                return descriptions;
            }

            public int getCreativeType() {
                return creativeType;
            }

            public VideoBean getVideo() {
                return video;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            /**
             * Since the field is transient, Gson neither reads nor writes it: it is null after
             * parsing until a caller sets it, and it is dropped when Gson serializes the bean.
             */
            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            /**
             * Tracking URLs of one event type (1 impression, 2 click, 3-7 download, install and
             * activation, 16/17 deeplink, 31-44 video). method "post" sends content as the body.
             */
            public static class TrackBean implements Serializable {
                /**
                 * A missing type key reads as 0, which matches none of the listed event codes.
                 */
                private int type;
                private List<String> urls;
                private String method;
                private String content;

                public int getType() {
                    return type;
                }

                public List<String> getUrls() {
                    return urls;
                }

                public String getMethod() {
                    return method;
                }

                public String getContent() {
                    return content;
                }
            }

            /**
             * TrackBean, PostUrlBean and VideoBean are Serializable, so each can travel in an
             * Intent or Bundle on its own.
             */
            public static class PostUrlBean implements Serializable {
                private String showUrl;
                private String content;

                public String getShowUrl() {
                    return showUrl;
                }

                public String getContent() {
                    return content;
                }
            }

            public static class VideoBean implements Serializable {
                private String videoUrl;
                private boolean autoLanding;
                private String endHtml;
                /**
                 * Parsed into an array, unlike the List fields elsewhere in the class, and null
                 * when the JSON omits it.
                 */
                private String[] endImgUrl;

                public String getVideoUrl() {
                    return videoUrl;
                }

                public boolean isAutoLanding() {
                    return autoLanding;
                }

                public String getEndHtml() {
                    return endHtml;
                }

                /**
                 * Returns the array itself, not a copy, so writing into it changes the bean.
                 */
                public String[] getEndImgUrl() {
                    return endImgUrl;
                }
            }
        }
    }
}
