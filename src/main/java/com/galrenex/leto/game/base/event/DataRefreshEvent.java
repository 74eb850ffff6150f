package com.galrenex.leto.game.base.event;

/**
 * 金币等数据变了，订阅者刷新界面
 */
public class DataRefreshEvent {
}
