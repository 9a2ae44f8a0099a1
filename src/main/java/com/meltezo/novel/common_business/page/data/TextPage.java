package com.meltezo.novel.common_business.page.data;

/**
 * 文本页
 */
public class TextPage extends PageItem{

    //内容
    public String content;

    //偏移字符
    public long offset;

}
