package com.jalnorio.webkit.baselib.constant;

/**
 * 章节分组
 */
public class ChapterGroupModel {
}
