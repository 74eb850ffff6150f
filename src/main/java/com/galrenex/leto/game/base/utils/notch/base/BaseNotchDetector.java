package com.galrenex.leto.game.base.utils.notch.base;

/**
 * 各厂商刘海屏检测器的基类
 */
public abstract class BaseNotchDetector implements NotchDetector {
}
