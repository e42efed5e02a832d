package com.jalnorio.wtyvideoplayerkit.activity;

/**
 * 通用模块页面（考试、答疑等），以 LearnSpaceAc 显示 "link"
 */
public class CommonModuleAc extends LearnSpaceAc {
}
