/*
 * Adds nothing; its static fields are the parent's own, so their values are shared.
 */
package com.jalnorio.webkit.unimainframekit.downloadresourse.quantity;

public class VideoConfig extends com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig {
}
