/*
 * An empty subclass; its static fields are the parent's own, so its values are shared.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

public class VideoConfig extends com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig {
}
