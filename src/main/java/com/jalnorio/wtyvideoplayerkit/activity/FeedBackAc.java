package com.jalnorio.wtyvideoplayerkit.activity;

/**
 * 反馈页面，以 LearnSpaceAc 显示 "link"
 */
public class FeedBackAc extends LearnSpaceAc {
}
