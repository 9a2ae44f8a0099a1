package com.meltezo.novel.common_business.page.data;

/**
 * 用于占位的空白页
 */
public class BlankPage extends PageItem{
}
