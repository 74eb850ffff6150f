package com.galrenex.leto.game.base.statistic;

public enum StatisticEvent {
    LETO_BENEFITS_MODULE_SHOW,
    LETO_BENEFITS_MODULE_CLICK,
    LETO_COIN_ADD
}
