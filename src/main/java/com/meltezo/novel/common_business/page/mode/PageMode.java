package com.meltezo.novel.common_business.page.mode;

/**
 * The five page-turn styles; each constant's comment gives its display name.
 */
public enum PageMode {
    SIMULATION,     // 仿真
    COVER,          // 覆盖
    SLIDE,          // 平移
    NONE,           // 无
    SCROLL;         // 滚动
}
